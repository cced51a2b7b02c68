/*
 * Hosts TeamFragment directly in the window's content view, adding it only on a fresh start so
 * that recreation keeps the restored fragment.
 */
package com.telrotro.app.ui.team

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The team screen on its own, with a back arrow. */
class TeamActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, TeamFragment.newInstance()).commit()
        }
    }
}
