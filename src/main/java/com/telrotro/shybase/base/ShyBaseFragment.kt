/*
 * Fragment version of the reflective setup. onCreateView makes the view model and builds the
 * binding with the three-argument inflate. onViewCreated then runs binding.initView() and
 * initObserve(), and onDestroyView drops the binding and the loading dialog.
 */
package com.telrotro.shybase.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.widget.WaitDialog

/** Fragment counterpart of [ShyBaseActivity]; the binding lives from onCreateView to onDestroyView. */
abstract class ShyBaseFragment<VM : BaseViewModel, VB : ViewBinding> : Fragment() {
    var bindingOrNull: VB? = null
        private set
    /**
     * Throws NullPointerException while bindingOrNull is null, that is before onCreateView and
     * after onDestroyView.
     */
    val binding: VB get() = bindingOrNull!!
    lateinit var viewModel: VM
    private var waitDialog: WaitDialog? = null

    open fun VB.initView() {}

    open fun initObserve() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Observing through viewLifecycleOwner removes the observer when the view is destroyed, so
        // each recreated view registers exactly one.
        viewModel = createViewModel(this, viewLifecycleOwner) {
            val dialog = waitDialog ?: WaitDialog(requireContext()).also { d -> waitDialog = d }
            if (it) dialog.show() else dialog.dismiss()
        }
        // getMethod only finds inflate(LayoutInflater, ViewGroup, boolean) if the boolean is given
        // as the primitive type. false leaves attaching the view to the fragment.
        bindingOrNull = inflateBinding(
            1, LayoutInflater::class.java to inflater, ViewGroup::class.java to container,
            Boolean::class.javaPrimitiveType!! to false,
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.initView()
        initObserve()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        waitDialog?.dismiss()
        // Cleared so the next view builds a dialog with the context it has then.
        waitDialog = null
        bindingOrNull = null
    }
}
