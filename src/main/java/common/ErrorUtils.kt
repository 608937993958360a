package common

import hotupdate.HotUpdateException
import hotupdate.UpdateError

/**
 * The wrapper gets both the message and e itself.
 */
object ErrorUtils {
    /** An [UpdateError] as it is; anything else wrapped in a [HotUpdateException]. */
    fun toUpdateError(e: Exception): UpdateError = e as? UpdateError ?: HotUpdateException(e.message, e)
}
