/*
 * Shows the system-permission screen. start launches it from any Context. onMyCreate draws edge to
 * edge and composes a scaffold titled me_system_permission whose back action finishes the
 * activity, and the scaffold hosts PermissionManagerScreen with a model from viewModel().
 */
package net.jalvinex.wansviewplus.main.mine.permission

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.viewmodel.compose.viewModel
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.BaseAppActivity
import net.jalvinex.wansviewplus.ui.AJCScaffold

class PermissionManagerActivity: BaseAppActivity() {

    companion object {
        fun start(context: Context){
            context.startActivity(Intent(context, PermissionManagerActivity::class.java))
        }
    }

    override fun onMyCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        val activity = this
        setContent {
            AJCScaffold(titleId = R.string.me_system_permission, back = {
                activity.finish()
            }) {
                PermissionManagerScreen(model = viewModel())
            }
        }
    }

}
