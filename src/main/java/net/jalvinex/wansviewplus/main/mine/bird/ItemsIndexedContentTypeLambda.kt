package net.jalvinex.wansviewplus.main.mine.bird

import net.jalvinex.wansviewplus.support.core.bean.BirdRecord

/**
 * Index-only content-type callback over items, always returning null.
 */
class ItemsIndexedContentTypeLambda(
    private val items: List<BirdRecord>
) : (Int) -> Any? {
    // No content type; the item is still looked up so a bad index fails here.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
