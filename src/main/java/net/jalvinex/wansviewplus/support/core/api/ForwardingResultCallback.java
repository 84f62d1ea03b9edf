/*
 * Final step of the upload chain: passes the result of the completeUpload call straight to the
 * caller's callback, which it reaches through UploadCompleteCallback and UploadInfoCallback.
 */
package net.jalvinex.wansviewplus.support.core.api;

class ForwardingResultCallback implements ApiCallback<Object> {
  final UploadCompleteCallback complete;

  ForwardingResultCallback(UploadCompleteCallback complete) {
    this.complete = complete;
  }

  @Override
  public void onFail(int code, String message) {
    complete.upload.callback.onFail(code, message);
  }

  @Override
  public void onSuccess(Object response) {
    complete.upload.callback.onSuccess(response);
  }
}
