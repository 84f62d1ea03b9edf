/*
 * Creates a view model and a data-binding layout for the activity, then reacts to the view model's
 * LoginState stream. onCreate builds the view model, sets the content view and starts observing
 * before calling onViewModelReady and then initListener. Each state is dispatched by type: loading
 * shows or hides a dialog, errors show a toast, and success and custom data go to hooks.
 * Coroutines in the activity's MainScope are cancelled on destroy.
 */
package net.jalvinex.base.activity

import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import dialog.LoadingDialog as Dialogs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import net.jalvinex.base.viewmodel.BaseViewModel
import app.util2.newViewModel
import state.LoginState

/**
 * 绑定ViewModel的基类。<br/>
 *      该类中本身也默认实现了对ViewModel状态的一些简单消息处理。<br/>
 */
abstract class BaseVMActivity<V: ViewDataBinding, VM: BaseViewModel>: BaseActivity(),
    Observer<LoginState>, CoroutineScope by MainScope() {

    lateinit var mViewModel: VM
    protected lateinit var mDataBinding: V
    protected val logTag = this::class.java.simpleName

    protected abstract val layoutResId: Int
    protected abstract val viewModelClass: Class<VM>

    /**
     * Returning true skips the default loading dialog for this event; the default false keeps it.
     */
    open fun shouldShowLoading(show: Boolean): Boolean {
        return false
    }

    open fun shouldShowToast(msg: String?): Boolean {
        return false
    }

    open fun onDataEvent(data: Any?) {
    }

    open fun onCustomEvent(data: Any?) {
    }

    open fun initListener() {

    }

    open fun onViewModelReady() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = newViewModel(viewModelClass)
        mDataBinding = DataBindingUtil.setContentView(this, layoutResId)
        mDataBinding.lifecycleOwner = this
        // The activity is both lifecycle owner and observer, so state changes reach onChanged only
        // while it is at least started.
        mViewModel.state.observe(this, this)
        onViewModelReady()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    private val mainHandler by lazy {
        Handler(mainLooper)
    }

    override fun onChanged(event: LoginState) {
        // Posting defers dispatch to a later main-loop message even when this already runs on the
        // main thread.
        mainHandler.post {
            dispatchEvent(event, this)
        }
    }

    private fun dispatchEvent(event: LoginState, activity: BaseVMActivity<*, *>){
        when(event){
            is LoginState.Loading -> {
                if (!activity.shouldShowLoading(event.show)) {
                    if (event.show) {
                        Dialogs.showLoading(activity)
                    } else {
                        Dialogs.dismissLoading()
                    }
                }
            }
            is LoginState.Error -> {
                if (!activity.shouldShowToast(event.msg)) {
                    Toast.makeText(activity, event.msg, Toast.LENGTH_SHORT).show()
                }
            }
            is LoginState.Success -> {
                activity.onDataEvent(event.data)
            }
            is LoginState.Custom -> {
                activity.onCustomEvent(event.data)
            }
        }
    }
}
