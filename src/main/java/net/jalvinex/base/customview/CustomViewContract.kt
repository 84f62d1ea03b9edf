/*
 * Contract for custom views that accept a model through an untyped setData and receive it typed
 * through setDataInternal, with an action listener for their events.
 */
package net.jalvinex.base.customview

import net.jalvinex.base.viewmodel.BaseCustomViewModel

interface CustomViewContract<T : BaseCustomViewModel> {
    fun setData(model: BaseCustomViewModel)

    class DataHelper {
        companion object {
            /**
             * Casts the model to the view's model type and hands it to setDataInternal, throwing
             * IllegalArgumentException if the cast yields null.
             */
            fun <T : BaseCustomViewModel> setDataSafely(
                contract: CustomViewContract<T>,
                data: BaseCustomViewModel
            ) {
                // T is erased, so the cast is only checked against BaseCustomViewModel
                @Suppress("UNCHECKED_CAST")
                val typedData = data as? T
                if (typedData != null) {
                    contract.setDataInternal(typedData)
                } else {
                    throw IllegalArgumentException(
                        "Invalid type " + data::class.java.name + " passed to BaseCustomViewModel"
                    )
                }
            }
        }
    }

    fun setActionListener(listener: ActionListener)

    fun setDataInternal(data: T)
}
