/*
 * Static date and text helpers: they parse and reformat server timestamps, name months, give
 * English ordinal suffixes, build a UTC timestamp and turn a past timestamp into a short "time
 * ago" label. The functions sit in a companion object, so they are called on the class and share
 * no state beyond its one mutable flag. Each call makes a new SimpleDateFormat. Parse failures are
 * caught and logged, and a fallback string is returned, except in getDate, which lets
 * ParseException reach the caller.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.content.Context
import android.os.Build
import android.util.Log
import java.nio.charset.Charset
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateUtils(internal var context: Context) {


    companion object {

        var isSpotifyConnected = false

        /**
         * The pattern reads ISO-8601 text whose zone is written as Z or as ±hh:mm, through the XXX
         * field. The output is the day, the full month name and the year. Locale.US keeps the
         * month names in English whatever the device language is.
         */
        public fun convertDateToDayMonthNameYear(dateStr: String): String {

            val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)

            val formatedDateOnly = SimpleDateFormat("dd MMMM yyyy", Locale.US)


            var date: Date? = null

            try {
                date = isoFormat.parse(dateStr)
            } catch (e: ParseException) {
                e.printStackTrace()
                Log.e("err", e.message)
            }

            // Text that does not parse is returned as it is.
            val output_format_dateOnly = date?.let { formatedDateOnly.format(it) } ?: dateStr

            Log.e("Date format", "output date :" + output_format_dateOnly)

            return output_format_dateOnly
        }

        @Throws(ParseException::class)
        fun getDate(dateStr: String): Date {
            // Expects two-digit day, month and four-digit year separated by dashes. The formatter
            // is lenient by default, so a day of 32 rolls into the next month instead of failing.
            // Text that does not match throws ParseException to the caller.
            var format = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
            return format.parse(dateStr)
        }

        /**
         * Decodes Base64 text and reads the bytes as UTF-8. On API 26 and above,
         * java.util.Base64's basic decoder is used, which rejects characters outside the alphabet,
         * line breaks included. Older devices use android.util.Base64 with DEFAULT flags. Both
         * throw IllegalArgumentException on bad input.
         */
        public fun decodeString(headerStr: String): String {
            var data: String
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                data = Base64.getDecoder().decode(headerStr.toByteArray()).toString(Charset.forName("UTF-8"))
            } else {
                data = String(android.util.Base64.decode(headerStr, android.util.Base64.DEFAULT), Charset.forName("UTF-8"))
            }
            return data
        }

        fun getMonthName(monthnum: Int): String {
            val cal = Calendar.getInstance()
            // No locale is given, so the month name follows the device's default language.
            val df = SimpleDateFormat("MMMM")
            // monthnum is 1-based while Calendar.MONTH is 0-based, so 3 gives March. The day is set
            // to the 1st first, so that on the 31st February does not roll over into March.
            cal.set(Calendar.DAY_OF_MONTH, 1)
            cal.set(Calendar.MONTH, monthnum - 1)
            return df.format(cal.time)
        }

        /**
         * Example: 11, 12 and 13 are caught first and give "th"; 21 gives "st", 22 gives "nd", 23
         * gives "rd" and 24 gives "th". Values outside 1..31, such as 0 or 32, give an empty
         * string.
         */
        fun getDayOfMonthSuffix(n: Int): String {

            val suffix: String?
            when {
                n in 11..13 -> suffix = "th"
                n in 1..31 -> suffix = when (n % 10) {
                    1 -> "st"
                    2 -> "nd"
                    3 -> "rd"
                    else -> "th"
                }
                else -> suffix = ""
            }
            return suffix
        }

        fun getCurrentUtcTimestamp(): String {

            val c = Date()
            // The literal 'Z' suffix is correct only because the next line sets the formatter to
            // UTC.
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

            df.timeZone = TimeZone.getTimeZone("UTC")
            return df.format(c)
        }

        /**
         * Turns a past timestamp into a short label of the elapsed time, measured against now. All
         * unit counts come from one millisecond difference by integer division, so each count is
         * rounded down. A timestamp in the future gives a negative difference and falls into "Just
         * Now". Any parse failure is caught, and an empty string is returned.
         */
        fun getDaysBetweenTwoDates(pastDate: String): String {
            try {

                var format: SimpleDateFormat?
                when {
                    // A "+0000" suffix is matched literally. Any other '+' offset is read by Z as
                    // an RFC 822 zone such as +0530. Without '+', a trailing literal Z is expected
                    // and the time is taken as UTC.
                    pastDate.contains("+0000") -> format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS+0000")
                    pastDate.contains("+") -> format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                    else -> format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                }

                format.timeZone = TimeZone.getTimeZone("UTC")
                val pastdate = format.parse(pastDate)
                val currentdate = Date()
                // The current time is formatted and parsed back through the same pattern, so both
                // sides of the difference pass through the same format before they are subtracted.
                val strcurentdate = format.format(currentdate)
                val curentdate = format.parse(strcurentdate)
                Log.e("pastDate", pastDate)
                Log.e("strcurentdate", strcurentdate)
                val diff = curentdate.time - pastdate.time
                val diffSeconds = diff / 1000
                val diffMinutes = diff / (60 * 1000)
                val diffHours = diff / (60 * 60 * 1000)
                val diffDays = diff / (24 * 60 * 60 * 1000)
                val diffWeeks = diffDays / 7
                // A month is counted as 30 days and a year as 365, so these counts are
                // approximate.
                val diffMonth = diffDays / 30
                val diffYear = diffDays / 365
                Log.e("diffSeconds", diffSeconds.toString() + "")
                Log.e("diffMinutes", diffMinutes.toString() + "")
                Log.e("diffHours", diffHours.toString() + "")
                Log.e("diffDays", diffDays.toString() + "")
                Log.e("diffWeeks", diffWeeks.toString() + "")
                Log.e("diffMonth", diffMonth.toString() + "")
                Log.e("diffYear", diffYear.toString() + "")
                // Examples: 90 seconds gives diffMinutes 1, so "1 minute". 10 days gives diffWeeks
                // 1, so "1 week". 30 days gives diffWeeks 4, so "4 weeks". 35 days gives diffWeeks
                // 5 and diffMonth 1, so "1 month".
                return when {
                    diffSeconds <= 3 -> "Just Now"
                    diffSeconds < 60 -> diffSeconds.toString() + " secs"
                    diffMinutes < 2 -> diffMinutes.toString() + " minute"
                    diffMinutes < 60 -> diffMinutes.toString() + " minutes"
                    diffHours < 2 -> diffHours.toString() + " hr"
                    diffHours < 24 -> diffHours.toString() + " hrs"
                    diffDays < 7 -> diffDays.toString() + " d"
                    diffWeeks < 2 -> diffWeeks.toString() + " week"
                    diffWeeks <= 4 -> diffWeeks.toString() + " weeks"
                    diffMonth < 2 -> diffMonth.toString() + " month"
                    diffMonth < 12 -> diffMonth.toString() + " months"
                    diffYear < 2 -> diffYear.toString() + " year"
                    else -> diffYear.toString() + " years"
                }

            } catch (e: Exception) {
                e.printStackTrace()

            }

            // Reached only when parsing or formatting threw.
            return ""
        }
    }

}
