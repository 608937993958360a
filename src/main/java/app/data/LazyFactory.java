/*
 * Acts as a Kotlin Function0 that serves as the initializer for lazy values, and its invoke result
 * is chosen by an integer selector fixed at construction. Selectors 0 to 6 build a fresh OkHttp
 * client on each call, each with its own timeouts. Selector 7 gives Unit.INSTANCE, 8 gives
 * Boolean.TRUE, and 9 looks up a hidden SQLiteDatabase method by reflection. Any other selector
 * gives null. Sharing one client therefore depends on the Lazy wrapper caching the first result.
 */
package app.data;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import androidx.room.InvalidationTracker;

/**
 * 按编号创建各类延迟初始化值的工厂。
 * <p>包括不同超时配置的 HTTP 客户端以及通过反射获取的 SQLite 方法。</p>
 *
 */
public final class LazyFactory implements Function0 {
    public final int selector;

    public LazyFactory(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // UpdateChecker maps selectors 0 to 5 onto its six clients. A call timeout caps the whole
        // call, while connect and read timeouts limit each phase: selector 1, for example, allows
        // 15 s to connect and 30 s between reads, with no overall cap.
        switch (selector) {
            case 0 -> {
                var builder = new OkHttpClient.Builder();
                var timeUnit = TimeUnit.SECONDS;
                builder.callTimeout(5L, timeUnit);
                return builder.build();
            }
            case 1 -> {
                var builder = new OkHttpClient.Builder();
                var timeUnit = TimeUnit.SECONDS;
                builder.connectTimeout(15L, timeUnit);
                builder.readTimeout(30L, timeUnit);
                return builder.build();
            }
            case 2 -> {
                var builder = new OkHttpClient.Builder();
                var timeUnit = TimeUnit.SECONDS;
                builder.callTimeout(10L, timeUnit);
                return builder.build();
            }
            case 3 -> {
                var builder = new OkHttpClient.Builder();
                var timeUnit = TimeUnit.SECONDS;
                builder.callTimeout(5L, timeUnit);
                return builder.build();
            }
            case 4 -> {
                var builder = new OkHttpClient.Builder();
                var timeUnit = TimeUnit.SECONDS;
                builder.callTimeout(5L, timeUnit);
                return builder.build();
            }
            case 5 -> {
                var builder = new OkHttpClient.Builder();
                var timeUnit = TimeUnit.SECONDS;
                builder.callTimeout(15L, timeUnit);
                builder.connectTimeout(15L, timeUnit);
                builder.readTimeout(15L, timeUnit);
                return builder.build();
            }
            case 6 -> {
                var builder = new OkHttpClient.Builder();
                var timeUnit = TimeUnit.SECONDS;
                builder.connectTimeout(30L, timeUnit);
                builder.readTimeout(120L, timeUnit);
                builder.writeTimeout(60L, timeUnit);
                return builder.build();
            }
            case 7 -> {
                return Unit.INSTANCE;
            }
            case 8 -> {
                return Boolean.TRUE;
            }
            case 9 -> {
                // Any Throwable from the lookup or from setAccessible leaves the result null
                // instead of propagating, so callers must handle a null result.
                java.lang.reflect.Method result = null;
                try {
                    final var m = SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
                    m.setAccessible(true);
                    result = m;
                } catch (Throwable ignored) {}
                return result;
            }
            default -> {
                return null;
            }
        }
    }

    /**
     * Fixes the selector at 7, so invoke returns Unit.INSTANCE; the tracker argument is not kept.
     */
    public LazyFactory(InvalidationTracker tracker) {
        selector = 7;
    }
}
