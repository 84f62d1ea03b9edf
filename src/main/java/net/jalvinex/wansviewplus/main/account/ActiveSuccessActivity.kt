package net.jalvinex.wansviewplus.main.account

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.cache.SigninManager
import event.AccountChangedEvent2
import org.greenrobot.eventbus.EventBus
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.home.HomeActivity

/**
 * Tells the user the email is verified. After a sign-up ("from" = "sign") OK leads to sign-in
 * with that email; after binding an email ("from_bind", "from_complete") it returns home.
 */
class ActiveSuccessActivity : BaseTittleActivity() {
    private var email: String? = null
    private var from: String? = null

    override fun getLayoutId(): Int = R.layout.activity_active_success

    override fun hasTittle(): Boolean = false

    override fun initView() {
        findViewById<View>(R.id.btn_ok).setOnClickListener(this)
    }

    override fun initData() {
        email = intent.getStringExtra("email")
        from = intent.getStringExtra("from")
        findViewById<TextView>(R.id.tv_email).text = email
        // A bound address is the signed-in account's e-mail from now on (Security reads it there).
        if (!TextUtils.equals(from, "sign")) {
            SigninManager.getInstance().updateEmail(email)
            // Home clears the Me tab's dot once the account no longer needs an e-mail.
            EventBus.getDefault().post(AccountChangedEvent2(false).apply { type = 1 })
        }
    }

    override fun onClickView(v: View) {
        if (v.id == R.id.btn_ok) done()
    }

    override fun onBackPressed() {
        done()
    }

    private fun done() {
        if (TextUtils.equals(from, "sign")) {
            SigninActivity.start(this, email, false)
        } else {
            startActivity(Intent(this, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
        finish()
    }
}
