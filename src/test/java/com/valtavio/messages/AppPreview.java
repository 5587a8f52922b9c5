/*
 * Runs the app in Robolectric to print and capture two screens. show lays out a window's decor
 * view at exactly 360 by 640 pixels, prints its visible texts through texts, draws it into a
 * bitmap and saves that as a PNG. start applies show first to SplashActivitycopy, then, after the
 * Start click, to MainActivity built from the intent that the click recorded. A dialog over the
 * home screen is only printed, never drawn.
 */
package com.valtavio.messages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Robolectric, its host here, runs it: the Application, then the launcher
 * activity. Prints the texts that the home screen shows, writes target/preview/home.png, then
 * presses Start and writes the category grid to target/preview/grid.png.
 * Not one of the tests (Surefire's default names leave it out): mvn -q test -Dtest=AppPreview
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppPreview {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is fixed here; the launch intent only becomes its starting intent.
        Activity home = Robolectric.buildActivity(SplashActivitycopy.class, launch).setup().visible().get();
        TestSupport.idle();
        show(home, "home");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== dialog over the home screen ===");
            texts(dialog.getWindow().getDecorView());
        }

        home.findViewById(R.id.startbtn).performClick();
        // Robolectric does not start the next activity by itself, so the intent recorded by the
        // click is built into an activity by hand.
        Activity grid = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        TestSupport.idle();
        show(grid, "grid");
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 360 by 640 pixels matches the w360dp-h640dp-mdpi qualifiers, where one dp is one pixel.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        texts(root);
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so the file lands under the directory the run starts in.
        File out = new File("target/preview", name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("=== screenshot: " + out.getAbsolutePath() + " ===");
    }

    private static void texts(View view) {
        // A hidden view hides its children too, so the walk stops there; INVISIBLE and GONE both
        // count as hidden.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; TextView subclasses such as Button are printed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
