/*
 * Loads the font in init the same way; the default style attribute is editTextStyle, so a view
 * built in code still gets the platform's edit text look and behaviour, and a missing asset makes
 * inflation fail.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.EditText
import com.evtaren.thirtydaycardiochallengefree.R

/**
 * EditText drawn in the app's SF Pro regular face, as SFProTextView.
 */
class SFRegularEdittext @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.editTextStyle) :
    EditText(context, attrs, defStyle) {

    init {
        typeface = Typeface.createFromAsset(context.assets, resources.getString(R.string.sf_pro_regular) + ".ttf")
    }
}
