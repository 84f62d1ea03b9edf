/*
 * Exposes each Numerics companion function as an extension on Int, Long, Double or Float, passing
 * the receiver straight through, so NaN and clamping behave identically.
 */
package app.numerics

public fun Int.signInt(): Int = Numerics.signInt(this)

public fun Long.signLong(): Int = Numerics.signLong(this)

@SinceKotlin("1.2")
public fun Double.roundDoubleToInt(): Int = Numerics.roundDoubleToInt(value = this)

@SinceKotlin("1.2")
public fun Float.roundFloatToInt(): Int = Numerics.roundFloatToInt(value = this)

@SinceKotlin("1.2")
public fun Double.roundDoubleToLong(): Long = Numerics.roundDoubleToLong(value = this)

@SinceKotlin("1.2")
public fun Float.roundFloatToLong(): Long = Numerics.roundFloatToLong(value = this)
