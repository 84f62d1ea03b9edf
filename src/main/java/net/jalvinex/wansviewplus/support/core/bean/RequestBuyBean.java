/*
 * Holds the answer to a purchase request: a pay mode and, under paypal, an order id with a
 * subscription URL.
 */
package net.jalvinex.wansviewplus.support.core.bean;

public class RequestBuyBean {
    public String payMode;
    public Url paypal;

    public static class Url {
        public String orderId;
        public String subscribeUrl;
    }
}
