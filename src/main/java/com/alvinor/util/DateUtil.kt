/*
 * Formats and compares dates as yyyy-MM-dd strings taken from the device clock. It can also
 * produce the date 90 or 365 days from today. isPasted parses both of its inputs with that same
 * pattern before comparing them.
 */
package com.alvinor.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {
    private const val DATE_FORMAT = "yyyy-MM-dd"

    fun getToday(pattern: String = DATE_FORMAT): String {
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        return sdf.format(Date())
    }

    /**
     * Adds 365 days rather than one calendar year. When a leap day falls in the span, the result
     * lands one day before the same month and day.
     */
    fun getOneYearAfter(): String {
        val cal = Calendar.getInstance().apply {
            time = Date()
            add(Calendar.DATE, 365)
        }
        return SimpleDateFormat(DATE_FORMAT).format(cal.time)
    }

    @Throws(ParseException::class)
    fun isPasted(cpmDate: String, targetDate: String): Boolean {
        val sdf = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
        val dateCpm = sdf.parse(cpmDate)
        val dateC = sdf.parse(targetDate)
        return if (dateCpm == null || dateC == null) {
            false
        } else {
            dateCpm.after(dateC)
        }
    }

    fun getNinetyDaysAfter(): String {
        val cal = Calendar.getInstance().apply {
            time = Date()
            add(Calendar.DATE, 90)
        }
        return SimpleDateFormat(DATE_FORMAT).format(cal.time)
    }
}
