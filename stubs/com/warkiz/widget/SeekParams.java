// Stand-in for IndicatorSeekBar's SeekParams (com.warkiz.widget), written for this project: what onSeeking reports.
package com.warkiz.widget;

public class SeekParams {
    public int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
