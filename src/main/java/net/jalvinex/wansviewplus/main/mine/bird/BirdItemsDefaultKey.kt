/*
 * A key function that ignores its argument and always returns null.
 */
package net.jalvinex.wansviewplus.main.mine.bird

/**
 * 默认值，始终返回null
 *
 */
class BirdItemsDefaultKey  : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return  null
    }

}
