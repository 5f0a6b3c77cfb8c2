// Stand-in for the Spotify App Remote SDK's Empty (com.spotify.protocol.types), written for this project:
// the answer to a call that returns nothing.
package com.spotify.protocol.types;

public class Empty {
}
