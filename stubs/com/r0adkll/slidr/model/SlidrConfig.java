// Stand-in for Slidr's SlidrConfig (com.r0adkll.slidr.model), written for this project: the stand-in Slidr
// attaches no gesture, so the listener given here is never called.
package com.r0adkll.slidr.model;

public class SlidrConfig {
    private SlidrConfig() {
    }

    public static class Builder {
        /**
         * The listener is dropped here, unlike Slidr's builder, which keeps it in the config.
         */
        public Builder listener(SlidrListener listener) {
            return this;
        }

        public SlidrConfig build() {
            return new SlidrConfig();
        }
    }
}
