/*
 * Lets the user choose a daily steps goal on a seek bar that snaps to multiples of 500, and stores
 * it in Prefs only when the goal text is tapped. onCreate sets the layout, attaches swipe-back,
 * creates Prefs, runs init and then wires the listeners. init loads the stored goal into the bar,
 * the label and currentValue. The seek listener then updates currentValue, and the goal-text click
 * writes it back.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.r0adkll.slidr.Slidr
import com.r0adkll.slidr.model.SlidrConfig
import com.r0adkll.slidr.model.SlidrListener
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

class StepsSelectionActivity : AppCompatActivity() {
    lateinit var imbtnClose: ImageButton
    lateinit var step_progress: IndicatorSeekBar
    lateinit var txt_steps: TextView
    lateinit var txt_StepGoal: TextView
    lateinit var actionbar_title: TextView
    lateinit var pref: Prefs
    /**
     * Snapping interval for the seek bar, not a step total.
     */
    var steps_count = 500
    /**
     * Last snapped bar value, the one the goal-text tap saves; init seeds it from the stored goal.
     */
    var currentValue: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stepsgoal)
        SwipeBackGestureNavigation()
        pref = Prefs(this@StepsSelectionActivity)
        // Must run before onClicklistener, since the listeners touch lateinit views that init
        // assigns.
        init()
        onClicklistener()

    }
    private fun init() {
        step_progress = findViewById(R.id.step_progress)
        txt_steps = findViewById(R.id.txt_steps)
        txt_StepGoal = findViewById(R.id.txt_StepGoal)
        actionbar_title = findViewById(R.id.actionbar_title)
        actionbar_title.setText(resources.getString(R.string.edit_goal))
        imbtnClose = findViewById(R.id.imbtnClose)

        // The stored goal is a string, converted here, so tapping save without moving the bar
        // writes the same value back.
        step_progress.setProgress(pref.stepsCount.toFloat())
        currentValue = pref.stepsCount.toInt()
        txt_steps.text = "${resources.getString(R.string.progress)}: ${pref.stepsCount}"

    }

    fun onClicklistener() {
        imbtnClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Reports RESULT_OK whether or not the goal was saved first.
                setResult(RESULT_OK)
                finish()
            }
        })
        txt_StepGoal.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The only place the goal is persisted; moving the bar alone changes nothing
                // stored.
                pref.stepsCount = currentValue.toString()
            }
        })
        step_progress.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                // Snaps the value to the nearest multiple of steps_count before it is shown and
                // kept for saving, so 1234 gives 1000 and 1250 gives 1500.
                seekParams.progress = (Math.round(seekParams.progress.toDouble() / steps_count) * steps_count).toInt()
                val progress = seekParams.progress
                currentValue = progress
                txt_steps.setText(resources.getString(R.string.progress) + ": " + progress)
            }

            // Shows the bar's own progress, which onSeeking may already have rounded.
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
                val progress = seekBar.progress
                txt_steps.setText(resources.getString(R.string.progress) + ": " + progress)
            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                val progress = seekBar.progress
                txt_steps.setText(resources.getString(R.string.progress) + ": " + progress)
            }
        })
    }

    fun SwipeBackGestureNavigation() {
        val config = SlidrConfig.Builder()
            .listener(object : SlidrListener {
                override fun onSlideStateChanged(state: Int) {}
                override fun onSlideChange(percent: Float) {}
                override fun onSlideOpened() {}
                // A finished swipe is handled as a back press, which closes the activity without
                // calling setResult.
                override fun onSlideClosed(): Boolean {
                    onBackPressed()
                    return true
                }
            })
            .build()

        // Attach the Slidr Mechanism to this activity
        Slidr.attach(this, config)

    }

}
