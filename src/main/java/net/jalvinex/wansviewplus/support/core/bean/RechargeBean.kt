/*
 * Holds a data card's carrier, supplier, validity and top-up URL, all readable but settable only
 * inside this class.
 */
package net.jalvinex.wansviewplus.support.core.bean

class RechargeBean {
    /**
     *  流量卡的运营商
     */
    var carrier: String? = null
        private set

    /**
     *  流量卡的供应商
     */
    var supplier: String? = null
        private set

    /**
     *  有效性
     */
    var valid = false
        private set

    /**
     *  流量卡供应商充值URL
     */
    var webMgtUrl: String? = null
        private set
}
