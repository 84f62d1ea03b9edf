package cloud;

import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;

/** Order checks used by the cloud tab. */
public class CloudOrderHelper {
    /** Order callback under the name the cloud tab uses. */
    public interface OrderCallback extends helper.AppHelper.OrderCallback {
    }

    public static boolean hasOrders(CloudStorageOrderBean bean) {
        return bean != null && bean.orders != null && !bean.orders.isEmpty();
    }
}
