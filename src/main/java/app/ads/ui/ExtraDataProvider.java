/*
 * Supplies extra ad data to a request builder by attaching a fixed JSONObject to each request
 * passed to build.
 */
package app.ads.ui;

import com.lorradex.payload.ExtraDataBuilder;

import org.json.JSONObject;

/**
 * 额外数据提供者：将extraData以"ad_extra_data"字段写入传入的JSON，并返回extraData。
 */
public final class ExtraDataProvider implements ExtraDataBuilder {
    public final JSONObject extraData;

    public ExtraDataProvider(JSONObject extraData) {
        this.extraData = extraData;
    }

    @Override
    public JSONObject build(JSONObject requestObj) {
        // The request object is changed in place; callers get back extraData, not requestObj. A
        // null requestObj throws, and the exception is rethrown as is.
        try {
            requestObj.put("ad_extra_data", this.extraData);
            return this.extraData;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
