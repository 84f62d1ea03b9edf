package net.jalvinex.wansviewplus.main.alert.vertical

// Yields null for every item.
object DefaultItemKeyLambda : (Any?) -> Nothing? {
    /**
     * Returning Nothing? means callers can only ever receive null.
     */
    override fun invoke(alarmBean: Any?): Nothing? {
        return null
    }
}
