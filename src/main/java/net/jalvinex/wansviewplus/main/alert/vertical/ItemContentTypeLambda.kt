/*
 * Turns a list index into a content type by applying contentType to the item at that index.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

class ItemContentTypeLambda(internal val contentType: (Any?) -> Any?, internal val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
