/*
 * Second step of the upload chain: after the file upload started by UploadInfoCallback succeeds,
 * it calls completeUpload with the same bean, file name and view angle. If the upload fails,
 * completion is skipped and the failure goes to the caller.
 */
package net.jalvinex.wansviewplus.support.core.api;

import net.jalvinex.wansviewplus.support.core.bean.B2UploadInfoBean;

class UploadCompleteCallback implements ApiCallback<Object> {
  final UploadInfoCallback upload;
  final B2UploadInfoBean bean;
  final String fileName;

  UploadCompleteCallback(UploadInfoCallback upload, B2UploadInfoBean b2UploadInfoBean, String fileName) {
    this.upload = upload;
    this.bean = b2UploadInfoBean;
    this.fileName = fileName;
  }

  @Override
  public void onFail(int code, String s) {
    upload.callback.onFail(code, s);
  }

  @Override
  public void onSuccess(Object o) {
    DeviceApiUnit.completeUpload(upload.unit, upload.name, bean, fileName, bean.viewAngle, new ForwardingResultCallback(this));
  }
}
