/*
 * Reads one log file off the main thread and shows it filtered by a level chip and a search
 * keyword. Both inputs feed render, which re-filters the whole text every time and updates the
 * summary, the empty hint and the highlighted content. render also runs once the file has loaded;
 * chip or search changes made before then filter empty text.
 */
package com.telrotro.app.ui.mine

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityImLogDetailBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.visibleOrGone
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.im.ImLogExporter
import io.openim.android.ouicore.im.ImLogFilter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** One log file (extras extra_log_path / extra_log_name), filtered by level and keyword with the hits highlighted. */
class ImLogDetailActivity : ShyBaseActivity<BaseViewModel, ActivityImLogDetailBinding>() {
    private var text = ""
    /**
     * The loaded text and the selected level stay empty and ALL until the load or a chip click
     * changes them.
     */
    private var level = ImLogFilter.Level.ALL

    override fun ActivityImLogDetailBinding.initView() {
        immersiveTitle.tvTitleBarTitle.text = intent.getStringExtra("extra_log_name")
        val filters = mapOf<TextView, ImLogFilter.Level>(
            tvFilterAll to ImLogFilter.Level.ALL, tvFilterError to ImLogFilter.Level.ERROR,
            tvFilterWarn to ImLogFilter.Level.WARN, tvFilterInfo to ImLogFilter.Level.INFO,
        )
        filters.forEach { (view, l) ->
            view.click {
                level = l
                filters.keys.forEach {
                    // Every chip is repainted on each click, so exactly one shows the selected
                    // background.
                    it.setBackgroundResource(if (it == view) R.drawable.bg_im_log_filter_selected else R.drawable.bg_im_log_filter_normal)
                }
                render()
            }
        }
        etSearch.doAfterTextChanged { render() }
        lifecycleScope.launch {
            text = withContext(Dispatchers.IO) {
                // Any read error gives empty text, and so does a missing path extra, which becomes
                // an empty path.
                runCatching { ImLogExporter.readLogText(File(intent.getStringExtra("extra_log_path").orEmpty())) }.getOrDefault("")
            }
            render()
        }
    }

    private fun render() = with(binding) {
        val keyword = etSearch.text.toString()
        val result = ImLogFilter.filter(text, level, keyword)
        tvFilterSummary.text = getString(R.string.im_log_filter_summary, result.matchedLines, result.totalLines)
        // Empty text means nothing could be read, so the not-found hint is chosen; otherwise the
        // file was read but no line passed the filter.
        tvEmpty.setText(if (text.isEmpty()) R.string.im_log_detail_not_found else R.string.im_log_filter_empty)
        // The hint shows only when nothing matched, for example 0 of 120 lines.
        tvEmpty.visibleOrGone(result.matchedLines == 0)
        tvContent.text = ImLogFilter.highlightKeyword(result.text, keyword, ContextCompat.getColor(root.context, R.color.im_log_search_highlight))
    }
}
