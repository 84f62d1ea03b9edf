/*
 * Provides a debug screen for inspecting and editing cached camera records and toggling audio
 * processing settings. initView reads the per-user web store flag, and initData then wires every
 * widget to its handler. Most handlers sit in the companion object and receive the activity
 * explicitly, reaching its views through the activity's private fields. A spinner of cached device
 * ids loads the chosen camera as pretty-printed JSON into an editor. That JSON can be edited,
 * saved back to the device cache and announced on the event bus, or searched with comma-separated
 * regular expressions whose matches turn red.
 */
package net.jalvinex.wansviewplus.main.test

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Spinner

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

import app.cache.SigninManager
import util.ToastUtil

import audio.AudioSettings

import event.DeviceEvent2

import org.greenrobot.eventbus.EventBus

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.add.AddDeviceNavigationActivity
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil

class TestActivity : BaseTittleActivity() {
    private var webStoreSwitch: SwitchCompat? = null
    private var stopped = false

    override fun getLayoutId(): Int {
        return R.layout.activity_test
    }

    override fun hasTittle(): Boolean {
        return true
    }

    /**
     * The switches read their stored AudioSettings value before their listeners are attached, so
     * setting the initial state does not write the same value straight back.
     */
    override fun initData() {
        // webStoreSwitch is only assigned in initView, so this !! throws unless initView has
        // already run.
        webStoreSwitch!!.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean -> onWebStoreChecked(this, buttonView, isChecked) }

        (findViewById<View>(R.id.btn_guardian_project) as AppCompatButton).setOnClickListener { view: View? -> onGuardianClick(view) }

        (findViewById<View>(R.id.btn_device_success) as AppCompatButton).setOnClickListener { view: View? -> startAddDevice(this, view) }

        (findViewById<View>(R.id.btn_aac) as AppCompatButton).setOnClickListener { view: View ->
            onAacClick(view)
        }
        (findViewById<View>(R.id.switch_ec) as SwitchCompat).isChecked = AudioSettings.isEchoCancelEnabled()
        (findViewById<View>(R.id.switch_ns) as SwitchCompat).isChecked = AudioSettings.isNoiseSuppressEnabled()
        (findViewById<View>(R.id.switch_vad) as SwitchCompat).isChecked = AudioSettings.isVadEnabled()
        (findViewById<View>(R.id.switch_agc) as SwitchCompat).isChecked = AudioSettings.isAgcEnabled()
        (findViewById<View>(R.id.switch_ec) as SwitchCompat)
            .setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean -> onEcChanged(buttonView, isChecked) }
        (findViewById<View>(R.id.switch_ns) as SwitchCompat)
            .setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean -> onNsChanged(buttonView, isChecked) }
        (findViewById<View>(R.id.switch_vad) as SwitchCompat)
            .setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean -> onVadChanged(buttonView, isChecked) }
        (findViewById<View>(R.id.switch_agc) as SwitchCompat)
            .setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean -> onAgcChanged(buttonView, isChecked) }

        (findViewById<View>(R.id.input_delay) as TextInputEditText).addTextChangedListener(DelayTextWatcher())

        // The editor and spinner fields must be set before setupCameraSpinner, because a spinner
        // selection calls showCameraInfo, which writes into cameraEditText.
        cameraSpinner = findViewById(R.id.select_camera)
        cameraEditText = findViewById<View>(R.id.et_camera) as EditText
        saveButton = findViewById<View>(R.id.btn_save) as AppCompatButton
        setupCameraSpinner()

        findViewById<View>(R.id.btn_save).setOnClickListener { view: View? -> saveCamera(this, view) }

        (findViewById<View>(R.id.et_key) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Each edit re-runs the highlighting over the whole camera editor with the complete
            // current keyword text, not just the changed characters.
            override fun afterTextChanged(s: Editable?) {
                onKeyTextChanged(this@TestActivity, s.toString())
            }
        })
        (findViewById<View>(R.id.btn_lottie) as AppCompatButton).setOnClickListener { view: View? -> openLottie(this, view) }
    }

    override fun initView() {
        getToolbar().setTittle("Test")
        getToolbar().setLeftImg(R.mipmap.ic_back)

        webStoreSwitch = findViewById<View>(R.id.switch_web_store) as SwitchCompat
        // The preference key is the fixed prefix followed by the login username, so for user "u1"
        // the key is "WEB_STORE_ENABLEu1". The switch defaults to on when no value is stored.
        val webStoreShow = SPUtil.getInstance(this, "APP").get(
            String.format("WEB_STORE_ENABLE%1\$s", SigninManager.getInstance().loginUsername), true
        ) as Boolean
        webStoreSwitch!!.isChecked = webStoreShow
    }

    private var cameraSpinner: Spinner? = null
    private var cameraEditText: EditText? = null
    private var saveButton: AppCompatButton? = null

    override fun onStop() {
        stopped = true
        super.onStop()
    }

    private val allOkStream = lazy { resources.openRawResource(R.raw.all_is_ok) }

    companion object {
        /**
         * Companion helpers cannot reach instance members directly, so they take the activity and
         * call its private methods.
         */
        fun onCameraSelected(activity: TestActivity, cameraId: String) {
            activity.showCameraInfo(cameraId)
        }

        fun onKeyTextChanged(activity: TestActivity, toString1: String) {
            activity.highlightMatches(toString1)
        }


        private fun onWebStoreChecked(
            activity: TestActivity,
            buttonView: CompoundButton?,
            isChecked: Boolean,
        ) {

        }

        private fun onGuardianClick(view: View?) {

        }

        private fun openLottie(activity: TestActivity, view: View?) {
            activity.startActivity(Intent(activity, TestShowLottieActivity::class.java))
        }

        private fun startAddDevice(activity: TestActivity, view: View?) {
            // Opens the add-device flow for a fixed device id literal, jumping straight to the
            // pairSuccess destination with request code 100.
            AddDeviceNavigationActivity.start(
                activity = activity,
                "WVC96PDOC5GTBBSB",
                requestCode = 100,
                isStartAddPage = true,
                isFromScheme = false,
                isModify = true,
                navigationId = R.id.pairSuccess
            )
        }

        private fun onAacClick(view: View?) {

        }

        private fun onEcChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            AudioSettings.setEchoCancelEnabled(isChecked)
        }

        private fun onNsChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            AudioSettings.setNoiseSuppressEnabled(isChecked)
        }

        private fun onVadChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            AudioSettings.setVadEnabled(isChecked)
        }

        private fun onAgcChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            AudioSettings.setAgcEnabled(isChecked)
        }

        /**
         * Empty editor text does nothing. Text that Gson rejects with a JsonParseException also
         * saves nothing. Only a successfully parsed Camera reaches the cache, the toast and the
         * event.
         */
        private fun saveCamera(activity: TestActivity, view: View?) {
            val trim = activity.cameraEditText?.text.toString()
            if (!TextUtils.isEmpty(trim)) {
                val fromJson = try {
                    Gson().fromJson(trim, Camera::class.java)
                } catch (e: JsonParseException) {
                    null
                }
                if (fromJson != null) {
                    // The cache is updated before the event is posted, so subscribers that react
                    // to the device id read the edited record.
                    MainApplication.getInstance().deviceCache.updateCamera(fromJson)
                    ToastUtil.show("保存成功")
                    // The event carries only the device id from the parsed JSON. The id therefore
                    // comes from the edited text, not from the spinner selection.
                    EventBus.getDefault().post(DeviceEvent2(fromJson.deviceId))
                }
            }
        }
    }


    private fun showCameraInfo(cameraId: String) {
        // The object is serialized, parsed into a JsonElement and serialized again with the same
        // pretty-printing, null-keeping Gson. Fields that are null still appear in the editor as
        // explicit nulls.
        val camera = MainApplication.getInstance().deviceCache.get(cameraId)

        val gson = GsonBuilder().setPrettyPrinting().serializeNulls().create()
        val element: JsonElement = JsonParser.parseString(gson.toJson(camera))
        val string: String = gson.toJson(element)

        cameraEditText?.setText(string)


    }

    private fun setupCameraSpinner() {
        // Holds one entry per cached device in the cache's iteration order, so a spinner position
        // indexes straight into this list. The list is built once, so devices added to the cache
        // later do not appear.
        val deviceIds = mutableListOf<String>()
        MainApplication.getInstance().deviceCache.allDevices.forEach { camera ->
            deviceIds.add(camera.deviceId)
        }
        // 创建适配器
        val adapter = ArrayAdapter(this, R.layout.item_select_camera_test, R.id.tv_item_name, deviceIds)

        cameraSpinner?.adapter = adapter
        cameraSpinner?.prompt = "选择摄像机"
        cameraSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Selecting an item overwrites the editor text, discarding any unsaved edits.
                onCameraSelected(this@TestActivity, deviceIds[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * 高亮显示匹配的文本
     *
     * @param keywords 关键词列表
     */
    private fun highlightMatches(keywords: String) {
        if (!TextUtils.isEmpty(keywords)) {
            // Each comma-separated piece is compiled as a regular expression, so "deviceId,name"
            // searches for two patterns. Spaces around a comma become part of the pattern.
            val patterns = keywords.split(",")
            // toString drops the spans on the current text, so highlights from earlier keywords
            // are cleared before the new matches are applied.
            val text = cameraEditText?.text.toString()
            val spannableString = SpannableString(text)

            // 找到每个关键词的所有匹配项
            patterns.forEach { pattern ->
                val matcher = try {
                    // A piece that is not a valid regex, such as "[", is skipped while the
                    // remaining pieces are still applied.
                    Pattern.compile(pattern).matcher(text)
                } catch (e: PatternSyntaxException) {
                    return@forEach
                }

                while (matcher.find()) {
                    val start = matcher.start()
                    val end = matcher.end()
                    // Zero-length matches, such as those from an empty piece in "a,,b", add no
                    // span. find still moves past them, so the loop ends.
                    if (end > start) {
                        spannableString.setSpan(ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }

            // The spans go on cameraEditText, not on the keyword field, so this setText does not
            // trigger the keyword watcher again.
            cameraEditText?.setText(spannableString)
        }
    }

    /**
     * Pushes the typed value into AudioSettings as the delay on every change, including partial
     * values while the user is typing.
     */
    class DelayTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            val toInt: Int
            try {
                // Input "200" sets a delay of 200. A null sequence falls back to 150.
                toInt = s?.toString()?.toInt() ?: 150
            } catch (exception: NumberFormatException) {
                // Empty or non-numeric input leaves the delay unchanged
                return
            }
            AudioSettings.setDelay(toInt)
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }
}
