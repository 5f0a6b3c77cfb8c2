/*
 * Handles a tap on the music button. When Spotify counts as connected, it slides in the music
 * controls and schedules them to hide. It also reads the player state once to pick the play/pause
 * icon. Otherwise it only shows a toast.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.evtaren.thirtydaycardiochallengefree.utility.DateUtils
import java.util.Timer
import java.util.TimerTask

internal class SpotifyMusicClickListener(private val activity: StartDayWorkoutsActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Either flag is enough: the activity's own flag or the one kept in DateUtils.
        if (activity.isSpotifyConnected || DateUtils.isSpotifyConnected) {
            activity.lin_spotify_music!!.visibility = View.VISIBLE
            //Load the animation like this
            activity.lin_spotify_music!!.animation = AnimationUtils.loadAnimation(activity, R.anim.righttoleftanim)
            // Hide the music controls again after five seconds
            val timer = Timer()
            // Each tap creates its own Timer. Its task runs off the UI thread, so hiding the panel
            // after 5000 ms is posted back through runOnUiThread.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    activity.runOnUiThread { activity.lin_spotify_music!!.visibility = View.GONE }
                }
            }, 5000)
            // If anything here throws, the stack trace is printed and the icon keeps its old
            // image. The panel is still shown and still scheduled to hide.
            try {
                val playerApi = activity.assertAppRemoteConnected().playerApi

                playerApi.playerState.setResultCallback { playerState ->
                    if (playerState.isPaused) {
                        activity.img_spotify_pause!!.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.play_spotify))
                    } else {
                        activity.img_spotify_pause!!.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pause_music))
                    }

                    // After this one-off state read, the screen's one subscription (made on the
                    // first tap) keeps the cover art in step with later track changes.
                    activity.followCoverArt()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            Toast.makeText(activity, "Spotify not connected", Toast.LENGTH_SHORT).show()
        }
    }

}
