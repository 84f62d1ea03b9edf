/*
 * Lets the signed-in account pick one quick-login method (gesture, biometric or password) and
 * stores the choice as per-account preference flags. On each resume the highlighted row is
 * recomputed from stored state: the gesture flag takes precedence over the biometric flag, and
 * password is the fallback. A click on a row highlights it through selectLoginType and then writes
 * the matching flags, or for gesture opens the gesture screen. The biometric row is refused with a
 * toast when the device cannot use biometrics.
 */
package net.jalvinex.wansviewplus.main.mine.security

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.cache.SigninManager
import app.util.BiometricUtil
import util.ToastUtil

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil

// 快捷登录设置页面
class QuickLoginSettingActivity : BaseTittleActivity() {
    /**
     * Each method has a row, a label and a tick image; selectLoginType shows one tick and bolds
     * one label per call.
     */
    private lateinit var itemGesture: RelativeLayout
    private lateinit var itemTouch: RelativeLayout
    private lateinit var itemPassword: RelativeLayout
    private lateinit var tvGesture: TextView
    private lateinit var tvTouch: TextView
    private lateinit var tvPassword: TextView
    private lateinit var ivGestureChoose: ImageView
    private lateinit var ivTouchChoose: ImageView
    private lateinit var ivPasswordChoose: ImageView

    // 0 手势 1 指纹 2 密码
    private var loginType = 2

    /**
     * No extras are passed, so all state shown comes from stored preferences.
     */
    companion object Starter {
        fun start(context: Context) {
            val intent = Intent(context, QuickLoginSettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_quick_login_setting

    override fun hasTittle(): Boolean = true

    /**
     * These lateinit views must be bound here before initListener or onResume touch them.
     */
    override fun initView() {
        toolbar.setTittle(resources.getString(R.string.me_quick_login))
        toolbar.setLeftImg(R.mipmap.ic_back)

        itemGesture = findViewById<View>(R.id.item_gesture) as RelativeLayout
        itemTouch = findViewById<View>(R.id.item_touch) as RelativeLayout
        itemPassword = findViewById<View>(R.id.item_password) as RelativeLayout

        tvGesture = findViewById<View>(R.id.tv_gesture) as TextView
        tvTouch = findViewById<View>(R.id.tv_touch) as TextView
        tvPassword = findViewById<View>(R.id.tv_password) as TextView

        ivGestureChoose = findViewById<View>(R.id.iv_gesture_choose) as ImageView
        ivTouchChoose = findViewById<View>(R.id.iv_touch_choose) as ImageView
        ivPasswordChoose = findViewById<View>(R.id.iv_password_choose) as ImageView
    }

    /**
     * The activity itself is the listener, so clicks arrive in onClickView.
     */
    override fun initListener() {
        itemGesture.setOnClickListener(this)
        itemTouch.setOnClickListener(this)
        itemPassword.setOnClickListener(this)
    }

    /**
     * Running restoreSelection on every resume refreshes the tick after returning from the gesture
     * screen, since that screen may change the stored flags.
     */
    override fun onResume() {
        super.onResume()
        restoreSelection()
    }

    private fun restoreSelection() {
        // The touch label's enabled state stores biometric availability, and onClickView later
        // reads it as the gate for the biometric row.
        tvTouch.isEnabled = BiometricUtil.canUseBiometric(this)
        val isGestureEnable = SPUtil.getInstance(this, "ACCOUNT").get("USE_GESTURE" + SigninManager.getInstance().currentAccount, false) as Boolean
        // The gesture flag is read from the ACCOUNT preferences under USE_GESTURE plus the current
        // account, with false as the default.
        if (isGestureEnable) {
            selectLoginType(0)
        } else {
            // The biometric flag is consulted only when gesture is off; if neither flag is set,
            // password is shown as selected.
            if (BiometricUtil.isBiometricEnabled(this, SigninManager.getInstance().currentAccount)) {
                selectLoginType(1)
            }else {
                selectLoginType(2)
            }
        }
    }

    /**
     * A null view gives a null id, which matches no branch, so nothing happens.
     */
    override fun onClickView(view: View?) {
        when (view?.id) {
            R.id.item_gesture -> {
                // The gesture row writes no flag here; after returning, onResume shows whatever
                // the stored flags then say.
                selectLoginType(0)
                openGestureSettings()
            }

            R.id.item_touch -> {
                if (tvTouch.isEnabled){
                    selectLoginType(1)
                    enableTouchLogin()
                }else {
                    // When biometrics are unavailable the tick stays where it was and a toast
                    // explains why.
                    ToastUtil.show(contentView, R.string.login_touchid_not_available)
                }
            }

            R.id.item_password -> {
                // Choosing password clears both the gesture and the biometric flag for the
                // account.
                selectLoginType(2)
                turnOffGestureLogin()
            }
        }
    }

    /**
     * Values outside 0..2 match no branch and leave both the UI and loginType unchanged.
     */
    private fun selectLoginType(type: Int) {
        when (type) {
            0 -> {
                this@QuickLoginSettingActivity.loginType = 0
                ivGestureChoose.visibility = View.VISIBLE
                ivTouchChoose.visibility = View.GONE
                ivPasswordChoose.visibility = View.GONE
                tvGesture.typeface = Typeface.DEFAULT_BOLD
                tvTouch.typeface = Typeface.DEFAULT
                tvPassword.typeface = Typeface.DEFAULT
            }

            1 -> {
                this@QuickLoginSettingActivity.loginType = 1
                ivGestureChoose.visibility = View.GONE
                ivTouchChoose.visibility = View.VISIBLE
                ivPasswordChoose.visibility = View.GONE
                tvGesture.typeface = Typeface.DEFAULT
                tvTouch.typeface = Typeface.DEFAULT_BOLD
                tvPassword.typeface = Typeface.DEFAULT
            }

            2 -> {
                this@QuickLoginSettingActivity.loginType = 2
                ivGestureChoose.visibility = View.GONE
                ivTouchChoose.visibility = View.GONE
                ivPasswordChoose.visibility = View.VISIBLE
                tvGesture.typeface = Typeface.DEFAULT
                tvTouch.typeface = Typeface.DEFAULT
                tvPassword.typeface = Typeface.DEFAULT_BOLD
            }
        }
    }

    private fun openGestureSettings() {
        ModifyGestureActivity.start(this)
    }

    private fun turnOffGestureLogin() {
        SPUtil.getInstance(this, "ACCOUNT").put("USE_GESTURE" + SigninManager.getInstance().currentAccount, false)
        BiometricUtil.setBiometricEnabled(this,SigninManager.getInstance().currentAccount, false)
    }

    /**
     * Sets biometric on and gesture off so the two stored flags stay exclusive; otherwise
     * restoreSelection's gesture precedence would hide the biometric choice.
     */
    private fun enableTouchLogin(){
        BiometricUtil.setBiometricEnabled(this,SigninManager.getInstance().currentAccount, true)
        SPUtil.getInstance(this, "ACCOUNT").put("USE_GESTURE" + SigninManager.getInstance().currentAccount, false)
    }

    /**
     * Supplies the screen's background colour to BaseTittleActivity.
     */
    override fun setBackgroundColor(): Int = ContextCompat.getColor(this, R.color.blue_light)
}
