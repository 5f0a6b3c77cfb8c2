package com.evtaren.thirtydaycardiochallengefree.steps

import android.content.SharedPreferences

/**
 * The step counter's settings, read from the given SharedPreferences.
 */
class PedometerSettings(private val settings: SharedPreferences)
