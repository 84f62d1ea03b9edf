package order;

import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;

/** Order-query callback these callers name, and the active-plan test on an order answer. */
public final class OrderUtils {
    public interface OrderCallback extends helper.AppHelper.OrderCallback {
    }

    /** True when some order is in force: status "1" (active) or "2" (unsubscribed, still running); "3" is expired. */
    public static boolean hasActivePlan(CloudStorageOrderBean bean) {
        if (bean == null || bean.orders == null) return false;
        for (CloudStorageOrderBean.CloudStorageOrder o : bean.orders) {
            if (o != null && ("1".equals(o.status) || "2".equals(o.status))) return true;
        }
        return false;
    }
}
