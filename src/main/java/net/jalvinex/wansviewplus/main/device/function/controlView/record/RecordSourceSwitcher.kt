/*
 * Delegates every RecordDataSource call to the source that setMode selected, creating the local or
 * cloud source on first use and reusing it afterwards. Until setMode is first called no source is
 * active, so the delegating calls do nothing and getSourceType throws a NullPointerException.
 * Switching mode cancels the current source's work before replacing it.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView.record

import android.content.Context
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.core.device.Camera

class RecordSourceSwitcher(private val context: Context) : RecordDataSource {

    private var mode = 0
    private var localSource: LocalRecordDataSource? = null
    private var cloudSource: CloudRecordDataSource? = null
    private var activeSource: RecordDataSource? = null
    override fun loadUrls(url: String, camera: Camera, callback: ApiCallback<List<String>?>) {
        activeSource?.loadUrls(url, camera, callback)
    }

    override fun loadGroups(
        url: String,
        camera: Camera,
        startTime: Long,
        endTime: Long,
        today: Long,
        callback: ApiCallback<GroupListBean>
    ) {
        activeSource?.loadGroups(url, camera,  startTime, endTime, today, callback)
    }

    override fun queryUiMode(camera: Camera, callback: ApiCallback<RECORD_UI_MODE>) {
        activeSource?.queryUiMode(camera, callback)
    }

    override fun cancel() {
        activeSource?.cancel()
    }

    override fun getSourceType(): Int {
        return activeSource!!.getSourceType()
    }

    override fun loadRange(
        url: String,
        camera: Camera,
        startGroup: GroupListBean.GroupInfo,
        endGroup: GroupListBean.GroupInfo,
        callback: ApiCallback<Any?>
    ) {
        activeSource?.loadRange(url, camera, startGroup, endGroup, callback)
    }

    /**
     * Returns false until setMode has been called with a non-cloud mode to create the local
     * source; after that it defers to the local source's isLocal.
     */
    fun isAvailable() = if (localSource != null) (localSource as LocalRecordDataSource).isLocal() else false

    fun getMode() = mode

    fun setMode(value: Int) {
        mode = value
        // This cancels the previously active source, because activeSource is only swapped below.
        cancel()
        if (mode == MODE_CLOUD) {
            if (cloudSource == null) {
                cloudSource = CloudRecordDataSource(context)
            }
            activeSource = cloudSource
        } else {
            if (localSource == null) {
                localSource = LocalRecordDataSource(context)
            }
            activeSource = localSource
        }
    }

    companion object {
        @JvmField
        var MODE_CLOUD = 1

        @JvmField
        var MODE_LOCAL = 2
    }

}
