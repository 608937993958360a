/*
 * Checks checkVersion against a local server whose latest and minimum version codes the test sets,
 * comparing the whole UpdateCheckResult. A latest of 20030 gives (true, true), raising the minimum
 * to 20030 turns the first field false, and a failing server gives an UpdateException instead of a
 * result.
 */
package app.data

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.norlatix.localai.stubs.ServerStandIn
import tech.norlatix.localai.ui.activity.checkVersion

@RunWith(RobolectricTestRunner::class)
class UpdateCheckerTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun theServerSaysWhetherThisVersionIsUsable() {
        // use closes the server when the block ends, even after a failed assertion.
        ServerStandIn.start(tmp.root).use { server ->
            val context = ApplicationProvider.getApplicationContext<android.content.Context>()
            server.latestVersionCode = 20030
            assertEquals(UpdateCheckResult(true, true), checkVersion(context).getOrThrow())

            server.minVersionCode = 20030
            assertEquals(UpdateCheckResult(false, true), checkVersion(context).getOrThrow())

            server.failing = true // a check that cannot be made is a failure, not a verdict
            assertTrue(checkVersion(context).exceptionOrNull() is UpdateException)
        }
    }
}
