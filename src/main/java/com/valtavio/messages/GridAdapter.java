/*
 * Supplies a grid of image tiles from an array of drawable resource IDs, one tile per entry.
 * getView inflates grid_list only when no recycled view is given, keeps its two image views in a
 * ViewHolder stored as the view's tag, and on every call sizes both views and loads their images
 * through Glide. It also writes the current tile's views into MainActivity's static image fields,
 * so those fields hold whichever tile was bound last.
 */
package com.valtavio.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GridAdapter extends BaseAdapter{
    private String pgurl2;
    private int[] gimg;
    
    Context cont=null;
    private LayoutInflater inflater=null;
    ViewHolder holder;
    public GridAdapter(Context context, int[] images) {
    		this.cont=context;
    		this.gimg=images;
		inflater = LayoutInflater.from(this.cont);
 }
    
public int getCount() {
		
		return gimg.length;
	}

public Object getItem(int position) {
		
		return position;
	}

public long getItemId(int position) {
	
	return position;
}


public View getView(int position, View convertView, ViewGroup parent) {

	 if(convertView==null)
	 {	
			 // The holder set as the tag here is what the else branch reads back when this view is
			 // recycled.
			 convertView = inflater.inflate(R.layout.grid_list, null);
			 holder=new ViewHolder();
			 holder.image=(ImageView) convertView.findViewById(R.id.gridicon);
			 holder.newsec=(ImageView) convertView.findViewById(R.id.gridnew);
			 convertView.setTag(holder);
	 }
		
			 else {

			      holder = (ViewHolder) convertView.getTag();

			 }
		 MainActivity.imageView = holder.image;	 
		 MainActivity.imageview2 = holder.newsec;
		 // Both views become squares a third of MainActivity.sw wide, so an sw of 1080 gives 360
		 // by 360.
		 MainActivity.imageView.getLayoutParams().width = MainActivity.sw/3;
		 MainActivity.imageView.getLayoutParams().height = MainActivity.sw/3;
		 MainActivity.imageview2.getLayoutParams().width = MainActivity.sw/3;
		 MainActivity.imageview2.getLayoutParams().height = MainActivity.sw/3;
		 // Only position 1 is loaded as an animated GIF; every other entry is loaded as a still
		 // image.
		 if(position==1)
		 {
			 Glide.with(cont).asGif().load(gimg[position]).placeholder(R.drawable.loading).into(holder.image);
		 }else
		 {
			 Glide.with(cont).load(gimg[position]).placeholder(R.drawable.loading).into(holder.image);
		 }

		 Glide.with(cont).load(R.drawable.premium).placeholder(R.drawable.loading).into(holder.newsec);
		 // The badge shows only on the first tile, and only while the "newsec" preference is false
		 // or absent. Every other case uses INVISIBLE, so the tile keeps its space.
		 if(!MainActivity.prefs.getBoolean("newsec",false) && position==0){
			 holder.newsec.setVisibility(View.VISIBLE);
		 }else{
			 holder.newsec.setVisibility(View.INVISIBLE);
		 }

			return convertView;
}


class ViewHolder {
	     public ImageView image;
	     public ImageView imglock;
	     public ImageView newsec;
	}
    	
}
