/*
 * Hosts a screen whose layout comes from a view-binding class. Other code opens it through the
 * companion's start helper, which needs only a Context.
 */
package net.jalvinex.wansviewplus.main.test

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import net.jalvinex.wansviewplus.databinding.ActivityCameraXtestBinding

class CameraXTestActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate, and reading it before then throws.
     */
    private lateinit var mBinding: ActivityCameraXtestBinding

    companion object {
        fun start(context: Context) {
            // Builds an explicit intent for this activity with no extras.
            context.startActivity(Intent(context, CameraXTestActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityCameraXtestBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
    }

}
