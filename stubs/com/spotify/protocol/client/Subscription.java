// Stand-in for the Spotify App Remote SDK's Subscription (com.spotify.protocol.client), written for this project:
// events the Spotify app sends until the subscription ends.
package com.spotify.protocol.client;

public abstract class Subscription<T> {
    public interface EventCallback<T> {
        void onEvent(T data);
    }

    public abstract Subscription<T> setEventCallback(EventCallback<T> eventCallback);
}
