package app.net

import app.data.LazyFactory
import okhttp3.OkHttpClient

/** The client of the bridge's `request` (15 s call, connect and read timeouts) */
object HttpClientHolder {
    @JvmField
    val client: Lazy<OkHttpClient> = lazy(LazyThreadSafetyMode.PUBLICATION) { LazyFactory(5).invoke() as OkHttpClient }
}
