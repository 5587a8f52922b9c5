/*
 * Binds a list of messages to ListView rows. Each row's text, favorite flag, id, image number,
 * page part and category name are read at the same index from parallel lists supplied by the
 * caller. The constructor reserves ad slot indices: 2, then every sixth position. addNativeAd
 * later inserts an inflated ad view into the view cache and a matching placeholder entry into
 * every data list, so getView can return ad rows as they are. Other rows are inflated fresh and
 * wired with listeners for favoriting, sharing or copying text, sharing or saving the image,
 * opening the greeting screen and unlocking through a rewarded ad. Lock state, preferences,
 * analytics labels and the database helper come from static members of Second and MainActivity,
 * used from the first bind on.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.NativeAd;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Adapter whose count follows the quotes list; one position indexes all six data lists and the
 * list of cached views alike.
 */
public class listviewadapter extends BaseAdapter {

    /**
     * The six lists below are held by reference, so addNativeAd's inserts also change the caller's
     * lists; every index used in getView must be valid in all six.
     */
    private final ArrayList<String> quotes;
    private final ArrayList<String> quotesid;
    private final ArrayList<String> fav;
    /**
     * Image number per row; getItemViewType treats any value containing the digit 0 as a text-only
     * row.
     */
    private final ArrayList<String> imgno;
    private final ArrayList<String> pgurl;
    private final ArrayList<String> catname;
    /**
     * The hosting activity, used for inflating, resources, toasts, Glide requests, dialogs and
     * starting share or greeting activities.
     */
    private final Activity context;
    private LayoutInflater inflater = null;
    /**
     * Favorite flag of the row last tapped, parsed from fav in the favorite listener; 0 means not
     * a favorite and 1 means a favorite.
     */
    private int favState;
    /**
     * Holder of the row most recently built by getView; each call replaces it with a new one.
     */
    ViewHolder holder;
    /**
     * Position of the row whose share-text, share-image or save-image button was tapped last; the
     * image URL and the file or save id are built from it.
     */
    int selectedPosition;
    /**
     * File most recently written for an image share, in the app's external pictures directory and
     * named after the message id.
     */
    File shfile;
    /**
     * Last value read from the "count" preference before the share-image tap increments it.
     */
    int nooftimes_resultviewd=0;
    /**
     * category_name is the current subcategory with spaces turned into underscores, rebuilt on
     * each tap for analytics; msg2 is the last share text built.
     */
    String category_name, msg2;

    // <---------------------------------NATIVE AD STUFF -------------------------->

    private int[] AD_INDEX;

    // <!---------------------------------NATIVE AD STUFF -------------------------->

    public Typeface face3;

    /**
     * Sent as the subject extra of every share intent.
     */
    String appname = "Status, Messages & Poems";
    //Firebase Analytics
    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Stores the lists and context, enables Firebase collection and works out the ad slot indices
     * from the starting number of quotes. It also loads the inflater and the medium font once for
     * all rows.
     */
    public listviewadapter(Activity context, ArrayList<String> quotes, ArrayList<String> quotesid, ArrayList<String> fav, ArrayList<String> dialog, ArrayList<String> img, ArrayList<String> pgurl, ArrayList<String> catname) {
        super();
        this.context = context;
        this.quotes = quotes;
        this.quotesid = quotesid;
        this.fav = fav;
        this.imgno = img;
        this.pgurl = pgurl;
        this.catname = catname;

        // Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.context);
        // Analytics collection is switched on each time an adapter is built.
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        // Lists of three or fewer items get no ad slots, so addNativeAd must not be called for
        // them, since any slot index would be out of range.
        if (quotes.size() <= 3) {
            AD_INDEX = new int[0];
        }
        else {

            // <----------------------------------Native ad slots------------------>
            int counter = 0;
            // Fills list with one marker string per quote, so list.get(position) is defined for
            // every original row, and counts the multiples of six up to the list size.
            for (int i = 1; i <= quotes.size(); i++) {

                // The "***5***" marker lets getView tell a reserved string from an inserted ad
                // view.
                list.add("ListView Item ***5***#" + i);
                if (i % 6 == 0) {
                    counter++;
                }
            }

            // One slot per multiple of six, plus the slot at index 2. For 14 quotes the multiples
            // are 6 and 12, so the array has length 3.
            AD_INDEX = new int[counter + 1];

            // first ad slot at position 2, then one at every sixth position
            int index = 0;
            // For 14 quotes the first pass (i = 1) writes 2, then i = 6 and i = 12 write 6 and 12,
            // giving AD_INDEX = {2, 6, 12}. For 4 or 5 quotes it is just {2}.
            for (int i = 1; i <= quotes.size(); i++) {
                if (index == 0) {
                    AD_INDEX[index] = 2;
                    Log.e("AAAAA", "value   " + i + "    " + AD_INDEX[index] + "    " + index);

                    index++;
                } else {
                    if (i % 6 == 0) {
                        AD_INDEX[index] = i;

                        Log.e("AAAAA", "value   " + i + "    " + AD_INDEX[index] + "    " + index);

                        index++;
                    }
                }
            }

        }
        // One inflater shared by every getView and addNativeAd call.
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Loaded once here and applied to the four action buttons of every image row.
        face3 = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_medium.ttf");
    }

    /**
     * getItemViewType below only ever returns 0 or 1, and a BaseAdapter needs every returned type
     * to be below this count.
     */
    @Override
    public int getViewTypeCount() {
        // Four view types, 0 = text, 1 = image
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Any imgno value containing the character 0, such as "0" or "10", gives a text row (type
        // 0). Others, such as the "1" placeholders added with ads, give an image row (type 1).
        if(imgno.get(position).toString().contains("0"))
            return 0;
        else
            return 1;
    }

    @Override
    public int getCount() {
        // Grows by one with each addNativeAd call, since that also inserts into quotes.
        return quotes.size();
    }

    @Override
    public Object getItem(int position) {
        // The position itself stands in for the item, so callers get an Integer, not the message
        // text.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Last native ad passed to addNativeAd; while it is null, getView never returns a cached ad
     * view.
     */
    private NativeAd ad;
    /**
     * Cached row content by position: marker strings from the constructor and ad views inserted by
     * addNativeAd. It is declared after the constructor but initialised before the constructor
     * body runs, as Java runs field initialisers first.
     */
    private List<Object> list = new ArrayList<>();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Position 2 is the first ad slot; once an ad has arrived, the cached entry there is
        // returned as the row's view.
        if(position == 2 && ad != null) {
            Log.e("AAAAA", "*****       " + list.get(position).toString());
            return (View) list.get(position);
        }else if((position%6)==0 && ad != null && position > 0 && !list.get(position).toString().contains("***5***")){
            // Positions that are positive multiples of six return the cached entry only when it is
            // no longer a marker string, that is, once an ad view has been inserted there.
            Log.e("AAAAA", "*****       " + list.get(position).toString());
            return (View) list.get(position);
        }else {

        // No recycled view is reused. Each call inflates a new row and a new holder, so every
        // listener below is attached fresh with this call's position.
        convertView = inflater.inflate(R.layout.messages_list, null);
        holder = new ViewHolder();

        holder.quotetxt = (TextView) convertView.findViewById(R.id.quotestxt);
        holder.fimg = (ImageView) convertView.findViewById(R.id.favimg);
        holder.imgmsg = (ImageView) convertView.findViewById(R.id.imgmsg);
        holder.sharebtntxt = (Button) convertView.findViewById(R.id.sharetxt);
        holder.sharebtnimg = (Button) convertView.findViewById(R.id.sharebtnimg);
        holder.greeting = (Button) convertView.findViewById(R.id.greeting);
        holder.mainimg_lock = (RelativeLayout) convertView
                .findViewById(R.id.myImage_lock);
        holder.savebtnimg = (Button) convertView.findViewById(R.id.savebtnimg);
        holder.copytxt = (Button) convertView.findViewById(R.id.savetxt);
        convertView.setTag(holder);

        // Once the global "unlocked" preference is set, the greeting button loses its compound
        // drawable.
        if (Second.sharedPreferences.getBoolean("unlocked", false)) {
            holder.greeting.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The greeting button is shown only for the Love category; in any other category its
        // height is set to 0 so it takes no space. With no category set, its layout is left as
        // inflated.
        if (Second.category != null) {
            if (Second.category.equals("Love")) {
                holder.greeting.setVisibility(View.VISIBLE);
            } else {
                holder.greeting.getLayoutParams().height = 0;
            }
        }

        // In the top-100 list the greeting button is collapsed whatever the category.
        if (MainActivity.istop100) {
            holder.greeting.getLayoutParams().height = 0;
        }

        holder.greeting.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The favorite value must parse as an integer; 0 shows the inactive star and any other
        // number shows the filled one.
        if (Integer.parseInt(fav.get(position).toString()) == 0) {
            holder.fimg.setImageResource(R.drawable.inactive1);
        } else {
            holder.fimg.setImageResource(R.drawable.stars);
        }

        // Kept in a field so the Glide call below loads into this row's image view.
        messageImage = holder.imgmsg;


        // A row is open only when both the premium key and the top-100 key for its message id are
        // true in preferences. If either is false, the lock overlay is shown and the row's text,
        // share buttons, image and favorite star stop taking clicks.
        if (!Second.sharedPreferences.getBoolean(Second.premiumKey
                + quotesid.get(position), false)) {
            holder.mainimg_lock.setVisibility(View.VISIBLE);
            holder.quotetxt.setClickable(false);
            holder.sharebtntxt.setClickable(false);
            holder.sharebtnimg.setClickable(false);
            holder.imgmsg.setClickable(false);
            holder.fimg.setClickable(false);
        } else if (!Second.sharedPreferences.getBoolean(
                Second.top100key
                        + quotesid.get(position), false)) {
            holder.mainimg_lock.setVisibility(View.VISIBLE);
            holder.quotetxt.setClickable(false);
            holder.sharebtntxt.setClickable(false);
            holder.sharebtnimg.setClickable(false);
            holder.imgmsg.setClickable(false);
            holder.fimg.setClickable(false);
        } else {

            // With both keys set, the overlay is hidden but kept in the layout (INVISIBLE), and
            // the same five views take clicks again.
            holder.mainimg_lock.setVisibility(View.INVISIBLE);
            holder.quotetxt.setClickable(true);
            holder.sharebtntxt.setClickable(true);
            holder.sharebtnimg.setClickable(true);
            holder.imgmsg.setClickable(true);
            holder.fimg.setClickable(true);
        }

        String urlimg;
        if (getItemViewType(position) == 1) {
            // Base URLs containing ".com" but not "amazonaws" get an extra "/uploads" folder.
            // Category names are lowercased and stripped of spaces, apostrophes and dots. For
            // category "Good Morning's", id 42 and page part 7 the path ends in
            // "goodmornings/uploads/42-7.jpg", or "goodmornings/42-7.jpg" for other bases. The
            // share and save listeners repeat this rule.
            if (MainActivity.image_url.contains(".com") && !MainActivity.image_url.contains("amazonaws")) {
                urlimg = MainActivity.image_url + context.getResources().getString(R.string.urladd) + catname.get(position).toLowerCase().replace(" ", "").replace("'", "").replace(".","") +
                        "/uploads/" + quotesid.get(position) + "-" + pgurl.get(position) + ".jpg";
            }else {
                urlimg = MainActivity.image_url + context.getResources().getString(R.string.urladd) + catname.get(position).toLowerCase().replace(" ", "").replace("'", "").replace(".","") +
                        "/" + quotesid.get(position) + "-" + pgurl.get(position) + ".jpg";
            }
            // Glide loads asynchronously and shows the loading drawable until the image is ready.
            Glide.with(context)
                    .load(urlimg)
                    .placeholder(R.drawable.loading)
                    .into(messageImage);
            Log.e("URL", "" + urlimg);
            holder.copytxt.setTypeface(face3);
            holder.savebtnimg.setTypeface(face3);
            holder.sharebtnimg.setTypeface(face3);
            holder.sharebtntxt.setTypeface(face3);
            // Position tags let the share, save and copy listeners find their row when tapped.
            holder.sharebtnimg.setTag(position);
            holder.savebtnimg.setTag(position);
            holder.copytxt.setTag(position);
            holder.savebtnimg.setVisibility(View.VISIBLE);
        } else {
            // Text rows hide the image actions and shrink the image view to 0 by 0 so it takes no
            // space.
            holder.savebtnimg.setVisibility(View.GONE);
            holder.sharebtnimg.setVisibility(View.GONE);
            holder.imgmsg.setImageDrawable(null);
            holder.imgmsg.getLayoutParams().height = 0;
            holder.imgmsg.getLayoutParams().width = 0;
        }

        // Messages are stored as HTML and rendered with their markup applied.
        holder.quotetxt.setText(android.text.Html.fromHtml(quotes.get(position)));
        //tag the views with their position so the click handlers can find the item
        holder.quotetxt.setTag(position);
        holder.fimg.setTag(position);
        holder.sharebtntxt.setTag(position);
        holder.savebtnimg.setTag(position);
        // Toggles the favorite between 0 and 1 in the database and in the fav list, and swaps the
        // star image.
        holder.fimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
    /* Button click event */
                //Fetch current position from Tag
                Object tag = v.getTag();
                // Stays -1 only when the view has no Integer tag; the tag was set to this row's
                // position above.
                int position = -1;
                if (tag instanceof Integer) {
                    //Typecasting the object to Integer(primitive type)
                    position = (Integer) tag;
                }
                if (position > -1) {
                    Log.i("Favorite On Click", Integer.toString(position));
                }
                ImageView favImage = (ImageView) v.findViewById(R.id.favimg);
                favImage.setTag(listviewadapter.this.holder.fimg.getTag());
                //function for Fav and unfav starts here
                favState = Integer.parseInt(fav.get(position).toString());

                // Only the values 0 and 1 are handled; any other number leaves the row unchanged.
                if (favState == 0) {
                    //fav chnged
                    favImage.setImageResource(R.drawable.stars);
                    //call the DB update code here to pass the current favStatus
                    Second.baseHelper.updateFavorite(1,
                            Integer.parseInt(quotesid.get(position)));

                    Toast.makeText(context, "Marked as a Favorite", Toast.LENGTH_LONG).show();
                    favImage.invalidate();
                    // Asks the list to rebind; the rebind runs after this handler returns, so the
                    // fav update on the following lines is what the next bind of this row shows.
                    notifyDataSetChanged();

                    fav.set(position, "1");
                } else if ( favState == 1) {
                    favImage.setImageResource(R.drawable.inactive1);
                    //call the DB update code here to pass the current favStatus
                    Second.baseHelper.updateFavorite(0,
                            Integer.parseInt(quotesid.get(position)));

                    Toast.makeText(context, "Favorite Unmarked", Toast.LENGTH_LONG).show();
                    favImage.invalidate();
                    notifyDataSetChanged();
                    fav.set(position, "0");
                }

            }
        });

        // Shares the row's plain text with a store link through a text/plain chooser.
        holder.sharebtntxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Object tag = v.getTag();
                int position = -1;
                if (tag instanceof Integer) {
                    position = (Integer) tag;
                    // selectedPosition is set only when the tag is an Integer.
                    selectedPosition = position;
                }
                if (position > -1) {
                    Log.i("Share On Click", Integer.toString(position));
                }
                FlurryAgent.logEvent("Share text Clicked-google");
                //Function used for custom events in Flurry
                category_name = Second.subcat_name.replace(' ', '_');
                // Flurry and Firebase get the same two keys. Premium is checked before top-100, so
                // a premium list in top-100 mode is logged as premium. A subcategory "Good Night"
                // gives category "Share_Text_Good_Night".
                Map<String, String> articleParams = new HashMap<>();
                if (MainActivity.isPremium) {
                    articleParams.put("share_text", "Premium_Messages");
                    articleParams.put("category", "Share_Text_" + category_name);
                } else if (MainActivity.istop100) {
                    articleParams.put("share_text", "Top_Messages");
                    articleParams.put("category", "Share_Text_Top_Messages");
                } else {
                    articleParams.put("share_text", "Messages");
                    articleParams.put("category", "Share_Text_" + category_name);
                }
                FlurryAgent.logEvent("Option_Buttons", articleParams);

                //Function used for custom events in Firebase
                Bundle bundle = new Bundle();
                if (MainActivity.isPremium) {
                    bundle.putString("share_text", "Premium_Messages");
                    bundle.putString("category", "Share_Text_" + category_name);
                } else if (MainActivity.istop100) {
                    bundle.putString("share_text", "Top_Messages");
                    bundle.putString("category", "Share_Text_Top_Messages");
                } else {
                    bundle.putString("share_text", "Messages");
                    bundle.putString("category", "Share_Text_" + category_name);
                }

                mFirebaseAnalytics.logEvent("Option_Buttons", bundle);
                Log.e("Checking", "Share_Text_" + category_name);
                if (MainActivity.istop100) {
                    Log.e("aa", "tracker -  share txt top 100");
                } else {
                    Log.e("aa", "tracker -  share txt " + catname.get(0) + " subcat = " +
                            Second.subcat_name);
                }
                // Html.fromHtml turns the stored HTML into plain text, and the appended "<br>"
                // yields a line break.
                String msg1 = android.text.Html.fromHtml(quotes.get(position)).toString()+android.text.Html.fromHtml("<br>");
                // msg2 is the quote text, a blank line, then the "from" string and the store link,
                // each break coming from the converted "<br>" tags.
                msg2 = msg1 + "\n"+ android.text.Html.fromHtml("<br><br>" +
                        context.getResources().getString(R.string.from) +
                        ":<br>https://play.google.com/store/apps" + "/details?id=com.valtavio.messages");
                // Optional header to display on applicable targets.
                Intent sendint = new Intent(android.content.Intent.ACTION_SEND);
                sendint.setType("text/plain");
                sendint.putExtra(Intent.EXTRA_SUBJECT, appname);
                sendint.putExtra(Intent.EXTRA_TEXT, msg2);
                // The chooser lets the user pick any app that accepts plain text.
                context.startActivity(Intent.createChooser(sendint, "Share via"));
                // The rate counter grows on each share tap, before the chooser result is known.
                AddRateClicks();
            }
        });

        // Copies the message, the sharegif string and the store link to the clipboard.
        holder.copytxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard;
                Object tag = v.getTag();
                // The tag position is only logged here; the copied text comes from the position
                // this getView call was made for.
                int tagPosition = -1;
                if (tag instanceof Integer) {
                    //Typecasting the object to Integer(primitive type)
                    tagPosition = (Integer) tag;
                }
                //Function used for custom events in Flurry
                category_name = Second.subcat_name.replace(' ', '_');
                Map<String, String> articleParams = new HashMap<>();
                if (MainActivity.isPremium) {
                    articleParams.put("copy", "Premium_Messages");
                    articleParams.put("category", "Copy_" + category_name);
                } else if (MainActivity.istop100) {
                    articleParams.put("copy", "Top_Messages");
                    articleParams.put("category", "Copy_Top_Messages");
                } else {
                    articleParams.put("copy", "Messages");
                    articleParams.put("category", "Copy_" + category_name);
                }

                FlurryAgent.logEvent("Option_Buttons", articleParams);

                //Function used for custom events in Firebase

                Bundle bundle = new Bundle();
                if (MainActivity.isPremium) {
                    bundle.putString("copy", "Premium_Messages");
                    bundle.putString("category", "Copy_" + category_name);
                } else if (MainActivity.istop100) {
                    bundle.putString("copy", "Top_Messages");
                    bundle.putString("category", "Copy_Top_Messages");
                } else {
                    bundle.putString("copy", "Messages");
                    bundle.putString("category", "Copy_" + category_name);
                }
                mFirebaseAnalytics.logEvent("Option_Buttons", bundle);
                Log.e("Checking", "Copy_" + category_name);
                if (tagPosition > -1) {
                    Log.i("Share On Click", Integer.toString(tagPosition));
                }
                String msg = android.text.Html.fromHtml(quotes.get(position)).toString();

                Log.e("msg", msg);

                clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip carries the HTML-rendered message followed by two line breaks, the
                // sharegif text, a newline and the store link; the toast confirms the copy.
                clipboard.setPrimaryClip(ClipData.newPlainText("label", android.text.Html.fromHtml(quotes.get(position)+"<br><br>")+context.getResources().getString(R.string.sharegif)+"\nhttps://play.google.com/store/apps/details?id=com.valtavio.messages"));
                Toast.makeText(context, context.getResources().getString(R.string.copiedtoclipboard), Toast.LENGTH_LONG).show();

            }

        });


        // Downloads the row's image as a bitmap, writes it to a JPEG file and shares it with the
        // store link; nothing happens unless the permission check returns true.
        holder.sharebtnimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the check returns false the tap does nothing more here;
                // checkAndRequestPermissions decides what the user sees.
                if(Second.checkAndRequestPermissions() == true){


                    // getInt returns 0 for a missing key, so this writes 0 and makes the key
                    // exist.
                    if (Second.sharedPreferences.getInt("firstvisit",0) == 0){
                        // User start app for the first time
                        Second.editor.putInt("firstvisit",0);
                        Second.editor.commit();
                    }

                        // "count" holds the number of share-image taps that passed the permission
                        // check.
                        nooftimes_resultviewd = Second.sharedPreferences.getInt("count", 0);


                    // A stored value of 4 becomes 5 and is committed at once.
                    int val = nooftimes_resultviewd+1;

                    Second.editor.putInt("count",val);
                    Second.editor.commit();

                    Log.e("ZZZZZZZZZZZ",">>>>>>>>>incremented val>>"+val);


                    //Function used for custom events in Flurry
                    category_name = Second.subcat_name.replace(' ', '_');
                    Map<String, String> articleParams = new HashMap<>();
                    if (MainActivity.isPremium) {
                        articleParams.put("share_image", "Premium_Messages");
                        articleParams.put("category", "Share_Image" + category_name);
                    } else if (MainActivity.istop100) {
                        articleParams.put("share_image", "Top_Messages");
                        articleParams.put("category", "Share_Image_Top_Messages");
                    } else {
                        articleParams.put("share_image", "Messages");
                        articleParams.put("category", "Share_Image" + category_name);
                    }
                    FlurryAgent.logEvent("Option_Buttons", articleParams);


                    //Function used for custom events in Firebase

                    Bundle bundle = new Bundle();
                    if (MainActivity.isPremium) {
                        bundle.putString("share_image", "Premium_Messages");
                        bundle.putString("category", "Share_Image" + category_name);
                    } else if (MainActivity.istop100) {
                        bundle.putString("share_image", "Top_Messages");
                        bundle.putString("category", "Share_Image_Top_Messages");
                    } else {
                        bundle.putString("share_image", "Messages");
                        bundle.putString("category", "Share_Image" + category_name);
                    }

                    mFirebaseAnalytics.logEvent("Option_Buttons", bundle);
                    Log.e("Checking", "Copy_" + category_name);

                    Log.e("BUttun clck", "");
                    // The position tag read here decides which row is shared; a missing tag leaves
                    // selectedPosition at its previous value.
                    Object tag = v.getTag();
                    int position = -1;
                    if (tag instanceof Integer) {
                        position = (Integer) tag;
                    }
                    if (position > -1) {
                        selectedPosition = position;
                    }

                    FlurryAgent.logEvent("Share Image Clicked-google");
                    if (MainActivity.istop100) {
                        Log.e("aa", "tracker -  share img top 100");
                    } else {
                        Log.e("aa", "tracker -  share img " + catname.get(0) + " subcat = " +
                                Second.subcat_name);
                    }
                    String urlimg1;

                    // Built from selectedPosition with the same path rule as in getView.
                    if (MainActivity.image_url.contains(".com") && !MainActivity.image_url.contains("amazonaws")) {
                        urlimg1 = MainActivity.image_url + context.getResources().getString(R.string.urladd) + catname.get(selectedPosition).toLowerCase().replace(" ", "").replace("'", "").replace(".","") +
                                "/uploads/" + quotesid.get(selectedPosition) + "-" + pgurl.get(selectedPosition) + ".jpg";
                    }else {
                        urlimg1 = MainActivity.image_url + context.getResources().getString(R.string.urladd) + catname.get(selectedPosition).toLowerCase().replace(" ", "").replace("'", "").replace(".","") +
                                "/" + quotesid.get(selectedPosition) + "-" + pgurl.get(selectedPosition) + ".jpg";
                    }
                    // When offline, the share goes through the Retry dialog below instead.
                    if (MainActivity.isNetworkAvailable(context)) {
                        Log.e("IsNetworkAvailable", "");
                        try {
                            Log.e("try", "");
                            // onResourceReady runs only after the bitmap has loaded. A failed load
                            // never reaches the file write or the share intent. The id is taken
                            // now, as another row may be tapped before the image arrives.
                            final String shareId = quotesid.get(selectedPosition).toString();
                            Glide.with(context).asBitmap().load(urlimg1).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // The app's own pictures directory on external storage.
                                    File path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                    // The file name is the message id, so sharing the same message
                                    // again overwrites the same file.
                                    shfile = new File(path, shareId + ".jpg");
                                    OutputStream fOutputStream = null;

                                    try {
                                        fOutputStream = new FileOutputStream(shfile);

                                        // Quality 100 is the highest JPEG setting.
                                        resource.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);


                                        try {
                                            // If flush or close throws, the error is only printed
                                            // and the share still goes ahead with the file as
                                            // written.
                                            fOutputStream.flush();
                                            fOutputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        Toast.makeText(context, "Go to settings and allow storage permission for this app \"Status, Messages and Poems\"", Toast.LENGTH_LONG).show();
                                        // Without a file there is nothing to share, so the chooser
                                        // is skipped.
                                        return;
                                    }
                                    // The authority string must match the provider declared for
                                    // this app. If it does not, getUriForFile throws and the share
                                    // chooser never opens; neither does it when the file could not
                                    // be created.
                                    Uri imageUri = FileProvider.getUriForFile(context, "com.valtavio.messages.provider", shfile);

                                    // Image shares carry only the "from" line and the store link
                                    // as text, not the message text.
                                    msg2 = "\n" + android.text.Html.fromHtml("<br><br>" +
                                            context.getResources().getString(R.string.from) +
                                            ":<br>https://play.google.com/store/apps" + "/details?id=com.valtavio.messages");

                                    // Optional header to display on applicable targets.
                                    Intent sendint = new Intent(android.content.Intent.ACTION_SEND);
                                    sendint.setType("image/*");
                                    sendint.putExtra(Intent.EXTRA_SUBJECT, appname);
                                    sendint.putExtra(Intent.EXTRA_STREAM, imageUri);
                                    sendint.putExtra(Intent.EXTRA_TEXT, msg2);
                                    context.startActivity(Intent.createChooser(sendint, "Share via..."));
                                }
                            });
                        } catch (Exception e) {
                            // Only errors thrown while starting the load land here, not failures
                            // during the download itself.
                            Log.e("Exception", "");
                            e.printStackTrace();
                        }
                    } else {
                        // The URL is fixed when the dialog is built, and Retry loads this URL.
                        final String url = urlimg1;

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Error");
                        builder.setMessage("Connection error. You must connect to Wi-Fi or cellular data network.");

                        // add the buttons
                        builder.setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            // Retry checks the network again and repeats the same download, file
                            // write and share. If still offline it shows a short error toast, and
                            // the dialog closes either way.
                            public void onClick(DialogInterface dialog, int id) {
                                // User clicked Retry button
                                if (MainActivity.isNetworkAvailable(context)) {
                                    try {
                                        // Read when Retry is tapped, from selectedPosition at that
                                        // moment.
                                        final String shareId = quotesid.get(selectedPosition).toString();
                                        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                File path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                                shfile = new File(path, shareId + ".jpg");
                                                OutputStream fOutputStream = null;

                                                try {
                                                    fOutputStream = new FileOutputStream(shfile);

                                                    resource.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);


                                                    try {
                                                        fOutputStream.flush();
                                                        fOutputStream.close();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }

                                                } catch (FileNotFoundException e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(context, "Go to settings and allow storage permission for this app \"Status, Messages and Poems\"", Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                                Uri imageUri = FileProvider.getUriForFile(context, "com.valtavio.messages.provider", shfile);

                                                msg2 = "\n" + android.text.Html.fromHtml("<br><br>" +
                                                        context.getResources().getString(R.string.from) +
                                                        ":<br>https://play.google.com/store/apps" + "/details?id=com.valtavio.messages");

                                                // Optional header to display on applicable targets.
                                                Intent sendint = new Intent(android.content.Intent.ACTION_SEND);
                                                sendint.setType("image/*");
                                                sendint.putExtra(Intent.EXTRA_SUBJECT, appname);
                                                sendint.putExtra(Intent.EXTRA_STREAM, imageUri);
                                                sendint.putExtra(Intent.EXTRA_TEXT, msg2);
                                                context.startActivity(Intent.createChooser(sendint, "Share via..."));
                                            }

                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(context, "Connection error.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                                dialog.cancel();
                            }
                        });

                        // Not cancelable, so only Retry or Cancel closes it.
                        builder.create().show();
                    }
                    // Counted as soon as the download starts or the dialog appears, whether or not
                    // the share completes.
                    AddRateClicks();
                }
            }
        });

        // Downloads the row's image and passes the bitmap and message id to Second.saveImage; when
        // offline it offers the same kind of Retry dialog.
        holder.savebtnimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same permission gate as the share-image button.
                if (Second.checkAndRequestPermissions() == true){

                    Object tag = v.getTag();
                    int position = -1;
                    if (tag instanceof Integer) {
                        position = (Integer) tag;
                    }
                    if (position > -1) {
                        selectedPosition = position;
                    }

                    category_name = Second.subcat_name.replace(' ', '_');
                    Map<String, String> articleParams = new HashMap<>();
                    if (MainActivity.isPremium) {
                        articleParams.put("save", "Premium_Messages");
                        articleParams.put("category", "Save_Image_" + category_name);
                    } else if (MainActivity.istop100) {
                        articleParams.put("save", "Top_Messages");
                        articleParams.put("category", "Save_Image_Top_Messages");
                    } else {
                        articleParams.put("save", "Messages");
                        articleParams.put("category", "Save_Image_" + category_name);
                    }

                    FlurryAgent.logEvent("Option_Buttons", articleParams);


                    //Function used for custom events in Firebase

                    Bundle bundle = new Bundle();
                    if (MainActivity.isPremium) {
                        bundle.putString("save", "Premium_Messages");
                        bundle.putString("category", "Save_Image_" + category_name);
                    } else if (MainActivity.istop100) {
                        bundle.putString("save", "Top_Messages");
                        bundle.putString("category", "Save_Image_Top_Messages");
                    } else {
                        bundle.putString("save", "Messages");
                        bundle.putString("category", "Save_Image_" + category_name);
                    }

                    mFirebaseAnalytics.logEvent("Option_Buttons", bundle);
                    Log.e("Checking", "Copy_" + category_name);

                    if (MainActivity.istop100) {
                        Log.e("aa", "tracker -  Save img top 100");
                    } else {
                        Log.e("aa", "tracker -  Save img " + catname.get(0) + " subcat = " +
                                Second.subcat_name);
                    }

                    // Any exception thrown while building the URL, parsing the id or starting the
                    // load is printed, and the tap ends without a message.
                    try {
                        String urlimg1;

                        if (MainActivity.image_url.contains(".com") && !MainActivity.image_url.contains("amazonaws")) {
                            urlimg1 = MainActivity.image_url + context.getResources().getString(R.string.urladd) + catname.get(selectedPosition).toLowerCase().replace(" ", "").replace("'", "").replace(".","") +
                                    "/uploads/" + quotesid.get(selectedPosition) + "-" + pgurl.get(selectedPosition) + ".jpg";
                        }else {
                            urlimg1 = MainActivity.image_url + context.getResources().getString(R.string.urladd) + catname.get(selectedPosition).toLowerCase().replace(" ", "").replace("'", "").replace(".","") +
                                    "/" + quotesid.get(selectedPosition) + "-" + pgurl.get(selectedPosition) + ".jpg";
                        }

                        if (MainActivity.isNetworkAvailable(context)) {

                            // the id of the tapped row, before another tap can change selectedPosition
                            final int saveId = Integer.parseInt(quotesid.get(selectedPosition).toString());
                            Glide.with(context).asBitmap().load(urlimg1).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    try {
                                        // A save error shows a toast; a successful save shows
                                        // nothing here.
                                        Second.saveImage(resource, saveId);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Toast.makeText(context, "Image could not be saved", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Error");
                            builder.setMessage("Connection error. You must connect to Wi-Fi or cellular data network.");

                            // add the buttons
                            builder.setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // User clicked Retry button
                                    if (MainActivity.isNetworkAvailable(context)) {
                                        // The URL is rebuilt from selectedPosition when Retry is
                                        // tapped, so it follows the row selected at that moment.
                                        String urlimg1;
                                        if (MainActivity.image_url.contains(".com") && !MainActivity.image_url.contains("amazonaws")) {
                                            urlimg1 = MainActivity.image_url + context.getResources().getString(R.string.urladd) + catname.get(selectedPosition).toLowerCase().replace(" ", "").replace("'", "").replace(".","") +
                                                    "/uploads/" + quotesid.get(selectedPosition) + "-" + pgurl.get(selectedPosition) + ".jpg";
                                        }else {
                                            urlimg1 = MainActivity.image_url + context.getResources().getString(R.string.urladd) + catname.get(selectedPosition).toLowerCase().replace(" ", "").replace("'", "").replace(".","") +
                                                    "/" + quotesid.get(selectedPosition) + "-" + pgurl.get(selectedPosition) + ".jpg";
                                        }
                                        // The network is checked again just before loading.
                                        if (MainActivity.isNetworkAvailable(context)) {

                                            final int saveId = Integer.parseInt(quotesid.get(selectedPosition).toString());
                                            Glide.with(context).asBitmap().load(urlimg1).into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                    try {
                                                        Second.saveImage(resource, saveId);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                        Toast.makeText(context, "Image could not be saved", Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        Toast.makeText(context, "Connection error.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // User cancelled the dialog
                                    dialog.cancel();
                                }
                            });

                            builder.create().show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Counted even when offline or when the save fails.
                    AddRateClicks();
                }
            }
        });

        // Opens the greeting editor for this message if greetings are unlocked and the unlock is
        // under five days old. Otherwise it works toward an unlock through a rewarded ad or a tap
        // count.
        holder.greeting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Message ids must parse as integers, or the tap throws.
                final int id1 = Integer.parseInt(quotesid.get(position).toString());
                // The personalised text is both stored in Second.message and passed as the intent
                // extra.
                String m = Second.baseHelper.getMsgToPersonalize(id1);
                Second.message = m;
                Map<String, String> map = new HashMap<>();
                Bundle bundle;
                Log.e("***msg", ">>>" + Second.message);
                bundle = new Bundle();
                try {
                    Date date = Calendar.getInstance().getTime();
                String string = new SimpleDateFormat("dd/M/yyyy hh:mm:ss", Locale.ENGLISH).format(date);

                    // With no stored date the default is now, so the day difference comes out as
                    // 0.
                    string = Second.sharedPreferences.getString("date", string);

                Date c = Calendar.getInstance().getTime();
                Log.e("kkkk", "" + c.toString());


                SimpleDateFormat df = new SimpleDateFormat("dd/M/yyyy hh:mm:ss", Locale.ENGLISH);
                String formattedDate = df.format(c);


                Log.e("kkkk", "111    " + string);
                Log.e("kkkk", "222     " + formattedDate);

                // Both sides pass through the same pattern, so seconds are kept and milliseconds
                // dropped before the difference is taken.
                Date date1 = df.parse(string);
                Date date2 = df.parse(formattedDate);


                // Whole days since the unlock date; a gap of 5 days and 20 hours gives 5.
                int val = printDifference(date1, date2);
                Log.e("kkkk", "diff  = " + (val));

                // While still locked, a loaded rewarded ad is shown; otherwise the tap is counted.
                if (!Second.sharedPreferences.getBoolean("unlocked", false)) {
                    if (MainActivity.isNetworkAvailable(context)) {
                        if (RewardLockAds.rewardedAd != null) {
                            RewardLockAds.showRewardedAd(context, "Second2", MyApplication.premium_rewarded_ad_id, "MYPREFERENCE", "");
                            // Second.onRewarded also opens the row at rewarded_position: this row,
                            // not one of an earlier, longer list
                            Second.rewarded_position = position;
                            // Set right after the ad is asked to show; this code does not check
                            // whether the reward is earned.
                            Second.unlocked = true;
                            MainActivity.clickcount = 0;
                        } else {
                            // Requests another ad so a later tap can show one.
                            Second.Req_Admob(2);
                            MainActivity.clickcount += 1;
                            // The eighth tap without an ad unlocks greetings anyway. Taps 1 to 7
                            // show "Try Again"; tap 8 stores the unlock and the current time and
                            // resets the count.
                            if (MainActivity.clickcount >= 8) {
                                Log.e("ZZZZZ", "" + formattedDate);
                                Second.editor.putBoolean("unlocked", true);
                                // This stored date is what the five-day check measures against on
                                // later taps.
                                Second.editor.putString("date", formattedDate);
                                Second.editor.commit();
                                MainActivity.clickcount = 0;
                                FlurryAgent.logEvent("Unlocked on 8 clicks");

                                map.put("ads", "Personalised_Displayed");
                                FlurryAgent.logEvent("Reward_Lock", map);

                                bundle.putString("ads", "Personalised_Displayed");
                                mFirebaseAnalytics.logEvent("Reward_Lock", bundle);
                            } else {
                                Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                                map.put("ads", "Personalised_Try_Again");
                                FlurryAgent.logEvent("Reward_Lock", map);

                                bundle.putString("ads", "Personalised_Try_Again");
                                mFirebaseAnalytics.logEvent("Reward_Lock", bundle);


                            }
                        }
                    } else {
                        Toast.makeText(context, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                } else{
                    // Five or more days after the unlock date, a tap does nothing, and the
                    // unlocked flag stays set.
                    if (val < 5) {
                        // isFirst is cleared on the first opening.
                        if (Second.isFirst) {
                            Second.isFirst = false;
                        }
                        Intent intent = new Intent(context, MainActivityGreetings.class);
                        intent.putExtra("msg", m);
                        context.startActivity(intent);
                    }
                }
                } catch (ParseException e) {
                    // A stored date that does not match the pattern ends the tap with only a log
                    // line.
                    Log.e("kkkk", "" + e);
                }

            }
        });
        // Tapping a locked row shows the rewarded ad held by RewardLockAds and records the row in
        // Second.rewarded_position, so the unlock can be applied to this row later. If no ad is
        // loaded, another is requested and the user is asked to retry.
        holder.mainimg_lock.setOnClickListener(new View.OnClickListener() {

            @Override
           public void onClick(View v) {
            // When offline, only the retry toast appears and no ad is requested.
            if (MainActivity.isNetworkAvailable(context)) {
                Map<String, String> map1 = new HashMap<>();
                Bundle bundle = new Bundle();
                if (RewardLockAds.rewardedAd != null) {
                    RewardLockAds.showRewardedAd(context, "Second", MyApplication.premium_rewarded_ad_id, "MYPREFERENCE", "");
                    Second.rewarded_position = position;
                    if (MainActivity.istop100) {
                        map1.put("ads", "Top_Message_Displayed");
                    } else {
                        map1.put("ads", "Message_Displayed");
                    }
                    FlurryAgent.logEvent("Reward_Lock", map1);
                    if (MainActivity.istop100) {
                        bundle.putString("ads", "Top_Message_Displayed");
                    } else {
                        bundle.putString("ads", "Message_Displayed");
                    }
                    mFirebaseAnalytics.logEvent("Reward_Lock", bundle);
                } else {
                    // Requests a fresh ad; this tap shows the retry message and is logged as a Try
                    // Again.
                    Second.Req_Admob(3);
                    Toast.makeText(context, context.getResources().getString(R.string.retry),
                            Toast.LENGTH_LONG).show();
                    if (MainActivity.istop100) {
                        map1.put("ads", "Top_Message_Try_Again");
                    } else {
                        map1.put("ads", "Message_Try_Again");
                    }
                    FlurryAgent.logEvent("Reward_Lock", map1);
                    if (MainActivity.istop100) {
                        bundle.putString("ads", "Top_Message_Try_Again");
                    } else {
                        bundle.putString("ads", "Message_Try_Again");
                    }
                    mFirebaseAnalytics.logEvent("Reward_Lock", bundle);
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.retry),
                        Toast.LENGTH_SHORT).show();
            }
        }
    });

    // Reached only for fresh message rows; ad rows return earlier.
    return convertView;

}}

    /**
     * Views of one message row, looked up once per getView call.
     */
    public class ViewHolder {
        public ImageView imgmsg;
        public TextView quotetxt;
        public Button sharebtntxt;
        public Button sharebtnimg;
        public Button greeting;
        public Button savebtnimg;
        public Button copytxt;

        public ImageView fimg;
        public RelativeLayout mainimg_lock;
    }

    /**
     * Returns whole days from startDate to endDate; the hours, minutes and seconds are only
     * logged.
     */
    public int printDifference(Date startDate, Date endDate) {
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);

        // Milliseconds per second, minute, hour and day: 1000, 60000, 3600000 and 86400000.
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // A gap of 183600000 ms is 2 days with 10800000 ms left, which is 3 hours. A negative gap
        // truncates toward zero, so minus 1.5 days gives -1.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        Log.e("ZZZZZZZZZ", "  %d days, %d hours, %d minutes, %d seconds%n  " + elapsedDays + "  " + elapsedHours + "  " + elapsedMinutes + "  " + elapsedSeconds);
        return ((int) elapsedDays);
    }

    /**
     * Image view of the row being bound, reassigned on each getView call.
     */
    ImageView messageImage;


    // <----------------------------------NATIVE AD STUFF ------------------------>

    public synchronized void addNativeAd(NativeAd ad, int val) {
        // A null ad leaves the adapter unchanged.
        if (ad == null) {
            return;
        }
        // From now on getView returns cached ad views at slot positions.
        this.ad = ad;

        // Second.inflateAd fills the ad layout with the ad's content.
        View adUnit = inflater.inflate(R.layout.ad_unit, null);
        Second.inflateAd(ad, adUnit, context);
        // val picks the slot and must be below AD_INDEX.length. With AD_INDEX = {2, 6, 12}, val 0
        // inserts at index 2 and moves the former row 2 to 3. Slot indices come from the original
        // size, so after each insert the later rows sit one place further on.
        list.add(AD_INDEX[val], adUnit);
        // placeholder entries keep the data lists aligned with the ad row
        quotes.add(AD_INDEX[val], "aaaa");
        // The placeholder image number "1" makes the slot an image row for getItemViewType.
        quotesid.add(AD_INDEX[val], "1");
        fav.add(AD_INDEX[val], "1");
        imgno.add(AD_INDEX[val], "1");
        catname.add(AD_INDEX[val], "sds");
        pgurl.add(AD_INDEX[val], "sds");
        Log.e("AAAAA", "add  " + AD_INDEX[val] + "      " + val);
        // Makes the list ask for the new count and rebind its rows.
        notifyDataSetChanged();
    }

    /**
     * Counts share and save taps in the "rateagain" preference, up to 13.
     */
    public void AddRateClicks(){
        int clicks = Second.sharedPreferences.getInt("rateagain",0);
        // A stored 12 becomes 13; from 13 on, the value is left alone.
        if(clicks < 13) {
            clicks = clicks + 1;
            Second.editor.putInt("rateagain", clicks);
            Second.editor.commit();
            Log.e("clicks ",""+clicks);
        }
    }
}
