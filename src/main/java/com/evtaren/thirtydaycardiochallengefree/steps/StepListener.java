/*
 * Callbacks for step events: a step occurred, or a value is passed.
 */
package com.evtaren.thirtydaycardiochallengefree.steps;

public interface StepListener {
    public void onStep();
    public void passValue();
}
