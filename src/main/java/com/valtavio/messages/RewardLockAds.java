/*
 * Loads and shows AdMob rewarded ads through static shared state, then grants a reward chosen by
 * the calling screen's name. loadRewardedAd starts a request only while no ad is held, and its
 * callback fills the shared field asynchronously. showRewardedAd either shows the held ad or falls
 * back to a retry toast. After a dismissal or a failed show it clears the slot and starts the next
 * load with the same arguments. A caller must load before showing, and a show that comes before
 * the load finishes only gets the toast.
 */
package com.valtavio.messages;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Holds at most one loaded rewarded ad at a time. A non-null rewardedAd means an ad is ready to
 * show, and it is cleared as soon as the ad is shown, dismissed or fails to show.
 */
public class RewardLockAds {

    private static String tag = "RewardedAdsLocks";

    static RewardedAd rewardedAd;
    static AdRequest adRequest;
    // Shared Preferences
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;

    public RewardLockAds() {
    }

    public static void loadRewardedAd(Activity activity, String rewardid, String pref) {
        if (rewardedAd == null) {
            // Shared Preferences
            sharedPreferences = activity.getSharedPreferences(pref, Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            // The consent flag defaults to false, so a preferences file without this key gets a
            // normal, personalized request.
            if(!sharedPreferences.getBoolean("googleads_consent_np", false)) {
                adRequest = new AdRequest.Builder().build();
            } else {
                Bundle extras = new Bundle();
                // "npa" set to "1" is the AdMob network extra that asks for non-personalized ads.
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }
            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d(tag, loadAdError.getMessage());
                    // The slot stays null after a failure, so the next loadRewardedAd call tries
                    // again.
                    rewardedAd = null;
                }

                @Override
                public void onAdLoaded(RewardedAd ad) {
                    Log.d(tag, "Ad was loaded.");
                    // This runs later than the load call, so a showRewardedAd made right after
                    // loadRewardedAd can still see null here.
                    rewardedAd = ad;
                }
            };

            RewardedAd.load(activity, rewardid, adRequest, adLoadCallback);
        }
    }

    /**
     * key is the preference that a "subcat" reward opens in the pref file; "justforyou" opens
     * "newsec" there instead.
     */
    public static void showRewardedAd(Activity activity, String actname, String rewardid, String pref, String key) {
        // Shared Preferences
        sharedPreferences = activity.getSharedPreferences(pref, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        if (rewardedAd != null) {
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(tag, "Ad was shown.");
                    // The slot is cleared as soon as the ad appears, so a second showRewardedAd
                    // call during playback cannot show the same ad again.
                    rewardedAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show: the slot is freed and the next ad loaded, as
                    // after a dismissal.
                    Log.d(tag, "Ad failed to show.");
                    onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    Log.d(tag, "Ad was dismissed.");
                    rewardedAd = null;
                    // The next load reuses the activity, ad unit id and preferences file from this
                    // show call.
                    loadRewardedAd(activity, rewardid, pref);
                }
            };
            // The callback is set before show() so that the shown, dismissed and failure events
            // reach it.
            rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);

            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // actname picks the reward. Any name not matched below, including null-free
                    // unknown names, falls to the GifViewActivity branch, and "Second2" is handled
                    // like "Second".
                    if(actname.equals("justforyou")) {
                        // commit() writes synchronously, so the unlock is stored before the
                        // listener returns.
                        editor.putBoolean("newsec", true).commit();
                    } else if(actname.equals("subcat")) {
                        editor.putBoolean(key, true).commit();
                    } else if(actname.equals("FavGifView")) {
                        // The GIF is only revealed when that screen has flagged a pending reward,
                        // and the flag is then reset so the reward is used once.
                        if (GifFavoriteActivity.rewardads_gifF) {
                            GifFavoriteActivity.rewardads_gifF = false;
                            GifFavoriteActivity.show_gifF = true;
                        }
                    } else if(actname.equals("FavActivity")) {
                        FavoriteActivity.earnedReward();
                    }  else if(actname.equals("Second") || actname.equals("Second2")) {
                        Second.onRewarded();
                    } else {
                        if (GifViewActivity.rewardads_gif) {
                            GifViewActivity.rewardads_gif = false;
                            GifViewActivity.show_gif = true;
                        }
                    }
                }
            });
        } else {
            // Reached when no ad has finished loading yet or the last load failed.
            Toast.makeText(activity, activity.getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
        }
    }
}
