/*
 * Shows a packet-loss value on a step's row, formatted into the diagnose_packet_loss string. Step
 * numbers 1 to 4 map to the SDC, UAC, CAM and WSS rows, as in the fragment's constants.
 */
package net.jalvinex.wansviewplus.main.test;

import net.jalvinex.tscloud.R;

class SetLossTask implements Runnable {
    final PingTask pingTask;
    final String loss;

    SetLossTask(PingTask pingTask, String loss) {
        this.pingTask = pingTask;
        this.loss = loss;
    }

    public void run() {
        // This runs after a background measurement, so the fragment may already be past onDestroy;
        // in that case the update is skipped.
        if (pingTask.fragment.destroyed) {
            return;
        }
        if (pingTask.step == 1) {
            pingTask.fragment.sdcItem.setLoss(String.format(pingTask.fragment.getString(R.string.diagnose_packet_loss), loss));
        } else if (pingTask.step == 2) {
            pingTask.fragment.uacItem.setLoss(String.format(pingTask.fragment.getString(R.string.diagnose_packet_loss), loss));
        } else if (pingTask.step == 3) {
            pingTask.fragment.camItem.setLoss(String.format(pingTask.fragment.getString(R.string.diagnose_packet_loss), loss));
        } else if (pingTask.step == 4) {
            pingTask.fragment.wssItem.setLoss(String.format(pingTask.fragment.getString(R.string.diagnose_packet_loss), loss));
        }
    }
}
