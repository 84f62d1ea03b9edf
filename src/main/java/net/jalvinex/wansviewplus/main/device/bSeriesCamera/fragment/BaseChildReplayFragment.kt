/*
 * Contract for the replay pages ChildReplayFragment swaps in: auto-play flag, refresh and their
 * media.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment

import androidx.fragment.app.Fragment
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia

abstract class BaseChildReplayFragment : Fragment() {

    abstract fun setAutoPlay(isAutoPlay: Boolean)

    abstract fun refresh()

    abstract fun getMedia(): CustomMedia
}
