/*
 * Renders the entries from pairModel.getLightListByMode as a scrolling list inside a view-binding
 * layout. onCreateView inflates the binding and returns its root. onViewCreated then fills the
 * Compose host rootScreen with a light-blue surface holding a white, padded LazyColumn. In that
 * column, each entry is drawn by DeviceLightItem, with thin gray dividers between entries.
 * onViewCreated relies on onCreateView having set binding first.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.themeadapter.material.MdcTheme
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.FragmentDeviceLightGuideBinding
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment

class DeviceLightGuideFragment : NavBaseFragment() {
    /**
     * Assigned in onCreateView. Because it is lateinit, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentDeviceLightGuideBinding

    override fun isAddNestedScroll() = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent container; the fragment framework attaches the returned root
        // view itself.
        binding = FragmentDeviceLightGuideBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs after onCreateView, so binding is already set when the content is
        // installed here.
        binding.rootScreen.setContent {
            MdcTheme {
                Surface(modifier = Modifier.fillMaxSize().background(colorResource(R.color.blue_light))) {
                    // Read inside the composable with the current Context, so it is fetched again
                    // on each recomposition of this Surface. A null result leaves the surface
                    // empty, with no list.
                    val itemList = pairModel.getLightListByMode(LocalContext.current)
                    itemList?.let {
                        LazyColumn(
                            modifier = Modifier
                                .background(colorResource(R.color.white))
                                .padding(horizontal = 24.dp)
                        ) {
                            // Example: with 3 entries, dividers follow indices 0 and 1 but not
                            // index 2.
                            items(it.size) { idx ->
                                DeviceLightItem(model = it[idx])
                                // Divider between entries, none after the last
                                if (idx != it.size - 1) {
                                    // The divider is a 0.5dp-high box, inset a further 24dp on
                                    // each side within the column's own 24dp horizontal padding.
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(horizontal = 24.dp)
                                            .height(0.5.dp)
                                            .background(colorResource(R.color.gray_line))
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
