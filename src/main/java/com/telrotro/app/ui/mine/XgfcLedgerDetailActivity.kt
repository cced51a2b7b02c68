/*
 * Picks one of two titles from an int extra and wires the back arrow. Callers build the launch
 * intent through intent, so the extra key stays private.
 */
package com.telrotro.app.ui.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.telrotro.app.R

/** Ledger of the bond (type 1) or red-packet (type 2) wallet; the wallet only opens it. */
class XgfcLedgerDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xgfc_ledger_detail)
        // A missing extra defaults to 1, and any value other than 1, not just 2, gives the
        // red-packet title.
        val bond = intent.getIntExtra(EXTRA_TYPE, 1) == 1
        findViewById<TextView>(R.id.tvTitleBarTitle).setText(if (bond) R.string.xgfc_bond_detail_title else R.string.xgfc_red_detail_title)
        findViewById<View>(R.id.ivTitleBarLeft).setOnClickListener { finish() }
    }

    companion object {
        private const val EXTRA_TYPE = "ledger_type"

        fun intent(context: Context, type: Int): Intent =
            Intent(context, XgfcLedgerDetailActivity::class.java).putExtra(EXTRA_TYPE, type)
    }
}
