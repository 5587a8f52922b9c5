/*
 * Binds a list of saved messages to rows and handles the buttons on each row. The caller hands in
 * parallel lists that are read by the same position, and getView fills a recycled or new row from
 * them. For rows with an image it builds the image address from image_url, the strings resource
 * and the static cat list, then loads it with Glide. Click listeners set up in getView toggle the
 * favorite through baseHelper, copy or share the text, download the image to share or save it, and
 * open the greeting screen or the rewarded-ad flow. Much of the state they read and write is
 * static in FavoriteActivity and MainActivity (preferences, editor, msg2, message, clickcount,
 * unlocked), so this adapter and those activities share it.
 */
package com.valtavio.messages;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static com.valtavio.messages.FavoriteActivity.AddRateClicks;
import static com.valtavio.messages.FavoriteActivity.appname;
import static com.valtavio.messages.FavoriteActivity.baseHelper;
import static com.valtavio.messages.FavoriteActivity.cat;
import static com.valtavio.messages.FavoriteActivity.catname;
import static com.valtavio.messages.FavoriteActivity.checkAndRequestPermissions;
import static com.valtavio.messages.FavoriteActivity.editor;
import static com.valtavio.messages.FavoriteActivity.isFirst;
import static com.valtavio.messages.FavoriteActivity.load_reward_ad;
import static com.valtavio.messages.FavoriteActivity.message;
import static com.valtavio.messages.FavoriteActivity.msg2;
import static com.valtavio.messages.FavoriteActivity.nooftimes_resultviewd;
import static com.valtavio.messages.FavoriteActivity.printDifference;
import static com.valtavio.messages.FavoriteActivity.saveImage;
import static com.valtavio.messages.FavoriteActivity.sharedPreferences;
import static com.valtavio.messages.FavoriteActivity.subcatname;
import static com.valtavio.messages.FavoriteActivity.unlocked;
import static com.valtavio.messages.MainActivity.clickcount;
import static com.valtavio.messages.MainActivity.image_url;
import static com.valtavio.messages.MainActivity.isNetworkAvailable;

/**
 * Every list is indexed by the same row position, so the caller must keep all seven the same
 * length and order; getCount follows quotes alone, so a shorter list throws
 * IndexOutOfBoundsException when that row is bound or clicked.
 */
public class FavoriteAdapter extends BaseAdapter {
    /**
     * Set again on every getView call, so it holds the image view of the row bound most recently,
     * not of any particular message.
     */
    ImageView messageImage;
    /**
     * Written by the share-image callback each time an image is shared; the file is named after
     * the message id, so sharing the same message again overwrites it.
     */
    File shareFile;
    private final Activity context;
    /**
     * Each entry is HTML markup, rendered with Html.fromHtml for display, copying and sharing; its
     * size is the row count.
     */
    private final ArrayList<String> quotes;
    /**
     * Message ids kept as strings: parsed to int for favorite updates and saving, and used as-is
     * in image addresses and share file names.
     */
    private final ArrayList<String> quotesid;
    /**
     * Per-row marker that decides whether a row shows an image; see getItemViewType.
     */
    private final ArrayList<String> imgno;
    /**
     * Lowercased with spaces removed, it becomes the part after the id and dash in the image file
     * name.
     */
    private final ArrayList<String> cath;
    /**
     * Only copied into the static subcatname when an image row is bound.
     */
    private final ArrayList<String> subcath;
    /**
     * Only copied into the static catname when an image row is bound.
     */
    private final ArrayList<String> category2;
    /**
     * Holds "0" or "1" per row; parsed with Integer.parseInt, so any other text throws
     * NumberFormatException when the row is drawn.
     */
    private final ArrayList<String> fav;
    private LayoutInflater inflater = null;
    /**
     * A single field, replaced on each getView call, so after binding it refers to the holder of
     * the last row bound rather than to the row whose listener runs.
     */
    ViewHolder holder;
    /**
     * Scratch value for the favorite flag read when the star is tapped.
     */
    private int favState;
    public Typeface face3;
    /**
     * Position of the row last tapped in the share or save handlers; the address and id for a
     * download are read from it, and it keeps its old value when a tag is not an Integer.
     */
    int selectedPosition;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Keeps references to the caller's lists without copying them, so later changes by the caller
     * show up here once the list is redrawn.
     */
    public FavoriteAdapter(Activity context, ArrayList<String> quotes, ArrayList<String> quotesid, ArrayList<String> fav, ArrayList<String> imgno, ArrayList<String> cath, ArrayList<String> subcath, ArrayList<String> category2) {
        this.context= context;
        this.quotes =quotes;
        this.quotesid=quotesid;
        this.fav=fav;
        this.imgno=imgno;
        this.cath=cath;
        this.subcath=subcath;
        this.category2 = category2;

        // Taken once here so getView can inflate rows without looking up the service each time.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded once per adapter from the assets folder and later applied to the row buttons,
        // instead of loading the font for every row.
        face3 = Typeface.createFromAsset(this.context.getAssets(),"fonts/roboto_medium.ttf");
        // The same analytics instance is used by every click handler; collection is switched on
        // each time an adapter is created.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.context);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }

    @Override
    public int getCount() {
        // Only quotes decides the number of rows; the other lists are assumed to match it.
        return quotes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the message, so callers of getItem get back an index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the lists change order.
        return position;
    }
    @Override
    public int getViewTypeCount()
    {
        // getItemViewType returns only 0 or 1, both below this count as the framework requires, so
        // views are recycled only between rows of the same type.
        return 4;
    }
    @Override
    public int getItemViewType(int position)
    {
        // 0 = text-only message, 1 = message with an image
        if(imgno.get(position).toString().contains("0"))
        {
            // The test uses contains, not equals: an imgno of "0" or "10" both give type 0, while
            // "3" gives type 1.
            return 0;
        }
        else{
            return 1;
        }
    }
    /**
     * Both row types inflate the same layout; the view type only decides which parts are shown and
     * which are shrunk, so every property touched below must be set again for each row because the
     * view may come from another message.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view==null){
            // Inflating without a parent is only done for a new view; recycled views skip straight
            // to rebinding.
            view = inflater.inflate(R.layout.messages_list, null);
            holder=new ViewHolder();
            holder.quotetxt=(TextView) view.findViewById(R.id.quotestxt);
            holder.fimg=(ImageView) view.findViewById(R.id.favimg);
            holder.imgmsg=(ImageView) view.findViewById(R.id.imgmsg);
            holder.sharebtntxt=(Button) view.findViewById(R.id.sharetxt);
            holder.sharebtnimg=(Button) view.findViewById(R.id.sharebtnimg);
            holder.greeting=(Button) view.findViewById(R.id.greeting);
            holder.savebtnimg=(Button) view.findViewById(R.id.savebtnimg);
            holder.copytext=(Button) view.findViewById(R.id.savetxt);
            // Storing the holder on the view lets a recycled row get its child views back without
            // calling findViewById again.
            view.setTag(holder);
        }
        else{
            holder=(ViewHolder) view.getTag();
        }

            holder.greeting.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Once the unlocked preference is true the greeting button loses its icons; while it is
        // false they are left as the layout or an earlier binding set them.
        if(sharedPreferences.getBoolean("unlocked",false)){
            holder.greeting.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }

            // The greeting button is only shown for non-premium "Love" messages; a recycled row
            // gets back the height that another message took away.
            if(baseHelper.getFavMsgCtegory(quotesid.get(position).toString()).equals("Love")) {
                // A premium Love message still hides the button, so only non-premium Love messages
                // show it.
                if(!baseHelper.CheckIsPremiumMsg(quotesid.get(position).toString())){
                    holder.greeting.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.greeting.setVisibility(View.VISIBLE);
                }
                else{
                    holder.greeting.getLayoutParams().height = 0;
                    holder.greeting.setVisibility(View.INVISIBLE);

                }
            }else{
                holder.greeting.getLayoutParams().height = 0;
                holder.greeting.setVisibility(View.INVISIBLE);

            }


        // "0" gives the empty star; any other number, such as "1", gives the filled one.
        if(Integer.parseInt(fav.get(position).toString())==0) {
            holder.fimg.setImageResource(R.drawable.inactive1);
        } else {
            holder.fimg.setImageResource(R.drawable.stars);
        }
        // Kept in the field before branching so the Glide load below targets this row's image
        // view.
        messageImage = holder.imgmsg;
        if(getItemViewType(position) == 1) {
            // These statics in FavoriteActivity are overwritten by each image row bound, so after
            // scrolling they hold the values of the last image row drawn, which need not be the
            // row the user taps.
            catname=category2.get(position);
            subcatname=subcath.get(position);
            String url=image_url;
            // Example: with cat "Good Morning", id "42" and cath "Best Wishes", the path after
            // image_url and urladd is "goodmorning/uploads/42-bestwishes.jpg" when image_url
            // contains ".com" but not the other host marker, and "goodmorning/42-bestwishes.jpg"
            // in the other two cases; apostrophes are removed only from the cat part.
            if(image_url.contains(".com")){


                if(!image_url.contains("amazonaws")){
                    url=image_url +context.getResources().getString(R.string.urladd)+cat.get(position).toLowerCase().replace(" ", "").replace("\'","")+"/uploads/"+quotesid.get(position)+"-"+cath.get(position).toLowerCase().replace(" ","")+".jpg";
                }else{
                    url=image_url +context.getResources().getString(R.string.urladd)+cat.get(position).toLowerCase().replace(" ", "").replace("\'","")+"/"+quotesid.get(position)+"-"+cath.get(position).toLowerCase().replace(" ","")+".jpg";

                }

            }else{
                url=image_url +context.getResources().getString(R.string.urladd)+cat.get(position).toLowerCase().replace(" ", "").replace("\'","")+"/"+quotesid.get(position)+"-"+cath.get(position).toLowerCase().replace(" ","")+".jpg";

            }

        // The font is applied only on image rows, since text rows hide the two image buttons.
        holder.copytext.setTypeface(face3);
            holder.savebtnimg.setTypeface(face3);
            holder.sharebtnimg.setTypeface(face3);
            holder.sharebtntxt.setTypeface(face3);
            // Glide shows the loading drawable until the download finishes; a new load into a
            // recycled image view replaces any request still running for it.
            Glide.with(context)
                    .load(url)
                    .placeholder(R.drawable.loading)
                    .into(messageImage);
            // The click handlers read these tags back to learn which row was tapped.
            holder.sharebtnimg.setTag(position);
            holder.savebtnimg.setTag(position);
            holder.copytext.setTag(position);
            holder.savebtnimg.setVisibility(View.VISIBLE);
        }
        else{
            // Text rows hide both image buttons and shrink the image view to zero size so it takes
            // no space.
            holder.savebtnimg.setVisibility(View.GONE);
            holder.sharebtnimg.setVisibility(View.GONE);
            // Clearing the drawable keeps a recycled view from still holding an image of another
            // message.
            holder.imgmsg.setImageDrawable(null);
            holder.imgmsg.getLayoutParams().height = 0;
            holder.imgmsg.getLayoutParams().width = 0;

        }
        // The message is shown with its HTML markup rendered, not as raw tags.
        holder.quotetxt.setText(Html.fromHtml(quotes.get(position).toString()));
        // Tags are set on every bind, for both row types, because the same views can be reused for
        // another position.
        holder.quotetxt.setTag(position);
        holder.fimg.setTag(position);
        holder.sharebtntxt.setTag(position);
        holder.savebtnimg.setTag(position);
        // The star handler reads the position from the tapped view's tag, so it follows the tag
        // set on the last bind of that view.
        holder.fimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Stays -1 when the tag is not an Integer.
                int position2 = -1;
                Object obj = clickedView.getTag();
                if (obj instanceof Integer) {
                    position2 = (Integer) obj;
                }

                if(position2 > -1) {
                    Log.i("Favorite On Click", Integer.toString(position2));
                }
                View v = clickedView.findViewById(R.id.favimg);
                v.setTag(holder.fimg.getTag());
                // Only "0" and "1" change anything; any other stored number leaves the star and
                // database as they are.
                favState=Integer.parseInt(fav.get(position2).toString());
                if (favState==0) {

                    ((ImageView) v).setImageResource(R.drawable.stars);
                    // The database is updated before the in-memory list, using the message id
                    // parsed as an int.
                    baseHelper.updateFavorite(1,Integer.parseInt(quotesid.get(position2).toString()));
                    Toast.makeText(context, "Marked as a Favorite",
                            Toast.LENGTH_LONG).show();
                    v.invalidate();
                    // The redraw this requests runs after the handler returns, by which time fav
                    // holds the new value, so the row is redrawn with the new star.
                    notifyDataSetChanged();
                    // Updating the list makes the next tap on the same row flip the state back.
                    fav.set(position2, "1");
                }
                else if (favState==1) {
                    ((ImageView) v).setImageResource(R.drawable.inactive1);
                    baseHelper.updateFavorite(0,Integer.parseInt(quotesid.get(position2).toString()));
                    Toast.makeText(context, "Favorite Unmarked",
                            Toast.LENGTH_LONG).show();
                    v.invalidate();
                    notifyDataSetChanged();
                    fav.set(position2, "0");
                }
            }


        });
        // Unlike the other handlers this one uses the position captured when the row was bound,
        // not a view tag.
        holder.copytext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClipboardManager clipboard= (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Html.fromHtml returns styled text, but joining it with + turns it into a plain
                // String, so only the plain text of the message, two line breaks, the sharegif
                // string and the store link reach the clipboard.
                ClipData clip=ClipData.newPlainText("label", Html.fromHtml(quotes.get(position)+"<br><br>")+context.getResources().getString(R.string.sharegif) + "\nhttps://play.google.com/store/apps/details?id=com.valtavio.messages");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, context.getResources().getString(R.string.copiedtoclipboard),
                        Toast.LENGTH_LONG).show();
                // The same event is sent with the same keys to both Flurry and Firebase.
                Map<String, String> copy = new HashMap<String, String>();
                copy.put("copy","Favorites");
                copy.put("category","Copy_Favorite");
                FlurryAgent.logEvent("Option_Buttons", copy);
                Bundle bundle = new Bundle();
                bundle.putString("copy","Favorites");
                bundle.putString("category","Copy_Favorite");
                mFirebaseAnalytics.logEvent("Option_Buttons",bundle);

            }


        });

        holder.sharebtntxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position2 = -1;
                Object obj = v.getTag();
                if (obj instanceof Integer) {
                    position2 = (Integer) obj;
                }

                if(position2 > -1) {
                    selectedPosition = position2;
                }
                // The text to share is read by position2, while selectedPosition is only updated
                // for the image handlers that read it.
                FlurryAgent.logEvent("favorite-Share Clicked-google");
                Map<String, String> sharet = new HashMap<String, String>();
                sharet.put("share_text","Favorites");
                sharet.put("category","Save_Text_Favorite");
                FlurryAgent.logEvent("Option_Buttons", sharet);
                Bundle bundle = new Bundle();
                bundle.putString("share_text","Favorites");
                bundle.putString("category","Save_Text_Favorite");
                mFirebaseAnalytics.logEvent("Option_Buttons",bundle);

                // The static msg2 in FavoriteActivity receives the plain message, a newline, and
                // the "from" string followed by the store link.
                msg2 = Html.fromHtml(quotes.get(position2)).toString() + "\n" + Html.fromHtml("<br><br>"+context.getResources().getString(R.string.from)+":<br>https://play.google.com/store/apps/details?id=com.valtavio.messages");
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "Status, Messages & Poems");
                share.putExtra(Intent.EXTRA_TEXT, msg2);
                // A chooser lets the user pick the target app each time, instead of using a saved
                // default.
                context.startActivity(Intent.createChooser(share, "Share via"));

                // Counts this share toward the rating prompt handled in FavoriteActivity.
                AddRateClicks();


            }
        });
// Nothing in this handler runs unless checkAndRequestPermissions returns true; when it returns
// false the tap does nothing here.
holder.sharebtnimg.setOnClickListener(new View.OnClickListener() {

    @Override
    public void onClick(View v) {
        if (checkAndRequestPermissions()) {
            // getInt returns 0 when the key is absent, so writing 0 here makes sure the key exists
            // afterwards.
            if(sharedPreferences.getInt("firstvisit",0)==0){
                editor.putInt("firstvisit",0);
                editor.commit();
            }

            // The stored count is read, defaulting to 0, and written back plus one, for example 4
            // becomes 5; commit writes it synchronously before the download starts.
            nooftimes_resultviewd=sharedPreferences.getInt("count",0);
            editor.putInt("count", (nooftimes_resultviewd+1));
            editor.commit();

            int position2 = -1;
            Object obj = v.getTag();
            if (obj instanceof Integer) {
                position2 = (Integer) obj;
            }

            if(position2 > -1) {
                selectedPosition = position2;
            }
            Map<String, String> sharei = new HashMap<String, String>();
            sharei.put("share_image","Favorites");
            sharei.put("category","Save_Image_Favorite");
            FlurryAgent.logEvent("Option_Buttons", sharei);
            Bundle bundle = new Bundle();
            bundle.putString("share_image","Favorites");
            bundle.putString("category","Save_Image_Favorite");
            mFirebaseAnalytics.logEvent("Option_Buttons",bundle);


            FlurryAgent.logEvent("Favorite-Share Image Clicked-google");
            // The category is only used in the log line below.
            String category = cat.get(selectedPosition);
            Log.e("aa","tracker -  share fav img "+category);
            // Final so that the Retry listener of the offline dialog can reuse the same address.
            final String url;
            if(image_url.contains(".com")){
                if(!image_url.contains("amazonaws")){
                    url=image_url +context.getResources().getString(R.string.urladd)+cat.get(selectedPosition).toLowerCase().replace(" ", "").replace("\'","")+"/uploads/"+quotesid.get(selectedPosition)+"-"+cath.get(selectedPosition).toLowerCase().replace(" ","")+".jpg";
                }else {
                    url=image_url +context.getResources().getString(R.string.urladd)+cat.get(selectedPosition).toLowerCase().replace(" ", "").replace("\'","")+"/"+quotesid.get(selectedPosition)+"-"+cath.get(selectedPosition).toLowerCase().replace(" ","")+".jpg";
                }
            }
            else{
                url=image_url +context.getResources().getString(R.string.urladd)+cat.get(selectedPosition).toLowerCase().replace(" ", "").replace("\'","")+"/"+quotesid.get(selectedPosition)+"-"+cath.get(selectedPosition).toLowerCase().replace(" ","")+".jpg";

            }

            // Glide is only asked for the image when a network is available; otherwise a dialog
            // offers to retry.
            if (isNetworkAvailable(context)) {
                try {
                    // the id of the tapped row, before another tap can change selectedPosition
                    final Object shareId = quotesid.get(selectedPosition);
                    // The download runs in the background and onResourceReady runs later on the
                    // main thread, so everything after it depends on the image having arrived.
                    Glide.with(context)
                            .asBitmap()
                            .load(url)

                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // The app's own pictures folder on external storage is used,
                                    // and the file is named after the message id, for example
                                    // 42.jpg.
                                    File path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                    shareFile = new File(path, shareId + ".jpg");
                                    FileOutputStream fos;
                                    try {
                                        fos = new FileOutputStream(shareFile);
                                        // Quality 100 keeps the largest JPEG; the bitmap is
                                        // written fully before the file is handed to the share
                                        // intent.
                                        resource.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                        try {
                                            fos.flush();
                                            fos.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        Toast.makeText(context, "Go to settings and allow storage permission for this app \"Messages and Poems-ValtaVio\"", Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    // getUriForFile needs a provider registered under this
                                    // authority whose paths include this folder, otherwise it
                                    // throws IllegalArgumentException; the content URI lets the
                                    // receiving app read the file.
                                    Uri imgUri = FileProvider.getUriForFile(
                                            context, "com.valtavio.messages.provider",
                                            shareFile);
                                    // Unlike the text share, this msg2 holds only the "from" line
                                    // and store link, since the message itself is in the image.
                                    msg2 = "\n" + Html.fromHtml("<br><br>" + context.getString(R.string.from) + ":<br>" + "https://play.google.com/store/apps/details?id=com.valtavio.messages");

                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    // The image goes as the stream and msg2 as the accompanying
                                    // text; the subject is the static appname.
                                    share.setType("image/*");
                                    share.putExtra(Intent.EXTRA_SUBJECT, appname);
                                    share.putExtra(Intent.EXTRA_STREAM, imgUri);
                                    share.putExtra(Intent.EXTRA_TEXT, msg2);
                                    context.startActivity(Intent.createChooser(share, "Share via..."));
                                }
                            });
                } catch (Exception e) {
                    // The callback runs after this block has returned, so this catch only covers
                    // starting the request.
                    e.printStackTrace();
                }
            } else {
                // The dialog cannot be dismissed by tapping outside; Retry repeats the same
                // download and share with the address computed above, and Cancel just closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Error");
                builder.setMessage("Connection error. You must connect to Wi-Fi or cellular data network.");

                builder.setCancelable(false)
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (isNetworkAvailable(context)) {
                                    try {
                                        // The id is read when Retry is pressed, from whatever
                                        // selectedPosition holds at that moment.
                                        final Object shareId = quotesid.get(selectedPosition);
                                        Glide.with(context)
                                                .asBitmap()
                                                .load(url)
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                        File path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                                        shareFile = new File(path, shareId + ".jpg");
                                                        FileOutputStream fos;
                                                        try {
                                                            fos = new FileOutputStream(shareFile);
                                                            resource.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                                            try {
                                                                fos.flush();
                                                                fos.close();
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }
                                                        } catch (FileNotFoundException e) {
                                                            e.printStackTrace();
                                                            Toast.makeText(context, "Go to settings and allow storage permission for this app \"Messages and Poems-ValtaVio\"", Toast.LENGTH_LONG).show();
                                                            return;
                                                        }

                                                        Uri imgUri = FileProvider.getUriForFile(
                                                                context, "com.valtavio.messages.provider",
                                                                shareFile);
                                                        msg2 = "\n" + Html.fromHtml("<br><br>" + context.getString(R.string.from) + ":<br>" + "https://play.google.com/store/apps/details?id=com.valtavio.messages");

                                                        Intent share = new Intent(Intent.ACTION_SEND);
                                                        share.setType("image/*");
                                                        share.putExtra(Intent.EXTRA_SUBJECT, appname);
                                                        share.putExtra(Intent.EXTRA_STREAM, imgUri);
                                                        share.putExtra(Intent.EXTRA_TEXT, msg2);
                                                        context.startActivity(Intent.createChooser(share, "Share via..."));
                                                    }
                                                });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // A dialog button press closes the dialog, so when still
                                    // offline only this toast remains and the user must tap the
                                    // share button again.
                                    Toast.makeText(context, "Connection error.", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

            }

        }
    }
});
        // Saving follows the same permission gate, address rules and offline dialog as sharing,
        // but hands the bitmap to saveImage instead of a share intent.
        holder.savebtnimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkAndRequestPermissions()) {

                    int position2 = -1;
                    Object obj = v.getTag();
                    if (obj instanceof Integer) {
                        position2 = (Integer) obj;
                    }
                    // The event is logged before the tapped position is known, so it does not
                    // depend on the tag.
                    Map<String, String> save = new HashMap<String, String>();
                    save.put("save", "Favorites");
                    save.put("category", "Save_Image_Favorite");
                    FlurryAgent.logEvent("Option_Buttons", save);
                    Bundle bundle = new Bundle();
                    bundle.putString("save", "Favorites");
                    bundle.putString("category", "Save_Image_Favorite");
                    mFirebaseAnalytics.logEvent("Option_Buttons", bundle);

                    if (position2 > -1) {
                        selectedPosition = position2;
                        Log.i("Save & Share On Click", Integer.toString(position2));
                    }

                    // Only used in the log line below.
                    String category = cat.get(selectedPosition);
                    Log.e("aa", "tracker -  save fav img " + category);
                    // Covers building the address, parsing the id and starting the request;
                    // failures here are printed and the handler goes on to AddRateClicks.
                    try {
                        String qurl = "";
                        if (image_url.contains(".com")) {
                            if (!image_url.contains("amazonaws")) {
                                qurl = image_url + context.getString(R.string.urladd) + cat.get(selectedPosition).toLowerCase().replace(" ", "").replace("\'", "") + "/uploads/" + quotesid.get(selectedPosition) + "-" + cath.get(selectedPosition).toLowerCase().replace(" ", "") + ".jpg";
                            } else {
                                qurl = image_url + context.getString(R.string.urladd) + cat.get(selectedPosition).toLowerCase().replace(" ", "").replace("\'", "") + "/" + quotesid.get(selectedPosition) + "-" + cath.get(selectedPosition).toLowerCase().replace(" ", "") + ".jpg";
                            }
                        } else {
                            qurl = image_url + context.getString(R.string.urladd) + cat.get(selectedPosition).toLowerCase().replace(" ", "").replace("\'", "") + "/" + quotesid.get(selectedPosition) + "-" + cath.get(selectedPosition).toLowerCase().replace(" ", "") + ".jpg";
                        }

                        if (isNetworkAvailable(context)) {
                            // The message id in quotesid must be numeric, because saveImage takes
                            // it as an int. It is read before another tap can change
                            // selectedPosition.
                            final int saveId = Integer.parseInt(quotesid.get(selectedPosition).toString());
                            // The download runs in the background and saveImage is only called
                            // once the bitmap is ready.
                            Glide.with(context)
                                    .asBitmap()
                                    .load(qurl)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                            try {
                                                    // An IOException from saveImage shows a failure
                                                    // toast; the list itself is not changed.
                                                    saveImage(bitmap, saveId);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                Toast.makeText(context, "Image could not be saved", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });

                        } else {
                            // Like the share dialog it cannot be dismissed by tapping outside;
                            // Retry rebuilds the address and id from selectedPosition at that
                            // moment.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Error");
                            builder.setMessage("Connection error. You must connect to Wi-Fi or cellular data network.");

                            builder.setCancelable(false)
                                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // The network is checked twice, so a connection lost
                                            // between the two checks shows the second, different
                                            // toast.
                                            if (isNetworkAvailable(context)) {

                                            String qurl = "";
                                            if (image_url.contains(".com")) {
                                                if (!image_url.contains("amazonaws")) {
                                                    qurl = image_url + context.getString(R.string.urladd) + cat.get(selectedPosition).toLowerCase().replace(" ", "").replace("\'", "") + "/uploads/" + quotesid.get(selectedPosition) + "-" + cath.get(selectedPosition).toLowerCase().replace(" ", "") + ".jpg";
                                                } else {
                                                    qurl = image_url + context.getString(R.string.urladd) + cat.get(selectedPosition).toLowerCase().replace(" ", "").replace("\'", "") + "/" + quotesid.get(selectedPosition) + "-" + cath.get(selectedPosition).toLowerCase().replace(" ", "") + ".jpg";
                                                }
                                            } else {
                                                qurl = image_url + context.getString(R.string.urladd) + cat.get(selectedPosition).toLowerCase().replace(" ", "").replace("\'", "") + "/" + quotesid.get(selectedPosition) + "-" + cath.get(selectedPosition).toLowerCase().replace(" ", "") + ".jpg";
                                            }

                                            if (isNetworkAvailable(context)) {

                                                final int saveId = Integer.parseInt(quotesid.get(selectedPosition).toString());
                                                Glide.with(context)
                                                        .asBitmap()
                                                        .load(qurl)
                                                        .into(new SimpleTarget<Bitmap>() {
                                                            @Override
                                                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                                                try {
                                                                    saveImage(bitmap, saveId);
                                                                } catch (IOException e) {
                                                                    e.printStackTrace();
                                                                    Toast.makeText(context, "Image could not be saved", Toast.LENGTH_LONG).show();
                                                                }
                                                            }
                                                        });

                                            } else {
                                                // Shown when the connection drops between the two
                                                // checks of this Retry.
                                                Toast.makeText(context, "Please try again after few seconds", Toast.LENGTH_LONG).show();
                                            }

                                            } else {
                                                // The dialog is already closed by the button press,
                                                // so the user must tap the save button again.
                                                Toast.makeText(context, "Connection error.", Toast.LENGTH_LONG).show();
                                            }

                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    // Runs after every permitted save tap, whether the image was downloaded,
                    // failed or the offline dialog was shown.
                    AddRateClicks();
                }
            }
        });

// The message is taken from the position captured when the row was bound and placed in the static
// message field.
holder.greeting.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        message = quotes.get(position).toString();
        Log.e("***msg", ">>>"+message);
        try {
            // Now is used as the default for the saved "date", so with no stored date the two
            // times being compared are the same.
            Date currentTime = Calendar.getInstance().getTime();
            // Formatting and parsing again with this pattern drops milliseconds, so both dates
            // have whole-second precision before they are compared.
            SimpleDateFormat formatter2 = new SimpleDateFormat("dd/M/yyyy hh:mm:ss", Locale.ENGLISH);
            String formattedDate2 = formatter2.format(currentTime);
            String dateInString = sharedPreferences.getString("date", formattedDate2);
            Date d1 = null;
            Date d2 = null;

            Date currentTime1 = Calendar.getInstance().getTime();
            Log.e("kkkk",""+currentTime1.toString());
            DateFormat dateFormat = new SimpleDateFormat("dd/M/yyyy hh:mm:ss", Locale.ENGLISH);
            String currentTime2 = dateFormat.format(currentTime1);
            Log.e("kkkk","111    "+dateInString);
            Log.e("kkkk","222     "+currentTime2);
            // A stored date that does not fit the pattern throws ParseException, which is caught
            // at the end and only logged, so the tap does nothing.
            d1 = dateFormat.parse(dateInString);
            d2 = dateFormat.parse(currentTime2);

            // The result of printDifference in FavoriteActivity is compared with 5 below.
            int diff = printDifference(d1, d2);
            Log.e("kkkk",""+"diff  = "+diff);
            // Three outcomes: while locked the rewarded-ad path runs; once unlocked and diff is
            // under 5 the greeting screen opens; once unlocked with diff 5 or more nothing happens
            // here.
            if (!sharedPreferences.getBoolean("unlocked", false)) {
                if (isNetworkAvailable(context)) {
                    // Only the static unlocked flag and clickcount change on this path; the
                    // preference read in the check above is not written here.
                    if (RewardLockAds.rewardedAd != null) {
                        RewardLockAds.showRewardedAd(context, "FavActivity", MyApplication.rewarded_ad_id, "MYPREFERENCE", "");
                        unlocked = true;
                        clickcount =0;
                    } else {
                        // Without a loaded ad a new load is requested and the tap is counted.
                        load_reward_ad();
                        clickcount++;
                        // Unlock anyway after 8 attempts without a loaded rewarded ad
                        if (clickcount >=8 ) {
                            Log.e("ZZZZZ",""+currentTime2);
                            // Writing the preference and the current date makes later taps take
                            // the greeting branch while diff stays under 5; for example taps 1 to
                            // 7 only request ads and the 8th unlocks and resets the count to 0.
                            editor.putBoolean("unlocked", true);
                            editor.putString("date",currentTime2);
                            editor.commit();
                            clickcount =0;
                            FlurryAgent.logEvent("Unlocked on 8 clicks");
                            Map<String, String> copy = new HashMap<String, String>();
                            copy.put("ads","Personalised_Displayed");
                            FlurryAgent.logEvent("Reward_Lock", copy);
                            Bundle bundle = new Bundle();
                            bundle.putString("ads","Personalised_Displayed");
                            mFirebaseAnalytics.logEvent("Reward_Lock",bundle);
                        }

                    }
                }else{
                    // Offline while locked: only a toast and the analytics event, and clickcount
                    // is not changed.
                    Toast.makeText(context, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                    Map<String, String> copy = new HashMap<String, String>();
                    copy.put("ads","Personalised_Try_Again");
                    FlurryAgent.logEvent("Reward_Lock", copy);
                    Bundle bundle = new Bundle();
                    bundle.putString("ads","Personalised_Try_Again");
                    mFirebaseAnalytics.logEvent("Reward_Lock",bundle);

                }
            }else if(diff<5){
                // isFirst is cleared before the greeting screen opens.
                if(isFirst){
                    isFirst = false;
                }
                // The message is passed with its HTML markup, as stored in quotes.
                Intent i = new Intent(context, MainActivityGreetings.class);
                i.putExtra("msg",message);
                context.startActivity(i);
            }
        } catch (ParseException e) {
            Log.e("kkkk",""+e);
        }


    }
});


        // The same view object is returned, whether it was new or recycled.
        return view;
    }
    /**
     * Caches the eight child views of one row, found once when the row is inflated, so rebinding a
     * recycled row reuses them.
     */
    public class ViewHolder{
        public ImageView fimg;
        public TextView quotetxt;
        public Button sharebtntxt;
        public Button copytext;
        public Button greeting;
        public Button sharebtnimg;
        public Button savebtnimg;
        public ImageView imgmsg;

    }
}
