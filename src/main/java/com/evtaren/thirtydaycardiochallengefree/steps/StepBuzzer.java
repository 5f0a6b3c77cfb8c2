/*
 * Vibrates the device for 50 milliseconds each time a step is reported through onStep; passValue
 * does nothing.
 */
package com.evtaren.thirtydaycardiochallengefree.steps;

import android.content.Context;
import android.os.Vibrator;

public class StepBuzzer implements StepListener {
    private Context mContext;
    private Vibrator mVibrator;

    public StepBuzzer(Context mContext) {
        this.mContext = mContext;
        // The vibrator service is looked up once here, so the context passed in must be non-null.
        this.mVibrator = (Vibrator) mContext
                .getSystemService(Context.VIBRATOR_SERVICE);
    }


    @Override
    public void onStep() {
        buzz();
    }

    @Override
    public void passValue() {

    }

    /**
     * To vibrate the android
     */
    private void buzz() {


        mVibrator.vibrate(50);

    }
}
