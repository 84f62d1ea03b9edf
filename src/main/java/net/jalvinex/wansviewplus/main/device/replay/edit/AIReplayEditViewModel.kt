/*
 * Reads the device, mode, record type, port and optional current id from the saved navigation
 * arguments, then deletes or queues downloads for the selected timeline entries. Deletion turns
 * each callback-based delete into a suspend call, runs them all at once and calls onComplete only
 * after every callback has fired. Downloading runs on the IO dispatcher and switches to Main for
 * each DownloadManager call. Both operations set isLoading to true before they start and back to
 * false before they call onComplete.
 */
package net.jalvinex.wansviewplus.main.device.replay.edit

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import record.RecordDataFactory

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import download.DownloadManager

import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.AlarmApi
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.device.Camera

/**
 * AI时间轴回放编辑ViewModel
 * 提供视频的删除和下载功能
 */
class AIReplayEditViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {
    /**
     * checkNotNull throws IllegalStateException while the ViewModel is being created if a required
     * argument is absent, whereas CURRENT_ID may be null.
     */
    val deviceId: String = checkNotNull(savedStateHandle.get<String>("DEVICE_ID"))
    val mode = checkNotNull(savedStateHandle.get<Int>("MODE"))
    val recordType = checkNotNull(savedStateHandle.get<Int>("RECORD_TYPE"))
    private val localPort = checkNotNull(savedStateHandle.get<Int>("PORT"))
    val id = savedStateHandle.get<String>("CURRENT_ID")
    val camera: Camera = MainApplication.getApplication().deviceCache.get(deviceId)
    /**
     * The record type is set once here, so every later deleteRecord call uses the same storage
     * kind.
     */
    private val dataFactory: RecordDataFactory = RecordDataFactory(MainApplication.getApplication()).apply { 
        setRecordType(recordType) 
    }

    // 加载状态
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading
    // 是否已删除
    var isDelete: Boolean = false

    /**
     * 执行删除操作
     * @param data 要删除的视频数据
     */
    private suspend fun doDelete(data: TimelineEditModel) {
        // Both callback branches resume with Unit, so the caller only learns that the request has
        // finished, not whether it succeeded.
        return suspendCancellableCoroutine { continuation ->
            val finalUrl = camera.cloudStorUrl
            // Local recordings are reached through loopback on the forwarded port, while the other
            // record types use the camera's cloud storage address.
            val url = if (recordType == RecordDataFactory.RECORD_TYPE_LOCAL) {
                "127.0.0.1:${localPort}"
            } else {
                finalUrl
            }
            // For a joined entry the delete range runs from its first record to its last, so with
            // three records the start is record 0 and the end is record 2. Otherwise both ends are
            // the same mapped entry.
            val startData = if (data.isMixed&&data.mixedList.isNotEmpty()) {
                data.mixedList.first()
            } else {
                TimelineEditMapper.toGroupInfo(data)
            }
            val endData = if (data.isMixed&&data.mixedList.isNotEmpty()) {
                data.mixedList.last()
            } else {
                TimelineEditMapper.toGroupInfo(data)
            }
            
            val callback = object : ApiCallback<Any> {
                override fun onFail(code: Int, msg: String?) {
                    // 删除失败
                    continuation.resume(Unit)
                }

                override fun onSuccess(bean: Any?) {
                    // 删除成功
                    continuation.resume(Unit)
                }
            }
            // An alert no record covers is deleted as an alert, as the single delete does.
            if (data.alertDate != null) AlarmApi(MainApplication.getApplication()).deleteAlarms(deviceId, data.alertDate, listOf(data.id), callback)
            else dataFactory.deleteRecord(url!!, camera, startData, endData, callback)
        }
    }

    /**
     * 删除视频
     * @param data 要删除的视频列表
     * @param onComplete 删除完成回调
     */
    fun delete(data: List<TimelineEditModel>, onComplete: () -> Unit) {
        viewModelScope.launch {
            _isLoading.value = true
            // This is set before any request runs, so it is true even when the list is empty.
            isDelete = true
            
            // 并发删除所有视频
            data.map { 
                // Each delete runs as its own child coroutine, and awaitAll suspends until every
                // callback has resumed. An empty list passes straight through to onComplete.
                async { doDelete(it) } 
            }.awaitAll()
            
            _isLoading.value = false
            // viewModelScope runs on the main dispatcher by default, so onComplete is called on
            // the main thread.
            onComplete()
        }
    }

    /**
     * 下载视频
     * @param data 要下载的视频列表
     * @param onComplete 下载完成回调
     */
    fun download(data: List<TimelineEditModel>, onComplete: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            _isLoading.value = true
            
            data.forEach { item ->
                if (item.isMixed) {
                    // A joined entry queues each of its records, as the single download does
                    withContext(Dispatchers.Main) {
                        // The grouping key joins the start and end times, so a start of 100 and an
                        // end of 200 give "100200". Cloud records pass 3 with port 0, and any
                        // other type passes 1 with the local port.
                        DownloadManager.getInstance().addDownloads(
                            item.mixedList,
                            "${item.startTime}${item.endTime}",
                            if (recordType == RecordDataFactory.RECORD_TYPE_CLOUD) 3 else 1,
                            if (recordType == RecordDataFactory.RECORD_TYPE_CLOUD) 0 else localPort
                        )
                    }
                } else {
                    // 下载单个视频
                    withContext(Dispatchers.Main) {
                        DownloadManager.getInstance().addDownloads(
                            listOf(TimelineEditMapper.toGroupInfo(item)),
                            "${item.startTime}${item.endTime}",
                            if (recordType == RecordDataFactory.RECORD_TYPE_CLOUD) 3 else 1,
                            if (recordType == RecordDataFactory.RECORD_TYPE_CLOUD) 0 else localPort
                        )
                    }
                }
            }
            
            _isLoading.value = false
            // The result is always true, and the callback is posted back to the main thread.
            withContext(Dispatchers.Main) {
                onComplete(true)
            }
        }
    }
}
