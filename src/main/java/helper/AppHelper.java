package helper;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageDeviceBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;

import java.util.List;

import manager.CloudOrderManager;
import orders.CloudOrderApi;

/**
 * Holds the signed-in user's cloud-storage orders: queries them from the cloud service and keeps
 * the last answer for the screens that read it synchronously.
 */
public class AppHelper {

    /** Answer of an order query; the other order callbacks of the app extend it. */
    public interface OrderCallback {
        void onSuccess(CloudStorageOrderBean bean);
        void onFail(int code, String message);
    }

    private final MainApplication app;
    public volatile CloudStorageOrderBean cloudStorageOrderBean;

    public AppHelper(MainApplication app) {
        this.app = app;
    }

    /** Orders of the given statuses, of masterUid's account (null: the signed-in user's). */
    public void getCloudStorageOrders(String masterUid, List<Integer> status, boolean useCache, OrderCallback callback) {
        new CloudStorageApi(app).getCloudStorageOrders(masterUid, status, 1, new ApiCallback<CloudStorageOrderBean>() {
            @Override
            public void onSuccess(CloudStorageOrderBean bean) {
                if (masterUid == null) cloudStorageOrderBean = bean;
                if (callback != null) callback.onSuccess(bean);
            }

            @Override
            public void onFail(int code, String message) {
                if (callback != null) callback.onFail(code, message);
            }
        });
    }

    public void getOrders(List<Integer> status, boolean useCache, OrderCallback callback) {
        getCloudStorageOrders(null, status, useCache, callback);
    }

    public void queryOrders(List<Integer> status, boolean useCache, OrderCallback callback) {
        getOrders(status, useCache, callback);
    }

    public void queryCloudOrders(List<Integer> status, boolean useCache, OrderCallback callback) {
        getOrders(status, useCache, callback);
    }

    public void queryOrders(List<Integer> status, boolean useCache, CloudOrderManager.OrderListCallback callback) {
        getOrders(status, useCache, new OrderCallback() {
            public void onSuccess(CloudStorageOrderBean bean) { callback.onOrders(bean); }
            public void onFail(int code, String message) { callback.onFail(code, message); }
        });
    }

    public void queryOrders(List<Integer> status, boolean useCache, CloudOrderApi.OrderCallback callback) {
        getOrders(status, useCache, new OrderCallback() {
            public void onSuccess(CloudStorageOrderBean bean) { callback.onOrdersLoaded(bean); }
            public void onFail(int code, String message) { callback.onFail(code, message); }
        });
    }

    /** Queries the orders that are pending, in use or expired (statuses 1, 2, 3). */
    public void refreshOrders(OrderCallback callback) {
        getOrders(java.util.Arrays.asList(1, 2, 3), false, callback);
    }

    public CloudStorageOrderBean getCloudStorageOrderBean() { return cloudStorageOrderBean; }
    public CloudStorageOrderBean getCloudStorageOrders() { return cloudStorageOrderBean; }
    public CloudStorageOrderBean getCachedOrders() { return cloudStorageOrderBean; }
    public CloudStorageOrderBean getOrderBean() { return cloudStorageOrderBean; }

    /** Set when the store pages are to be loaded from the alternate store address. */
    public boolean useAlternateStore;

    public CloudStorageOrderBean orderBean() { return cloudStorageOrderBean; }

    public boolean hasCloudPackage(Camera camera) { return camera != null && isCloudDevice(camera.deviceId); }

    /** True when no order in use (status "1" or "2") covers the device. */
    public boolean isCloudPackageExpired(String deviceId) {
        CloudStorageOrderBean bean = cloudStorageOrderBean;
        if (bean == null || bean.orders == null || deviceId == null) return true;
        for (CloudStorageOrderBean.CloudStorageOrder order : bean.orders) {
            if (order.devices == null || !("1".equals(order.status) || "2".equals(order.status))) continue;
            for (CloudStorageDeviceBean d : order.devices) {
                if (deviceId.equals(d.did)) return false;
            }
        }
        return true;
    }

    /** True when an order in use (status "1" or "2", not yet ended) covers the device. */
    public boolean isCloudDevice(String deviceId) {
        CloudStorageOrderBean bean = cloudStorageOrderBean;
        if (bean == null || bean.orders == null || deviceId == null) return false;
        for (CloudStorageOrderBean.CloudStorageOrder order : bean.orders) {
            if (order.devices == null || !("1".equals(order.status) || "2".equals(order.status)) || order.validTsEnd <= System.currentTimeMillis()) continue;
            for (CloudStorageDeviceBean d : order.devices) {
                if (deviceId.equals(d.did)) return true;
            }
        }
        return false;
    }

    public void clear() {
        cloudStorageOrderBean = null;
    }
}
