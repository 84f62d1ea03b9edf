/*
 * Adapts a two-argument lambda into a Comparator by delegating compare to it.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

//函数转成对象
class FunctionComparator<T>(private val function: (T, T) -> Int) : Comparator<T> {
    override fun compare(o1: T, o2: T) = function(o1, o2)
}
