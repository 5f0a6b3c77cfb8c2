/*
 * Helpers that format the current time as text and that load, convert or reshape bitmaps. No state
 * is kept between calls; each method builds its own formatter, canvas or options object. The date
 * methods use the device's default locale and time zone. The resource decoder reads the image size
 * first, asks calculateInSampleSize for a power-of-two reduction, and then decodes the image for
 * real.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

class Config {
    /**
     * Formats the current moment as two-digit day, full month name, four-digit year and a 12-hour
     * clock time, joined by dashes and colons. The result is logged at error level and then
     * returned.
     */
    fun getCurrentDate(context: Context): String {
        val c = Date()
        val df = SimpleDateFormat("dd-MMMM-yyyy-hh:mm:ss")
        val currentDate: String = df.format(c)
        Log.e(" C DATE is  ", currentDate)
        return currentDate
    }

    /**
     * Like getCurrentDate, but gives only the short month name, the day and the year, in the form
     * "MMM dd, yyyy".
     */
    fun getCurrentMonthDayYear(context: Context): String {
        val c = Date()
        val df = SimpleDateFormat("MMM dd, yyyy")
        val currentDate: String = df.format(c)
        Log.e(" C DATE is  ", currentDate)
        return currentDate
    }

    /**
     * Downloads and decodes the image on the calling thread, which blocks until the stream is
     * read. A malformed URL or a connection error is an IOException, which is printed and gives
     * null. decodeStream also gives null when the bytes are not an image.
     */
    fun getBitmapFromURL(src: String): Bitmap? {

        return try {
            val url = URL(src)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            BitmapFactory.decodeStream(input)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }

    }

    /**
     * Fills a rounded rectangle as a mask, then draws the source with SRC_IN so that only pixels
     * inside the rounded shape are kept. The output always has the source's size and uses
     * ARGB_8888. The passed bitmap is recycled, so the caller must not use it afterwards.
     */
    fun getRoundCornerBitmap(bitmap: Bitmap, radius: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())

        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        canvas.drawRoundRect(rectF, radius.toFloat(), radius.toFloat(), paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, null, rectF, paint)

        val rect = Rect(width, height - radius, 0, 0)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)

        canvas.drawRect(rect, paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, null, rectF, paint)
        bitmap.recycle()

        return output
    }

    /**
     * A BitmapDrawable gives back the bitmap it already wraps, not a new one. A null argument
     * throws at the !! check. A drawable that reports no intrinsic size (zero or negative) is
     * rendered into a 1x1 bitmap, because createBitmap needs positive dimensions.
     */
    fun drawableToBitmap(drawable: Drawable?): Bitmap {
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }

        val width = if (drawable!!.intrinsicWidth <= 0) 1 else drawable.intrinsicWidth
        val height = if (drawable.intrinsicHeight <= 0) 1 else drawable.intrinsicHeight



        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    fun decodeSampledBitmapFromResource(res: Resources,
                                        resId: Int, reqWidth: Int, reqHeight: Int): Bitmap {
        // First decode with inJustDecodeBounds=true to check dimensions
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(res, resId, options)

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeResource(res, resId, options)
    }

    /**
     * Example: a raw 2000x1000 image with a 300x300 request gives halves of 1000 and 500. Both are
     * above 300, so the size becomes 2. Then 500 stays above 300 but 250 does not, so the loop
     * stops and 2 is returned. An image already within the request returns 1.
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int,
                              reqHeight: Int): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {

            val halfHeight = height / 2
            val halfWidth = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }


}
