// Start command (README): runs the app in its host, Robolectric: the manifest's application with the backend replacement running
// (HostBackend), then SplashActivity or -Dhost.activity with -Dhost.extras=key=value,...; prints each screen reached and saves it
// as a PNG under target/host. Not in the normal test run (its name matches no surefire include); run with -Dtest=AppHost.
package stubs.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {
    private val app = RuntimeEnvironment.getApplication()
    private val out = File("target/host").apply { mkdirs() }

    @Test
    fun run() {
        var next: Intent? = Intent().setClassName(app, System.getProperty("host.activity", "com.telrotro.app.SplashActivity"))
        System.getProperty("host.extras").orEmpty().split(',').filter { '=' in it }
            .forEach { next!!.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        var n = 0
        while (next != null) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(cls, next).setup().get()
            val png = File(out, "%02d-%s.png".format(++n, cls.simpleName))
            shoot(activity, png)
            println("screen $n: ${cls.name} -> $png")
            next = awaitNextScreen()
            if (next == null && !activity.isFinishing) shoot(activity, png)
        }
    }

    /** Runs the main looper (its clock kept with the wall clock) until an activity is started, or -Dhost.wait seconds (20). */
    private fun awaitNextScreen(): Intent? {
        val end = System.currentTimeMillis() + 1000 * (System.getProperty("host.wait") ?: "20").toLong()
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    private fun shoot(activity: Activity, png: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
