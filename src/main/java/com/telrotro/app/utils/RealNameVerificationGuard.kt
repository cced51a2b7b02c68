/*
 * Reads a boolean resource to decide whether the gate applies. When it does, ensureVerified asks
 * the server for the user's verification status inside the activity's lifecycle scope, so the
 * check stops with the activity.
 */
package com.telrotro.app.utils

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.drake.net.Post
import com.telrotro.app.R
import com.telrotro.shybase.model.Verification
import com.telrotro.shybase.model.VerificationInfo
import com.telrotro.shybase.net.MineApi
import com.telrotro.shybase.utils.ToastUtils
import kotlinx.coroutines.launch

/** Screens behind the real-name gate open only for users whose real name is verified. */
object RealNameVerificationGuard {
    fun isGateEnabled(context: Context) = context.resources.getBoolean(R.bool.feature_require_real_name_for_sign_wallet)

    /** Asks user/verification/get; an unverified user (or a failed request) is told so and blocked. */
    fun ensureVerified(activity: ComponentActivity, onVerified: () -> Unit, onBlocked: () -> Unit) {
        activity.lifecycleScope.launch {
            val info = runCatching { Post<VerificationInfo>(MineApi.VERIFICATION_GET).await() }.getOrNull()
            // Exactly one callback runs. onVerified runs only for PASSED status; onBlocked runs
            // for any other status, a missing verification or a failed request.
            if (info?.verification?.status == Verification.PASSED) return@launch onVerified()
            ToastUtils.toast(activity.getString(R.string.toast_complete_real_name_first))
            onBlocked()
        }
    }
}
