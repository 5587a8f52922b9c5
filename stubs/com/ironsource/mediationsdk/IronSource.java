/* Stand-in for the IronSource mediation SDK, which no registry serves: no mediation runs here. */
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    /**
     * Both are empty here, while the IronSource SDK follows the activity's lifecycle through these
     * calls.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
