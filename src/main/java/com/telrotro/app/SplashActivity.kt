/*
 * Shows the splash screen and runs a startup sequence in lifecycleScope. It awaits the app config
 * with a 15-second limit and one fallback fetch, copies its switches into Constants, initializes
 * network and SDKs on Dispatchers.Default, makes sure ARouter is ready, then opens MainActivity or
 * LoginActivity and finishes. An exception anywhere in that chain keeps the user on this screen
 * and shows a retry dialog whose confirm button restarts the same flow. Two boolean flags keep the
 * flow and the dialog from running twice at once.
 */
package com.telrotro.app

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.telrotro.app.databinding.ActivitySplashBinding
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.shybase.view.CommonDialogShowUtils
import io.openim.android.ouicore.base.vm.injection.Easy
import io.openim.android.ouicore.startup.StartupTrace
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.UserLogic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class SplashActivity : AppCompatActivity() {

    private var binding: ActivitySplashBinding? = null
    /**
     * Set before the retry dialog opens and cleared by either button, so repeated failures never
     * stack dialogs.
     */
    private var isRetryDialogShowing = false
    /**
     * True while a launched startup coroutine is active; cleared in finally so a later retry can
     * start again.
     */
    private var isStartupRunning = false

    override fun onCreate(savedInstanceState: Bundle?) {
        StartupTrace.phase("SplashActivity.onCreate begin")
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        supportActionBar?.hide()
        StartupTrace.phase("SplashActivity.onCreate end (before startup flow)")

        startStartupFlow()
    }

    /**
     * 启动流程：与 [navigateToMain] 串联，在协程中执行。
     * - SDK 初始化在 Default 线程。
     * - 使用 try-finally 保证异常时也清除 flag，允许重新触发。
     */
    private fun startStartupFlow() {
        if (isStartupRunning) return  // 防止重复执行
        isStartupRunning = true
        // The coroutine is bound to the activity lifecycle and is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            try {
                runStartupFlow()
            } catch (e: Exception) {
                // 启动流程异常时，保持在闪屏页并允许重试，不进入主页
                StartupTrace.phase("SplashActivity.startup failed", e.message ?: "")
                // The dialog opens while isStartupRunning is still true, but the finally block
                // clears it before the user can tap Retry, so the restarted call passes the guard.
                showRetryDialog()
            } finally {
                isStartupRunning = false
            }
        }
    }

    private suspend fun runStartupFlow() {
        val t0: Long
        val t1: Long
        t0 = SystemClock.elapsedRealtime()
        val app = getApplication() as ShyApplication
        // appConfig comes from one of two paths: the awaited value within CONFIG_AWAIT_TIMEOUT_MS,
        // or, on a timeout or any other exception, a single call to
        // fetchAppConfigWithRemoteHostFallback. If that fallback call throws as well, the
        // exception reaches startStartupFlow and the retry dialog is shown.
        // TimeoutCancellationException is itself an Exception, so it has to be caught first to get
        // its own trace message.
        val appConfig = try {
            withTimeout(CONFIG_AWAIT_TIMEOUT_MS) { app.awaitAppConfig() }
        } catch (e: TimeoutCancellationException) {
            // Retry once with remote-host fallback.
            StartupTrace.phase("SplashActivity.CONFIG await timeout, retry with remote host fallback")
            app.fetchAppConfigWithRemoteHostFallback()
        } catch (e: Exception) {
            // Non-timeout failures also get one retry with remote-host fallback.
            StartupTrace.phase("SplashActivity.CONFIG await failed, retry with remote host fallback")
            app.fetchAppConfigWithRemoteHostFallback()
        }
        t1 = SystemClock.elapsedRealtime()
        // block covers the wait plus any fallback fetch. For example, a 15000 ms timeout followed
        // by a 2000 ms fallback logs about 17000ms.
        StartupTrace.phase("SplashActivity.CONFIG await", "block=${t1 - t0}ms")
        Constants.applyGfIdsFromConfig(appConfig.gf_user_id, appConfig.gf_group_id)
        Constants.voice_switch = appConfig.voice_switch
        Constants.video_switch = appConfig.video_switch
        Constants.h5_url_button = appConfig.h5_url_button
        Constants.group_lookMemberInfo = appConfig.group_lookMemberInfo
        Constants.group_applyMemberFriend = appConfig.group_applyMemberFriend

        val t2 = SystemClock.elapsedRealtime()
        // initNetAndSDKs runs off the main thread, and the coroutine resumes on the main thread
        // before ARouter setup and navigation.
        withContext(Dispatchers.Default) {
            (getApplication() as ShyApplication).initNetAndSDKs()
        }
        StartupTrace.phase("SplashActivity.initNetAndSDKs done", "wall=${SystemClock.elapsedRealtime() - t2}ms")
        (getApplication() as ShyApplication).ensureARouterInitialized()
        navigateToMain()
    }

    /**
     * 显示重试对话框，启动流程异常时调用。
     * 点击「重试」重新触发启动流程；取消时仅关闭对话框。
     */
    private fun showRetryDialog() {
        // Returns early when the activity is finishing or destroyed, or when a dialog is already
        // open.
        if (isFinishing || isDestroyed || isRetryDialogShowing) return
        
        isRetryDialogShowing = true
        CommonDialogShowUtils.showConfirmDialog(
            context = this,
            title = getString(R.string.splash_server_error_title),
            content = getString(R.string.splash_server_error_message),
            clickSureListener = {
                isRetryDialogShowing = false
                startStartupFlow()
            },
            clickCancelListener = {
                isRetryDialogShowing = false
            },
            confirmText = getString(R.string.splash_retry)
        )
    }

    private fun navigateToMain() {
        val logic = Easy.find(UserLogic::class.java)
        // The label only feeds the trace; the branch below runs the same check again to pick the
        // activity.
        val target = if (logic.isCacheUser()) "MainActivity" else "LoginActivity"
        StartupTrace.phase("SplashActivity.navigateToMain", target)
        if (logic.isCacheUser()) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
        // finish removes the splash from the back stack, so pressing Back on the next screen does
        // not return here.
        finish()
        StartupTrace.phase("SplashActivity.finish", "->${target}")
    }

    companion object {
        /** 等待配置加载的最长时间；超时后改用远程主机回退重试 */
        private const val CONFIG_AWAIT_TIMEOUT_MS = 15_000L
    }
}
