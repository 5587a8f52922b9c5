/*
 * Inflates the native-ad and action-bar layouts on their own, with no activity, and checks that
 * each id the code looks up exists with the widget type it is cast to. inflate() uses the
 * application context and a null parent, so the root's layout_* attributes are dropped but the
 * view tree is the same.
 */
package com.valtavio.messages;

import static org.junit.Assert.*;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The layouts that the screens' flows do not reach here: native ads and the custom action bar. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    private static View inflate(int layout) {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        return inflater.inflate(layout, null);
    }

    @Test
    public void nativeAdLayoutsHoldTheViewsTheirCodeFills() {
        View install = inflate(R.layout.ad_app_install);
        assertTrue(install instanceof NativeAdView);
        // instanceof is false for null, so each check fails both when an id is missing and when it
        // names another widget type.
        assertTrue(install.findViewById(R.id.appinstall_headline) instanceof TextView);
        assertTrue(install.findViewById(R.id.appinstall_body) instanceof TextView);
        assertTrue(install.findViewById(R.id.appinstall_call_to_action) instanceof Button);
        assertTrue(install.findViewById(R.id.appinstall_app_icon) instanceof ImageView);
        assertTrue(install.findViewById(R.id.appinstall_price) instanceof TextView);
        assertTrue(install.findViewById(R.id.appinstall_stars) instanceof RatingBar);

        View unit = inflate(R.layout.ad_unit);
        assertTrue(unit.findViewById(R.id.native_ad_title) instanceof TextView);
        assertTrue(unit.findViewById(R.id.native_ad_call_to_action) instanceof Button);
        // ad_unit is filled through the Facebook Audience Network MediaView, not the Google
        // NativeAdView that roots ad_app_install.
        assertTrue(unit.findViewById(R.id.native_ad_media) instanceof com.facebook.ads.MediaView);

        // The action bar layout only needs its title TextView.
        assertTrue(inflate(R.layout.actionbar_layout).findViewById(R.id.action_bar_title) instanceof TextView);
    }
}
