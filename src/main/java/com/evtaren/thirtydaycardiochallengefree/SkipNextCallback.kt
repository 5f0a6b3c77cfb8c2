/*
 * Once a skip-to-next result arrives, sets the pause icon and calls followCoverArt for the new
 * track.
 */
package com.evtaren.thirtydaycardiochallengefree

import androidx.core.content.ContextCompat
import com.spotify.protocol.client.CallResult
import com.spotify.protocol.types.Empty

internal class SkipNextCallback(private val activity: StartDayWorkoutsActivity) : CallResult.ResultCallback<Empty> {
    override fun onResult(empty: Empty) {
        activity.img_spotify_pause!!.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pause_music))
        activity.followCoverArt()
    }

}
