// Stand-in for the Spotify App Remote SDK's ConnectionParams (com.spotify.android.appremote.api), written for this project.
package com.spotify.android.appremote.api;

public class ConnectionParams {
    private ConnectionParams() {
    }

    public static class Builder {
        /**
         * The client ID and every setting are ignored, unlike the SDK's builder, which carries
         * them into the built params.
         */
        public Builder(String clientId) {
        }

        public Builder setRedirectUri(String redirectUri) {
            return this;
        }

        public Builder showAuthView(boolean showAuthView) {
            return this;
        }

        public ConnectionParams build() {
            return new ConnectionParams();
        }
    }
}
