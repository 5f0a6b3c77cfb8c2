// Stand-in for the Spotify App Remote SDK's Connector (com.spotify.android.appremote.api), written for this project.
package com.spotify.android.appremote.api;

public interface Connector {
    interface ConnectionListener {
        void onConnected(SpotifyAppRemote spotifyAppRemote);

        void onFailure(Throwable error);
    }
}
