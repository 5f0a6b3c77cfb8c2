/*
 * On a skip-to-previous result, only calls followCoverArt and leaves the play/pause icon
 * unchanged.
 */
package com.evtaren.thirtydaycardiochallengefree

import com.spotify.protocol.client.CallResult
import com.spotify.protocol.types.Empty

internal class SkipPreviousCallback(private val activity: StartDayWorkoutsActivity) : CallResult.ResultCallback<Empty> {
    override fun onResult(empty: Empty) {
        activity.followCoverArt()
    }
}
