/*
 * Every ten seconds, reads all stored events, posts them as one JSON batch and, on a 200 reply,
 * deletes exactly those events by id.
 */
package app.eventstore

import app.data.ServerUrl
import app.data.UpdateChecker
import app.util.Log2
import kotlinx.coroutines.delay
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import tech.norlatix.localai.App

/**
 * Never returns on its own; only cancelling the calling coroutine, at delay, ends the loop.
 */
suspend fun reportEvents()  {
    while (true) {
        val db = App.db
        db.eventDao().getAllEvents().let {
            if (it.isNotEmpty()) {
                Log2.e("start report ${it.size} events")
                Log2.e("report ${it.size} events to server")
                // On a failed report the events are kept and sent again in the next round
                try {
                    val request = Request.Builder()
                        .url(ServerUrl.of("https://events.example/localai/event/batch_report"))
                        .post(App.gson.toJson(it).toRequestBody("application/json".toMediaType()))
                        .build()
                    // The body is closed at once because only the status code is read; any code
                    // other than 200 skips deletion.
                    UpdateChecker.resConfigClient.value.newCall(request).execute().run {
                        close()
                        Log2.e("report resp code: ${code}")
                        if (code != 200) {
                            return@let
                        }
                    }
                } catch(e: Exception){
                    return@let
                }
                // Only ids from this batch are deleted, so events stored during the request wait
                // for the next round.
                val ids = it.map { it.id }.toIntArray()
                Log2.e("delete events: ${ids.contentToString()}")
                App.db.eventDao().deleteByIdIn(ids)
            }
        }
        delay(10000)
    }
}
