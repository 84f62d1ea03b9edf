package net.jalvinex.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import q6.LoginState

/**
 * Only subclasses can publish login state; observers get it read-only through getState.
 */
open class BaseViewModel : ViewModel() {
    private val state: MutableLiveData<LoginState> = MutableLiveData()

    fun getState(): LiveData<LoginState> {
        return state
    }

    protected fun getMutableState(): MutableLiveData<LoginState> {
        return state
    }
}
