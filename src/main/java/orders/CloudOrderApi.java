package orders;

import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;

/** Holder of the order callback these callers name. */
public final class CloudOrderApi {
    public interface OrderCallback {
        void onOrdersLoaded(CloudStorageOrderBean bean);
        void onFail(int code, String message);
    }
}
