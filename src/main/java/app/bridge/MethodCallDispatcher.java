/*
 * Coroutine body that turns a JSON call from the page into a reflective call on WebJsBridge. It
 * parses the text into a CallParam and returns without effect unless the page URL starts with
 * file:. It then looks up a bridge member by the method name and calls it with the bridge, the
 * params and the callback name. A missing method or a thrown exception is logged, saved as event 4
 * on an IO coroutine and answered with an "F" CallbackParam sent to the named callback.
 */
package app.bridge;

import kotlin.ExceptionsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KCallable;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import android.content.Context;

import app.eventstore.SaveEventCoroutine;
import app.util.Log2;

import com.google.gson.JsonObject;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import tech.norlatix.localai.App;
import tech.norlatix.localai.dataclass.CallParam;
import tech.norlatix.localai.dataclass.CallbackParam;

public final class MethodCallDispatcher extends SuspendLambda implements Function2<Object, Object, Object> {
	public final String $callJson;
	public final WebJsBridge $receiver;

	public MethodCallDispatcher(Continuation completion, WebJsBridge bridge, String callJson) {
		super(2, completion);
		this.$callJson = callJson;
		this.$receiver = bridge;
    }

	public final Object invoke(Object obj, Object obj2) {
		MethodCallDispatcher callDispatcher = (MethodCallDispatcher)create(obj, (Continuation)obj2);
		Unit unit = Unit.INSTANCE;
		callDispatcher.invokeSuspend(unit);
		return unit;
	}

	public final Continuation create(Object obj, Continuation completion) {
		String str = this.$callJson;
		WebJsBridge bridge = this.$receiver;
		return new MethodCallDispatcher(completion, bridge, str);
	}

	public final Object invokeSuspend(Object obj) {
		Unit unit = Unit.INSTANCE;
		GlobalScope scope = GlobalScope.INSTANCE;
		WebJsBridge bridge = this.$receiver;
		ResultKt.throwOnFailure(obj);
		String str = this.$callJson;
		// Parsing runs before the URL check and outside the try, so malformed JSON throws out of
		// this coroutine instead of reaching the error report below.
		CallParam param = App.gson.fromJson(str, CallParam.class);
		// only the app's own pages, loaded from files/h5_res, may reach the bridge: a remote page gets nothing
		String pageUrl = bridge.webView.getUrl();
		// A null URL, as before any page has loaded, also returns early, and the page's callback
		// is then never answered.
		if (pageUrl == null || !pageUrl.startsWith("file:")) {
			return unit;
		}
		try {
			Class bridgeClass = WebJsBridge.class;
			// find the bridge member whose name matches the requested method
			Iterator it = Reflection.getOrCreateKotlinClass(bridgeClass).getMembers().iterator();
			// The loop leaves in one of two ways: at the first equal name, or when the iterator
			// runs out and found stays null.
			while (true) {
				boolean hasNext = it.hasNext();
				Object found = null;
				if (hasNext) {
					Object next = it.next();
					boolean equal = Intrinsics.areEqual(((KCallable)next).getName(), param.getMethod());
					if (!equal) continue;
					found = next;
				}
				KCallable method = (KCallable)found;
				// No member has that name: METHOD_NOT_EXIST is reported both to the event store
				// and to the page's callback.
				if (method == null) {
					Context context = bridge.webView.getContext();
					Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
					JsonObject jsonObject = new JsonObject();
					jsonObject.addProperty("errorCode", "METHOD_NOT_EXIST");
					String url = bridge.webView.getUrl();
					jsonObject.addProperty("page", url);
					String msg = "report event to db: 4 => " + jsonObject;
					Log2.e(msg);
					// The save runs in GlobalScope on Dispatchers.IO, so it is not cancelled with
					// this coroutine and does not delay the reply to the page.
					SaveEventCoroutine reportTask = new SaveEventCoroutine(4, context, jsonObject, null);
					BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, reportTask);
					bridge.callbackJs(param.getCallback(), new CallbackParam("F", "METHOD_NOT_EXIST", null));
					return unit;
				}
				// KCallable.call takes the receiver first, so the target must accept exactly two
				// parameters, params then callback name. Any other shape throws and lands in the
				// catch.
				method.call(bridge, param.getParams(), param.getCallback());
				return unit;
			}
		} catch (Exception exception) {
			Context context = bridge.webView.getContext();
			Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
			JsonObject jsonObject = new JsonObject();
			String msg = this.$callJson;
			jsonObject.addProperty("jsCall", msg);
			jsonObject.addProperty("errorCode", "METHOD_CALL_ERROR");
			String url = bridge.webView.getUrl();
			jsonObject.addProperty("page", url);
			msg = ExceptionsKt.stackTraceToString(exception);
			jsonObject.addProperty("errorMsg", msg);
			msg = "report event to db: 4 => " + jsonObject;
			Log2.e(msg);
			SaveEventCoroutine reportTask = new SaveEventCoroutine(4, context, jsonObject, null);
			BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, reportTask);
			str = param.getCallback();
			// When the exception is an InvocationTargetException, the wrapped exception's message
			// is sent instead of the wrapper's. A null message becomes an empty string so the
			// CallbackParam always carries text.
			msg = (exception instanceof InvocationTargetException ? ((InvocationTargetException) exception).getTargetException() : exception).getMessage();
			if (msg == null) {
				msg = "";
			}
			CallbackParam callbackParam = new CallbackParam("F", msg, null);
			bridge.callbackJs(str, callbackParam);
		}
		return unit;
	}
}
