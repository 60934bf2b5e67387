/*
 * Formats prices and dates and parses date strings. Date patterns are caller-supplied
 * SimpleDateFormat patterns.
 */
@file:JvmName("UtilsKtKt")

package ru.calmezo.core_kt

import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun Double.toFormatPrice(): String {
    // DecimalFormat takes its separators from the default locale. A comma is then replaced with a
    // dot, so in a locale that uses a comma for decimals, 1234.5 becomes "1 234,50" and then "1
    // 234.50".
    val format = DecimalFormat("###,##0.00").format(this)
    val result = format.replace(",", ".")
    // With a required integer digit, values below one keep their leading zero.
    return String.format("%s \u20bd", if (result == ".00") "0.00" else result)
}

fun String.formatDate(sourceFormat: String, newFormat: String): String {
    // Parses with the source pattern and reformats through toFormat. Unparseable input throws
    // ParseException.
    return SimpleDateFormat(sourceFormat).parse(this).toFormat(newFormat)
}

fun String.toDate(sourceFormat: String): Date = SimpleDateFormat(sourceFormat).parse(this)

fun Date.toFormat(format: String): String {
    return SimpleDateFormat(format).format(this)
}

/**
 * Produces the whole long-style date in Russian, not only the month name.
 */
fun Date.getMonthText(): String =
    DateFormat.getDateInstance(DateFormat.LONG, Locale("ru")).format(this);

fun Date.getMonthIndex(): Int {
    val c = Calendar.getInstance()
    c.time = this
    // Calendar.MONTH is zero-based, so January gives 0.
    return c.get(Calendar.MONTH)
}
