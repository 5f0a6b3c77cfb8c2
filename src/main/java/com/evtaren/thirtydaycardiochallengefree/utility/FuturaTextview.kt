/*
 * A TextView that chooses a Futura typeface from its XML attributes when it is inflated. Both
 * constructors call style, which maps an integer attribute to a font-name string resource and
 * loads that name plus ".ttf" from the app's assets.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import com.evtaren.thirtydaycardiochallengefree.R

class FuturaTextview : TextView {

    lateinit var customFont: String

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        style(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        style(context, attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun style(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView)
        // Index 0 is the first attribute of the styleable, and a missing value reads as 0. The
        // values 0, 1 and any unknown number all fall back to the medium font, so only 2 selects
        // bold.
        val font_value = typedArray.getInteger(0, 0)

        customFont = resources.getString(
            when (font_value) {

                1 -> R.string.futura_medium_bt
                2 -> R.string.futura_bold
                else -> R.string.futura_medium_bt

            }
        )
        // createFromAsset throws if no asset file matches the resolved name followed by ".ttf".
        typeface = Typeface.createFromAsset(context.assets, "$customFont.ttf")
        typedArray.recycle()
    }
}
