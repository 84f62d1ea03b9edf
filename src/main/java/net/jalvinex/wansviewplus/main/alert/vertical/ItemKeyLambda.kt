/*
 * Turns a list index into a key by applying key to the item at that index.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

class ItemKeyLambda(internal val key: (Any?) -> Any, internal val items: List<Any?>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
