/*
 * Turns a per-item key function into a lookup by index; the index must lie within items.
 */
package net.jalvinex.wansviewplus.main.mine.bird

/**
 * 根据下标获取item的key
 *
 */
class BirdItemsKey<T>(private val key:(T) -> Any,private val items:List<T>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
