/*
 * Declares one method that returns the function delegate, marked as available since Kotlin 1.4.
 */
package kotlin.jvm.internal;

import kotlin.SinceKotlin;

@SinceKotlin(
   version = "1.4"
)
public interface i_2 {
   n5.c_2<?> getFunctionDelegate();
}
