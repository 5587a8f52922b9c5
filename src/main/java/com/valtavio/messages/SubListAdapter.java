/*
 * Adapts three parallel string lists (title, subtitle and category id) to list rows, with the row
 * count taken from the title list. Rows are recycled through a ViewHolder kept as the view's tag.
 * Each row's tag image is hidden once MainActivity.sharedPreferences holds true under
 * MainActivity.isFirstclick followed by that row's category id.
 */
package com.valtavio.messages;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SubListAdapter extends BaseAdapter {
	  private Context c;
	  private LayoutInflater inflater=null;
	  private ArrayList<String> stext,stext2,catid;
	  ViewHolder holder;

	/**
	 * The lists are kept by reference; stext2 and catids must have at least as many entries as
	 * stext, or getView fails at the last positions.
	 */
	public SubListAdapter(Context context,ArrayList<String> stext,ArrayList<String> stext2,ArrayList<String> catids)
	 {
		  this.c=context;
		  this.stext=stext;
		  this.stext2=stext2;
		  this.catid=catids;
		  inflater=LayoutInflater.from(context);
	 }
	@Override
	public int getCount() {
		
		return stext.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row's text.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated only when none is offered for recycling; reused rows take their
		// holder from the tag.
		if(convertView==null)
		{
			convertView=inflater.inflate(R.layout.subcat,null);
			holder=new ViewHolder();
			holder.text=(TextView)convertView.findViewById(R.id.stxt1);
			holder.text2=(TextView)convertView.findViewById(R.id.stxt2);
			holder.tagimg=(ImageView)convertView.findViewById(R.id.tagimg);
			convertView.setTag(holder);
		}
		
		else
			holder=(ViewHolder)convertView.getTag();
			
		holder.text.setText(stext.get(position).toString());
		holder.text2.setText(stext2.get(position).toString());
		
	
		// The key is the isFirstclick prefix joined with this row's id, so each category has its
		// own flag; an absent key reads as false and shows the image.
		if(MainActivity.sharedPreferences.getBoolean(MainActivity.isFirstclick+catid.get(position),false)==true)
		{
			holder.tagimg.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.tagimg.setVisibility(View.VISIBLE);
		}
		Log.e("", " text2- "+position);
		return convertView;
	}

	  class ViewHolder 
	  {
		  public TextView text,text2;
		  ImageView tagimg;
	  }
}
