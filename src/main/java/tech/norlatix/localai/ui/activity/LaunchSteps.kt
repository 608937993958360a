package tech.norlatix.localai.ui.activity

import android.content.Context
import app.data.UpdateCheckResult
import app.data.UpdateChecker
import app.startup.MembershipPlanFetcher
import hotupdate.HotUpdateManager
import hotupdate.ResourceError
import hotupdate.ResourceReady
import hotupdate.ResourceResult
import hotupdate.UpdateError
import hotupdate.UpdateFailure
import hotupdate.UpdateSuccess

/** Unpacks the built-in web resources if needed, then updates them from the resource server (blocking: call on IO). */
suspend fun prepareResources(context: Context): ResourceResult {
    // If unpacking the built-in resources fails, it ends here and the server update is not tried.
    try {
        HotUpdateManager.checkInnerResources(context)
    } catch (e: Exception) {
        return ResourceError(UpdateError(e.message, e))
    }
    return when (val result = HotUpdateManager.checkAndUpdate(context)) {
        is UpdateSuccess -> {
            // currentVersion changes only on success; a failure leaves the previous version in
            // place.
            HotUpdateManager.currentVersion = result.version
            ResourceReady
        }
        is UpdateFailure -> ResourceError(result.error)
    }
}

/** Asks the server whether this app version is still usable; a failure when the check could not be made. */
fun checkVersion(context: Context): Result<UpdateCheckResult> =
    runCatching { UpdateChecker.checkUpdate(context.applicationContext) }

/** The user's membership plan from the server ("pro", "business", ...), or null when unknown (blocking: call on IO). */
fun fetchMembershipPlan(activity: LaunchActivity): String? =
    MembershipPlanFetcher(activity, null).invoke(null, null) as String?
