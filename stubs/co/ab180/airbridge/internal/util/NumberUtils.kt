// Stand-in for the Airbridge SDK's number helpers used when reading user attributes.
package co.ab180.airbridge.internal.util

object NumberUtils {
    /** True for a number written with a fraction or an exponent, e.g. 1.5 or 2e3. */
    @JvmStatic
    fun isFloat(number: Number): Boolean = number.toString().any { it == '.' || it == 'e' || it == 'E' }

    /** True for a whole number outside the Int range. */
    @JvmStatic
    fun isLong(number: Number): Boolean = number.toLong() !in Int.MIN_VALUE..Int.MAX_VALUE
}
