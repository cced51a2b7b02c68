/*
 * Checks the two fields, posts them to the login endpoint, and converts the response into a
 * LoginCertificate. The request runs on IO and its callbacks on the main thread through N.IOMain.
 * After the certificate is saved, UserLogic logs in to the IM SDK, and only its success opens
 * MainActivity. Every failure keeps this screen open and shows a toast.
 */
package com.telrotro.app.ui.login

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityLoginBinding
import com.telrotro.app.repository.OpenIMService
import com.telrotro.app.ui.MainActivity
import com.telrotro.shybase.utils.ToastUtils
import com.telrotro.shybase.utils.click
import io.openim.android.ouicore.base.vm.injection.Easy
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.net.RXRetrofit.N
import io.openim.android.ouicore.net.RXRetrofit.NetObserver
import io.openim.android.ouicore.net.RXRetrofit.Parameter
import io.openim.android.ouicore.vm.UserLogic
import io.openim.android.sdk.listener.OnBase

/** Account and password login: account/login, then the IM SDK login with the returned certificate. */
class LoginActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.login_title)
        binding.loginTv.click { login() }
    }

    private fun login() {
        // The account is trimmed but the password is not, so spaces in a password are sent as
        // typed.
        val account = binding.etAccount.text.toString().trim()
        val password = binding.etPassword.text.toString()
        // Only the first empty field gets an error: the password is checked only once the account
        // is filled in.
        when {
            account.isEmpty() -> binding.etAccount.error = getString(io.openim.android.ouicore.R.string.login_error_account_empty)
            password.isEmpty() -> binding.etPassword.error = getString(R.string.login_error_pwd_empty)
            else -> N.API(OpenIMService::class.java)
                .login(Parameter().add("account", account).add("password", password).buildJsonBody())
                .map(OpenIMService.turn(LoginCertificate::class.java))
                .compose(N.IOMain())
                .subscribe(object : NetObserver<LoginCertificate>(this) {
                    override fun onSuccess(certificate: LoginCertificate) {
                        // The certificate is saved before the IM login starts, so it stays stored
                        // even if that login then fails.
                        LoginManager.getInstance().save(certificate)
                        Easy.find(UserLogic::class.java).loginCacheUser(object : OnBase<String> {
                            override fun onError(code: Int, error: String?) = ToastUtils.toast(error)
                            override fun onSuccess(data: String?) {
                                startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                                // finish drops the login screen, so pressing back from the home
                                // screen does not return here.
                                finish()
                            }
                        })
                    }

                    override fun onFailure(e: Throwable) = ToastUtils.toast(e.message)
                })
        }
    }
}
