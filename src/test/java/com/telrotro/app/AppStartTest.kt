/*
 * Drives the app's real start path under Robolectric against stub servers. The splash decides
 * between login and main, login goes through the login screen, and a kick or an expired token must
 * bring the user back to login with the stored certificate cleared. awaitMain and nextScreen poll
 * the main looper while background work finishes. The second class sets the stub backend down
 * before its tests, so the splash's retry dialog can be reached.
 */
package com.telrotro.app

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.app.ui.team.TeamFragment
import com.telrotro.shybase.user.UserCurrentFetcher
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.sdk.ImServer
import io.openim.android.sdk.OpenIMClient
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import stubs.host.HostBackend

/** Runs the main looper (its clock kept with the wall clock) until [done] holds or [seconds] pass. */
fun awaitMain(seconds: Long = 20, done: () -> Boolean): Boolean {
    // The deadline uses wall-clock time because the stub servers answer on real threads, which
    // advancing the looper alone would not wait for.
    val end = System.currentTimeMillis() + seconds * 1000
    while (System.currentTimeMillis() < end) {
        // Each round runs the tasks due within the next 50 ms, then sleeps 20 ms so background
        // threads can post their results before done is checked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return true
        Thread.sleep(20)
    }
    // Returns false after the deadline. Callers either assert on it or leave the next assertion to
    // fail.
    return false
}

/** The next activity the app starts, or null. */
fun nextScreen(seconds: Long = 20): String? {
    var next: Intent? = null
    // Robolectric's nextStartedActivity removes the intent it returns from the recorded queue, so
    // each call sees the next start, not the same one again.
    awaitMain(seconds) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { next = it } != null }
    // Returns null both on timeout and for an intent without a component.
    return next?.component?.className
}

/** Cold start, session restore, login and forced offline, each through the app's own start. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val login = LoginActivity::class.java.name
    private val main = MainActivity::class.java.name

    /**
     * Resets the stub IM server before each test, so state from one test does not reach the next.
     */
    @Before
    fun reset() = ImServer.reset()

    /** Restores the stored session with the clock past AuthExpiredHandler's 1.5 s guard, as uptime is on a device. */
    private fun startWithSession(): MainActivity {
        // Advancing the clock before the session is saved means any time check made during restore
        // already sees 2 s of uptime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        LoginManager.getInstance().save(LoginCertificate().apply {
            userID = "600001"; imToken = "im-token-600001"; chatToken = "chat-token-600001"
        })
        // The splash only records its route. The home screen is built here because Robolectric
        // records started intents but does not launch them.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(main, nextScreen())
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The result is not checked here; the test that needs status 3 asserts it afterwards.
        awaitMain { OpenIMClient.getInstance().loginStatus == 3 }
        return home
    }

    @Test
    fun coldStartWithoutSessionOpensLogin() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(login, nextScreen())
    }

    @Test
    fun storedSessionOpensMainAndLogsTheImSdkIn() {
        // single() fails unless exactly one fragment, the team tab, is attached.
        val team = startWithSession().supportFragmentManager.fragments.single() as TeamFragment
        assertEquals(3, OpenIMClient.getInstance().loginStatus)
        // The backend answers user/team/info with the invite code of the user whose chat token the request carries.
        assertTrue(awaitMain { team.binding.tvInviteCode.text.toString() == "A10001" })
        // The chat token is unchanged after the home screen's requests, so restoring neither
        // replaced nor cleared the certificate.
        assertEquals("chat-token-600001", LoginManager.getInstance().certificate.chatToken)
    }

    private fun logIn(account: String, password: String): LoginActivity {
        // Builds the login screen directly rather than through the splash's recorded route.
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.etAccount).setText(account)
        screen.findViewById<EditText>(io.openim.android.ouicore.R.id.etPassword).setText(password)
        screen.findViewById<View>(R.id.loginTv).performClick()
        return screen
    }

    @Test
    fun loginWithGoodCredentialsKeepsTheCertificateAndOpensMain() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Consumes the splash's route to login, so the next nextScreen call sees only the start
        // caused by logging in.
        nextScreen()
        logIn("alice", "alice123")
        assertEquals(main, nextScreen())
        assertEquals("chat-token-600001", LoginManager.getInstance().certificate.chatToken)
        // The SDK is logged in as the user ID the backend returned for this account.
        assertEquals("600001", OpenIMClient.getInstance().loginUserID)
    }

    @Test
    fun wrongPasswordShowsTheBackendMessage() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        nextScreen()
        logIn("alice", "nope")
        // Waits for the toast because the backend answer arrives off the main thread.
        awaitMain { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast())
        // A failed login stores no certificate.
        assertNull(LoginManager.getInstance().certificate)
    }

    @Test
    fun emptyPasswordShowsItsErrorAndSendsNothing() {
        // No splash runs here, so nothing is recorded before the click.
        val screen = logIn("alice", "")
        assertEquals(screen.getString(R.string.login_error_pwd_empty),
            screen.findViewById<EditText>(io.openim.android.ouicore.R.id.etPassword).error.toString())
        // A 2 s wait with no screen started is taken to mean no request went out.
        assertNull(nextScreen(2))
    }

    @Test
    fun kickFromTheImSdkLandsOnLoginWithTheSessionCleared() {
        startWithSession()
        // The stub server pushes a kick to the logged-in SDK. The app must then route to login and
        // clear the stored certificate.
        ImServer.kickOffline()
        assertEquals(login, nextScreen())
        assertNull(LoginManager.getInstance().certificate)
    }

    @Test
    fun authExpiredAnswerLandsOnLogin() {
        startWithSession()
        // Marks the current chat token as expired on the stub backend, so the next request
        // carrying it is answered as auth expired.
        HostBackend.main.expiredTokens += "chat-token-600001"
        // Forces a request with the expired token through the app's own fetcher.
        UserCurrentFetcher.refresh()
        assertEquals(login, nextScreen())
        assertNull(LoginManager.getInstance().certificate)
    }
}

/** Start with the backend down (refusing connections, or answering 503): the retry dialog within the splash's timeout, and Retry once it answers. */
@RunWith(RobolectricTestRunner::class)
class AppStartBackendDownTest {
    /**
     * Setting the flag before any test in the class runs means the host backend is already down at
     * the app's first request. AfterClass clears it so later classes start with it up.
     */
    companion object {
        @JvmStatic @BeforeClass
        fun down() { HostBackend.downAtStart = Backend.Down.REFUSE }

        @JvmStatic @AfterClass
        fun up() { HostBackend.downAtStart = null }
    }

    private fun retryRecoversOnceTheBackendAnswers() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var retry: View? = null
        // Polls up to 15 s for the dialog's confirm button inside the splash window.
        awaitMain(15) { splash.window.decorView.findViewById<View>(com.telrotro.shybase.R.id.tvConfirm)?.also { retry = it } != null }
        assertEquals(splash.getString(R.string.splash_retry), (retry as android.widget.TextView).text.toString())
        // The backend is brought up before the click, so Retry's request succeeds; with no stored
        // session the route is login.
        HostBackend.main.down = null
        retry!!.performClick()
        assertEquals(LoginActivity::class.java.name, nextScreen())
    }

    @Test
    fun refusedConnectionsEndInTheRetryDialog() = retryRecoversOnceTheBackendAnswers()

    @Test
    fun unavailableBackendEndsInTheRetryDialog() {
        // Switches from refused connections to 503 answers before the shared flow starts the
        // splash.
        HostBackend.main.down = Backend.Down.UNAVAILABLE
        retryRecoversOnceTheBackendAnswers()
    }
}
