package order;

/** Holder of the order-query callback these callers name (queries: helper.AppHelper). */
public final class OrderManager {
    public interface OrderCallback extends helper.AppHelper.OrderCallback {
    }
}
