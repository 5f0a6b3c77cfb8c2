// Stand-in for the Spotify App Remote SDK's PlayerState (com.spotify.protocol.types), written for this project.
package com.spotify.protocol.types;

public class PlayerState {
    public final Track track;
    public final boolean isPaused;

    public PlayerState(Track track, boolean isPaused) {
        this.track = track;
        this.isPaused = isPaused;
    }
}
