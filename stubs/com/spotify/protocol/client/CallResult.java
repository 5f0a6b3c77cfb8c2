// Stand-in for the Spotify App Remote SDK's CallResult (com.spotify.protocol.client), written for this project:
// the pending answer to one call to the Spotify app.
package com.spotify.protocol.client;

public abstract class CallResult<T> {
    public interface ResultCallback<T> {
        void onResult(T data);
    }

    public abstract CallResult<T> setResultCallback(ResultCallback<T> resultCallback);

    public abstract CallResult<T> setErrorCallback(ErrorCallback errorCallback);
}
