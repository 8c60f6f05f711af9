/*
 * All public methods funnel into run and differ only in which callbacks they pass; any callback
 * left out does nothing. Each returns the Job, so a caller can cancel it early.
 */
package com.cybetro.b21.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Runs the view models' work off the main thread and their callbacks on it; everything still running is
 * cancelled when the view model is cleared. The view models call the one runner under several names, each with
 * its own callback names.
 */
abstract class CoroutineViewModel : ViewModel() {

    private fun <T> run(
        work: suspend () -> T,
        onStart: () -> Unit = {},
        onSuccess: (T?) -> Unit = {},
        onError: (Throwable) -> Unit = {},
        onFinally: () -> Unit = {}
    ): Job = viewModelScope.launch {
        // viewModelScope runs on the main thread, so onStart and every callback may touch views
        // and LiveData; only the work moves to IO.
        onStart()
        try {
            val result = withContext(Dispatchers.IO) { work() }
            // A null result reaches onSuccess as well, since T? allows it.
            onSuccess(result)
        } catch (e: CancellationException) {
            // Rethrown so that cancellation is not reported as an error; onFinally still runs.
            throw e
        } catch (e: Throwable) {
            // Every failure is logged, even when no error callback is given.
            Timber.e(e)
            onError(e)
        } finally {
            onFinally()
        }
    }

    /**
     * request wins over block; with both null, block!! throws to the caller before the coroutine
     * starts. All given success callbacks run in the order response, onSuccess, onResult, and the
     * error ones in the order error, fail, onError, onException.
     */
    fun <T> launch(
        request: (suspend () -> T)? = null,
        response: ((T?) -> Unit)? = null,
        fail: ((Throwable) -> Unit)? = null,
        error: ((Throwable) -> Unit)? = null,
        block: (suspend () -> T)? = null,
        onSuccess: ((T?) -> Unit)? = null,
        onResult: ((T?) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        onException: ((Throwable) -> Unit)? = null,
        finally: (() -> Unit)? = null
    ): Job = run(
        work = request ?: block!!,
        onSuccess = { result -> listOfNotNull(response, onSuccess, onResult).forEach { it(result) } },
        onError = { e -> listOfNotNull(error, fail, onError, onException).forEach { it(e) } },
        onFinally = { finally?.invoke() }
    )

    fun <T> launch(
        block: suspend () -> T,
        onStart: () -> Unit,
        onSuccess: (T?) -> Unit,
        onError: (Throwable) -> Unit
    ): Job = run(block, onStart, onSuccess, onError)

    /**
     * The positional block binds to request of the first launch. success wins over onComplete and
     * exception over onError, so only one of each pair runs.
     */
    fun <T> launchIo(
        block: suspend () -> T,
        success: ((T?) -> Unit)? = null,
        onComplete: ((T?) -> Unit)? = null,
        exception: ((Throwable) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ): Job = launch(block, response = success ?: onComplete, fail = exception ?: onError)

    fun <T> launchAsync(task: suspend () -> T, onSuccess: (T?) -> Unit = {}, onError: (Throwable) -> Unit = {}): Job =
        run(task, onSuccess = onSuccess, onError = onError)

    fun <T> launchWithCallbacks(block: suspend () -> T, onSuccess: (T?) -> Unit = {}, onError: (Throwable) -> Unit = {}): Job =
        run(block, onSuccess = onSuccess, onError = onError)

    /**
     * executor wins over executeOnBackground and onSuccess over success; with no work given,
     * launch throws a NullPointerException.
     */
    fun <T> execute(
        executor: (suspend () -> T)? = null,
        onSuccess: ((T?) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        success: ((T?) -> Unit)? = null,
        executeOnBackground: (suspend () -> T)? = null
    ): Job = launch(executor ?: executeOnBackground, response = onSuccess ?: success, fail = onError)

    fun <T> load(
        payload: suspend () -> T,
        onStart: () -> Unit = {},
        onSuccess: (T?) -> Unit = {},
        onError: (Throwable) -> Unit = {}
    ): Job = run(payload, onStart, onSuccess, onError)

    /**
     * Failures are only logged.
     */
    fun <T> runAsync(action: suspend () -> T, success: (T?) -> Unit = {}): Job = run(action, onSuccess = success)

    /**
     * The result is dropped and failures are only logged; finally runs either way.
     */
    fun <T> tryCatch(block: suspend () -> T, finally: () -> Unit = {}): Job = run(block, onFinally = finally)
}
