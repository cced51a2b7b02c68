package com.telrotro.app.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.telrotro.app.databinding.ActivityMainBinding
import io.openim.android.ouicore.im.ImSdkReadiness

/** The home screen after login. */
class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (!ImSdkReadiness.isLoggedForNativeApis()) ImSdkReadiness.ensureSessionBootstrap()
    }
}
