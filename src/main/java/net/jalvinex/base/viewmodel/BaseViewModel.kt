package net.jalvinex.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import state.LoginState

/**
 * Subclasses publish login state through state (or mutableState); activities observe it.
 */
open class BaseViewModel : ViewModel() {
    val state: MutableLiveData<LoginState> = MutableLiveData()

    // Kotlin subclasses read it both as mutableState and as getMutableState().
    protected val mutableState: MutableLiveData<LoginState>
        @JvmName("mutableStateProperty") get() = state

    protected fun getMutableState(): MutableLiveData<LoginState> = state
}
