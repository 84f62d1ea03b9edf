/*
 * Wraps a Kotlin function as a lifecycle Observer that passes each change to the function.
 * Equality and hash follow the wrapped function, so two wrappers around the same function count as
 * one observer.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView.record

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(o: Any?) {
        function(o)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == (other as FunctionAdapter).functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

}
