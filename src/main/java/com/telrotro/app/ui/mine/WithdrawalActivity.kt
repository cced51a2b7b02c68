/*
 * Shows the withdrawal layout with its title set and wires the back arrow to close the screen; it
 * holds no state and makes no requests.
 */
package com.telrotro.app.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.telrotro.app.R

/** Withdraw screen; the wallet only opens it. */
class WithdrawalActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdrawal)
        findViewById<TextView>(R.id.tvTitleBarTitle).setText(R.string.withdrawal_title)
        findViewById<View>(R.id.ivTitleBarLeft).setOnClickListener { finish() }
    }
}
