package tech.norlatix.localai

import android.os.Looper
import app.h5.H5PageFragment
import hotupdate.HotUpdateManager
import java.io.File
import java.nio.file.Files
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tech.norlatix.localai.sdk.SplashAdManager
import tech.norlatix.localai.stubs.ServerStandIn
import tech.norlatix.localai.ui.activity.LaunchActivity
import tech.norlatix.localai.ui.activity.MainActivity

/**
 * The start command (README "Start"), not a test: starts the app in Robolectric as the launcher does, with the
 * servers' stand-in on 127.0.0.1 offering the built-in resource version, runs the start until MainActivity shows its
 * first tab page, and prints what is on screen.
 * `mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // The server's root folder, deleted at the end.
        val folder = Files.createTempDirectory("localai-server").toFile()
        ServerStandIn.start(folder).use { server ->
            File(folder, "app/res/res_version_xiaomi.json").apply { parentFile!!.mkdirs() }
                .writeText("""{"newestVersion":1,"full":"${server.url("h5_res_1.zip")}","patches":{}}""")
            val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
            // the main thread's clock runs 10x faster than the wall clock, so the 5 s splash ad is over soon
            val end = System.nanoTime() + 30_000_000_000L
            // The start is over once LaunchActivity starts the next activity.
            while (shadowOf(launch).peekNextStartedActivity() == null) {
                // The message carries the resource state, to show where the start stopped.
                check(System.nanoTime() < end) { "the start did not finish: ${launch.resourceState.value}" }
                // 100 ms of main-looper clock for every 10 ms of sleep is the 10x rate; the sleep
                // lets other threads work.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(10)
            }
            val intent = shadowOf(launch).nextStartedActivity
            // MainActivity is built from the very intent LaunchActivity sent, extras included.
            val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            val menu = main.binding.navView.menu
            val page = main.supportFragmentManager.fragments.filterIsInstance<H5PageFragment>().first { !it.isHidden }
            println(
                """
                |LaunchActivity: resources v${HotUpdateManager.currentVersion}, server requests ${server.requests}
                |  splash ad shown: ${SplashAdManager.lastShowTime > 0}, then -> ${intent.component!!.shortClassName}
                |${main.javaClass.simpleName}: tabs ${(0 until menu.size()).map { menu.getItem(it).title }}, selected ${menu.findItem(main.binding.navView.selectedItemId).title}
                |  page loaded: ${shadowOf(page.binding.webView).lastLoadedUrl}
                |  ${File(java.net.URI(shadowOf(page.binding.webView).lastLoadedUrl)).readText().substringAfter("<body>").substringBefore("<script>").trim()}
                """.trimMargin()
            )
        }
        folder.deleteRecursively()
    }
}
