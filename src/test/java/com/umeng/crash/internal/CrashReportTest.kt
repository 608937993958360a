/*
 * Tests the crash helpers against CrashConfig.INSTANCE, which setUp refills before each test. It
 * covers report text, per-day limits on generating and uploading logs kept in the um_crash_cfg
 * preferences, log file naming, age-based deletion and suffix filtering. Fields that setUp does
 * not set, such as the limits and AppState, keep whatever an earlier test left in them.
 */
package com.umeng.crash.internal

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrashReportTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val config = CrashConfig.INSTANCE
    private val now = System.currentTimeMillis()
    private fun daysAgo(days: Long) = now - TimeUnit.DAYS.toMillis(days)

    @Before
    fun setUp() = with(config) {
        // The ':' in processName turns into '_' in file names, as the expected name below shows.
        filePrefix = "ucrash"; processName = "tech.norlatix.localai:ads"; appVersion = "1.4.0"; versionCode = 140
        primaryAbi = "arm64-v8a"; logDirPath = File(app.filesDir, "crash").apply { mkdirs() }.path
        customParams.clear()
    }

    @Test
    fun buildsAReportWithItsSectionsFromTheDeviceAndTheConfig() {
        AppState.instance.isForeground = true
        AppState.instance.currentActivity = "MainActivity"
        val report = CrashInfoCollector.buildReport("anr", now, "r1")
        listOf("Basic Information: 'pid: ", "Cpu Information: 'abi: ", "Mobile Information: 'model: ${Build.MODEL}/",
            "/primaryabi: arm64-v8a/ground: fg'", "Application Information: 'version: 1.4.0/versioncode: 140'",
            "Report Name: r1\n", "Log Type: anr\n", "Build time: ", "Activity: MainActivity\n",
        ).forEach { assertTrue(it, report.contains(it)) }
        // A UUID string is 36 characters long. The next report must carry the same one, so it is
        // created once and reused.
        val uuid = Regex("UUID: (\\S+)").find(report)!!.groupValues[1]
        assertEquals(36, uuid.length)
        assertTrue(CrashInfoCollector.buildReport("java", now, "r2").contains("UUID: $uuid\n"))

        config.customParams += mapOf("um_app_key" to "key1", "user" to "u1")
        // Custom params come out one per line as "key: value", in the order they were added.
        assertEquals("um_app_key: key1\nuser: u1\n", CrashInfoCollector.getCustomParams())
    }

    @Test
    fun allowsCrashLogsUpToTheDailyLimitAndRefusesPastIt() {
        config.maxGenerateCount = 2
        repeat(2) {
            // Two allowed generations use up the limit of 2, so the third check fails.
            assertTrue(CrashConfigHelper.isGenerateAllowed(app))
            CrashConfigHelper.recordGenerate(app)
        }
        assertFalse(CrashConfigHelper.isGenerateAllowed(app))
        val prefs = app.getSharedPreferences("um_crash_cfg", Context.MODE_PRIVATE)
        // A stored record from two days ago with count 5 belongs to a past day, so its count no
        // longer blocks.
        prefs.edit().putString("k_generate", JSONObject().put("ts", daysAgo(2)).put("cnt", 5).toString()).commit()
        assertTrue(CrashConfigHelper.isGenerateAllowed(app))

        config.maxCustomUploadCount = 1
        // Only the suffix matters here; these files do not need to exist.
        val custom = File("a" + CrashFileUtils.CUSTOM_SUFFIX)
        val java = File("a" + CrashFileUtils.JAVA_SUFFIX)
        CrashConfigHelper.recordUpload(app, custom)
        // One custom upload is enough to reach its limit of 1.
        assertFalse(CrashConfigHelper.isUploadAllowed(app, custom))
        // Java logs have a separate limit: after 24 uploads the check still passes, and the 25th
        // record blocks it.
        repeat(24) { CrashConfigHelper.recordUpload(app, java) }
        assertTrue(CrashConfigHelper.isUploadAllowed(app, java))
        CrashConfigHelper.recordUpload(app, java)
        assertFalse(CrashConfigHelper.isUploadAllowed(app, java))
        // A file with none of the known suffixes is refused.
        assertFalse(CrashConfigHelper.isUploadAllowed(app, File("a.txt")))
    }

    @Test
    fun namesLogFilesByKindAndDeletesThoseOverAWeekOld() {
        val name = CrashFileUtils.buildFileName(1234L, CrashFileUtils.JAVA_SUFFIX)
        val model = Build.MODEL.replace(" ", "")
        // The name joins prefix, process, version, model without spaces, SDK level, version code,
        // timestamp and kind suffix with underscores.
        assertEquals("ucrash_tech.norlatix.localai_ads_1.4.0_${model}_${Build.VERSION.SDK_INT}_140_1234_java.log.gz", name)
        val dir = File(config.logDirPath)
        val old = File(dir, "ucrash_old" + CrashFileUtils.JAVA_SUFFIX).apply { writeText("x"); setLastModified(daysAgo(8)) }
        val recent = File(dir, name).apply { writeText("x"); setLastModified(daysAgo(6)) }
        File(dir, "ucrash_b" + CrashFileUtils.JNI_SUFFIX).writeText("x")
        // Only files older than seven days are removed: the 8-day-old file goes and the 6-day-old
        // one stays.
        CrashFileUtils.deleteOldFiles()
        assertFalse(old.exists())
        // The filter keeps only names ending in the listed suffixes, so the JNI log is left out.
        val filter = CrashFileFilter(arrayListOf(CrashFileUtils.JAVA_SUFFIX, CrashFileUtils.ANR_SUFFIX))
        assertArrayEquals(arrayOf(recent), dir.listFiles(filter))
    }
}
