/*
 * Finds the IP and packet loss for one probed URL on a worker thread, handing each result to the
 * fragment's row on the UI thread through SetIpTask and SetLossTask.
 */
package net.jalvinex.wansviewplus.main.test;

import log.Logger2;

import diagnose.ApiHelper;

class PingTask implements Runnable {
    final DiagnoseCheckFragment fragment;
    final String address;
    final int step;

    PingTask(DiagnoseCheckFragment fragment, String address, int step) {
        this.fragment = fragment;
        this.address = address;
        this.step = step;
    }

    public void run() {
        String ip = ApiHelper.resolveHost(address);
        Logger2.debug("startPing", "ip:" + ip);
        fragment.activity.runOnUiThread(new SetIpTask(this, ip));
        // The IP is posted before loss is measured, so the row shows it without waiting.
        String loss = ApiHelper.measurePacketLoss(address, 4, 200);
        fragment.activity.runOnUiThread(new SetLossTask(this, loss));
        Logger2.debug("startPing", "loss:" + loss);
    }
}
