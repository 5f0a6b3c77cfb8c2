// Stand-in for Slidr (com.r0adkll.slidr), written for this project: the swipe-to-close gesture is not rebuilt,
// so attaching leaves the activity as it is; screens close through their own back handling.
package com.r0adkll.slidr;

import android.app.Activity;

import com.r0adkll.slidr.model.SlidrConfig;

public final class Slidr {
    private Slidr() {
    }

    /**
     * Returns nothing, unlike Slidr, whose attach returns a SlidrInterface.
     */
    public static void attach(Activity activity, SlidrConfig config) {
    }
}
