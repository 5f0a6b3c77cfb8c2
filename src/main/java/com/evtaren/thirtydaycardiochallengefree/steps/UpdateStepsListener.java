/*
 * Callback that receives the updated step count as an int.
 */
package com.evtaren.thirtydaycardiochallengefree.steps;

public interface UpdateStepsListener {
    public void onStepUpdate(int stepCount);
}
