/*
 * Wraps the platform DownloadManager so a file is saved into the public Downloads directory and
 * can later be found there by the same name. getDownloadedFilePath and isFileDownloaded only build
 * and probe that path. download enqueues a request whose destination is that same directory, so
 * the fileName given to download is the key for later lookups. Completion is reported through a
 * broadcast receiver that reacts only to the id returned by enqueue and then removes itself.
 */
package com.telrotro.shybase.utils

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import com.telrotro.shybase.R
import io.openim.android.ouicore.utils.AppEndpoints
import java.io.File

/**
 * 使用系统自带的下载管理器（DownloadManager）下载文件
 */
object SystemDownloadUtil {
    /**
     * 获取文件在系统 Download 目录下的路径
     */
    @JvmStatic
    fun getDownloadedFilePath(fileName: String?): String? {
        // A null or empty name yields null, which isFileDownloaded turns into false.
        if (fileName.isNullOrEmpty()) return null
        
        val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // The path is built whether or not the file exists; for example "a.apk" becomes the
        // Downloads directory path plus "/a.apk".
        return File(downloadDir, fileName).absolutePath
    }
    
    /**
     * 检查文件是否已下载
     */
    @JvmStatic
    fun isFileDownloaded(fileName: String?): Boolean {
        val filePath = getDownloadedFilePath(fileName) ?: return false
        val file = File(filePath)
        // Only existence is checked, not size or content.
        return file.exists()
    }
    
    /**
     * 使用系统下载管理器下载文件
     * @param context Context
     * @param url 下载链接
     * @param fileName 保存的文件名
     * @param onComplete 下载完成后的回调（可选）
     */
    @JvmStatic
    fun download(
        context: Context,
        url: String?,
        fileName: String?,
        onComplete: Runnable? = null
    ) {
        try {
            // The raw url first goes through AppEndpoints.resolveObjectUrl; any exception from
            // that, from parsing or from building the request falls into the catch below and is
            // shown as a failure message.
            val downloadUrl = AppEndpoints.resolveObjectUrl(url)
            val request = DownloadManager.Request(Uri.parse(downloadUrl))
            
            // 设置通知栏显示
            request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
            )
            
            // 设置标题和描述
            request.setTitle(fileName)
            request.setDescription(context.getString(R.string.download_desc_loading))
            
            // 设置允许的网络类型（WiFi 和移动网络）
            request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE
            )
            
            // 设置保存路径（使用系统 Download 目录）
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            
            // 获取下载管理器并调度下载
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
            if (downloadManager != null) {
                // enqueue returns the id that the completion broadcast carries in
                // EXTRA_DOWNLOAD_ID; the same action can arrive for other downloads, so the
                // receiver compares against this id.
                val downloadId = downloadManager.enqueue(request)
                
                // 显示下载开始提示
                val message = context.getString(R.string.download_started)
                showToast(message)
                
                // 如果需要回调，监听下载完成广播
                if (onComplete != null) {
                    val receiver = object : BroadcastReceiver() {
                        override fun onReceive(ctx: Context, intent: Intent) {
                            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) == downloadId) {
                                try {
                                    // Unregistering before running the callback makes the receiver
                                    // act at most once; the empty catch ignores the error if it is
                                    // already unregistered.
                                    context.applicationContext.unregisterReceiver(this)
                                } catch (e: Exception) {
                                }
                                onComplete.run()
                            }
                        }
                    }
                    // The receiver is registered and unregistered on the application context, so
                    // it is not tied to the lifetime of the passed context.
                    val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    // From Android 13 (TIRAMISU) a receiver registered at runtime must state an
                    // export flag, so the three-argument overload is used there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        context.applicationContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
                    } else {
                        context.applicationContext.registerReceiver(receiver, filter)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A null exception message becomes an empty string in the formatted failure text.
            val errorMsg = context.getString(R.string.download_failed_fmt, e.message ?: "")
            showToast(errorMsg)
        }
    }
    
    /**
     * 使用系统下载管理器下载文件（简化版本）
     * @param context Context
     * @param url 下载链接
     * @param fileName 保存的文件名
     */
    @JvmStatic
    fun download(context: Context, url: String?, fileName: String?) {
        // Java sees no default arguments without @JvmOverloads, so this overload gives Java
        // callers the no-callback form; Kotlin three-argument calls resolve here because it needs
        // no defaults.
        download(context, url, fileName, null)
    }
}
