/*
 * Bridges a DevicesInfosBean ApiCallback to an RxJava ObservableEmitter. Success emits the bean
 * and then completes. Failure only completes, so subscribers get an empty stream rather than an
 * error.
 */
package net.jalvinex.wansviewplus.support.core.api;

import io.reactivex.ObservableEmitter;

import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;

class DevicesInfoEmitterCallback implements ApiCallback<DevicesInfosBean> {
  final DeviceApiUnit unit;
  final ObservableEmitter emitter;

  DevicesInfoEmitterCallback(DeviceApiUnit unit, ObservableEmitter emitter) {
    this.unit = unit;
    this.emitter = emitter;
  }

  @Override
  public void onSuccess(DevicesInfosBean response) {
    emitter.onNext(response);
    emitter.onComplete();
  }

  @Override
  public void onFail(int code, String message) {
    // The failure code and message are not passed on, so downstream sees the same thing as a call
    // that returned nothing.
    emitter.onComplete();
  }
}
