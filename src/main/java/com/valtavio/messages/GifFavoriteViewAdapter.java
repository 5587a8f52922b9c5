/*
 * Lists favourited GIF entries in a RecyclerView, binding each row's HTML text, animated image,
 * favourite star, and a lock overlay driven by a per-id boolean in GifFavoriteActivity's shared
 * preferences. The four lists giftext, gifurl, gifid and favorite are parallel: one position
 * indexes all of them, and getItemCount reads gifid, so they must stay the same length. Download
 * and share fetch the GIF through Glide, read it into memory with getBytesFromFile, name it with
 * createName, and pass it to saveGifImage, which either stores it in the public pictures folder or
 * writes a private copy and opens a share chooser. Unmarking a favourite clears it in the database
 * and removes that row from all four lists. Snackbars go to giflayout, which each click handler
 * sets to its own row's layout before any path that calls ShowSnackBar.
 */
package com.valtavio.messages;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.flurry.android.FlurryAgent;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class GifFavoriteViewAdapter extends RecyclerView.Adapter<GifFavoriteViewAdapter.GifViewHolder> {
    /**
     * Loaded once in the constructor and applied by every view holder as it is built, so it must
     * be set before the first holder exists.
     */
    Typeface typeface;
    Context mContext;
    /**
     * The adapter keeps the caller's list objects rather than copies, so removals made when
     * unmarking a favourite also change the lists the caller holds.
     */
    ArrayList<String> giftext,gifurl;
    ArrayList<Integer> gifid;
    /**
     * A value of 1 shows the filled star; any other value shows the inactive drawable.
     */
    ArrayList<Integer> favorite;
    /**
     * Holds the layout of whichever row last had a button clicked; the Glide listeners and
     * saveGifImage read it later, so their snackbar appears on the row set most recently.
     */
    CoordinatorLayout giflayout;
    /**
     * Reloaded each time a holder is created, with each load replacing the previous one;
     * onBindViewHolder reads them when it sets the star.
     */
    Drawable inactive1,stars;
    GifDataBaseHelper db;
    /**
     * The file last written for sharing; each share overwrites the reference before it is turned
     * into a content URI.
     */
    File shfile;
    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The font path is relative to the app's assets folder; analytics collection is switched on
     * every time an adapter is built.
     */
    public GifFavoriteViewAdapter(Context mContext, ArrayList<String> giftext, ArrayList<String> gifurl, ArrayList<Integer> gifid, ArrayList<Integer> favorite) {
        this.mContext = mContext;
        this.giftext = giftext;
        this.gifurl = gifurl;
        this.gifid = gifid;
        this.favorite = favorite;
        typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        db = new GifDataBaseHelper(this.mContext);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }

    @Override
    public GifViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gifcard_view, parent,false);
        final GifViewHolder holder = new GifViewHolder(view);
        // Binding reads these fields, which is safe because RecyclerView creates a holder before
        // it binds one.
        this.inactive1 = holder.favorite_button.getContext().getResources().getDrawable(R.drawable.inactive1);
        this.stars = holder.favorite_button.getContext().getResources().getDrawable(R.drawable.stars);
        return holder;
    }

    @Override
    public void onBindViewHolder(final GifViewHolder holder, final int position) {
        // The stored text holds HTML markup, so it is rendered as styled text rather than shown
        // raw.
        holder.gif_textView.setText(Html.fromHtml(giftext.get(position)));
        // Glide decodes the URL as an animated GIF and shows the loading drawable until the frames
        // arrive; the request is tied to mContext's lifecycle.
        Glide.with(mContext)
                .asGif()
                .load(gifurl.get(position))
                .placeholder(R.drawable.loading)
                .into(holder.gif_imageView);
        // Read from a static field of GifFavoriteActivity, which must already be set when rows
        // bind.
        final SharedPreferences prefsgif = GifFavoriteActivity.sharedPreferencesgif;
        // The key is "gif_" followed by the id, so id 42 gives "gif_42"; a missing key falls back
        // to false and the row stays locked.
        if(prefsgif.getBoolean("gif_"+ String.valueOf(gifid.get(position)),false))
        {
            // INVISIBLE rather than GONE keeps each view's space, so locked and unlocked rows have
            // the same layout.
            holder.gif_lock.setVisibility(View.INVISIBLE);
            holder.download_button.setVisibility(View.VISIBLE);
            holder.share_button.setVisibility(View.VISIBLE);
            holder.copygif.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.gif_lock.setVisibility(View.VISIBLE);
            holder.download_button.setVisibility(View.INVISIBLE);
            holder.share_button.setVisibility(View.INVISIBLE);
            holder.copygif.setVisibility(View.INVISIBLE);
        }
        if(favorite.get(position)==1)
        {
            holder.favorite_button.setCompoundDrawablesWithIntrinsicBounds(null,stars, null, null);
        } else {
            holder.favorite_button.setCompoundDrawablesWithIntrinsicBounds(null,  inactive1, null, null);
        }

        Log.e("URL",""+gifurl.get(position));

        // Listeners are replaced on every bind and capture the position from that bind;
        // notifyDataSetChanged in the unmark handler rebinds the rows so each handler gets its new
        // position.
        holder.download_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens on this click unless
                // GifFavoriteActivity.checkAndRequestPermissions returns true.
                if (GifFavoriteActivity.checkAndRequestPermissions()) {
                    // One Flurry event carries the message id, then the shared Option_Buttons
                    // event goes to Flurry and Firebase with the same two keys.
                    HashMap<String, String> articleParams = new HashMap<String, String>();
                    articleParams.put("MessageId", gifid.get(position).toString());
                    FlurryAgent.logEvent("Gif_FavoriteActivity_Download", articleParams);
                    HashMap<String, String> articleParams1 = new HashMap<String, String>();
                    articleParams1.put("save", "Gifs");
                    articleParams1.put("category", "Save_Gif_Favorite");
                    FlurryAgent.logEvent("Option_Buttons", articleParams1);
                    Bundle params=new Bundle();
                    params.putString("save", "Gifs");
                    params.putString("category", "Save_Gif_Favorite");
                    mFirebaseAnalytics.logEvent("Option_Buttons", params);
                    // Set before the download starts so the error and saved snackbars, shown later
                    // from the listener and saveGifImage, land on this row.
                    giflayout = holder.gifactionlayout;
                    // taken now: unmarking a favourite shifts the rows before the file arrives
                    final String url = gifurl.get(position);
                    // download fetches the raw file into Glide's cache; submit runs it in the
                    // background and the result arrives only through the listener below.
                    Glide.with(mContext)
                            .download(url)
                            .listener(new RequestListener<File>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object o, Target<File> target, boolean b) {
                                    // Returning false leaves Glide's default failure handling in
                                    // place after the snackbar.
                                    ShowSnackBar(giflayout, mContext.getResources().getString(R.string.error));
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(File file, Object o, Target<File> target, DataSource dataSource, boolean b) {
                                    try {
                                        // The whole file is read into memory and saved under the
                                        // last segment of the URL, with an empty message and the
                                        // "save" mode.
                                        saveGifImage(mContext, getBytesFromFile(file), createName(url), "", "save");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // Returning true tells Glide the listener has handled the
                                    // file.
                                    return true;
                                }
                            })
                            .submit();

                    // Counted as soon as the request is submitted, before the download has
                    // finished and whatever its outcome.
                    GifFavoriteActivity.AddRateClicks();
                }
            }
        });
        holder.share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GifFavoriteActivity.checkAndRequestPermissions()) {
                    HashMap<String, String> articleParams = new HashMap<String, String>();
                    articleParams.put("MessageId", gifid.get(position).toString());
                    FlurryAgent.logEvent("Gif_FavoriteActivity_Share", articleParams);
                    HashMap<String, String> articleParams1 = new HashMap<String, String>();
                    articleParams1.put("share_image", "Gifs");
                    articleParams1.put("category", "Share_Gif_Favorite");
                    FlurryAgent.logEvent("Option_Buttons", articleParams1);
                    Bundle params=new Bundle();
                    params.putString("share_image", "Gifs");
                    params.putString("category", "Share_Gif_Favorite");
                    mFirebaseAnalytics.logEvent("Option_Buttons", params);
                    giflayout = holder.gifactionlayout;
                    // The text is captured with the URL so the caption matches the row that was
                    // clicked even after the lists change.
                    final String url = gifurl.get(position), text = giftext.get(position);
                    Glide.with(mContext)
                            .download(url)
                            .listener(new RequestListener<File>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object o, Target<File> target, boolean b) {
                                    ShowSnackBar(giflayout, mContext.getResources().getString(R.string.error));
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(File file, Object o, Target<File> target, DataSource dataSource, boolean b) {
                                    try {
                                        // The caption passed here is the row text as stored,
                                        // before any HTML conversion.
                                        saveGifImage(mContext, getBytesFromFile(file), createName(url), text, "share");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    return  true;
                                }
                            })
                            .submit();
                    GifFavoriteActivity.AddRateClicks();
                }
            }
        });
        // Copying needs no storage access, so unlike download and share it does not check
        // permissions.
        holder.copygif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("MessageId", gifid.get(position).toString());
                articleParams.put("Message", giftext.get(position).toString());
                FlurryAgent.logEvent("Gif_FavoriteActivity_Text_Copied", articleParams);
                HashMap<String, String> articleParams1 = new HashMap<String, String>();
                articleParams1.put("copy", "Gifs");
                articleParams1.put("category", "Copy_Gif_Favorite");
                FlurryAgent.logEvent("Option_Buttons", articleParams1);
                Bundle params=new Bundle();
                params.putString("copy", "Gifs");
                params.putString("category", "Copy_Gif_Favorite");
                mFirebaseAnalytics.logEvent("Option_Buttons", params);
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The row text and the footer are both converted from HTML and joined into a plain
                // string, so the clip holds text without markup.
                ClipData clip = ClipData.newPlainText("BirthdayGifText", Html.fromHtml(giftext.get(position)).toString() + Html.fromHtml("<br>" + mContext.getResources().getString(R.string.sharegif) + "<br>https://play.google.com/store/apps/details?id=com.valtavio.messages"));
                // Setting the primary clip replaces whatever the clipboard held before.
                clipboard.setPrimaryClip(clip);
                giflayout = holder.gifactionlayout;
                ShowSnackBar(giflayout, mContext.getResources().getString(R.string.copied));
            }
        });
        // Tapping the lock offers a rewarded ad for this id; when the ad object is null nothing is
        // shown, but the Flurry event below is still logged with only the id.
        holder.gif_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("MessageId", gifid.get(position).toString());
                HashMap<String, String> articleParams1 = new HashMap<String, String>();
                if(GifFavoriteActivity.mAdF!=null) {
                    // A loaded ad is shown at once and the activity flag is set after the request;
                    // an ad that is not ready yet produces a try-again snackbar and its own
                    // events.
                    if (GifFavoriteActivity.mAdF.isLoaded()) {
                        GifFavoriteActivity.showRewardedVideoAd(gifid.get(position));
                        GifFavoriteActivity.rewardads_gifF = true;
                        articleParams.put("Ads", "Displayed");
                        Bundle params=new Bundle();
                        params.putString("ads", "Gif_Displayed");
                        mFirebaseAnalytics.logEvent("Reward_Lock", params);
                    } else {
                        giflayout = holder.gifactionlayout;
                        ShowSnackBar(giflayout, mContext.getResources().getString(R.string.tryagain));
                        articleParams.put("Ads", "Try Again");
                        articleParams1.put("ads", "Gif_Try_Again");
                        FlurryAgent.logEvent("Reward_Lock", articleParams1);
                        Bundle params=new Bundle();
                        params.putString("ads", "Gif_Try_Again");
                        mFirebaseAnalytics.logEvent("Reward_Lock", params);
                    }
                }
                // Logged on every tap; the "Ads" key is present only when the ad object existed.
                FlurryAgent.logEvent("Gif_FavoriteActivity_Lock", articleParams);
            }
        });
        // In this list every row is a favourite, so the button only unmarks: the database flag
        // goes to 0 and the row leaves the list.
        holder.favorite_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("MessageId", gifid.get(position).toString());
                FlurryAgent.logEvent("Gif_FavoriteActivity_Unmarked", articleParams);
                giflayout = holder.gifactionlayout;
                // Done before the removals, because the id at this position is read before the
                // lists shift.
                db.updateFavorite(0, gifid.get(position));
                holder.favorite_button.invalidate();
                // All four parallel lists lose the same index, keeping them aligned; removing only
                // some of them would pair text, URL and id from different entries.
                giftext.remove(position);
                gifurl.remove(position);
                gifid.remove(position);
                favorite.remove(position);
                // After removing position 1 of 4, the old row 2 becomes position 1; the range
                // notify and the full refresh rebind the later rows so their captured positions
                // and ids match again.
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, gifid.size());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The other three lists are indexed with the same positions, so each must have at least
        // this many items.
        return gifid.size();
    }

    /**
     * An inner class, so each holder reads the adapter's typeface field while it is built.
     */
    public class GifViewHolder extends RecyclerView.ViewHolder {
        public TextView gif_textView;
        public ImageView gif_imageView;
        public RelativeLayout gif_lock;
        public Button download_button, share_button, copygif, favorite_button;
        public CoordinatorLayout gifactionlayout;

        public GifViewHolder(View itemView) {
            super(itemView);
            gif_textView = (TextView) itemView.findViewById(R.id.gif_textview);
            gif_imageView = (ImageView) itemView.findViewById(R.id.gif_imageview);
            gif_lock = (RelativeLayout) itemView.findViewById(R.id.gif_lock);
            download_button = (Button) itemView.findViewById(R.id.gif_download);
            share_button = (Button) itemView.findViewById(R.id.gif_share);
            copygif = (Button) itemView.findViewById(R.id.copygif);
            favorite_button = (Button) itemView.findViewById(R.id.gif_favorite);
            // This coordinator layout is the anchor ShowSnackBar uses for this row.
            gifactionlayout = (CoordinatorLayout) itemView.findViewById(R.id.snackbar_messageview);
            // Only the text view gets the custom font; the buttons keep their default typeface.
            gif_textView.setTypeface(typeface);            
        }
    }

    // mode "save" stores the gif in the public pictures folder; any other mode shares it
    public void saveGifImage(Context mCtx, byte[] image_byte,String outputFileName,String msg, String mode) {

        String savePath;
        String filepath;
        OutputStream outstrem = null;
        FileOutputStream outstream = null;

        // Compared with equals, so only the exact string "save" saves; "share" and every other
        // value take the share branch.
        if(mode.equals("save")) {
            // On Android 10 and later the file goes through MediaStore with a relative path under
            // Pictures, so no direct file path is built.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                savePath = Environment.DIRECTORY_PICTURES + "/Gifs_TZ";
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, outputFileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/gif");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, savePath);
                ContentResolver contentResolver = mCtx.getContentResolver();
                // insert returns the URI of the new media row, or null when no row could be
                // created.
                Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                try {
                    // The whole array is written in one call; an exception is printed and
                    // execution continues to the checks below.
                    outstrem = contentResolver.openOutputStream(uri);
                    outstrem.write(image_byte);
                    outstrem.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The saved snackbar appears only when both the URI and the stream exist;
                // otherwise an IOException is created and caught here just to print a stack trace,
                // and the user sees nothing.
                if (uri != null) {
                    if (outstrem != null) {
                        ShowSnackBar(giflayout, mContext.getResources().getString(R.string.gifsaved));
                    } else {
                        Log.e("Stream", "Stream is null");
                        try {
                            throw new IOException("Failed .............");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                } else {
                    try {
                        throw new IOException("Failed .............");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {

                // Before Android 10 the GIF is written straight into a Gifs_TZ folder inside the
                // public Pictures directory, which is created if absent.
                filepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                File dir = new File(filepath, "Gifs_TZ");

                if (!dir.exists())
                    dir.mkdirs();

                // A file with the same name is overwritten, because FileOutputStream truncates an
                // existing file.
                File file = new File(dir, outputFileName);
                try {

                    outstream = new FileOutputStream(file);
                    outstream.write(image_byte);
                    outstream.flush();
                    outstream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();

                }

                Log.e("GIf", "file path = " + file.getAbsolutePath());
                // After writing, the file is registered with MediaStore, with DATA holding its
                // absolute path, so gallery apps can list it.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, file.getName());
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
                // Both timestamps use the same clock reading: DATE_ADDED in seconds, DATE_TAKEN in
                // milliseconds.
                values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());

                mCtx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                ShowSnackBar(giflayout, mContext.getResources().getString(R.string.gifsaved));
            }
        }
        else
        {
            // The share copy goes into the app's own external pictures directory, and shfile keeps
            // the reference for the content URI below.
            File filesDir = mCtx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            shfile = new File(filesDir, outputFileName);
            try {
                FileOutputStream outStr;
                outStr = new FileOutputStream(shfile);
                outStr.write(image_byte);
                try {
                    outStr.flush();
                    outStr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();

                // Shown only when the file could not be opened for writing; nothing is shared then.
                Toast.makeText(mCtx.getApplicationContext(), "Go to settings and allow storage permission for this app \"Status Messages And Poems Valtavio\"",Toast.LENGTH_LONG).show();
                return;
            }  catch (IOException e) {
                e.printStackTrace();
            }

            // The authority string must match the provider declared in the manifest, or this
            // throws. It still runs when a write to the opened file failed, so the share may point
            // to an incomplete file.
            Uri imageuri = FileProvider.getUriForFile(mCtx, "com.valtavio.messages.provider", shfile);
            // The read-grant flag lets the chosen app open the content URI without any storage
            // permission of its own.
            android.content.Intent intent = new android.content.Intent();
            intent.setAction(android.content.Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(imageuri, mContext.getContentResolver().getType(imageuri));
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name)); // subject
            intent.putExtra(android.content.Intent.EXTRA_STREAM, imageuri); // uri
            // Joining the message string with the converted footer calls toString on the footer,
            // so the caption is plain text.
            intent.putExtra(android.content.Intent.EXTRA_TEXT, msg+ Html.fromHtml("<br><br>" + mContext.getResources().getString(R.string.sharegif) + "<br>https://play.google.com/store/apps/details?id=com.valtavio.messages")); // caption
            // setType clears the data URI set earlier, so receiving apps find the file through
            // EXTRA_STREAM.
            intent.setType("image/gif");
            mContext.startActivity(Intent.createChooser(intent, mContext.getResources().getString(R.string.share)));
        }
    }

    /**
     * Reads a whole file into one array sized from file.length(); a file longer than
     * Integer.MAX_VALUE bytes is rejected before any allocation.
     */
    public byte[] getBytesFromFile(File file) throws IOException {
        InputStream is = null;
        long length = file.length();
        if (length > Integer.MAX_VALUE) {
            throw new IOException("File is too large!");
        }
        byte[] bytes = new byte[(int) length];
        int offset = 0;
        int numRead = 0;
        is = new FileInputStream(file);
        try {
            // Each read returns the bytes it got, or -1 at the end of the file; a 10000-byte file
            // read as 8192 plus 1808 leaves offset at 10000 and the loop stops. An empty file
            // skips the loop and returns an empty array.
            while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += numRead;
            }
        } finally {
            is.close();
        }
        // A file that ends early, such as one that shrank after its length was taken, leaves
        // offset below the length and fails here rather than returning a partly filled array.
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file " + file.getName());
        }
        return bytes;
    }

    /**
     * Keeps everything after the last '/', so "a/b/cat.gif" gives "cat.gif"; with no slash,
     * lastIndexOf gives -1 and the whole string is kept, and a trailing slash gives an empty name.
     */
    public String createName(String url) {
        return url.substring(url.lastIndexOf('/') + 1, url.length());
    }
    /**
     * Shows a short snackbar found from the given view, stretched to full width, with text sized
     * to the screen.
     */
    public void ShowSnackBar(View view,String title) {
        Snackbar snackbar = Snackbar.make(view, title, Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        TextView tv = (TextView) layout.findViewById(R.id.snackbar_text);
        // Masking screenLayout yields the screen size class: xlarge gets 24, large gets 20, and
        // every other class gets 14 (scaled pixels, the default unit for setTextSize).
        if(((mContext.getResources().getConfiguration().screenLayout) & Configuration.SCREENLAYOUT_SIZE_MASK)== Configuration.SCREENLAYOUT_SIZE_XLARGE){
            tv.setTextSize(24);
        }else if(((mContext.getResources().getConfiguration().screenLayout) & Configuration.SCREENLAYOUT_SIZE_MASK)== Configuration.SCREENLAYOUT_SIZE_LARGE){
            tv.setTextSize(20);}
        else
        {
            tv.setTextSize(14);
        }
        for (int i = 0; i < layout.getChildCount(); i++) {
            View v = layout.getChildAt(i);
            if (v instanceof LinearLayout) {
                break;
            }
        }
        snackbar.show();
    }
}
