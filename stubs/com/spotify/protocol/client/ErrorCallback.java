// Stand-in for the Spotify App Remote SDK's ErrorCallback (com.spotify.protocol.client), written for this project.
package com.spotify.protocol.client;

public interface ErrorCallback {
    void onError(Throwable error);
}
