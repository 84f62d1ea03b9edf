package tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Suspend until the task reaches a completion state.
 *
 * If the coroutine is cancelled while it is suspended, it is not guaranteed that the task will be
 * cancelled as well.
 *
 * @throws CancellationException if the task was cancelled
 * @throws Exception any exception returned when awaiting on a task will be thrown by this function
 * @return the task result if awaiting on the task returns a task result
 */
suspend fun <T> Task<T>.awaitTask(): T {
    // Passes no token source, so cancelling the coroutine never cancels the task itself.
    return awaitTaskCancellable(null)
}

/**
 * Suspend until the task reaches a completion state.
 *
 * If the coroutine is cancelled while it is suspended, it is not guaranteed that the task will be
 * cancelled as well.
 *
 * @throws CancellationException if the task was cancelled
 * @throws Exception any exception returned when awaiting on a task will be thrown by this function
 * @return the task result if awaiting on the task returns a task result
 * @param cancellationTokenSource the cancellation token source that should be called when the
 *        coroutine is cancelled.
 */
private suspend fun <T> Task<T>.awaitTaskCancellable(
    cancellationTokenSource: CancellationTokenSource?
): T {
    // Fast path
    if (isComplete) {
        // The exception is checked before isCanceled, so a failed task always throws its own
        // exception, never CancellationException.
        val e = exception
        if (e != null) {
            throw e
        } else if (isCanceled) {
            throw CancellationException("Task $this was cancelled normally.")
        } else {
            @Suppress("UNCHECKED_CAST")
            return result as T
        }
    }

    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(
            DirectExecutor,
            OnCompleteListener {
                val e = it.exception
                if (e == null) {
                    if (it.isCanceled) {
                        // A cancelled task cancels the coroutine, so the caller sees
                        // CancellationException, as on the fast path.
                        cont.cancel()
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        cont.resume(it.result as T)
                    }
                } else {
                    cont.resumeWithException(e)
                }
            }
        )
        // Cancellation reaches the task only when a token source is given; without one the task
        // keeps running after the caller stops waiting.
        if (cancellationTokenSource != null) {
            cont.invokeOnCancellation {
                cancellationTokenSource.cancel()
            }
        }
    }
}
