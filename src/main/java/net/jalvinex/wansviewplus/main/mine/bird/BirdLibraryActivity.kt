package net.jalvinex.wansviewplus.main.mine.bird

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.BaseAppActivity
import net.jalvinex.wansviewplus.ui.TitleScaffold
import util.ToastUtil

class BirdLibraryActivity : BaseAppActivity() {

    companion object {
        /**
         * No extras are added, so BirdLibraryScreen gets no arguments from the launching screen.
         */
        fun start(context: Context) {
            val intent = Intent(context, BirdLibraryActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onMyCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before setContent, so content is laid out behind the system bars
        // from the first frame.
        enableEdgeToEdge()
        setContent {
            // Back in the title bar only finishes this activity.
            TitleScaffold(
                title = R.string.set_bird_library,
                onBack = { finish() }
            ) {
                BirdLibraryRoute(onShowSnackBar = { message, _ -> ToastUtil.show(message); true })
            }
        }
    }
}
