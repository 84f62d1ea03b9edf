/*
 * Turns a per-item content-type function into a lookup by index over the given list.
 */
package net.jalvinex.wansviewplus.main.mine.bird

/**
 * 类型
 *
 */
class BirdItemsContentType<T>  (private val contentType:(T) -> Any?, private val items:List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
