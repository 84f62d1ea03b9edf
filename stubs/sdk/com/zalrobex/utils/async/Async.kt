// Stand-in for the Weplan utils' background helpers: doAsync runs on a worker thread, uiThread posts to the main looper.
package com.zalrobex.utils.async

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AsyncContext<T>(val receiver: T)

private val executor = Executors.newCachedThreadPool()
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

fun <T> T.doAsync(task: AsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AsyncContext(this)
    return executor.submit<Unit> { context.task() }
}

fun <T> AsyncContext<T>.uiThread(f: (T) -> Unit): Boolean = mainHandler.post { f(receiver) }
