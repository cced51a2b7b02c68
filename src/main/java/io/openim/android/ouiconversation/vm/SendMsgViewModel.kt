package io.openim.android.ouiconversation.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drake.net.interfaces.ProgressListener
import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.net.ImageUploadHelper
import kotlinx.coroutines.launch
import java.io.File

class SendMsgViewModel : ViewModel() {
    /** Uploads [file] (common/upload/image); the answer, or null on failure, arrives in the LiveData. [broadcast] names the log scene. */
    @JvmOverloads
    fun uploadImage(file: File, progressListener: ProgressListener?, broadcast: Boolean = false): LiveData<UpLoadImage?> =
        MutableLiveData<UpLoadImage?>().also { result ->
            viewModelScope.launch {
                result.value = runCatching {
                    ImageUploadHelper.uploadImage(file, if (broadcast) "friend_broadcast" else "chat", progressListener = progressListener)
                }.getOrNull()
            }
        }
}
