// Stand-in for the Spotify App Remote SDK's SpotifyAppRemote (com.spotify.android.appremote.api), written for this
// project: the Spotify app is never present here, so connect() always fails with CouldNotFindSpotifyApp and no
// remote is ever handed out.
package com.spotify.android.appremote.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.spotify.android.appremote.api.error.CouldNotFindSpotifyApp;

public final class SpotifyAppRemote {
    private final PlayerApi playerApi;
    private final ImagesApi imagesApi;

    private SpotifyAppRemote(PlayerApi playerApi, ImagesApi imagesApi) {
        this.playerApi = playerApi;
        this.imagesApi = imagesApi;
    }

    /** Reports, on the main thread, that the Spotify app could not be found. */
    public static void connect(Context context, ConnectionParams params, final Connector.ConnectionListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(new CouldNotFindSpotifyApp()));
    }

    /**
     * Does nothing, unlike the SDK, which ends the remote's connection to the Spotify app.
     */
    public static void disconnect(SpotifyAppRemote remote) {
    }

    public PlayerApi getPlayerApi() {
        return playerApi;
    }

    public ImagesApi getImagesApi() {
        return imagesApi;
    }
}
