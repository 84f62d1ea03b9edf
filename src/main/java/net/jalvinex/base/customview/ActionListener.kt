package net.jalvinex.base.customview

import android.view.View
import net.jalvinex.base.viewmodel.BaseCustomViewModel

/** Hears the actions of a custom view: an action key, the view and the view's current model. */
fun interface ActionListener {
    fun onAction(action: String, view: View, model: BaseCustomViewModel)
}
