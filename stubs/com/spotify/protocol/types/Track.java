// Stand-in for the Spotify App Remote SDK's Track (com.spotify.protocol.types), written for this project.
package com.spotify.protocol.types;

public class Track {
    public final ImageUri imageUri;

    public Track(ImageUri imageUri) {
        this.imageUri = imageUri;
    }
}
