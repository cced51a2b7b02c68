/*
 * Runs the suspending ImageUploadHelper.uploadImage in the owner's lifecycleScope and reports
 * through two fun interfaces, so Java callers can pass lambdas. At most one callback runs per
 * call: onError for any Exception from the upload, onSuccess otherwise.
 */
package com.telrotro.shybase.net

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.telrotro.shybase.model.UpLoadImage
import kotlinx.coroutines.launch
import java.io.File

/** Uploads images to the business backend (common/upload/image); callbacks run on the main thread. */
object BusinessImageUpload {
    fun interface OnUploaded {
        fun onUploaded(image: UpLoadImage)
    }

    fun interface OnFailed {
        fun onFailed(error: Throwable?)
    }

    /** The picture of an IM image message: its object_name goes into the message's PictureInfo. */
    @JvmStatic
    fun uploadForImPictureMessage(owner: LifecycleOwner, file: File, onSuccess: OnUploaded, onError: OnFailed) {
        owner.lifecycleScope.launch {
            val image = try {
                ImageUploadHelper.uploadImage(file, "im_picture")
            } catch (e: Exception) {
                // Returning from the launch with the error call keeps onSuccess from running after
                // a failure.
                return@launch onError.onFailed(e)
            }
            onSuccess.onUploaded(image)
        }
    }
}
