package app.bridge;

import G2.d_2;

import I2.h_2;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Iterator;

import report.ReportEventTask;

import tech.norlatix.localai.App;
import tech.norlatix.localai.dataclass.CallParam;
import tech.norlatix.localai.dataclass.CallbackParam;

public final class MethodCallDispatcher extends h_2 implements Q2.c_2 {
	public final String $callJson;
	public final WebJsBridge $receiver;

	public MethodCallDispatcher(d_2 completion, WebJsBridge bridge, String callJson) {
		super(completion);
		this.$callJson = callJson;
		this.$receiver = bridge;
    }

	public final Object invoke(Object obj, Object obj2) {
		o4.u_2 scope = (o4.u_2)obj;
		MethodCallDispatcher callDispatcher = (MethodCallDispatcher)k((d_2)obj2, scope);
		C2.t_2 unit = C2.t_2.a;
		callDispatcher.m(unit);
		return unit;
	}

	public final d_2 k(d_2 completion, Object obj) {
		String str = this.$callJson;
		WebJsBridge bridge = this.$receiver;
		return new MethodCallDispatcher(completion, bridge, str);
	}

	public final Object m(Object obj) {
		C2.t_2 unit = C2.t_2.a;
		o4.S_2 scope = o4.S_2.a;
		WebJsBridge bridge = this.$receiver;
		H2.a_2 coroutineSuspended = H2.a_2.COROUTINE_SUSPENDED;
		S4.c_2.m0(obj);
		Gson gson = App.gson;
		String str = this.$callJson;
		CallParam param = App.gson.fromJson(str, CallParam.class);
		try {
			Class bridgeClass = WebJsBridge.class;
			// find the bridge member whose name matches the requested method
			Iterator it = R2.s_2.a.b(bridgeClass).l().iterator();
			while (true) {
				boolean hasNext = it.hasNext();
				Object found = null;
				if (hasNext) {
					Object next = it.next();
					boolean equal = R2.h_2.a(((X2.b_2)next).getName(), param.getMethod());
					if (!equal) continue;
					found = next;
				}
				X2.b_2 method = (X2.b_2)found;
				if (method == null) {
					Context context = bridge.webView.getContext();
					R2.h_2.d(context, "getContext(...)");
					JsonObject jsonObject = new JsonObject();
					jsonObject.addProperty("errorCode", "METHOD_NOT_EXIST");
					String url = bridge.webView.getUrl();
					jsonObject.addProperty("page", url);
					String msg = "report event to db: 4 => " + jsonObject;
					R2.h_2.e(msg, "msg");
					v4.e_2 dispatcher = o4.E_2.a;
					ReportEventTask reportTask = new ReportEventTask(4, context, jsonObject, null);
					o4.w_2.g(scope, v4.d_2.c, reportTask, 2);
					return unit;
				}
				method.q(bridge, param.getParams(), param.getCallback());
				return unit;
			}
		} catch (Exception exception) {
			Context context = bridge.webView.getContext();
			R2.h_2.d(context, "getContext(...)");
			JsonObject jsonObject = new JsonObject();
			String msg = this.$callJson;
			jsonObject.addProperty("jsCall", msg);
			jsonObject.addProperty("errorCode", "METHOD_CALL_ERROR");
			String url = bridge.webView.getUrl();
			jsonObject.addProperty("page", url);
			msg = K1.F_2.Q(exception);
			jsonObject.addProperty("errorMsg", msg);
			msg = "report event to db: 4 => " + jsonObject;
			R2.h_2.e(msg, "msg");
			v4.e_2 dispatcher = o4.E_2.a;
			ReportEventTask reportTask = new ReportEventTask(4, context, jsonObject, null);
			o4.w_2.g(scope, v4.d_2.c, reportTask, 2);
			str = param.getCallback();
			msg = exception.getMessage();
			if (msg == null) {
				msg = "";
			}
			CallbackParam callbackParam = new CallbackParam("F", msg, null);
			bridge.callbackJs(str, callbackParam);
		}
		return unit;
	}
}
