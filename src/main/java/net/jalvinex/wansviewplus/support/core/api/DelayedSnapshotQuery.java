/*
 * Runs a second device-info lookup for the one device id in the snapshot request, against the
 * camera's gateway URL, and hands the answer to SnapshotUrlCallback.
 */
package net.jalvinex.wansviewplus.support.core.api;

import java.util.Arrays;

class DelayedSnapshotQuery implements Runnable {
  final SnapshotRequestCallback request;

  DelayedSnapshotQuery(SnapshotRequestCallback request) {
    this.request = request;
  }

  @Override
  public void run() {
    request.unit
        .getDevicesInfos(
            request.camera.getGatewayUrl(),
            Arrays.asList(new String[] {request.deviceId}),
            new SnapshotUrlCallback(this));
  }
}
