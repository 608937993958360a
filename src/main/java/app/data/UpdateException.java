package app.data;

/**
 * 版本检查、资源配置获取或资源下载的 HTTP 响应不成功时抛出的异常。
 *
 */
public final class UpdateException extends Exception {

    /**
     * 构建一个值。
     *
     * @param message 错误描述
     */
    public UpdateException(String message) {
        super(message);
        // A null message is rejected only after the superclass constructor runs.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
    }

}
