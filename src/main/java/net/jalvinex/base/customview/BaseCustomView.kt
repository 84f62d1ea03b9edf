/*
 * A ConstraintLayout that inflates its data-binding layout during construction and forwards root
 * clicks to an action listener and then a click hook. setData passes the model through the
 * contract's cast helper to setDataInternal, which stores it, lets the subclass copy it into the
 * view, and flushes pending bindings.
 */
package net.jalvinex.base.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import net.jalvinex.base.viewmodel.BaseCustomViewModel

/**
 * 对View的二次封装。<br/>
 * 管理：数据、点击事件等。<br/>
 */
abstract class BaseCustomView<V : ViewDataBinding, VM : BaseCustomViewModel>(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleRes), CustomViewContract<VM> {

    // Subclasses give their layout and root click either as layoutId/onRootViewClicked or as getViewLayoutId/onRootClick.
    protected open val layoutId: Int
        get() = getViewLayoutId()

    protected open fun getViewLayoutId(): Int = 0
    protected lateinit var mDataBinding: V
    protected var mListener: ActionListener? = null
    protected lateinit var mViewModel: VM

    /**
     * Runs during superclass construction, so layoutId overrides must not rely on subclass
     * properties that are initialized later.
     */
    init {
        initView()
    }

    /**
     * Returns the root of the window hierarchy this view belongs to.
     */
    override fun getRootView(): View {
        return super.getRootView()
    }

    fun initView() {
        // a layout id of 0 means no layout is inflated
        if (layoutId != 0) {
            // Inflated without attaching, so that addView below adds the root as a child of this
            // view.
            mDataBinding = DataBindingUtil.inflate<V>(LayoutInflater.from(context), layoutId, this, false)
            mDataBinding.root.setOnClickListener {
                // Reads mViewModel, so setData must have run before the root is clicked.
                mListener?.onAction("action_root_view_clicked", it, mViewModel)
                onRootViewClicked(it)
            }
            addView(mDataBinding.root)
        }
    }

    open fun setStyle(style: Int) {

    }

    protected open fun onRootViewClicked(view: View) = onRootClick(view)

    protected open fun onRootClick(view: View) {}

    override fun setActionListener(listener: ActionListener)  {
        mListener = listener
    }

    override fun setData(model: BaseCustomViewModel) {
        CustomViewContract.DataHelper.setDataSafely(this, model)
    }

    protected abstract fun setDataToView(viewModel: VM)

    override fun setDataInternal(data: VM) {
        mViewModel = data
        mViewModel.apply {
            setDataToView(this)
        }
        // The binding stays uninitialized when layoutId is 0; otherwise pending binding changes
        // are applied now rather than on the next frame.
        if (::mDataBinding.isInitialized) {
            mDataBinding.executePendingBindings()
        }
    }

}
