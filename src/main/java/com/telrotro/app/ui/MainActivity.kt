/*
 * Sets up the home screen. It copies the stored login certificate into the app-wide holder,
 * inflates the layout, and places TeamFragment in its container on a fresh start. Last, it starts
 * the IM session bootstrap if the SDK is not yet logged in for native calls.
 */
package com.telrotro.app.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.telrotro.app.databinding.ActivityMainBinding
import com.telrotro.app.ui.team.TeamFragment
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.im.ImSdkReadiness

/** The home screen after login. */
class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The home's first requests go out before the IM login below: they carry the stored session's token.
        BaseApp.inst().loginCertificate = LoginManager.getInstance().certificate
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // TeamFragment, and replacing it again would throw that state away.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(binding.teamContainer.id, TeamFragment.newInstance()).commit()
        }
        if (!ImSdkReadiness.isLoggedForNativeApis()) ImSdkReadiness.ensureSessionBootstrap()
    }
}
