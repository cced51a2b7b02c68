/*
 * Starts one upload of a file under the chat category in the view model's scope. It hands back a
 * LiveData for the result together with the Job, so callers can observe or cancel it. uploadImage
 * is the shortcut that keeps only the LiveData. A failed upload sets the value to null, so
 * observers must treat null as failure.
 */
package io.openim.android.ouiconversation.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.drake.net.interfaces.ProgressListener
import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.net.ImageUploadHelper
import com.telrotro.shybase.vm.BaseViewModel
import kotlinx.coroutines.Job
import java.io.File

/** Uploads of message media through the business upload (common/upload/image), answering its object name. */
class SendMsgViewModel : BaseViewModel() {

    /** One upload: its result (null on failure) and its cancellation. */
    class UploadTask(val liveData: LiveData<UpLoadImage?>, private val job: Job) {
        /**
         * Cancels the coroutine that runs the upload.
         */
        fun cancel() = job.cancel()
    }

    /** [loading]: show the screen's loading state while it runs. */
    @JvmOverloads
    fun uploadImage(file: File, listener: ProgressListener?, loading: Boolean = false): LiveData<UpLoadImage?> =
        uploadImageTask(file, listener, loading).liveData

    fun uploadImageTask(file: File, listener: ProgressListener?, loading: Boolean): UploadTask {
        val data = MutableLiveData<UpLoadImage?>()
        // launch comes from the base view model. Its error block sets null so the observer still
        // hears back on failure.
        val job = launch(loading, error = { data.value = null }) {
            // The value is whatever the helper returns for the chat category.
            data.value = ImageUploadHelper.uploadImage(file, "chat", progressListener = listener)
        }
        return UploadTask(data, job)
    }
}
