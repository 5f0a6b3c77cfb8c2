package com.evtaren.thirtydaycardiochallengefree

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

class SignUpDetailActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var currentAnimator : Animator

    /**
     * With a duration of zero, both animations reach their end values at once.
     */
    private val shortAnimationDuration: Int = 0


    private fun zoomImageFromThumb( expandedImageView: LinearLayout )
    {

           // If there's an animation in progress, cancel it
            // immediately and proceed with this one.
            currentAnimator?.cancel()

            // Calculate the starting and ending bounds for the zoomed-in image.
            val startBounds = Rect()
            val finalBounds = Rect()
            val globalOffset = Point()

            // The start bounds are the global visible rectangle of the thumbnail,
            // and the final bounds are the global visible rectangle of the container
            // view. Also set the container view's offset as the origin for the
            // bounds, since that's the origin for the positioning animation
            // properties (X, Y).
        val containerView : View = findViewById(R.id.container)

        expandedImageView.getGlobalVisibleRect(startBounds)
            containerView.getGlobalVisibleRect(finalBounds, globalOffset)
            // Shifts both rectangles into the container's coordinates, which are the ones that
            // View.X and View.Y use.
            startBounds.offset(-globalOffset.x, -globalOffset.y)
            finalBounds.offset(-globalOffset.x, -globalOffset.y)
            val startBoundsF = RectF(startBounds)
            val finalBoundsF = RectF(finalBounds)

            // Adjust the start bounds to be the same aspect ratio as the final
            // bounds using the "center crop" technique. This prevents undesirable
            // stretching during the animation. Also calculate the start scaling
            // factor (the end scaling factor is always 1.0).
            var startScale: Float
            // Compares the width-to-height ratios. For example, with final 1080×1920 (0.5625) and
            // start 200×200 (1.0), the else branch runs.
            if ((finalBoundsF.width() / finalBoundsF.height()
                        > startBoundsF.width() / startBoundsF.height())
            ) {
                // Extend start bounds horizontally
                startScale = startBoundsF.height() / finalBoundsF.height()
                val startWidth: Float = startScale * finalBoundsF.width()
                val deltaWidth: Float = (startWidth - startBoundsF.width()) / 2
                startBoundsF.left -= deltaWidth.toInt()
                startBoundsF.right += deltaWidth.toInt()
            } else {
                // Extend start bounds vertically
                startScale = startBoundsF.width() / finalBoundsF.width()
                // Continuing the example: startScale is about 0.185, startHeight is about 355.6
                // and deltaHeight is about 77.8. The top and bottom then move by 77, because toInt
                // truncates.
                val startHeight: Float = startScale * finalBoundsF.height()
                val deltaHeight: Float = (startHeight - startBoundsF.height()) / 2
                startBoundsF.top -= deltaHeight.toInt()
                startBoundsF.bottom += deltaHeight.toInt()

            }

            // Show the zoomed-in view. When the animation begins, it will
            // position the zoomed-in view in the place of the thumbnail.
            expandedImageView.alpha = 0f
            expandedImageView.visibility = View.VISIBLE

            // Set the pivot point for SCALE_X and SCALE_Y transformations
            // to the top-left corner of the zoomed-in view (the default
            // is the center of the view).
            expandedImageView.pivotX = 0f
            expandedImageView.pivotY = 0f

            // Construct and run the parallel animation of the four translation and
            // scale properties (X, Y, SCALE_X, and SCALE_Y).
            currentAnimator = AnimatorSet().apply {
                play(
                    ObjectAnimator.ofFloat(
                        expandedImageView,
                        View.X,
                        startBoundsF.left,
                        finalBoundsF.left
                    )
                ).apply {
                    with(ObjectAnimator.ofFloat(expandedImageView, View.Y, startBoundsF.top, finalBoundsF.top))
                    with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScale, 1f))
                    with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScale, 1f))
                }
                duration = shortAnimationDuration.toLong()
                interpolator = DecelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                })

                start()
            }

            // Upon clicking the zoomed-in image, it should zoom back down
            // to the original bounds and hide the expanded image.
           expandedImageView.setOnClickListener {
                currentAnimator?.cancel()

                // Animate the four positioning/sizing properties in parallel,
                // back to their original values.
                currentAnimator = AnimatorSet().apply {
                    // With a single value, each animator runs from the view's current value back
                    // to the start value.
                    play(ObjectAnimator.ofFloat(expandedImageView, View.X, startBoundsF.left))
                        .apply {
                            with(ObjectAnimator.ofFloat(expandedImageView, View.Y, startBoundsF.top))
                            with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScale))
                            with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScale))
                        }
                    duration = shortAnimationDuration.toLong()
                    interpolator = DecelerateInterpolator()
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // The view is hidden only after the zoom-out finishes, so it stays
                            // visible while it shrinks.
                            expandedImageView.visibility = View.GONE
                        }
                    })
                    start()
                }
          }

    }




    private var noPickerDay : NumberPicker? = null
    private var noPickerMonth : NumberPicker? = null
    private var noPickerYear : NumberPicker? = null
    lateinit var numberListener: NumberPickerListener
    lateinit var txt_height: TextView
    private fun convertTocm(): String
    {
        val heightStr = txt_height.text.toString().split("'")[0]
        val feetVal = heightStr.toDouble()
        val inchVal = txt_height.text.toString().substringAfter("'").substringBefore("″").toDouble()
        // This is the total in inches before converting. For example, 5'10″ gives 70 inches, 70 ×
        // 2.54 = 177.8, which is formatted as "178".
        val cmVal =   feetVal*12 + inchVal
        val convertedVal : String = String.format("%.0f", cmVal*2.54)
        return  convertedVal
    }

    inner  public class NumberPickerListener : NumberPicker.OnValueChangeListener
    {
        override fun onValueChange(numberPicker: NumberPicker, oldVal: Int, newVal: Int) {



            // Today's date is taken in the default time zone and is compared against the picker
            // values on every change.
            var mCurrentCalendar : Calendar = Calendar.getInstance()
            val timeZone : TimeZone = mCurrentCalendar.getTimeZone()
            var calendar : Calendar = GregorianCalendar(timeZone)

            var currentYear = calendar.get(Calendar.YEAR)
            var currentMonth = calendar.get(Calendar.MONTH)
            var currentDay = calendar.get(Calendar.DAY_OF_MONTH)


            when(numberPicker.id)
            {

                R.id.numberPickermonth ->
                {

                    val mYear: Int = noPickerYear!!.value
                    val mDay: Int = noPickerDay!!.value
                    // Month values run from 0 to 11, matching Calendar's zero-based months (see
                    // the cap of 11 below). For example, 2024 with month 1 gives a maximum of 29
                    // days.
                    val calendar = GregorianCalendar(mYear, newVal, 1)
                    val daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                    // When the selected year and month are the current ones, the day is capped at
                    // today, and a day on or after today is set to today, so no future date can be
                    // picked.
                    if(mYear==currentYear && newVal==currentMonth && (mDay==currentDay || mDay>currentDay) )
                    {
                        noPickerDay!!.maxValue =currentDay
                        noPickerDay!!.value =currentDay

                    }
                    else {
                        noPickerDay!!.maxValue = daysInMonth
                        // Keeps the day valid when moving to a shorter month, for example from 31
                        // down to 30.
                        if (mDay > daysInMonth) {
                            noPickerDay!!.value = daysInMonth
                        }
                    }


                }
                R.id.numberPickeryear ->
                {

                    val curMonth : Int = noPickerMonth!!.value
                    if(newVal ==currentYear)
                    {
                        // In the current year, months after the current month are removed from the
                        // picker, and a later selection is pulled back to it.
                        noPickerMonth!!.maxValue=currentMonth
                        if(curMonth>currentMonth)
                        {
                            noPickerMonth!!.value =currentMonth
                        }
                    }else
                    {
                        noPickerMonth!!.maxValue = 11
                    }
                    // Re-runs the month logic with the month picker's own value so that the day
                    // range is recomputed for the newly chosen year, for example February's 28 or
                    // 29 days.
                    numberListener.onValueChange(noPickerMonth!!, noPickerMonth!!.value, noPickerMonth!!.value )


                }

            }
        }
    }


}
