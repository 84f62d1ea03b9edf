/*
 * Holds the answer to a purchase paid through Alipay: an order id and the order string for that
 * service.
 */
package net.jalvinex.wansviewplus.support.core.bean;

public class RequestBuyCnBean {
    public Alipay alipay;

    public static class Alipay {
        public String orderId;
        public String orderString;
    }
}
