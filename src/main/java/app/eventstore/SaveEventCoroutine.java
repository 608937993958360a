/*
 * A Kotlin suspend lambda that records one analytics event. It combines the given event id and
 * JSON body with the device model, OS release, Android ID, stored oaid and hot-update resource
 * version, then inserts the resulting EventEntity through the Room event DAO. invoke makes a fresh
 * copy bound to the caller's continuation and runs invokeSuspend at once. The body has no
 * suspension points, so it finishes within that single call. App.db must be set before it runs.
 */
package app.eventstore;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import hotupdate.HotUpdateManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.JsonObject;

import dao.EventDao;

import tech.norlatix.localai.App;
import tech.norlatix.localai.data.AppDatabase;
import tech.norlatix.localai.dataclass.EventEntity;

public final class SaveEventCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int eventId;

    public final Context context;

    public final JsonObject eventBody;

    public SaveEventCoroutine(int id, Context context, JsonObject eventBody, Continuation continuation) {
        // The arity of 2 matches Function2, a receiver plus a continuation.
        super(2, continuation);
        this.eventId = id;
        this.context = context;
        this.eventBody = eventBody;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // The first argument is ignored, since create copies only the captured fields and the
        // completion.
        return ((SaveEventCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object object, Continuation completion) {
        return new SaveEventCoroutine(eventId, context, eventBody, completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows if the value it resumes with carries a failure.
        ResultKt.throwOnFailure($result);
        var timestamp = System.currentTimeMillis();
        String brand = Build.BRAND;
        Intrinsics.checkNotNullExpressionValue(brand, "BRAND");
        String model = Build.MODEL;
        Intrinsics.checkNotNullExpressionValue(model, "MODEL");
        String release = Build.VERSION.RELEASE;
        Intrinsics.checkNotNullExpressionValue(release, "RELEASE");

        var androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID becomes an empty string, so deviceId is never null, while oaid
        // stays null when it is not stored.
        String deviceId = androidId != null ? androidId : "";


        SharedPreferences sharedPreferences = context.getSharedPreferences("QGLocalAI", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        String oaid = sharedPreferences.getString("oaid", null);
        int resVersion = HotUpdateManager.currentVersion;
        String channelId = "xiaomi";
        // A null body is stored as an empty string, not as the text null.
        String eventBody = this.eventBody == null ? "" : this.eventBody.toString();

        // The row id and userId are passed as 0, and the version code, version name, OS name and
        // channel are fixed literals.
        var eventEntity = new EventEntity(0, eventId, timestamp, brand, model, 20022, "2.2", "Android", release, deviceId, oaid, resVersion, channelId, 0, eventBody);
        AppDatabase db = App.db;
        // An unset database fails with Kotlin's uninitialized-property exception naming db.
        if (db == null) {
            Intrinsics.throwUninitializedPropertyAccessException("db");
            throw null;
        }
        EventDao eventDao = db.eventDao();
        eventDao.insert(eventEntity);

        return Unit.INSTANCE;
    }
}
