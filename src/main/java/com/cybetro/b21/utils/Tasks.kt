/*
 * Each call runs onPreExecute at once on the calling thread, then queues onBackground on one
 * shared worker thread, so background jobs run one at a time in the order they were submitted.
 */
package com.cybetro.b21.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * Runs work on a background thread, with its callbacks on the main thread.
 */
object Tasks {
    private val executor = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    fun execute(
        onPreExecute: () -> Unit = {},
        onBackground: () -> Unit,
        onPostExecute: () -> Unit = {},
        onExceptionHandled: (Throwable) -> Unit = {}
    ) {
        onPreExecute()
        executor.execute {
            try {
                onBackground()
                // Posted only when onBackground returned normally; an Exception goes to
                // onExceptionHandled instead, also on the main thread.
                main.post(onPostExecute)
            } catch (e: Exception) {
                main.post { onExceptionHandled(e) }
            }
        }
    }
}
