/*
 * First step of a three-step upload. When the upload info arrives, it builds the object name and
 * starts uploadFile with the stored key. A failed info request goes straight to the caller's
 * callback.
 */
package net.jalvinex.wansviewplus.support.core.api;

import net.jalvinex.wansviewplus.support.core.bean.B2UploadInfoBean;

class UploadInfoCallback implements ApiCallback<B2UploadInfoBean> {
  final DeviceApiUnit unit;
  final String key;
  final String name;
  final ApiCallback callback;

  UploadInfoCallback(DeviceApiUnit unit, String key, String name, ApiCallback callback) {
    this.unit = unit;
    this.key = key;
    this.name = name;
    this.callback = callback;
  }

  @Override
  public void onSuccess(B2UploadInfoBean b2UploadInfoBean) {
    // The object name is resourceId/viewAngle.png. For example, resourceId r1 with viewAngle 90
    // gives r1/90.png.
    final String mFileName = b2UploadInfoBean.resourceId + "/" + b2UploadInfoBean.viewAngle + ".png";
    DeviceApiUnit.uploadFile(unit, b2UploadInfoBean.storageMode, mFileName, key, b2UploadInfoBean, new UploadCompleteCallback(this, b2UploadInfoBean, mFileName));
  }

  @Override
  public void onFail(int code, String s) {
    callback.onFail(code, s);
  }
}
