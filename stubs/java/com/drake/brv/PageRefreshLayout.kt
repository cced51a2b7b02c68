// Replacement of BRV's paging refresh layout: SmartRefreshLayout that pages its RecyclerView and shows an empty view.
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** Pages from 1; [index] is the page to request next. app:empty_layout names the view shown for an empty first page. */
class PageRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SmartRefreshLayout(context, attrs) {
    var index = 1
        private set
    private var refreshBlock: (PageRefreshLayout.() -> Unit)? = null
    private var emptyBlock: ((Any?) -> Unit)? = null
    private val emptyLayout: Int
    private var emptyView: View? = null
    private lateinit var rv: RecyclerView

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.PageRefreshLayout)
        emptyLayout = a.getResourceId(R.styleable.PageRefreshLayout_empty_layout, 0)
        a.recycle()
        setOnRefreshListener { refresh() }
        setOnLoadMoreListener { refreshBlock?.invoke(this) }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        rv = (0 until childCount).map { getChildAt(it) }.filterIsInstance<RecyclerView>().first()
    }

    fun onRefresh(block: PageRefreshLayout.() -> Unit) = apply { refreshBlock = block }

    /** [block] runs each time the empty view is put in place. */
    fun onEmpty(block: (Any?) -> Unit) = apply { emptyBlock = block }

    fun refresh() {
        index = 1
        refreshBlock?.invoke(this)
    }

    /** Shows [data] as page [index] (replacing the list on page 1), then moves to the next page. */
    fun addData(data: List<Any?>?, hasMore: () -> Boolean = { true }) {
        val more = hasMore()
        if (index == 1) {
            rv.bindingAdapter.setModels(data)
            showEmpty(data.isNullOrEmpty())
            finishRefresh(0, true, !more)
        } else {
            rv.bindingAdapter.addModels(data)
            finishLoadMore(0, true, !more)
        }
        index++
    }

    /**
     * Swaps the layout's content between the list and the empty view; BRV's PageRefreshLayout
     * shows its empty state through a StateLayout instead.
     */
    private fun showEmpty(empty: Boolean) {
        if (emptyLayout == 0) return
        val view = if (empty) emptyView ?: LayoutInflater.from(context).inflate(emptyLayout, this, false).also { emptyView = it } else rv
        if (view.parent != null) return
        setRefreshContent(view)
        if (empty) emptyBlock?.invoke(null)
    }
}
