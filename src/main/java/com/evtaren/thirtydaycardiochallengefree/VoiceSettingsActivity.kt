/*
 * Three switches mirror three Boolean flags in Prefs. Each switch takes its stored value when the
 * screen opens, and each toggle writes straight back with no other effect here.
 * StartDayWorkoutsActivity reads the voice and music flags when it is created, so a change applies
 * to the next workout started.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.os.Bundle
import android.widget.ImageButton
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs

/**
 * Settings → Workout settings: voice guide, music and notification switches, stored in Prefs.
 */
class VoiceSettingsActivity : AppCompatActivity() {
    lateinit var pref: Prefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_settings)
        pref = Prefs(this)
        findViewById<TextView>(R.id.actionbar_title).text = resources.getString(R.string.workout_settings)
        findViewById<ImageButton>(R.id.imbtnClose).setOnClickListener { finish() }
        val switch_voice = findViewById<Switch>(R.id.switch_voice)
        val switch_music = findViewById<Switch>(R.id.switch_music)
        val switch_notification = findViewById<Switch>(R.id.switch_notification)
        // Set before the listeners are attached, so restoring the values does not write them back.
        switch_voice.isChecked = pref.isVoiceGuideEnable
        switch_music.isChecked = pref.isMusicEnable
        switch_notification.isChecked = pref.isNotificationEnable
        switch_voice.setOnCheckedChangeListener { _, isChecked -> pref.isVoiceGuideEnable = isChecked }
        switch_music.setOnCheckedChangeListener { _, isChecked -> pref.isMusicEnable = isChecked }
        switch_notification.setOnCheckedChangeListener { _, isChecked -> pref.isNotificationEnable = isChecked }
    }
}
