/*
 * Lets the user choose one of three dark-mode settings and returns the stored setting to the
 * screen that opened it. start opens the activity through a launcher supplied by the caller.
 * onMyCreate reads the stored mode and builds a Compose screen that starts with that choice
 * selected, then registers a back handler. Tapping a row updates the local radio state and calls
 * changeMode, which stores the value through ThemeUtils and applies the matching AppCompatDelegate
 * night mode. On back, the activity reads the stored mode again and returns it as RESULT_OK under
 * GeneralSettingActivity.DARK_MODE_RESULT before finishing.
 */
package net.jalvinex.wansviewplus.main.mine.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.themeadapter.material.MdcTheme
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.BaseAppActivity
import net.jalvinex.wansviewplus.support.utils.ThemeUtils
import net.jalvinex.wansviewplus.ui.AJCContent

class DarkModeActivity : BaseAppActivity() {

    /**
     * Stores the mode before applying it. A value outside 0..2 is still stored, but the when has
     * no branch for it, so the night mode stays unchanged.
     */
    private fun changeMode(mode: Int) {
        ThemeUtils.setDarkMode(this, mode)
        // 0: follow system, 1: light, 2: dark
        when (mode) {
            0 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            1 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            2 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
    }

    companion object {
        /**
         * Goes through the caller's launcher rather than startActivity, so the caller receives the
         * result that the back handler sets.
         */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>) {
            val intent = Intent(context, DarkModeActivity::class.java)
            launcher.launch(intent)
        }
    }

    @Composable
    fun DarkModeScreen(
        mode: Int,
        modifier: Modifier = Modifier,
    ) {
        // remember takes mode only on first composition. If the activity is recreated, onMyCreate
        // reads currentMode again from ThemeUtils, so the selection still matches what changeMode
        // stored.
        val state = remember { mutableIntStateOf(mode) }
        Column(
            modifier = modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .background(colorResource(id = R.color.white))
                .padding(horizontal = 24.dp)
                .selectableGroup(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This row is 72dp tall to make room for its subtitle. The other rows use the 56dp
            // default and have no subtitle.
            SelectedEndItem(
                stringResource(R.string.set_automatic),
                selected = state.intValue == 0,
                height = 72.dp,
                stringResource(R.string.set_automatic_tips)) {
                // The state is set before changeMode so the radio button moves at once, even if
                // applying the night mode then redraws the screen.
                state.intValue = 0
                changeMode(0)
            }
            HorizontalDivider(
                thickness = 0.5.dp,
                color = colorResource(id = R.color.gray_line)
            )
            SelectedEndItem(text = stringResource(R.string.set_normal_mode), selected = state.intValue == 1) {
                state.intValue = 1
                changeMode(1)
            }
            HorizontalDivider(
                thickness = 0.5.dp,
                color = colorResource(id = R.color.gray_line)
            )
            SelectedEndItem(text = stringResource(R.string.set_dark_mode), selected = state.intValue == 2) {
                state.intValue = 2
                changeMode(2)
            }
        }
    }

    @Composable
    fun SelectedEndItem(
        text: String,
        selected: Boolean,
        height: Dp = 56.dp,
        subtitle: String? = null,
        onClick: (() -> Unit)? = null,
    ) {
        // The Row's click and the RadioButton's onClick run the same callback, so tapping the text
        // or the button selects the row. When onClick is null, taps do nothing.
        Row(
            modifier = Modifier
                .height(height)
                .fillMaxWidth()
                .clickable { onClick?.invoke() },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the text column take the remaining width, which pushes the radio
            // button to the end of the row.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(text = text, color = colorResource(id = R.color.gray_first), fontSize = 14.sp)
                // The second line of text appears only when a subtitle is given.
                subtitle?.let {
                    Text(text = it, color = colorResource(id = R.color.gray_third), fontSize = 12.sp)
                }
            }
            RadioButton(
                selected = selected,
                onClick = { onClick?.invoke() },
                modifier = Modifier.padding(start = 8.dp),
                colors = RadioButtonDefaults.colors(selectedColor = colorResource(id = R.color.colorPrimary))
            )
        }
    }

    override fun onMyCreate(savedInstanceState: Bundle?) {
        // Read once per creation and passed to DarkModeScreen as its starting selection.
        val currentMode = ThemeUtils.getDarkMode(this)
        setContent {
            MdcTheme {
                Scaffold(
                    modifier = Modifier.background(colorResource(id = R.color.blue_light)),
                    contentWindowInsets = WindowInsets(0, 0, 0, 0)
                ) {
                    // Inside the content lambda, it still means the Scaffold's padding values,
                    // because that lambda ignores both of its own parameters.
                    AJCContent(
                        R.string.set_dark_mode,
                        modifier = Modifier.padding(it),
                        onNavClick = { onBackPressedDispatcher.onBackPressed() }
                    ) { _, _ ->
                        DarkModeScreen(modifier = Modifier.padding(it), mode = currentMode)
                    }
                }
            }
        }
        // Enabled from the start and tied to this activity's lifecycle. The nav icon also calls
        // onBackPressed, so both ways back go through this handler.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Reads the mode from ThemeUtils, not from the UI state, so the result equals the
                // stored value even when no row was tapped.
                setResult(RESULT_OK, Intent().putExtra(GeneralSettingActivity.DARK_MODE_RESULT, ThemeUtils.getDarkMode(this@DarkModeActivity)))
                finish()
            }
        })
    }
}
