/*
 * Handles the HTTP reply to a snapshot request for one device. A successful reply does not carry
 * the snapshot URL. Instead, three seconds later, DelayedSnapshotQuery asks for the device info
 * again, and SnapshotUrlCallback reads the URL from that answer. Transport errors and unsuccessful
 * bodies go straight to the caller's callback.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.os.Handler;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

class SnapshotRequestCallback extends JsonCallback<ResponseBean<Object>> {
  final DeviceApiUnit unit;
  final Camera camera;
  final String deviceId;
  final ApiCallback callback;

  SnapshotRequestCallback(DeviceApiUnit unit, Camera camera, String deviceId, ApiCallback callback) {
    this.unit = unit;
    this.camera = camera;
    this.deviceId = deviceId;
    this.callback = callback;
  }

  @Override
  public void onError(Response<ResponseBean<Object>> response) {
    super.onError(response);
    // Transport failures use code -100 and a localized server-error text, which keeps them apart
    // from result codes sent by the server.
    callback.onFail(-100, DeviceApiUnit.getContext(unit).getResources().getString(R.string.http_server_error));
  }

  @Override
  public void onSuccess(Response<ResponseBean<Object>> response) {
    ResponseBean body = response.body();
    if (body.isSuccess()) {
      // Query the device info again after a delay to read the snapshot URL.
      new Handler().postDelayed(new DelayedSnapshotQuery(this), 3000L);
    } else {
      callback.onFail(body.getResultCode(), body.message);
    }
  }
}
