/*
 * Holds the state of one bird's detail screen: the BirdSummary comes from the saved state, and its
 * records are fetched as soon as the model is created. Results arrive through BirdRecordsCallback
 * and RemoveCallback, which write to _uiState directly. Every request first sets isLoading, and
 * the callbacks or the download coroutine clear it. User-facing text goes through showMsg, which
 * keeps one message on screen for four seconds, and a newer message replaces it.
 */
package net.jalvinex.wansviewplus.main.mine.bird

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import download.DownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ActionReporter
import net.jalvinex.wansviewplus.support.core.bean.BirdRecord
import net.jalvinex.wansviewplus.support.core.bean.BirdSummary
import net.jalvinex.wansviewplus.support.download.utils.buildDownloadTasks

class BirdDetailViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Construction fails with IllegalStateException when "bird_summary" is absent, so the screen
     * must always be opened with that argument.
     */
    private val birdSummaryState = mutableStateOf(
        savedStateHandle.get<BirdSummary>("bird_summary")
            ?: throw IllegalStateException("Required value was null.")
    )

    val birdSummary: BirdSummary get() = birdSummaryState.value

    /**
     * Internal so the callbacks in this package can update it; the UI only sees the read-only
     * uiState below.
     */
    internal val _uiState = MutableStateFlow(BirdDetailUiState())
    val uiState: StateFlow<BirdDetailUiState> = _uiState.asStateFlow()

    init {
        // Loading stays true until BirdRecordsCallback receives onSuccess or onFail; the model
        // itself never clears it for the initial fetch.
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            ActionReporter(MainApplication.getApplication())
                .fetchBirdRecords(birdSummary.scientificName, 0, BirdRecordsCallback(this@BirdDetailViewModel))
        }
    }

    /**
     * Keeps the running message timer so a newer message can cancel it.
     */
    private var msgJob: Job? = null

    // Shows the message for four seconds, then clears it.
    internal fun showMsg(msg: String?) {
        // Without the cancel, the older timer would clear the newer text early: message A at 0 s
        // and B at 3 s would leave B visible for only 1 s, because A's job clears the message at 4
        // s.
        msgJob?.cancel()
        msgJob = viewModelScope.launch {
            _uiState.update {
                it.copy(
                    message = msg
                )
            }
            delay(4000)
            _uiState.update {
                it.copy(
                    message = null
                )
            }
        }
    }

    fun download(context: Context, data: BirdRecord) {
        _uiState.update { it.copy(isLoading = true) }
        // Building and queueing the tasks runs on the IO dispatcher, and each built task is handed
        // to the shared DownloadManager.
        viewModelScope.launch(Dispatchers.IO) {
            val tasks = buildDownloadTasks(
                data._id,
                null,
                data.cts,
                13,
                data.imageUrl,
                null,
                data.videoUrl,
                null
            )
            // With an empty task list nothing is queued, but loading still clears and the tip is
            // still shown.
            if (tasks.isNotEmpty()) {
                tasks.forEach { DownloadManager.getInstance().addTask(it) }
            }
            _uiState.update { it.copy(isLoading = false) }
            // showMsg starts its own coroutine in viewModelScope, so the four-second timer does
            // not run on this IO job.
            showMsg(
                ContextCompat.getString(
                    context,
                    R.string.play_down_video_tip
                )
            )
        }
    }

    /**
     * NEW_TASK lets the view intent start from a non-Activity context. Any failure, such as having
     * no app that handles the URL, is caught, and its message is shown; a null message becomes an
     * empty string.
     */
    fun jumpToDetail(context: Context, url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            showMsg(e.message ?: "")
        }
    }

    /**
     * On success, RemoveCallback drops the record with this id from the current list rather than
     * fetching the list again.
     */
    fun remove(scientificName: String, id: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            ActionReporter(MainApplication.getApplication())
                .removeBirdRecords(scientificName, listOf(id), RemoveCallback(this@BirdDetailViewModel, id))
        }
    }
}
