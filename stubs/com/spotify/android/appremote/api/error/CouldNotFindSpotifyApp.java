// Stand-in for the Spotify App Remote SDK's CouldNotFindSpotifyApp (com.spotify.android.appremote.api.error),
// written for this project: the error connect() reports when the Spotify app is not installed.
package com.spotify.android.appremote.api.error;

public class CouldNotFindSpotifyApp extends Exception {
    public CouldNotFindSpotifyApp() {
        super("The Spotify app is not installed on this device");
    }
}
