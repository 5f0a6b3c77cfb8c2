// Stand-in for the Spotify App Remote SDK's PlayerApi (com.spotify.android.appremote.api), written for this project.
package com.spotify.android.appremote.api;

import com.spotify.protocol.client.CallResult;
import com.spotify.protocol.client.Subscription;
import com.spotify.protocol.types.Empty;
import com.spotify.protocol.types.PlayerState;

public interface PlayerApi {
    CallResult<Empty> resume();

    CallResult<Empty> pause();

    CallResult<Empty> skipNext();

    CallResult<Empty> skipPrevious();

    CallResult<PlayerState> getPlayerState();

    Subscription<PlayerState> subscribeToPlayerState();
}
