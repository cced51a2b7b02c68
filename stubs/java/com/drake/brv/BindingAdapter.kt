// Replacement of the BRV RecyclerView adapter: rows typed by model class, laid out per type, bound via ViewBinding.
package com.drake.brv

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

@SuppressLint("NotifyDataSetChanged")
open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {
    /** Model class to its layout chooser; the chosen layout is also the view type. */
    val typePool = LinkedHashMap<Class<*>, Any.(Int) -> Int>()
    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private val clicks = LinkedHashMap<Int, BindingViewHolder.(Int) -> Unit>()
    private var items = ArrayList<Any?>()
    val models: List<Any?> get() = items

    inline fun <reified M> addType(@LayoutRes layout: Int) { typePool[M::class.java] = { layout } }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified M> addType(noinline block: M.(Int) -> Int) { typePool[M::class.java] = block as Any.(Int) -> Int }

    fun onBind(block: BindingViewHolder.() -> Unit) { onBind = block }

    fun onClick(@IdRes vararg id: Int, block: BindingViewHolder.(Int) -> Unit) { id.forEach { clicks[it] = block } }

    fun setModels(models: List<Any?>?) { items = ArrayList(models.orEmpty()); notifyDataSetChanged() }

    fun addModels(models: List<Any?>?) {
        val start = items.size
        items.addAll(models.orEmpty())
        notifyItemRangeInserted(start, items.size - start)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        val model = items[position]!!
        // Picks the first registered class the model is an instance of, in addType order; BRV
        // looks up the exact class and matches by isInstance only for interface types.
        return typePool.entries.first { it.key.isInstance(model) }.value(model, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)).apply {
            // Plain listeners: BRV's onClick drops repeat clicks within its throttle interval.
            clicks.forEach { (id, block) -> itemView.findViewById<View>(id)?.setOnClickListener { block(this, id) } }
        }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.item = items[position]
        onBind?.invoke(holder)
    }

    class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var item: Any? = null
        /** The row's binding, created on first use and kept with the holder. */
        var viewBinding: ViewBinding? = null

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = item as M

        inline fun <reified B : ViewBinding> getBinding(): B = viewBinding as? B
            ?: (B::class.java.getMethod("bind", View::class.java).invoke(null, itemView) as B).also { viewBinding = it }
    }
}
