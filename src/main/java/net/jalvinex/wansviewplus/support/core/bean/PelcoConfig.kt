package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

class PelcoConfig : Serializable {
    var protocol: String = "auto"
        /**
         * Always reports "d", whatever value was stored.
         */
        get() = "d"

    /**
     * Unlike protocol, reads return whatever was last assigned, starting at "0".
     */
    var baudRate: String = "0"
}
