// Stand-in for Slidr's SlidrListener (com.r0adkll.slidr.model), written for this project.
package com.r0adkll.slidr.model;

public interface SlidrListener {
    void onSlideStateChanged(int state);

    void onSlideChange(float percent);

    void onSlideOpened();

    /** Returns true when the listener has closed the screen itself. */
    boolean onSlideClosed();
}
