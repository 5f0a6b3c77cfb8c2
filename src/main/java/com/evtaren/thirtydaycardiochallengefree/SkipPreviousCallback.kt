package com.evtaren.thirtydaycardiochallengefree

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.spotify.protocol.client.CallResult
import com.spotify.protocol.types.Empty

/**
 * Unlike SkipNextCallback, this leaves the play/pause icon alone and only refreshes the cover art.
 */
internal class SkipPreviousCallback(private val activity: StartDayWorkoutsActivity) : CallResult.ResultCallback<Empty> {
    override fun onResult(empty: Empty) {
        if (activity.playerStateSubscription == null) activity.playerStateSubscription = activity.assertAppRemoteConnected()
                .playerApi
                .subscribeToPlayerState()
                .setEventCallback { playerState ->
                    val track = playerState.track

                    // A null track or a null bitmap leaves the current image in place.
                    if (track != null) {
                        activity.assertAppRemoteConnected().imagesApi.getImage(track.imageUri).setResultCallback(object : CallResult.ResultCallback<Bitmap> {
                            override fun onResult(bitmap: Bitmap?) {
                                if (bitmap != null) {
                                    Glide.with(activity).asBitmap().load(bitmap).into(activity.img_spotify_img!!)
                                }
                            }
                        })
                    }
                }
    }
}
