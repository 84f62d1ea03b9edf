/*
 * Turns a key function of index and item into an index-only key lambda by looking up items[index];
 * an out-of-range index throws.
 */
package net.jalvinex.wansviewplus.main.mine.bird

import net.jalvinex.wansviewplus.support.core.bean.BirdRecord

class ItemsIndexedKeyLambda(
    private val key: (index: Int, item: BirdRecord) -> Any,
    private val items: List<BirdRecord>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
