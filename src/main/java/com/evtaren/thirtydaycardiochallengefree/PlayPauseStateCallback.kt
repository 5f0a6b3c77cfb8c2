/*
 * Toggles Spotify playback from a fetched player state: a paused player is resumed and a playing
 * one is paused. The activity's pause flag and the button icon change only inside the resume or
 * pause result callback. A failed call therefore leaves both unchanged and goes to the activity's
 * shared error callback instead.
 */
package com.evtaren.thirtydaycardiochallengefree

import androidx.core.content.ContextCompat
import com.spotify.android.appremote.api.SpotifyAppRemote
import com.spotify.protocol.client.CallResult
import com.spotify.protocol.types.Empty
import com.spotify.protocol.types.PlayerState

internal class PlayPauseStateCallback(private val remote: SpotifyAppRemote,
                                      private val activity: StartDayWorkoutsActivity) : CallResult.ResultCallback<PlayerState> {
    override fun onResult(playerState: PlayerState) {

        // The icon set afterwards shows the next action. After a resume it shows the pause
        // drawable, and after a pause it shows the play drawable.
        if (playerState.isPaused) {
            val result = remote.playerApi
                    .resume()

            result.setResultCallback(object : CallResult.ResultCallback<Empty> {
                override fun onResult(o: Empty) {
                    activity.setPause(false)
                    activity.img_spotify_pause!!.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pause_music))
                }
            })

            result.setErrorCallback(activity.errorCallback)
        } else {
            val result = remote.playerApi
                    .pause()

            result.setResultCallback(object : CallResult.ResultCallback<Empty> {
                override fun onResult(o: Empty) {
                    activity.setPause(true)
                    activity.img_spotify_pause!!.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.play_spotify))
                }
            })
            result.setErrorCallback(activity.errorCallback)
        }

        // This runs at once, without waiting for the resume or pause result, so cover art keeps
        // following track changes either way; the screen subscribes once and later taps reuse it.
        activity.followCoverArt()
    }
}
