/*
 * init sets the typeface once per view from the asset named by the sf_pro_regular string plus
 * ".ttf"; if no such asset exists, createFromAsset throws and inflating the view fails.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import com.evtaren.thirtydaycardiochallengefree.R

/**
 * TextView drawn in the app's SF Pro face, loaded from assets as FuturaTextview loads Futura.
 */
class SFProTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    TextView(context, attrs, defStyle) {

    init {
        typeface = Typeface.createFromAsset(context.assets, resources.getString(R.string.sf_pro_regular) + ".ttf")
    }
}
