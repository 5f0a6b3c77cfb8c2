/*
 * Starts the activity of the given class from the supplied context, using a plain explicit Intent.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.content.Context
import android.content.Intent

class GotoOtherActivity {
    fun GoTo(context: Context, classname: Class<*>) {
        val intent = Intent(context, classname);
        context.startActivity(intent);
    }
}
