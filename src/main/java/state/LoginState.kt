package state

/** What a view model reports to its screen: a loading change, an error, a result or a custom event. */
sealed class LoginState {
    data class Loading(val show: Boolean) : LoginState()
    data class Error(val msg: String?) : LoginState()
    data class Success(val data: Any?) : LoginState()
    data class Custom(val data: Any?) : LoginState()
}
