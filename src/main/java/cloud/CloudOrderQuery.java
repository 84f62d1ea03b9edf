package cloud;

/** Listener of a cloud-order query (the order callback of AppHelper). */
public class CloudOrderQuery {
    public interface OrderListener extends helper.AppHelper.OrderCallback {
    }
}
