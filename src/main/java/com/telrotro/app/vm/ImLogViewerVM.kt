/*
 * Builds the export zip on the IO dispatcher and hands it to the upload helper, reporting the
 * result through the two callbacks.
 */
package com.telrotro.app.vm

import android.content.Context
import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.net.ImageUploadHelper
import com.telrotro.shybase.net.MineApi
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.im.ImLogExporter
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImLogViewerVM : BaseViewModel() {
    /** Zips the log file with the device info and uploads it to UPLOAD_ZIP; the callbacks run on the main thread. */
    fun uploadLogZip(
        context: Context,
        file: File,
        deviceInfo: String,
        scene: String,
        onSuccess: (UpLoadImage) -> Unit,
        onError: (Throwable) -> Unit,
    ) = launch(error = onError) {
        val zip = withContext(Dispatchers.IO) { ImLogExporter.createExportZipForFile(context, file, deviceInfo) }
            ?: throw IOException()
        onSuccess(ImageUploadHelper.uploadImage(zip, scene, MineApi.UPLOAD_ZIP))
    }
}
