/*
 * Turns integers into -1, 0 or 1 by sign and rounds Double and Float values to Int or Long. Every
 * rounding function rejects NaN with IllegalArgumentException, and the companion functions hold
 * all the logic.
 */
package app.numerics

/**
 * Sign and rounding helpers.
 */
internal open class Numerics : NumericsBase() {

    companion object {
        fun signInt(value: Int): Int = if (value < 0) -1 else if (value > 0) 1 else 0

        fun signLong(value: Long): Int = if (value < 0) -1 else if (value > 0) 1 else 0

        @SinceKotlin("1.2")
        fun roundDoubleToInt(value: Double): Int {
            if (value.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
            // The value is clamped before rounding because Math.round returns a Long here, and
            // toInt alone would wrap: 3e9 would become -1294967296 instead of Int.MAX_VALUE.
            if (value > Int.MAX_VALUE) return Int.MAX_VALUE
            if (value < Int.MIN_VALUE) return Int.MIN_VALUE
            // Halves round up, so 2.5 gives 3 and -2.5 gives -2.
            return Math.round(value).toInt()
        }

        @SinceKotlin("1.2")
        fun roundFloatToInt(value: Float): Int {
            if (value.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
            return Math.round(value)
        }

        @SinceKotlin("1.2")
        fun roundDoubleToLong(value: Double): Long {
            if (value.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
            return Math.round(value)
        }

        @SinceKotlin("1.2")
        fun roundFloatToLong(value: Float): Long = roundDoubleToLong(value.toDouble())
    }

}
