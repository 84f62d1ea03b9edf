package net.jalvinex.wansviewplus.main.mine.bird

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.BaseAppActivity
import net.jalvinex.wansviewplus.support.core.bean.BirdSummary
import net.jalvinex.wansviewplus.ui.AJCScaffold

/**
 * Bird library detail page; the navigation icon closes the activity.
 */
class BirdDetailActivity : BaseAppActivity() {
    companion object {
        const val BIRD_SUMMARY = "bird_summary"
        /**
         * The summary travels as an intent extra under BIRD_SUMMARY.
         */
        fun start(context: Context, birdId: BirdSummary) {
            context.startActivity(Intent(context, BirdDetailActivity::class.java).apply {
                putExtra(BIRD_SUMMARY, birdId)
            })
        }
    }

    override fun onMyCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before setContent so the scaffold lays out behind the system
        // bars.
        enableEdgeToEdge()

        setContent {
            AJCScaffold(
                titleId = R.string.set_bird_library,
            onNavigationIconClick = {
                finish()
            }) { paddingValues ->
                BirdDetailScreen()
            }
        }
    }

}
