package app.data

/**
 * The one setting for the app's servers: when the system property `localai.server` holds a base URL (such as a
 * test server on this machine), a server URL written in the code is sent there instead, with the same path;
 * without it the URL stays as written.
 */
object ServerUrl {
    @JvmStatic
    fun of(url: String): String {
        val base = System.getProperty("localai.server") ?: return url
        // Trailing slashes on the base are dropped; a URL with no path after the host gives the
        // base plus "/".
        return base.trimEnd('/') + "/" + url.substringAfter("://").substringAfter('/', "")
    }
}
