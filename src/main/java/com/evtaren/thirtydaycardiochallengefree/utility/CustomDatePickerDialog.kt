/*
 * stringToDateTime parses the whole text as a Long, so text that is not a plain number throws
 * NumberFormatException.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import java.util.Date

/**
 * Date helpers of the sign-up date picker. The wizard hands over a date as its epoch milliseconds
 * in text.
 */
class CustomDatePickerDialog {
    companion object {
        fun stringToDateTime(dateTime: String): Date = Date(dateTime.toLong())
    }
}
