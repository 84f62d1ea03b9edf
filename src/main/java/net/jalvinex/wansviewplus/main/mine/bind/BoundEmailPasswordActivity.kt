/*
 * Asks for a password to bind to an email that arrives in the launching intent, then sends both
 * through UserApiUnit. Each edit of the password field enables the bind button when the field is
 * non-empty, and colors the hint by EmailValidator.isValidPassword. The click does not check that
 * validity; it trims the password and sends it. On success, an email that SigninManager counts as
 * a Google email goes to ActiveSuccessActivity, and any other email goes to BoundVerifyActivity
 * with the password; this screen then finishes. On failure, only the progress dialog closes.
 */
package net.jalvinex.wansviewplus.main.mine.bind

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.cache.SigninManager
import log.EmailValidator
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.account.ActiveSuccessActivity
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit

class BoundEmailPasswordActivity : BaseTittleActivity() {

    /**
     * Read from the "email" extra that Launcher.start puts in; stays null if that extra is
     * missing, and null is then passed to bindEmail.
     */
    private var email: String? = null

    /**
     * The same tag must be used to show and to close the dialog, so both callbacks close the one
     * shown in bindEmail.
     */
    private val progressTag = "wait"

    private lateinit var passwordEditText: EditText
    private lateinit var bindButton: AppCompatButton
    private lateinit var passwordHintView: TextView

    override fun getLayoutId(): Int {
        return R.layout.activity_bound_email_password;
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun initData() {
        super.initData()
        if (null != intent) {
            email = intent.getStringExtra("email")
        }
    }

    override fun initView() {
        super.initView()
        toolbar.setTittle(R.string.me_bound_email)
        toolbar.setLeftImg(R.mipmap.ic_back)

        passwordEditText = findViewById<View>(R.id.editText_password) as EditText
        bindButton = findViewById<View>(R.id.btn_bind_it) as AppCompatButton
        passwordHintView = findViewById<View>(R.id.tv_password_hint) as TextView

        // Only onTextChanged acts, so the button state and hint color are worked out again on
        // every keystroke.
        passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                onPasswordChanged()
            }
        })

        bindButton.setOnClickListener {
            onBindClick()
        }
    }

    private fun bindEmail(password: String) {
        // The dialog stays up until the request reports back; both onFail and onSuccess close it.
        progressDialogManager.show(progressTag, this@BoundEmailPasswordActivity)
        val userApiUnit = UserApiUnit(this)
        userApiUnit.bindEmail(email, password, object : ApiCallback<Any> {
            override fun onFail(code: Int, message: String?) {
                progressDialogManager.close(progressTag, -1)
            }

            override fun onSuccess(result: Any?) {
                progressDialogManager.close(progressTag, -1)
                val isGoogleEmail = SigninManager.getInstance().isGoogleEmail(email)
                if (isGoogleEmail) {
                    val intent = Intent(this@BoundEmailPasswordActivity, ActiveSuccessActivity::class.java)
                    intent.putExtra("from",  "from_complete")
                    intent.putExtra("email", email)
                    startActivity(intent)
                } else {
                    // Any email not counted as a Google email goes on to verification, carrying
                    // the typed password.
                    BoundVerifyActivity.start(this@BoundEmailPasswordActivity, email, password)
                }
                // Finishing after starting the next screen keeps this one out of the back stack.
                finish()
            }
        })
    }

    private fun onPasswordChanged() {
        // Checks the raw text, so a field holding only spaces enables the button; for "  ", the
        // click trims this to "" and sends an empty password.
        val isEmpty = this.passwordEditText.text?.isEmpty()!!
        bindButton.isEnabled = !isEmpty
        // Despite its name, this holds the password check; it only picks the hint color and does
        // not affect the button.
        val isValidEmail = EmailValidator.isValidPassword(this.passwordEditText.text.toString())
        if (isValidEmail) {
            this.passwordHintView.setTextColor(resources.getColor(R.color.gray_third))
        } else {
            this.passwordHintView.setTextColor(resources.getColor(R.color.gesture_error_inner_red))
        }
    }

    private fun onBindClick() {
        val password = this.passwordEditText.text.toString().trim()
        bindEmail(password)
    }

    /**
     * Puts the email under the same "email" key that initData reads.
     */
    companion object Launcher {
        fun start(activity: Activity, email: String) {
            val intent = Intent(activity, BoundEmailPasswordActivity::class.java)
            intent.putExtra("email", email)
            activity.startActivity(intent)
        }
    }

}
