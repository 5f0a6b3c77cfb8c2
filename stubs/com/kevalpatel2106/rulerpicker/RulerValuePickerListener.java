// Stand-in for RulerValuePicker's listener (com.kevalpatel2106.rulerpicker), written for this project.
package com.kevalpatel2106.rulerpicker;

public interface RulerValuePickerListener {
    /** The value the picker settled on. */
    void onValueChange(int selectedValue);

    /** A value passed while the ruler is being dragged. */
    void onIntermediateValueChange(int selectedValue);
}
