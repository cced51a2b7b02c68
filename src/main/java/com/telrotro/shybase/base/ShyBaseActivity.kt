/*
 * Builds a screen from its two type arguments. Reflection reads them off the concrete subclass,
 * calls the binding class's static inflate and asks ViewModelProvider for the view model class.
 * The view model's showLoading shows or dismisses one lazily made WaitDialog. onCreate also wires
 * an optional title bar, found by resource name, before the subclass hooks run.
 */
package com.telrotro.shybase.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouicore.widget.WaitDialog
import java.lang.reflect.ParameterizedType

/**
 * Screen whose binding (VB.inflate) and view model (ViewModelProvider) come from its type arguments.
 * onCreate then runs `binding.initView()`, `initView(binding)` and `initObserve()`, in that order.
 */
abstract class ShyBaseActivity<VM : BaseViewModel, VB : ViewBinding> : AppCompatActivity() {
    /**
     * Set in onCreate before any hook runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: VB
    lateinit var viewModel: VM
    private val waitDialog by lazy { WaitDialog(this) }

    open fun VB.initView() {}

    /** The binding as a parameter; returns Any? so its JVM signature differs from `VB.initView()`. */
    open fun initView(binding: VB): Any? = null

    open fun initObserve() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Index 1 is VB. getMethod matches parameter types exactly, so the binding class needs a
        // static inflate(LayoutInflater).
        binding = inflateBinding(1, LayoutInflater::class.java to layoutInflater)
        setContentView(binding.root)
        // Assigned before the hooks so initView and initObserve can use viewModel.
        // ViewModelProvider returns the instance this screen's store already holds, for example
        // after a rotation.
        viewModel = createViewModel(this, this) { if (it) waitDialog.show() else waitDialog.dismiss() }
        findViewById<View?>(viewId("immersiveTitle"))?.let {
            ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(it, 50f, null)
            ImmersiveTitleBarHelper.applyActivityImmersionBar(this, it)
        }
        // getIdentifier gives 0 when no id has this name, and the ?. then skips the listener.
        findViewById<View?>(viewId("ivTitleBarLeft"))?.setOnClickListener { finish() }
        binding.initView()
        initView(binding)
        initObserve()
    }

    private fun viewId(name: String) = resources.getIdentifier(name, "id", packageName)
}

/**
 * The runtime class must extend the generic base directly with concrete type arguments. A deeper
 * subclass's generic superclass is a plain Class, so the cast throws ClassCastException.
 */
private fun Any.typeArgument(index: Int) =
    (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[index] as Class<*>

/** Calls the static `inflate` of the binding class given as type argument [index]. */
@Suppress("UNCHECKED_CAST")
internal fun <VB> Any.inflateBinding(index: Int, vararg args: Pair<Class<*>, Any?>): VB =
    typeArgument(index).getMethod("inflate", *args.map { it.first }.toTypedArray())
        .invoke(null, *args.map { it.second }.toTypedArray()) as VB

/** Makes the view model of type argument 0 and shows its loading state through [onLoading]. */
@Suppress("UNCHECKED_CAST")
internal fun <VM : BaseViewModel> Any.createViewModel(
    store: ViewModelStoreOwner, owner: LifecycleOwner, onLoading: (Boolean) -> Unit,
): VM = (ViewModelProvider(store).get(typeArgument(0) as Class<VM>)).also { vm ->
    vm.showLoading.observe(owner) { onLoading(it) }
}
