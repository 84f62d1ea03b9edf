/*
 * Reads the snapshot URL from the device info fetched by DelayedSnapshotQuery and reports it to
 * the snapshot request's original callback. Only the first entry of infos is checked. A missing
 * list, entry, info or base block, or an empty URL, ends in onFail(-1, "error").
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.text.TextUtils;

import java.util.List;

import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;

class SnapshotUrlCallback implements ApiCallback<DevicesInfosBean> {
  final DelayedSnapshotQuery query;

  SnapshotUrlCallback(DelayedSnapshotQuery query) {
    this.query = query;
  }

  @Override
  public void onSuccess(DevicesInfosBean response) {
    List<DevicesInfosBean.DeviceInfoBean> infos = response.infos;
    if (infos != null
        && infos.size() > 0
        && response.infos.get(0).info != null
        && response.infos.get(0).info.base != null) {
      if (TextUtils.isEmpty(response.infos.get(0).info.base.snapshotUrl)) {
        query.request.callback.onFail(-1, "error");
      } else {
        query.request.callback.onSuccess(response.infos.get(0).info.base.snapshotUrl);
      }
    } else {
      query.request.callback.onFail(-1, "error");
    }
  }

  @Override
  public void onFail(int code, String message) {
    // A failed lookup keeps the server's own code and message.
    query.request.callback.onFail(code, message);
  }
}
