/*
 * Lists the IM log files reported by ImLogExporter in a RecyclerView and gives each row four
 * actions: open details, upload, share a link, or export. Upload and share both go through the
 * view model's uploadLogZip, tagged with a scene string chosen by which logger owns the file. A
 * non-blank link from the upload is stored in ImLogUploadCache. That cache lets link sharing skip
 * a second upload, and it adds the "uploaded" tag to a row's metadata. Export builds a zip off the
 * main thread and hands it to a share chooser.
 */
package com.telrotro.app.ui.mine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityImLogViewerBinding
import com.telrotro.app.databinding.ItemImLogFileBinding
import com.telrotro.app.utils.ImLogDeviceInfo
import com.telrotro.app.utils.ImLogLinkShareHelper
import com.telrotro.app.utils.ImLogShareLink
import com.telrotro.app.vm.ImLogViewerVM
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage

import io.openim.android.ouicore.im.ImLogExporter
import io.openim.android.ouicore.im.ImLogUploadCache
import io.openim.android.ouicore.im.ImageLoadFailureLogger
import io.openim.android.ouicore.im.UploadFailureLogger

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImLogViewerActivity : ShyBaseActivity<ImLogViewerVM, ActivityImLogViewerBinding>() {

    /**
     * Holds the adapter currently attached to the list. It is null while there are no log files,
     * so the upload callback's row refresh is then skipped.
     */
    private var adapter: LogFileAdapter? = null

    override fun ActivityImLogViewerBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.im_log_viewer_title)
        loadLogList()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding on every resume picks up log files and cached links that changed while
        // another page was in front.
        loadLogList()
    }

    /**
     * Each call creates a new adapter from a fresh snapshot of the entries and replaces any
     * previous one; an empty snapshot shows the empty-state view instead.
     */
    private fun loadLogList() {
        val entries = ImLogExporter.listLogEntries()
        if (entries.isEmpty()) {
            binding.rvLogs.visibility = View.GONE
            binding.tvEmpty.visibility = View.VISIBLE
            adapter = null
            return
        }
        binding.tvEmpty.visibility = View.GONE
        binding.rvLogs.visibility = View.VISIBLE
        // The callbacks receive the row position captured at bind time, which later tells the
        // upload callback which row to refresh.
        adapter = LogFileAdapter(
            items = entries,
            onOpenDetail = { entry ->
                startPage(
                    ImLogDetailActivity::class.java,
                    bundleOf(
                        "extra_log_path" to entry.file.absolutePath,
                        "extra_log_name" to entry.name,
                    )
                )
            },
            onUpload = { entry, position ->
                uploadLog(entry, position)
            },
            onCopyLink = { entry, position ->
                shareLogLink(entry, position)
            },
            onExport = { entry -> exportLog(entry) }
        )
        binding.rvLogs.adapter = adapter
    }

    private fun exportLog(entry: ImLogExporter.LogFileEntry) {
        lifecycleScope.launch {
            // Zipping reads and writes files, so it runs on the IO dispatcher; device info is
            // built here to be packed into the export.
            val zipFile = withContext(Dispatchers.IO) {
                ImLogExporter.createExportZipForFile(
                    this@ImLogViewerActivity,
                    entry.file,
                    ImLogDeviceInfo.build(this@ImLogViewerActivity),
                )
            }
            // A null result means the zip could not be created, so nothing is shared.
            if (zipFile == null) {
                showToast(getString(R.string.permission_export_logs_failed))
                return@launch
            }
            ImLogExporter.shareExportFile(
                this@ImLogViewerActivity,
                zipFile,
                getString(R.string.permission_export_logs_chooser),
            )
        }
    }

    /**
     * The success toast appears only after the upload produced a non-blank link and it has been
     * cached.
     */
    private fun uploadLog(entry: ImLogExporter.LogFileEntry, position: Int) {
        uploadLogAsZip(entry, position) { _ ->
            showToast(getString(R.string.im_log_upload_success))
        }
    }

    private fun shareLogLink(entry: ImLogExporter.LogFileEntry, position: Int) {
        // Reuse a previously uploaded link when one is cached for this file
        ImLogUploadCache.getCachedLink(entry.file)?.takeIf { it.isNotBlank() }?.let { link ->
            ImLogLinkShareHelper.openForwardPicker(entry.name, link)
            // A blank cached link counts as absent, so the code falls through to a fresh upload.
            return
        }
        uploadLogAsZip(entry, position) { link ->
            ImLogLinkShareHelper.openForwardPicker(entry.name, link)
        }
    }

    /**
     * Shared by the upload and share actions; only the step after a usable link is obtained
     * differs between them.
     */
    private fun uploadLogAsZip(
        entry: ImLogExporter.LogFileEntry,
        position: Int,
        onLinkReady: (String) -> Unit,
    ) {
        viewModel.uploadLogZip(
            this,
            entry.file,
            ImLogDeviceInfo.build(this@ImLogViewerActivity),
            uploadLogScene(entry),
            { info ->
                val link = ImLogShareLink.resolve(info)
                // An upload that yields no resolvable link is reported as a failure, and nothing
                // is cached.
                if (link.isBlank()) {
                    showToast(getString(R.string.im_log_upload_failed))
                } else {
                    // The link is saved before the row is refreshed, so the rebind sees
                    // hasCachedLink as true and shows the uploaded tag.
                    ImLogUploadCache.saveLink(entry.file, link)
                    onLinkReady(link)
                    adapter?.notifyItemChanged(position)
                }
            },
            { err ->
                val message = err.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.im_log_upload_failed)
                // Falls back to the generic failure text when the error has no message or only a
                // blank one.
                showToast(message)
            },
        )
    }

    /**
     * Checks run in order, so a file that matches both loggers gets the upload-failure scene.
     * Files matching neither logger use the general IM log scene.
     */
    private fun uploadLogScene(entry: ImLogExporter.LogFileEntry): String {
        return when {
            UploadFailureLogger.isUploadFailureLogFile(entry.file) -> {
                "upload_failure_log_zip"
            }
            ImageLoadFailureLogger.isImageLoadFailureLogFile(entry.file) -> {
                "image_load_failure_log_zip"
            }
            else -> "im_log_zip"
        }
    }

    private class LogFileAdapter(
        private val items: List<ImLogExporter.LogFileEntry>,
        private val onOpenDetail: (ImLogExporter.LogFileEntry) -> Unit,
        private val onUpload: (ImLogExporter.LogFileEntry, Int) -> Unit,
        private val onCopyLink: (ImLogExporter.LogFileEntry, Int) -> Unit,
        private val onExport: (ImLogExporter.LogFileEntry) -> Unit,
    ) : RecyclerView.Adapter<LogFileAdapter.Holder>() {

        /**
         * Formats to minute precision in 24-hour time, using the device's default locale.
         */
        private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

        inner class Holder(private val binding: ItemImLogFileBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(entry: ImLogExporter.LogFileEntry, position: Int) {
                binding.tvName.text = entry.name
                // Read from the cache at every bind, so a row changes its tag after
                // notifyItemChanged without rebuilding the list.
                val uploaded = ImLogUploadCache.hasCachedLink(entry.file)
                val meta = binding.root.context.getString(
                    R.string.im_log_file_meta,
                    ImLogExporter.formatSize(entry.sizeBytes),
                    timeFormat.format(Date(entry.lastModified)),
                )
                // Example: metadata text "M" becomes "M · " followed by the uploaded tag string.
                binding.tvMeta.text = if (uploaded) {
                    "$meta · ${binding.root.context.getString(R.string.im_log_uploaded_tag)}"
                } else {
                    meta
                }
                // Listeners are set again on every bind because holders are recycled, so each
                // closure must capture this row's entry and position.
                binding.layoutOpenDetail.click(block = { onOpenDetail(entry) })
                binding.btnUpload.click(block = { onUpload(entry, position) })
                binding.btnCopyLink.click(block = { onCopyLink(entry, position) })
                binding.btnExport.click(block = { onExport(entry) })
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val binding = ItemImLogFileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return Holder(binding)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // The adapter position is passed along so that later actions can refresh this exact
            // row.
            holder.bind(items[position], position)
        }

        override fun getItemCount(): Int = items.size
    }
}
