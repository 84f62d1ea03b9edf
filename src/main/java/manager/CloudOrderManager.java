package manager;

import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;

/** Holder of the order-list callback these callers name. */
public final class CloudOrderManager {
    public interface OrderListCallback {
        void onOrders(CloudStorageOrderBean bean);
        void onFail(int code, String message);
    }
}
