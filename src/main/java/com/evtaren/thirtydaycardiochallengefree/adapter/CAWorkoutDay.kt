/*
 * Shows the workout days of a challenge as list rows and decides what tapping a row does. getView
 * styles each row by comparing its dayNo with the shared static WorkoutDayActivity.day. A tap on a
 * rest day saves it as complete in the database, refreshes that counter and the list, and sends
 * progress through UpdateFirebaseField. A tap on a workout day either shows a loaded rewarded
 * video or opens WorkoutDayBreakdownActivity directly. The rewarded-video callbacks mostly show
 * toasts, and a completed video opens the same breakdown screen.
 */
package com.evtaren.thirtydaycardiochallengefree.adapter

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.WorkoutDayActivity
import com.evtaren.thirtydaycardiochallengefree.WorkoutDayBreakdownActivity
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.listener.WorkoutDayListener
import com.evtaren.thirtydaycardiochallengefree.model.Workout
import com.evtaren.thirtydaycardiochallengefree.utility.UpdateFirebaseField
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

/**
 * The same arrWorkout list is handed to the ArrayAdapter superclass and kept in a field, so both
 * refer to one list object.
 */
class CAWorkoutDay(
    context: Context,
    textViewResourceId: Int,
    arrWorkout: ArrayList<Workout>,
    workoutname: String,
    workoutlevel: String,
    rewardedVideoAd: RewardedVideoAd,
    workoutlistener: WorkoutDayListener
) :
    ArrayAdapter<Workout>(context, textViewResourceId, arrWorkout),
    RewardedVideoAdListener {

    /**
     * Created once in init from the adapter's context and used when a rest day is completed.
     */
    var db: DatabaseHelper
    internal var context: Context
    internal var arrWorkout = ArrayList<Workout>()
    var workoutname: String
    var workoutlevel: String
    internal var inflater: LayoutInflater
    /**
     * Sent as the "dayno" extra when a rewarded video completes, instead of the day number of the
     * tapped row.
     */
    var daycount: Int = 0
    private lateinit var mRewardedVideoAd: RewardedVideoAd
    var workoutlistener: WorkoutDayListener


    init {
        this.context = context
        db = DatabaseHelper(this.context)
        this.workoutname = workoutname
        this.workoutlevel = workoutlevel
        this.arrWorkout = arrWorkout
        // Looked up once here so getView can inflate rows without fetching the service on every
        // call.
        inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mRewardedVideoAd = rewardedVideoAd
        this.workoutlistener = workoutlistener

    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var view = convertView
        val holder: ViewHolder

        // Follows the ViewHolder pattern: a fresh row is inflated and its views are looked up
        // once, while a recycled row takes its holder from the tag.
        if (convertView == null) {
            holder = ViewHolder()

            view = inflater.inflate(R.layout.row_activity_workout_day, null)
            holder.tvday = view!!.findViewById(R.id.tvDay)
            holder.ivarrow = view.findViewById(R.id.ivarrow)
            holder.row = view.findViewById(R.id.row)

            // The holder is stored in the tag so the else branch can find it when this row is
            // recycled.
            view.tag = holder

        } else {
            holder = convertView.tag as ViewHolder

        }

        val workout = arrWorkout[position]

        // An exeriseName of "0" marks a rest day, and the row shows the rest-day label instead of
        // "Day N".
        if (workout.exeriseName == "0") {
            holder.tvday!!.text = context.resources.getString(R.string.restday)
        } else {
            holder.tvday!!.text =
                String.format("%s %d", context.resources.getString(R.string.day), workout.dayNo)
        }

        // A row has three states. Days up to the completed count show a check, the next day is
        // blue with a play icon, and later days are dimmed with no icon. For example, with day =
        // 4, days 1–4 are checked, day 5 is blue and day 6 onward is dimmed.
        if (workout.dayNo <= WorkoutDayActivity.day) {
            holder.ivarrow!!.visibility = View.VISIBLE
            holder.ivarrow!!.setImageResource(R.drawable.icn_toggle_check)
            holder.tvday!!.alpha = 1f
            holder.tvday!!.setTextColor(ContextCompat.getColor(context, R.color.textgrey))
            holder.row!!.background = ContextCompat.getDrawable(context, R.drawable.day_bg)

        } else if (workout.dayNo == WorkoutDayActivity.day + 1) {
            holder.ivarrow!!.visibility = View.VISIBLE
            holder.ivarrow!!.setImageResource(R.drawable.icn_play_active)
            holder.tvday!!.alpha = 1f
            holder.tvday!!.setTextColor(ContextCompat.getColor(context, R.color.white))
            holder.row!!.background = ContextCompat.getDrawable(context, R.drawable.day_bg_blue)
        } else {
            // Each branch sets visibility, colour and background because a recycled row still has
            // the previous row's styling.
            holder.ivarrow!!.visibility = View.INVISIBLE
            holder.tvday!!
                .setTextColor(ContextCompat.getColor(context, R.color.light_gray))
            holder.tvday!!.alpha = 0.7f
            holder.row!!.background = ContextCompat.getDrawable(context, R.drawable.day_bg)
        }

        // The listener is set again on each bind so it uses this position's workout rather than
        // one from a recycled row.
        holder.row!!.setOnClickListener {
            // Uses the same limit as the styling above, so completed days and the next day react
            // to taps. With day = 4, day 5 opens, but day 6 shows the dialog below.
            if (workout.dayNo <= WorkoutDayActivity.day + 1) {
                holder.row!!.background = ContextCompat.getDrawable(context, R.drawable.day_bg_blue)
                holder.tvday!!.setTextColor(ContextCompat.getColor(context, R.color.white))

                // A rest day is marked complete right away
                if (workout.exeriseName == "0") {
                    // The day is saved first, and then day is recomputed from the database count
                    // so the next binding pass moves the blue highlight forward.
                    db.setCompleteWorkout(workout.dayNo, workoutname)
                    db.updateCompleteDay(workout.dayNo, workoutname)
                    WorkoutDayActivity.day = db.countCompletionLevel(workoutname)
                    holder.ivarrow!!.setImageResource(R.drawable.icn_toggle_check)
                    val valueDataa = HashMap<String, String>()
                    valueDataa["CompDay"] = workout.dayNo.toString()
                    valueDataa["Level"] = workoutname
                    valueDataa["TimeSpent"] = "0"
                    valueDataa["Day"] = workout.dayNo.toString()
                    // Integer division over 30 days. For example, day 7 gives 700 / 30 = 23.
                    valueDataa["CompPercentage"] = (workout.dayNo * 100 / 30).toString()
                    UpdateFirebaseField(
                        context
                    ).shareDatatoFirebase(
                        context,
                        valueDataa,
                        workoutname,
                        workout.dayNo.toString()
                    )
                    // Rebinds every row so the new value of day restyles the whole list.
                    notifyDataSetChanged()
                } else {
                    // When an ad is ready, the video is shown and the listener gets the workout
                    // name, level and day. Otherwise the breakdown screen opens at once with the
                    // same three values as extras.
                    if (mRewardedVideoAd.isLoaded) {
                        mRewardedVideoAd.show()
                        workoutlistener.getWorkoutVideoResponse(workoutname, workoutlevel, workout.dayNo)
                    } else {
                        Log.d("workoutname", "$workoutname $workoutlevel ${workout.dayNo}")
                        val intent = Intent(context, WorkoutDayBreakdownActivity::class.java)
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing breakdown activity in the
                        // back stack to the top, clearing the activities above it, instead of
                        // stacking another copy.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.putExtra("workoutname", workoutname)
                        intent.putExtra("Workoutlevel", workoutlevel)
                        intent.putExtra("dayno", workout.dayNo)
                        context.startActivity(intent)
                    }


                }
            } else {

                // Locked days only get an information dialog, and its OK button just dismisses it.
                val builder1 = AlertDialog.Builder(context)
                builder1.setTitle(context.resources.getString(R.string.information))
                builder1.setMessage(context.resources.getString(R.string.complete_prev_day))
                builder1.setPositiveButton(context.resources.getString(R.string.ok),
                    DialogInterface.OnClickListener { di, i -> di.dismiss() })

                val alert11 = builder1.create()
                alert11.show()
            }

        }

        // The view was either passed in or inflated above, so it is not null here.
        return view!!
    }


    // Reward video Ads start

    private fun loadRewardedVideoAd() {
        // An ad is shown here only if one was already loaded when this call runs. Otherwise
        // onRewardedVideoAdLoaded shows it once loading finishes.
        mRewardedVideoAd.loadAd(
            context.resources.getString(R.string.rewarded_userid1),
            AdRequest.Builder().build()
        )
        if (mRewardedVideoAd.isLoaded) {
            mRewardedVideoAd.show()
        }
    }

    /**
     * Shows the reward's type and amount in a toast without changing any progress.
     */
    override fun onRewarded(reward: RewardItem) {
        Toast.makeText(
            context,
            "onRewarded! currency: " + reward.type + " amount: " +
                    reward.amount, Toast.LENGTH_SHORT
        )
            .show()
    }

    override fun onRewardedVideoAdLeftApplication() {
        Toast.makeText(
            context, "onRewardedVideoAdLeftApplication",
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onRewardedVideoAdClosed() {
        Toast.makeText(context, "onRewardedVideoAdClosed", Toast.LENGTH_SHORT).show()
    }

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {

        Log.e("errorCodeerrorCode", errorCode.toString())
        Toast.makeText(context, "onRewardedVideoAdFailedToLoad", Toast.LENGTH_SHORT).show()
        // After a failed load, this shows only an ad that is still loaded from earlier.
        if (mRewardedVideoAd.isLoaded) {
            mRewardedVideoAd.show()
        }
    }

    /**
     * Shows the ad as soon as it loads, so a request leads straight to playback.
     */
    override fun onRewardedVideoAdLoaded() {
        Toast.makeText(context, "onRewardedVideoAdLoaded", Toast.LENGTH_SHORT).show()
        if (mRewardedVideoAd.isLoaded) {
            mRewardedVideoAd.show()
        }
    }

    override fun onRewardedVideoAdOpened() {
        Toast.makeText(context, "onRewardedVideoAdOpened", Toast.LENGTH_SHORT).show()
    }

    override fun onRewardedVideoStarted() {
        Toast.makeText(context, "onRewardedVideoStarted", Toast.LENGTH_SHORT).show()
    }

    /**
     * Opens the breakdown screen with the same extras as the direct path in getView, but dayno
     * comes from the daycount field.
     */
    override fun onRewardedVideoCompleted() {
        Toast.makeText(context, "onRewardedVideoCompleted", Toast.LENGTH_SHORT).show()
        val intent = Intent(context, WorkoutDayBreakdownActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("workoutname", workoutname)
        intent.putExtra("Workoutlevel", workoutlevel)
        intent.putExtra("dayno", daycount)
        context.startActivity(intent)
    }

    // Reward video Ads end

    class ViewHolder {
        /**
         * These fields are null until getView inflates a row and fills them, which is why getView
         * uses !! on them.
         */
        internal var tvday: TextView? = null
        internal var row: ConstraintLayout? = null
        internal var ivarrow: ImageView? = null

    }


}
