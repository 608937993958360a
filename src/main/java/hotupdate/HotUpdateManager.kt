/*
 * Keeps the app's web resource package up to date under files/h5_res/<version>/, storing the
 * installed version as the "currentResVersion" integer in the "QGLocalAI" preferences.
 * checkInnerResources unpacks the highest-numbered h5_res_<n>.zip from assets when it is newer
 * than the stored version. checkAndUpdate then fetches the server config and does one of three
 * things: returns early, applies a bspatch patch against the local zip of the stored version, or
 * downloads the full package. If any patch step throws, it falls back to the full download. Each
 * install path writes the preference only after unzipping succeeds, and outcomes are reported as
 * event 11 timed from startTime.
 */
package hotupdate

import android.content.Context
import androidx.core.content.edit
import app.data.ResVersionConfig
import app.data.UpdateChecker
import common.CommonUtils
import common.ErrorUtils
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import report.saveReportEvent
import tech.norlatix.localai.lib.BsPatchTool
import java.io.File
import java.io.FileInputStream

object HotUpdateManager {
    /**
     * Shared clock for reportEvent durations; only checkAndUpdate and forceFullUpdate reset it,
     * and fullUpdate reports against whichever run set it last.
     */
    var startTime: Long = 0
    var lastStatus: Int = 0

    /** Version of the web resources in use: pages load from files/h5_res/<currentVersion>/. */
    @JvmField @Volatile var currentVersion: Int = 0

    /**
     * 检查并执行H5资源包热更新。
     *
     * 失败时返回 [UpdateFailure]。
     */
    suspend fun checkAndUpdate(context: Context): UpdateResult {
        startTime = System.currentTimeMillis()
        val sp = context.getSharedPreferences("QGLocalAI", Context.MODE_PRIVATE)
        // A stored 0 means no version has been recorded, and the baseline lookup below then
        // searches for h5_res_0.zip.
        val spResVersion = sp.getInt("currentResVersion", 0)

        // A fetch failure reports code 2 and returns before any file or preference is touched.
        val config: ResVersionConfig = try {
            UpdateChecker.fetchResVersionConfig()
        } catch (e: Exception) {
            reportEvent(
                context, 2,
                JsonObject().apply {
                    addProperty("spResVersion", spResVersion)
                    addProperty("error", "${e.message}${CommonUtils.stackTraceOf(e)}")
                },
            )
            return UpdateFailure(ErrorUtils.toUpdateError(e))
        }

        val newestVersion = config.newestVersion

        // 本地已是最新，跳过
        if (newestVersion <= spResVersion) {
            reportEvent(
                context, 3,
                JsonObject().apply {
                    addProperty("spResVersion", spResVersion)
                    addProperty("newestVersion", newestVersion)
                },
            )
            return UpdateSuccess(spResVersion)
        }

        val fullUrl = config.full
        val sourceVersion = spResVersion
        val sourceZipFileName = "h5_res_$sourceVersion"

        // 提前查找当前版本的本地基线 ZIP（res_zip/ > assets/）
        val sourceZipFile = File(spwebH5ZipDir(context), "$sourceZipFileName.zip")
        // The baseline is res_zip/h5_res_<n>.zip if present; otherwise the asset of the same name
        // is copied there so later runs find it on disk, and any exception (such as no such asset)
        // yields null.
        val baseZipPath: String? = when {
            sourceZipFile.exists() -> sourceZipFile.absolutePath
            else -> {
                val assetFileName = "$sourceZipFileName.zip"
                try {
                    context.assets.open(assetFileName).use { inputStream ->
                        sourceZipFile.parentFile?.mkdirs()
                        sourceZipFile.outputStream().use { output -> inputStream.copyTo(output) }
                    }
                    sourceZipFile.absolutePath
                } catch (_: Exception) {
                    null
                }
            }
        }

        // 本地没有基线 ZIP，跳过增量直接全量
        if (baseZipPath == null) {
            return fullUpdate(context, newestVersion, fullUrl)
        }

        val patches = config.patches

        // 无增量补丁可用，走全量
        val patchFileName = sourceVersion.toString()
        // Patches are keyed by the source version as a string, so a stored version 5 looks up "5"
        // and needs a patch from exactly that version.
        if (!patches.has(patchFileName)) {
            return fullUpdate(context, newestVersion, fullUrl)
        }

        // 尝试增量
        return try {
            // Any exception from the download, bspatch or unzip lands in the catch below, which
            // reports code 5 and retries with a full download; success reports code 4.
            applyDeltaPatch(context, patches, sourceVersion, newestVersion, baseZipPath)

            reportEvent(
                context,
                4,
                JsonObject().apply {
                    addProperty("spResVersion", spResVersion)
                    addProperty("newestVersion", newestVersion)
                }
            )
            UpdateSuccess(newestVersion)
        } catch (e: Exception) {
            reportEvent(
                context,
                5,
                JsonObject().apply {
                    addProperty("spResVersion", spResVersion)
                    addProperty("newestVersion", newestVersion)
                    addProperty("error", "${e.message}${CommonUtils.stackTraceOf(e)}")
                }
            )
            // 增量失败，走全量兜底
            fullUpdate(context, newestVersion, fullUrl)
        }
    }

    /**
     * 强制全量更新：跳过版本检查，直接从服务器获取最新配置并下载全量资源包。
     */
    fun forceFullUpdate(context: Context): UpdateResult {
        // Skips the comparison with the stored version, so the newest package is reinstalled even
        // when it matches; a config fetch failure here is returned without an event.
        startTime = System.currentTimeMillis()
        val config: ResVersionConfig = try {
            UpdateChecker.fetchResVersionConfig()
        } catch (e: Exception) {
            return UpdateFailure(ErrorUtils.toUpdateError(e))
        }
        val newestVersion = config.newestVersion
        val fullUrl = config.full
        return fullUpdate(context, newestVersion, fullUrl)
    }

    /**
     * 全量更新资源：下载 ZIP、解压、更新版本号。
     *
     * 全流程内部兜底所有异常并返回 [UpdateFailure]。
     */
    private fun fullUpdate(
        context: Context,
        newestVersion: Int,
        fullUrl: String
    ): UpdateResult {
        return try {
            val zipDir = spwebH5ZipDir(context)
            zipDir.mkdirs()
            // The full zip stays in res_zip/ as h5_res_<newest>.zip, which is the baseline a later
            // delta update from this version will patch.
            val targetZipPath = File(zipDir, "h5_res_$newestVersion.zip").absolutePath
            UpdateChecker.downloadResourcePackage(fullUrl, targetZipPath)

            val destinationDir = File(spwebH5ResDir(context), newestVersion.toString()).absolutePath
            unzipFile(targetZipPath, destinationDir)

            val sp = context.getSharedPreferences("QGLocalAI", Context.MODE_PRIVATE)
            // commit = true writes synchronously, and because it follows the unzip, a failure
            // earlier leaves the previous version recorded.
            sp.edit(commit = true) { putInt("currentResVersion", newestVersion) }

            // Code 6 marks a full-update success and code 7 a failure; both carry the target
            // version.
            reportEvent(
                context,
                6,
                JsonObject().apply {
                    addProperty("newestVersion", newestVersion)
                }
            )

            UpdateSuccess(newestVersion)
        } catch (e: Exception) {
            reportEvent(
                context,
                7,
                JsonObject().apply {
                    addProperty("newestVersion", newestVersion)
                    addProperty("error", "${e.message}${CommonUtils.stackTraceOf(e)}")
                }
            )
            UpdateFailure(ErrorUtils.toUpdateError(e))
        }
    }

    /**
     * 解压后的 H5 资源根目录。
     */
    fun spwebH5ResDir(context: Context): File {
        return File(context.filesDir, "h5_res")
    }

    /**
     * 资源包 ZIP 存放目录，不存在时创建。
     */
    fun spwebH5ZipDir(context: Context): File {
        val dir = File(context.filesDir, "res_zip")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    // ========== 增量更新 ==========

    /**
     * 应用增量补丁：
     * 1. 下载 .patch 文件到缓存目录
     * 2. 调 bspatch 与本地已有的 [baseZipPath] 合成完整 zip
     * 3. 解压合成后的 zip 到 h5_res/{version}/
     * 4. 更新 SharedPreferences 版本号
     *
     * @param baseZipPath 当前版本的完整 zip 绝对路径（作为 bspatch 的 old 参数）
     */
    private fun applyDeltaPatch(
        context: Context,
        patches: JSONObject,
        sourceVersion: Int,
        targetVersion: Int,
        baseZipPath: String
    ) {
        // The key's presence was checked by checkAndUpdate, so getString finds the patch URL here.
        val patchUrl = patches.getString(sourceVersion.toString())

        // 下载 .patch
        val patchFilePath = File(context.cacheDir, "${sourceVersion}_to_${targetVersion}.patch").absolutePath
        UpdateChecker.downloadResourcePackage(patchUrl, patchFilePath)

        val zipDir = spwebH5ZipDir(context)
        zipDir.mkdirs()
        val targetZipPath = File(zipDir, "h5_res_$targetVersion.zip").absolutePath

        // 删除可能已存在的旧文件，避免冲突
        val targetFile = File(targetZipPath)
        if (targetFile.exists()) {
            // Removes any earlier output at the target path so bspatch writes a fresh file rather
            // than meeting an existing one.
            targetFile.deleteRecursively()
        }

        // 调 native 合成，传入本地基线 zip 路径
        val errorCode = BsPatchTool.applyPatch(baseZipPath, targetZipPath, patchFilePath)
        // A nonzero native result becomes HotUpdateException, which checkAndUpdate catches to fall
        // back to the full download.
        if (errorCode != 0) {
            throw HotUpdateException("增量合成zip失败, errorCode=$errorCode", null)
        }
        val destinationDir = File(spwebH5ResDir(context), targetVersion.toString()).absolutePath
        // The patched zip is unpacked the same way a full download is, into
        // h5_res/<targetVersion>/.
        unzipFile(targetZipPath, destinationDir)

        // 写入新的资源版本号
        val sp = context.getSharedPreferences("QGLocalAI", Context.MODE_PRIVATE)
        sp.edit(commit = true) { putInt("currentResVersion", targetVersion) }
    }

    // ========== 内置资源包提取 ==========

    /**
     * 检查内置资源包版本。
     * - SP 版本为 0：首次安装，直接解压内置包
     * - SP 版本 > 0：内置版本高于 SP 版本时解压，否则跳过
     *
     * @throws RuntimeException 当 assets 中未发现内置资源包时
     */
    fun checkInnerResources(context: Context) {
        // Only asset names shaped h5_res_*.zip count; a null listing is treated as no files.
        val files = context.assets.list("")?.filter {
            it.startsWith("h5_res_") && it.endsWith(".zip")
        } ?: emptyList()

        // The version is the text between prefix and suffix, e.g. h5_res_12.zip gives 12;
        // unparsable names count as 0 and the largest value wins.
        val innerVersion: Int = files.maxOfOrNull { fileName ->
            fileName.substringAfter("h5_res_").substringBefore(".zip").toIntOrNull() ?: 0
        } ?: 0
        // With no usable asset the method throws to its caller instead of continuing without a
        // baseline.
        if (innerVersion <= 0) {
            throw RuntimeException("关键错误：未发现符合命名规范 'h5_res_{version}.zip' 的内置资源包")
        }

        val sp = context.getSharedPreferences("QGLocalAI", Context.MODE_PRIVATE)
        val spResVersion = sp.getInt("currentResVersion", 0)

        // A first install always extracts; otherwise only a newer asset does, e.g. stored 7 with
        // asset 5 leaves everything as is.
        if (spResVersion == 0) {
            extractAssetZip(context, innerVersion)
            return
        }

        when {
            innerVersion > spResVersion -> extractAssetZip(context, innerVersion)
            else -> {}
        }
    }

    /**
     * 将内置资源包解压到 h5_res/{version}/，并更新 SharedPreferences。
     */
    private fun extractAssetZip(context: Context, version: Int) {
        // This local value hides the object's startTime, so event 12 measures only this
        // extraction.
        val startTime = System.currentTimeMillis()
        try {
            val zipFileName = "h5_res_$version.zip"
            val inputStream = context.assets.open(zipFileName)
            val targetDir = File(spwebH5ResDir(context), version.toString())
            // Clears the version directory first so files from an earlier unpack of the same
            // version don't mix with the new ones.
            if (targetDir.exists()) targetDir.deleteRecursively()
            CommonUtils.unzip(inputStream, targetDir.absolutePath)

            val sp = context.getSharedPreferences("QGLocalAI", Context.MODE_PRIVATE)
            sp.edit(commit = true) { putInt("currentResVersion", version) }

            val eventStartTime = startTime
            val eventResCode = 0
            val result = JsonObject()
            result.addProperty("time", System.currentTimeMillis() - eventStartTime)
            result.addProperty("code", eventResCode)
            // Reporting runs on the IO dispatcher without waiting; event 12 uses code 0 for
            // success and 1 for failure.
            GlobalScope.launch(Dispatchers.IO) {
                saveReportEvent(12, context, result)
            }
        } catch (e: Exception) {
            val eventStartTime = startTime
            val eventResCode = 1
            val result = JsonObject()
            result.addProperty("time", System.currentTimeMillis() - eventStartTime)
            result.addProperty("code", eventResCode)
            result.addProperty("error", "${e.message}${CommonUtils.stackTraceOf(e)}")
            GlobalScope.launch(Dispatchers.IO) {
                saveReportEvent(12, context, result)
            }
            // Rethrown after reporting so checkInnerResources' caller sees the failure.
            throw e
        }
    }

    /**
     * 解压 ZIP 文件到目标目录。
     */
    private fun unzipFile(sourceZipPath: String, destinationDirPath: String) {
        try {
            FileInputStream(File(sourceZipPath)).use { fileInput ->
                CommonUtils.unzip(fileInput, destinationDirPath)
            }
        } catch (e: Exception) {
            // Any unzip failure is rethrown as HotUpdateException with both paths in the message
            // and the original exception as cause.
            throw HotUpdateException("致命错误：解压失败, from=$sourceZipPath, to=$destinationDirPath", e)
        }
    }

    // ========== 事件上报 ==========

    private fun reportEvent(
        context: Context,
        eventResCode: Int,
        result: JsonObject
    ) {
        val duration = System.currentTimeMillis() - startTime
        // Runs longer than 3000 ms since startTime are flagged "Y".
        val isTimeout = if (duration > 3000L) "Y" else "N"

        val data = JsonObject()
        data.addProperty("time", duration)
        data.addProperty("timeout", isTimeout)
        data.addProperty("code", eventResCode)
        // The caller's details are nested under "extra", beside the shared time, timeout and code
        // fields.
        data.add("extra", result)

        GlobalScope.launch(Dispatchers.IO) {
            saveReportEvent(11, context, data)
        }
    }
}
