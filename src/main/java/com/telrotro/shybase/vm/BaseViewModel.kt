/*
 * Coroutines started with launch run on a private main-thread scope that onCleared cancels. A
 * counter keeps showLoading true until the last of several overlapping loading runs ends. Failures
 * are caught and reported instead of reaching the scope.
 */
package com.telrotro.shybase.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telrotro.shybase.utils.ToastUtils
import io.openim.android.ouicore.utils.L
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    /** True while a [launch] with loading runs; the shy base screens show a spinner for it. */
    val showLoading = MutableLiveData(false)
    /**
     * Read and written only on the scope's main dispatcher.
     */
    private var loadingCount = 0
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** Runs [block] on the main thread; a failure goes to [error], or is toasted when there is none. */
    fun launch(
        loading: Boolean = true,
        error: ((Throwable) -> Unit)? = null,
        block: suspend CoroutineScope.() -> Unit,
    ): Job = scope.launch {
        // Example: two overlapping loading launches raise the count to 1, then 2. The first to
        // finish lowers it to 1, so showLoading stays true; the second lowers it to 0, so
        // showLoading becomes false.
        if (loading) showLoading.value = ++loadingCount > 0
        try {
            block()
        } catch (e: CancellationException) {
            // Rethrown so that cancellation is not reported as an error.
            throw e
        } catch (e: Throwable) {
            L.e("BaseViewModel", e.message, e)
            error?.invoke(e) ?: ToastUtils.toast(e.message ?: e.javaClass.simpleName)
        } finally {
            if (loading) showLoading.value = --loadingCount > 0
        }
    }

    override fun onCleared() = scope.cancel()
}
