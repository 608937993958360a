package hotupdate

/** Result of [HotUpdateManager.checkAndUpdate]. */
sealed interface UpdateResult

data class UpdateSuccess(val version: Int) : UpdateResult

data class UpdateFailure(val error: UpdateError) : UpdateResult

open class UpdateError(msg: String?, cause: Throwable?) : Exception(msg, cause)

class HotUpdateException(msg: String?, cause: Throwable?) : UpdateError(msg, cause)

/** Result of preparing the web resources at launch. */
sealed interface ResourceResult

object ResourceReady : ResourceResult

data class ResourceError(val error: UpdateError) : ResourceResult
