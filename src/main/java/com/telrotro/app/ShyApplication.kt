/*
 * Bootstraps the whole process: attachBaseContext starts startup tracing and RFix, and onCreate
 * installs endpoint hosts and request metadata, waits for release host selection, configures the
 * shared Net client and then starts an asynchronous config fetch that any caller can await.
 * Heavier work is split off: ARouter and the remaining SDKs run in main-looper posts after
 * onCreate returns, Bugly waits for the first idle moment, and the Retrofit client plus IM SDK are
 * set up by initNetAndSDKs or lazily through the ImSdkReadiness bootstrap. appInitScope is shared
 * by the config fetch and the user-info listener. Forced logouts from IM events or auth expiry all
 * go through offline.
 */
package com.telrotro.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.multidex.MultiDex

import com.alibaba.android.arouter.launcher.ARouter
import com.drake.net.NetConfig
import com.drake.net.Post
import com.drake.net.cookie.PersistentCookieJar
import com.drake.net.okhttp.setConverter
import com.drake.net.okhttp.setDebug
import com.drake.net.okhttp.setRequestInterceptor
import com.kongzue.dialogx.DialogX
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.app.utils.DeviceInfoUtil
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.converter.SerializationConverter
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowEvent
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.interceptor.DomainSwitchInterceptor
import com.telrotro.shybase.interceptor.GlobalHeaderInterceptor
import com.telrotro.shybase.interceptor.LogRecordInterceptor
import com.telrotro.shybase.model.AppConfig
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.utils.MMKVUtil
import com.telrotro.shybase.utils.TrustManager
import com.telrotro.shybase.utils.createSSLSocketFactory
import com.tencent.bugly.library.Bugly
import com.tencent.bugly.library.BuglyBuilder
import com.tencent.bugly.library.BuglyLogLevel
import com.tencent.rfix.entry.DefaultRFixApplicationLike
import com.tencent.rfix.lib.RFixInitializer
import com.tencent.rfix.lib.RFixParams
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.google.GoogleEmojiProvider

import io.openim.android.ouicore.auth.AuthExpiredHandler
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.vm.injection.Easy
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.im.IM
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.ouicore.im.ImSdkReadiness
import io.openim.android.ouicore.net.RXRetrofit.HttpConfig
import io.openim.android.ouicore.net.RXRetrofit.N
import io.openim.android.ouicore.startup.StartupTrace
import io.openim.android.ouicore.utils.ActivityManager
import io.openim.android.ouicore.utils.ApiGatewayHostSwitcher
import io.openim.android.ouicore.utils.AppEndpointHosts
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.utils.AppRequestMeta
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.L
import io.openim.android.ouicore.utils.RemoteApiHostListSource
import io.openim.android.ouicore.vm.UserLogic
import io.openim.android.ouicore.voice.SPlayer
import io.openim.android.sdk.listener.OnConnListener

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.Request

class ShyApplication : BaseApp() {
    companion object {
        /**
         * Assigned in onCreate, so reading it from attachBaseContext or anything it calls throws
         * UninitializedPropertyAccessException.
         */
        lateinit var inst: ShyApplication
    }

    /**
     * Compares two fixed strings, so the value is false and every branch guarded by it takes the
     * release path: host bootstrap runs, the config fetch uses host retry, and Bugly gets its
     * release credentials.
     */
    private val isBuildDebug = "release".equals("debug", ignoreCase = true)

    /**
     * Reads the manifest's debuggable flag at runtime, independent of isBuildDebug; it controls
     * logging verbosity for L, Net, the interceptors, ARouter and Bugly.
     */
    private fun appDebuggableForLogging(): Boolean =
        applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /**
     * The process anchor must be marked before super so every later StartupTrace phase is timed
     * from the earliest point, and RFix runs after super because it needs the attached base
     * context.
     */
    override fun attachBaseContext(base: Context) {
        StartupTrace.markProcessAnchor()
        StartupTrace.phase("ShyApplication.attachBaseContext begin (before super)")
        super.attachBaseContext(base)
        StartupTrace.phase("ShyApplication.attachBaseContext after super")
        StartupTrace.measure("ShyApplication.initRFix") { initRFix() }
        StartupTrace.phase("ShyApplication.attachBaseContext end")
    }

    /**
     * The user id passed to RFix falls back to the literal "userId" when LoginManager has no uid
     * yet, as on a fresh install.
     */
    private fun initRFix() {
        val params = RFixParams("YOUR_RFIX_APP_ID", "YOUR_RFIX_APP_KEY")
            .setDeviceManufacturer(Build.MANUFACTURER).setDeviceModel(Build.MODEL)
            .setUserId(LoginManager.getInstance().uid ?: "userId")
        RFixInitializer.initialize(
            DefaultRFixApplicationLike.createApplicationLike(this),
            params
        )
    }

    /**
     * The order here matters: hosts, host list source and request metadata are installed before
     * anything reads AppEndpoints, MMKV is initialised before the release host bootstrap, and
     * NetConfig is configured before the config prefetch issues its first request.
     */
    override fun onCreate() {
        StartupTrace.phase("ShyApplication.onCreate begin (before super.onCreate)")
        super.onCreate()
        AppEndpointHosts.installFromApp(
            debugHost = "api.primary.example",
            releaseHost = "api.fallback.example",
            useDebugApiHost = isBuildDebug
        )
        RemoteApiHostListSource.installFromApp(
            defaultTxtUrl = "https://203.0.113.1:8789/source/xgfc/xgfc.js",
            fallbackTxtUrl = "https://203.0.113.2:8789/source/xgfc/xgfc.js"
        )
        AppRequestMeta.installFromApp(
            appKey = "xgfc",
            clientPackage = "com.giw2onewne.ca2fasfjsss.xgfc",
            appVersion = "1.0.3",
            appBuild = 103
        )
        StartupTrace.phase("ShyApplication.onCreate after super.onCreate")
        // Set right after super.onCreate so the lifecycle callback and handlers registered below
        // can already reach the application through inst.
        inst = this
        registerPictureSelectorInsetsCallback()
        L.setDebug(appDebuggableForLogging())
        // Auth expiry reported by shared code is handled the same way as an IM kick-out, by
        // routing into offline.
        AuthExpiredHandler.install { offline() }

        StartupTrace.measure("ShyApplication.MMKVUtil.init") { MMKVUtil.init(this) }

        if (!isBuildDebug) {
            StartupTrace.measure("ShyApplication.bootstrapReleaseApiHost") {
                // runBlocking holds the main thread until the release host is chosen, so the base
                // URL read by NetConfig.initialize below already reflects that choice.
                runBlocking(Dispatchers.IO) {
                    ApiGatewayHostSwitcher.bootstrapReleaseHost()
                }
            }
        }
        StartupTrace.measure("ShyApplication.NetConfig.initialize") {
            // The block configures the OkHttp builder used by Net requests, including the config
            // fetch; the cache is 128 * 1024 * 1024 = 134,217,728 bytes in cacheDir.
            NetConfig.initialize(AppEndpoints.getAppAuthUrl(), this@ShyApplication) {
                connectTimeout(30, TimeUnit.SECONDS)
                readTimeout(30, TimeUnit.SECONDS)
                writeTimeout(30, TimeUnit.SECONDS)
                cache(Cache(cacheDir, 128L * 1024 * 1024))
                setDebug(this@ShyApplication.appDebuggableForLogging())
                addInterceptor(DomainSwitchInterceptor())
                addInterceptor(LogRecordInterceptor(appDebuggableForLogging()))
                cookieJar(PersistentCookieJar(this@ShyApplication))
                setRequestInterceptor(GlobalHeaderInterceptor())
                setConverter(SerializationConverter())
                sslSocketFactory(createSSLSocketFactory(), TrustManager())
            }
            // Registered only after NetConfig is configured, because the refresh it triggers
            // issues network requests.
            registerUserCurrentRefreshListener()
        }
        // Launched after NetConfig.initialize so the first Post already has a host, interceptors
        // and converter.
        prefetchRemoteAppConfigEarly()
        StartupTrace.measure("ShyApplication.DialogX.init") { DialogX.init(this) }
        StartupTrace.measure("ShyApplication.MultiDex.install") { MultiDex.install(this) }
        StartupTrace.measure("ShyApplication.initFile") { initFile() }
        StartupTrace.measure("ShyApplication.initController") { initController() }
        // Stored as a lambda and not run here; whoever triggers it gets Net and IM initialised
        // first, and a failure of the cached-user login is only logged, never thrown to the
        // caller.
        ImSdkReadiness.setSessionBootstrap {
            ensureNetAndImSdkInitializedIfNeeded()
            runCatching { Easy.find(UserLogic::class.java).loginCacheUser(null) }.onFailure {
                L.e("ImSdkReadiness", "loginCacheUser bootstrap failed", it)
            }
        }
        StartupTrace.phase("ShyApplication.initARouter enqueue post")
        // Posting defers ARouter until onCreate has returned and the main looper reaches this
        // message; ensureARouterInitialized may also be called earlier by other code, in which
        // case this post does nothing.
        Handler(Looper.getMainLooper()).post {
            ensureARouterInitialized()
        }
        // A separate post so the deferred SDK work runs after the ARouter message in main-queue
        // order.
        Handler(Looper.getMainLooper()).post {
            runDeferredSdkInit()
        }
        StartupTrace.phase("ShyApplication.onCreate end")
    }

    /**
     * 冷启动尽早在 IO 上拉取 [AppConfig]，结果通过 [awaitAppConfig] 取得。
     */
    private fun prefetchRemoteAppConfigEarly() {
        StartupTrace.phase("ShyApplication.prefetch CONFIG launch async IO")
        // Runs on IO in appInitScope, so onCreate does not wait for the network; the outcome is
        // only published through appConfigDeferred.
        appInitScope.launch(Dispatchers.IO) {
            val t0 = SystemClock.elapsedRealtime()
            try {
                val config = fetchAppConfigWithRemoteHostFallback()
                val wall = SystemClock.elapsedRealtime() - t0
                // The Constants switches are written before the deferred is completed, so any
                // awaitAppConfig caller that resumes already sees them set.
                Constants.applyGfIdsFromConfig(config.gf_user_id, config.gf_group_id)
                Constants.voice_switch = config.voice_switch
                Constants.video_switch = config.video_switch
                Constants.h5_url_button = config.h5_url_button
                Constants.group_lookMemberInfo = config.group_lookMemberInfo
                Constants.group_applyMemberFriend = config.group_applyMemberFriend
                StartupTrace.phase(
                    "ShyApplication.CONFIG request (early async)",
                    "wall=${wall}ms"
                )
                appConfigDeferred.complete(config)
            } catch (error: Exception) {
                val wall = SystemClock.elapsedRealtime() - t0
                StartupTrace.phase(
                    "ShyApplication.CONFIG request (early async) failed",
                    "wall=${wall}ms err=${error.message}"
                )
                // The failure is stored and rethrown by every later awaitAppConfig call; nothing
                // here re-issues the fetch, so callers needing a fresh attempt must call
                // fetchAppConfigWithRemoteHostFallback.
                appConfigDeferred.completeExceptionally(error)
            }
        }
    }

    /**
     * Public entry to the same retrying fetch; the request itself is started in appInitScope,
     * whose SupervisorJob keeps one failed request from cancelling the scope's other work.
     */
    suspend fun fetchAppConfigWithRemoteHostFallback(): AppConfig = withContext(Dispatchers.IO) {
        fetchAppConfigWithHostRetryInternal(appInitScope)
    }

    /**
     * 非调试包：请求失败后若 [ApiGatewayHostSwitcher.trySwitchFromRemoteTxt] 切换成功，
     * 则用新的 [AppEndpoints.getAppAuthUrl] 重试；切换失败、切回本次已试过的 host 或被取消时抛出最后一次异常。
     */
    private suspend fun fetchAppConfigWithHostRetryInternal(scope: CoroutineScope): AppConfig {
        // With isBuildDebug false this branch does not run, so the fetch always goes through the
        // host retry loop.
        if (isBuildDebug) {
            return scope.Post<AppConfig>("common/config").await()
        }
        var attempt = 0
        // Seeded with the current host so a switch that lands back on it counts as already tried;
        // for example A fails, the switcher moves to B and B is added, B fails, the switcher
        // returns A, add returns false, and B's exception is thrown.
        val tried = mutableSetOf(AppEndpointHosts.effectiveApiHost)
        while (true) {
            attempt++
            NetConfig.host = AppEndpoints.getAppAuthUrl()
            try {
                val result = scope.Post<AppConfig>("common/config").await()
                L.i(
                    "RemoteHost",
                    "CONFIG.fetch: success on attempt#$attempt host=${AppEndpointHosts.effectiveApiHost}"
                )
                return result
            } catch (e: Exception) {
                L.w(
                    "RemoteHost",
                    "CONFIG.fetch: attempt#$attempt failed host=${AppEndpointHosts.effectiveApiHost} " +
                        "ex=${e.javaClass.simpleName} msg=${e.message}"
                )
                // Three exits end the loop: cancellation is rethrown as is, a failed switch leaves
                // no other host, and a host already in tried would repeat work, so the loop ends
                // once the switcher stops producing new hosts.
                if (e is CancellationException || !ApiGatewayHostSwitcher.trySwitchFromRemoteTxt() ||
                    !tried.add(AppEndpointHosts.effectiveApiHost)
                ) {
                    throw e
                }
                StartupTrace.phase(
                    "ShyApplication.CONFIG retry after host switch",
                    AppEndpoints.getAppAuthUrl()
                )
            }
        }
    }

    /**
     * 由启动阶段 [prefetchRemoteAppConfigEarly] 完成的拉取结果。
     */
    private val appConfigDeferred = CompletableDeferred<AppConfig>()
    /**
     * Suspends until the startup prefetch finishes; the deferred completes only once, so all
     * callers get the same AppConfig or the same exception.
     */
    suspend fun awaitAppConfig(): AppConfig = appConfigDeferred.await()

    // 全局作用域，用于配置拉取与事件监听
    private val appInitScope = CoroutineScope(SupervisorJob())

    /**
     * Sets NetConfig.host again so Net requests follow any host switch made since onCreate, then
     * builds the Retrofit client before starting IM.
     */
    fun initNetAndSDKs() {
        StartupTrace.phase(
            "ShyApplication.initNetAndSDKs urls",
            "auth=${AppEndpoints.getAppAuthUrl()} ws=${AppEndpoints.getImWsUrl()} api=${AppEndpoints.getImApiUrl()}"
        )
        NetConfig.host = AppEndpoints.getAppAuthUrl()
        StartupTrace.measure("ShyApplication.initNet") { initNet() }
        StartupTrace.measure("ShyApplication.initIM") { initIM() }
        StartupTrace.phase("ShyApplication.initNetAndSDKs end")
    }

    /**
     * 启动图阶段若跳过了网络栈和 IM 初始化，则在此补齐。
     */
    fun ensureNetAndImSdkInitializedIfNeeded() {
        // N.isRetrofitInitialized serves as the marker that both initNet and initIM have already
        // run through initNetAndSDKs.
        if (N.isRetrofitInitialized()) return
        StartupTrace.phase(
            "ShyApplication.ensureNetAndImSdkInitializedIfNeeded",
            "splash skipped, lazy init Net+IM"
        )
        NetConfig.host = AppEndpoints.getAppAuthUrl()
        // Blocks the calling thread until Net and IM are both ready, so code that follows the
        // bootstrap can use them right away.
        runBlocking(Dispatchers.Default) {
            initNetAndSDKs()
        }
    }

    private fun initFile() {
        Constants.AUDIO_DIR.buildDirectory()
        Constants.VIDEO_DIR.buildDirectory()
        Constants.PICTURE_DIR.buildDirectory()
        Constants.File_DIR.buildDirectory()
    }

    /**
     * Returns true when the path already exists, otherwise the mkdirs result; initFile ignores the
     * result, so a directory that cannot be created surfaces only when it is used.
     */
    private fun String.buildDirectory(): Boolean {
        val f = File(this)
        return if (f.exists()) true else f.mkdirs()
    }

    /**
     * Volatile, so any thread sees the value written after a completed init.
     */
    @Volatile
    private var arouterInitialized = false
    private val arouterInitLock = Any()

    /** 只初始化一次 ARouter，可重复调用 */
    fun ensureARouterInitialized() {
        synchronized(arouterInitLock) {
            // Checked under the lock, so a second caller waits for an init in progress instead of
            // starting another one.
            if (arouterInitialized) return
            StartupTrace.measure("ShyApplication.initARouter") {
                if (appDebuggableForLogging()) {
                    ARouter.openLog()
                    ARouter.openDebug()
                }
                ARouter.init(this)
            }
            // Set only after ARouter.init returns; if init throws, the flag stays false and the
            // next call tries again.
            arouterInitialized = true
        }
    }

    private fun runDeferredSdkInit() {
        StartupTrace.phase("ShyApplication.deferredInit begin")
        // This runs inside a main-looper post, so myQueue is the main queue; returning false
        // removes the handler after its first run, so Bugly is started once, at the first idle
        // moment.
        Looper.myQueue().addIdleHandler {
            StartupTrace.measure("ShyApplication.initBugly") { initBugly() }
            false
        }
        StartupTrace.measure("ShyApplication.EmojiManager.install") {
            EmojiManager.install(GoogleEmojiProvider())
        }
        StartupTrace.measure("ShyApplication.SPlayer.init") {
            SPlayer.init(this)
            SPlayer.instance().setCacheDirPath(Constants.AUDIO_DIR)
        }
        StartupTrace.measure("ShyApplication.SmartRefreshLayout.defaults") {
            //设置全局默认Header和Footer
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { _, _ ->
                MaterialHeader(this@ShyApplication)
            }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { _, _ ->
                //指定为经典Footer
                ClassicsFooter(this@ShyApplication)
            }
        }
        StartupTrace.phase("ShyApplication.deferredInit end")
    }

    private fun initController() {
        Easy.installVM(UserLogic::class.java)
    }

    private fun initNet() {
        // Builds the Retrofit-based N client separately from the Net client configured in
        // onCreate, with its own header interceptor and a LogRecordInterceptor of its own.
        N.init(
            HttpConfig()
                .setBaseUrl(AppEndpoints.getAppAuthUrl())
                .setDebug(appDebuggableForLogging())
                .setUseBuiltInHttpLog(false)
                .addInterceptor { chain: Interceptor.Chain ->
                    val request: Request = chain.request().newBuilder()
                        .addHeader("token", BaseApp.inst().loginCertificate?.chatToken ?: "")
                        .addHeader("operationID", System.currentTimeMillis().toString())
                        .build()

                    // Every request carries a token header, empty when no login certificate
                    // exists, and an operationID taken from the current time in milliseconds.
                    chain.proceed(request)
                }
                .addInterceptor(LogRecordInterceptor(appDebuggableForLogging()))
        )

    }

    private fun initIM() {
        IM.initSdk(this, false)
        listenerIMOffline()
    }

    private fun listenerIMOffline() {
        // Only the three forced-logout events are handled; connecting, success and failure
        // callbacks are left empty.
        IMEvent.getInstance().addConnListener(object : OnConnListener {
            override fun onConnecting() {

            }

            override fun onConnectSuccess() {

            }

            override fun onConnectFailed(code: Int, error: String?) {}

            override fun onKickedOffline() {
                offline()
            }

            override fun onUserTokenExpired() {
                offline()
            }

            override fun onUserTokenInvalid(reason: String?) {
                offline()
            }

        })
    }

    //账号被强制下线
    fun offline() {
        // IM callbacks and auth handlers may arrive on background threads; the call re-posts
        // itself so activity and session cleanup always run on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { offline() }
            return
        }
        // Activities are finished and the login and user caches cleared before LoginActivity
        // starts, so the new screen never reads the old session.
        ActivityManager.finishAllExceptActivity()
        LoginManager.getInstance().clear()
        UserCache.instance.clear()
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from the application
        // context, and CLEAR_TASK drops anything left in that task.
        startActivity(
            Intent(
                BaseApp.inst(),
                LoginActivity::class.java
            ).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        )
    }

    /**
     * Called from the idle handler registered in runDeferredSdkInit; crash reports use the login
     * nickname as the user id, with "userId" when none is set.
     */
    fun initBugly() {
        val (appId, secret) = if (isBuildDebug) {
            "" to ""
        } else {
            "YOUR_BUGLY_APP_ID" to "YOUR_BUGLY_APP_KEY"
        }
        if (appId.isBlank() || secret.isBlank()) {
            return
        }
        L.d("initBugly", "appId $appId")
        val buglyBuilder = BuglyBuilder(
            appId,
            secret
        ).apply {
            serverHostType = "https://pro.bugly.qq.com"
            uniqueId = DeviceInfoUtil.getDeviceUuid(this@ShyApplication)
            userId = LoginManager.getInstance().nickname ?: "userId"
            deviceModel = Build.MODEL
            appVersion = "1.0.3"
            buildNumber = "builderNum"
            enableAllThreadStackCrash = true
            enableAllThreadStackAnr = true
            enableCrashProtect = true
            // Debug mode and the log level follow the manifest debuggable flag: LEVEL_DEBUG when
            // debuggable, otherwise LEVEL_ERROR.
            debugMode = appDebuggableForLogging()
            if (appDebuggableForLogging()) {
                appVersionType = "Debug"
                appChannel = "appChannel"
                logLevel = BuglyLogLevel.LEVEL_DEBUG
            } else {
                appVersionType = "Release"
                appChannel = "appChannel"
                logLevel = BuglyLogLevel.LEVEL_ERROR
            }
            initAppState = "foreground"
        }

        // The monitor switches below take effect only after Bugly.init has run with this builder.
        Bugly.init(this, buglyBuilder)

        // 开启各监控模式
        Bugly.setCrashMonitorAble(
            100,
            true
        )
        Bugly.setCrashMonitorAble(
            101,
            true
        )
        Bugly.setCrashMonitorAble(
            102,
            true
        )
    }

    private fun registerUserCurrentRefreshListener() {
        // Runs on appInitScope for the life of the process; only UserInfoUpdate events trigger a
        // refresh of the current user, and all other FlowBean types are ignored.
        FlowEvent.observeForever(appInitScope, FlowBean::class.java) { event ->
            if (event.event == FlowType.UserInfoUpdate) {
                UserCurrentFetcher.refresh()
            }
        }
    }

    private fun registerPictureSelectorInsetsCallback() {
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // 图片选择器页面按系统栏留出内边距
                if (!activity.javaClass.name.startsWith("com.luck.picture.lib")) return
                // Returns quietly if the activity has no content view yet at onActivityCreated.
                val content = activity.findViewById<View>(android.R.id.content) ?: return
                // Pads the content root by the system bar insets each time insets are dispatched,
                // so the picture selector's layout is never drawn under the status or navigation
                // bars.
                ViewCompat.setOnApplyWindowInsetsListener(content) { view, insets ->
                    val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                    // The insets are returned unconsumed, so child views still receive them.
                    insets
                }
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
