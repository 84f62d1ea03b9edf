/*
 * Supplies the navigation action from the pair-success screen to the Wi-Fi signal screen, under
 * two names.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import net.jalvinex.tscloud.R

class WifiSignalNavDirections {
    companion object {
        fun pairSuccessToWifiSignal(): NavDirections {
            // Only the action id is carried, with no arguments.
            return ActionOnlyNavDirections(R.id.action_pairSuccess_to_wifiSignal)
        }

        /** The pair-success screen's next step. */
        fun actionNext(): NavDirections = pairSuccessToWifiSignal()
    }
}
