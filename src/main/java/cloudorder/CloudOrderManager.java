package cloudorder;

/** Holder of the order callback these callers name. */
public final class CloudOrderManager {
    public interface OrderCallback extends helper.AppHelper.OrderCallback {
    }
}
