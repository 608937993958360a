/*
 * Runs the launch screen. onCreate starts three coroutines: one renders resource state, one
 * prepares resources and then checks the app version, and one decides from the membership plan
 * whether to show a splash ad. Each path updates its state and calls proceedToMain. proceedToMain
 * opens MainActivity only when the ad is resolved, resources are in ReadyState and the version
 * check has finished, so whichever call finds all three met does the navigation. An unusable
 * version instead shows a blocking market dialog once. Ad outcomes and failures are reported as
 * JSON events on the IO dispatcher.
 */
package tech.norlatix.localai.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import app.data.MembershipSnapshot
import report.saveReportEvent
import settings.appPrefs
import app.startup.BaseBindingActivity
import app.startup.ErrorState
import app.startup.LoadingState
import app.startup.MarketDialogClickListener
import app.startup.ReadyState
import app.startup.SplashFailRunnable
import app.startup.SplashSdkInitCallback
import app.startup.LaunchStateHandler
import app.startup.ViewClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.JsonObject
import hotupdate.ResourceError
import hotupdate.ResourceReady
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import tech.norlatix.localai.App
import tech.norlatix.localai.R
import tech.norlatix.localai.databinding.ActivityLaunchBinding
import tech.norlatix.localai.sdk.SplashAdManager

@SuppressLint("CustomSplashScreen")
class LaunchActivity : BaseBindingActivity<ActivityLaunchBinding>(ActivityLaunchBinding::inflate) {
    /**
     * Typed Any so it can hold LoadingState, ReadyState or an ErrorState; only ReadyState lets
     * proceedToMain continue.
     */
    @JvmField val resourceState = MutableStateFlow<Any>(LoadingState)
    @JvmField var adResolved = false
    @JvmField var versionChecked = false
    /**
     * Stays true when the version check fails, so a failed check does not block entry.
     */
    @JvmField var resourcesUsable = true
    @JvmField var dialogShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this) { finish() }
        binding.actionButton.setOnClickListener(ViewClickListener(0, this))
        lifecycleScope.launch { resourceState.collect(LaunchStateHandler(this@LaunchActivity)) }
        lifecycleScope.launch {
            // Resources and version are checked in sequence in one coroutine, while the membership
            // check runs in parallel.
            initResources()
            checkAppVersion()
        }
        lifecycleScope.launch { checkMembership() }
    }

    suspend fun checkMembership() {
        val activity = this@LaunchActivity
        val token = activity.appPrefs().getString("auth_token", "")
        if (token.isNullOrEmpty()) {
            // Without a token the user is treated as a non-member, and adEnabled is committed
            // synchronously before the splash ad starts.
            activity.appPrefs().edit(commit = true) {
                putBoolean("adEnabled", true)
            }
            activity.showSplashAd()
            return
        }

        val plan = withContext(Dispatchers.IO) {
            fetchMembershipPlan(activity)
        }
        val showAd: Boolean

        if (plan == null) {
            // 未取得会员计划：读取本地会员快照，广告照常展示
            val prefs = getSharedPreferences("QGLocalAI", Context.MODE_PRIVATE)
            val cached = prefs.getString("membership_snapshot", "") ?: ""
            if (cached.isNotEmpty()) {
                try {
                    App.gson.fromJson(cached, MembershipSnapshot::class.java)
                } catch (_: Exception) {
                    // 缓存格式错误时忽略
                }
            }
            // A missing plan always falls back to showing the ad, whatever the snapshot holds.
            showAd = true
        } else {
            // 根据 plan 判断会员
            showAd = plan != "pro" && plan != "business"
        }

        getSharedPreferences("QGLocalAI", Context.MODE_PRIVATE).edit(commit = true) {
            putBoolean("adEnabled", showAd)
        }

        if (showAd) {
            activity.showSplashAd()
        } else if (!adResolved) {
            adResolved = true
            proceedToMain()
        }
    }

    suspend fun initResources() {
        resourceState.value = LoadingState
        val result = withContext(Dispatchers.IO) {
            prepareResources(this@LaunchActivity)
        }

        when (result) {
            is ResourceReady -> resourceState.value = ReadyState
            is ResourceError -> resourceState.value = ErrorState(result.error)
        }
        // An ErrorState leaves proceedToMain waiting, since it requires ReadyState.
        proceedToMain()
    }

    suspend fun checkAppVersion() {
        val result = withContext(Dispatchers.IO) {
            checkVersion(this@LaunchActivity)
        }
        // Set regardless of the result, so a failed check still lets launch continue.
        versionChecked = true
        result.getOrNull()?.let {
            // null=检测失败，isUsable=true=可使用
            resourcesUsable = it.isUsable
        }
        proceedToMain()
    }

    fun proceedToMain() {
        // Called from several coroutines; the finishing check stops a later call from starting
        // MainActivity again after finish().
        if (isFinishing || isDestroyed) return
        if (adResolved && resourceState.value is ReadyState && versionChecked) {
            if (resourcesUsable) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            } else {
                if (!dialogShown && !isFinishing && !isDestroyed) {
                    // dialogShown stops repeated calls from stacking dialogs; the dialog cannot be
                    // cancelled, so the user leaves it through the market button listener.
                    dialogShown = true
                    MaterialAlertDialogBuilder(this)
                        .setTitle(getText(R.string.app_version_disabled))
                        .setMessage(getText(R.string.app_version_disabled_msg))
                        .setPositiveButton(getText(R.string.btn_download_market), MarketDialogClickListener(this))
                        .setCancelable(false)
                        .show()
                }
            }
        }
    }

    fun reportAdEvent(duration: Long, error: String?, success: Boolean) {
        val data = JsonObject().apply {
            // code is 0 on success and 1 otherwise; time is the supplied duration.
            addProperty("code", if (success) 0 else 1)
            addProperty("time", duration)
            if (error != null) addProperty("error", error)
        }
        GlobalScope.launch(Dispatchers.IO) { saveReportEvent(14, this@LaunchActivity, data) }
    }

    fun reportAdFailure(startTime: Long, message: String) {
        runOnUiThread(SplashFailRunnable(this, message, startTime))
    }

    suspend fun showSplashAd() {
        val startTime = System.currentTimeMillis()
        val resultSignal = CompletableDeferred<Unit>()

        val timedOut = AtomicBoolean(false)
        try {
            SplashAdManager.show(this, SplashSdkInitCallback(startTime, timedOut, resultSignal, this))
            // Waits at most 3000 ms for the callback to complete resultSignal; a null outcome
            // means the wait timed out.
            val outcome = withTimeoutOrNull(3000L) {
                resultSignal.await()
            }
            if (!adResolved && outcome == null) {
                // timedOut is shared with the SDK callback object and is set before the failure is
                // reported.
                timedOut.set(true)
                reportAdFailure(startTime, "开屏广告未在3000ms内展示成功")
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation, such as when the activity is destroyed, is
            // not swallowed by the generic catch below.
            throw e
        } catch (e: Exception) {
            reportAdFailure(startTime, "开屏广告流程异常: " + e.message)
        }
    }
}
