package report

import android.content.Context
import app.eventstore.SaveEventCoroutine
import app.util.Log2
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Records an analytics event: a row of event_entity, written on the IO dispatcher and uploaded later. */
@OptIn(DelicateCoroutinesApi::class)
@Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS") // a Java SuspendLambda is a suspend function at run time
fun saveReportEvent(eventId: Int, context: Context, eventBody: JsonObject?) {
    Log2.e("report event to db: $eventId => $eventBody")
    GlobalScope.launch(Dispatchers.IO, block = SaveEventCoroutine(eventId, context, eventBody, null) as suspend CoroutineScope.() -> Unit)
}
