/*
 * Writes a resolved IP, prefixed with "IP:", into the row chosen by step number; 1 to 4 match the
 * fragment's SDC, UAC, CAM and WSS step constants. It does nothing once the fragment is destroyed.
 */
package net.jalvinex.wansviewplus.main.test;

class SetIpTask implements Runnable {
    final PingTask pingTask;
    final String ip;

    SetIpTask(PingTask pingTask, String ip) {
        this.pingTask = pingTask;
        this.ip = ip;
    }

    public void run() {
        if (pingTask.fragment.destroyed) {
            return;
        }
        if (pingTask.step == 1) {
            pingTask.fragment.sdcItem.setIp("IP:" + ip);
        } else if (pingTask.step == 2) {
            pingTask.fragment.uacItem.setIp("IP:" + ip);
        } else if (pingTask.step == 3) {
            pingTask.fragment.camItem.setIp("IP:" + ip);
        } else if (pingTask.step == 4) {
            pingTask.fragment.wssItem.setIp("IP:" + ip);
        }
    }
}
