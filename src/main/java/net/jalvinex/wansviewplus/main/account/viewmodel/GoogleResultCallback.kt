/*
 * Turns a Google sign-in activity result into one call of signIn: the account read from the
 * returned intent, or the account passed at construction when that read fails or gives null.
 */
package net.jalvinex.wansviewplus.main.account.viewmodel

import androidx.activity.result.ActivityResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException

class GoogleResultCallback(
    private val signIn: (GoogleSignInAccount?) -> Unit,
    private val account: GoogleSignInAccount?
) : ThirdStartResultLifecycleObserver.ActivityResultListener {
    override fun onActivityResult(activityResult: ActivityResult) {
        super.onActivityResult(activityResult)
        // The Task returned from this call is always completed, no need to attach
        // a listener.
        val task = GoogleSignIn.getSignedInAccountFromIntent(activityResult.data)
        // An ApiException from getResult is swallowed and treated like a null result, so both
        // reach the fallback below.
        val result = try {
            task.getResult(ApiException::class.java)
        } catch (e: ApiException) {
            null
        }
        if (result == null) {
            signIn(account)
        } else {
            signIn(result)
        }

    }
}
