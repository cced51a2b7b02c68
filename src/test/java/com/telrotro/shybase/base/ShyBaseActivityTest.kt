package com.telrotro.shybase.base

import android.app.Application
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.telrotro.shybase.vm.BaseViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShyBaseActivityTest {
    class TestBinding(private val root: FrameLayout) : ViewBinding {
        override fun getRoot() = root

        companion object {
            @JvmStatic
            fun inflate(inflater: LayoutInflater) = TestBinding(FrameLayout(inflater.context))
        }
    }

    class ReceiverFormActivity : ShyBaseActivity<BaseViewModel, TestBinding>() {
        val calls = mutableListOf<String>()
        override fun TestBinding.initView() {
            calls += "initView:" + (this === binding)
        }

        override fun initObserve() {
            calls += "initObserve"
        }
    }

    class ParameterFormActivity : ShyBaseActivity<BaseViewModel, TestBinding>() {
        var got: TestBinding? = null
        override fun initView(binding: TestBinding) {
            got = binding
        }
    }

    @Test
    fun buildsBindingAndViewModelFromTypeArgumentsThenCallsEitherInitViewForm() {
        val a = Robolectric.buildActivity(ReceiverFormActivity::class.java).setup().get()
        assertEquals(listOf("initView:true", "initObserve"), a.calls)
        assertSame(a.findViewById(android.R.id.content), a.binding.root.parent)
        val p = Robolectric.buildActivity(ParameterFormActivity::class.java).setup().get()
        assertSame(p.binding, p.got)
        assertEquals(BaseViewModel::class.java, p.viewModel.javaClass)
    }

    @Test
    fun launchHandsFailureToErrorAndClearsLoading() {
        val vm = BaseViewModel()
        var failure: Throwable? = null
        vm.launch(error = { failure = it }) { throw IllegalStateException("down") }
        assertEquals("down", failure?.message)
        assertFalse(vm.showLoading.value!!)
    }
}
