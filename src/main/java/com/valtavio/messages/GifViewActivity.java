/*
 * Lists one category's GIFs, each with a lock that a rewarded ad opens and a star that toggles it
 * as a favourite. onCreate points GifFavoriteActivity's static preferences at this screen, builds
 * per-GIF lists in gif_id order and hands them to GifViewAdapter. A tap on a lock stores the GIF's
 * id in gifID_toshow, sets rewardads_gif and shows a rewarded ad. Once RewardLockAds has set
 * show_gif, onResume writes the unlock flag and rebinds every card. These static fields are the
 * only link between the tap, the reward and the unlock.
 */
package com.valtavio.messages;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The GIFs of one category on the favourites screen's cards. A GIF stays locked until its
 * "gif_<id>" flag in MYPREFERENCE_GIF is true; a rewarded ad watched from its lock sets that flag.
 */
public class GifViewActivity extends AppCompatActivity {

    /**
     * rewardads_gif is set when a lock is tapped; RewardLockAds turns it into show_gif when the
     * reward is earned, and onResume then unlocks gifID_toshow.
     */
    public static boolean rewardads_gif, show_gif;
    /**
     * Static so it lasts from the tap until onResume; only one GIF can wait for its unlock at a
     * time.
     */
    private static int gifID_toshow;
    private RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giffavorite);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // the cards read the lock flags and the rate counter from GifFavoriteActivity's preferences
        GifFavoriteActivity.sharedPreferencesgif = getSharedPreferences("MYPREFERENCE_GIF", MODE_PRIVATE);
        GifFavoriteActivity.editorgif = GifFavoriteActivity.sharedPreferencesgif.edit();
        GifFavoriteActivity.sharedPreferences = getSharedPreferences("MYPREFERENCE", MODE_PRIVATE);
        GifFavoriteActivity.editor = GifFavoriteActivity.sharedPreferences.edit();

        String catId = getIntent().getStringExtra("catid");
        ((TextView) findViewById(R.id.giffavorite_headingtextview)).setText(getIntent().getStringExtra("catname"));
        GifDataBaseHelper db = new GifDataBaseHelper(this);
        ArrayList<Integer> mid = db.GetGifID(catId);
        ArrayList<String> urlname = db.GetGifURL(catId);
        ArrayList<String> url = new ArrayList<>();
        for (int i = 0; i < mid.size(); i++) {
            // For example, catId "3", id 12 and urlname "cake" give a path ending in
            // /gifs/3/12-cake.gif. mid and urlname share gif_id order, so index i refers to the
            // same GIF in both.
            url.add("http://gif-cdn.example/gifs/" + catId + "/" + mid.get(i) + "-" + urlname.get(i) + ".gif");
        }
        RecyclerView recyclerView = findViewById(R.id.gifview_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GifViewAdapter(this, db.GetGifText(catId), url, mid, db.GetGifF(catId));
        recyclerView.setAdapter(adapter);
        // Loads a rewarded ad before the first lock tap.
        RewardLockAds.loadRewardedAd(this, MyApplication.AD_UNIT_ID_REWARDS_Birthday_Gifs, "MYPREFERENCE");
    }

    @Override
    protected void onResume() {
        if (show_gif) {
            GifFavoriteActivity.editorgif.putBoolean("gif_" + gifID_toshow, true).commit();
            // Cleared right after the write, so each reward unlocks only once.
            show_gif = false;
        }
        // Runs on every resume, so all cards are bound again against the current flags.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The favourites cards, with a lock that shows a rewarded ad and a star that marks or unmarks
     * the GIF instead of removing it.
     */
    static class GifViewAdapter extends GifFavoriteViewAdapter {

        GifViewAdapter(Context context, ArrayList<String> giftext, ArrayList<String> gifurl, ArrayList<Integer> gifid, ArrayList<Integer> favorite) {
            super(context, giftext, gifurl, gifid, favorite);
        }

        @Override
        public void onBindViewHolder(final GifViewHolder holder, final int position) {
            // The parent binds first; the two listeners set here replace whatever it set on the
            // lock and the star.
            super.onBindViewHolder(holder, position);
            holder.gif_lock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gifID_toshow = gifid.get(position);
                    rewardads_gif = true;
                    RewardLockAds.showRewardedAd((GifViewActivity) mContext, "GifView",
                            MyApplication.AD_UNIT_ID_REWARDS_Birthday_Gifs, "MYPREFERENCE", "");
                    // Loads the next ad straight after the show, so a later tap has one ready.
                    RewardLockAds.loadRewardedAd((GifViewActivity) mContext,
                            MyApplication.AD_UNIT_ID_REWARDS_Birthday_Gifs, "MYPREFERENCE");
                }
            });
            holder.favorite_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the flag: 1 becomes 0, and any other value becomes 1.
                    int fav = favorite.get(position) == 1 ? 0 : 1;
                    db.updateFavorite(fav, gifid.get(position));
                    // The in-memory list follows the write, and only this card is rebound.
                    favorite.set(position, fav);
                    notifyItemChanged(position);
                }
            });
        }
    }
}
