package loader;

import java.util.List;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.device.Camera;

/** Fetches the signed-in account's devices from the cloud; a failure gives null. */
public class DeviceListLoader {

    public interface Callback {
        void onLoaded(List<Camera> list);
    }

    public void load(Callback callback) {
        new DeviceApiUnit(MainApplication.getInstance()).getDeviceList(new ApiCallback<List<Camera>>() {
            @Override
            public void onSuccess(List<Camera> list) {
                callback.onLoaded(list);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onLoaded(null);
            }
        });
    }
}
