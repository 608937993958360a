package app.data;

import C2.t_2;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import java.util.concurrent.TimeUnit;

import x4.y_2;
import x4.z_2;

import y4.e_2;

import h0.g_2;

import r0.c_2;

import C2.f_2;

import Q2.a_2;

/**
 * 按编号创建各类延迟初始化值的工厂。
 * <p>包括不同超时配置的 HTTP 客户端以及通过反射获取的 SQLite 方法。</p>
 *
 */
public final class LazyFactory implements a_2 {
    public final int selector;

    public LazyFactory(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0 -> {
                var builder = new y_2();
                var timeUnit = TimeUnit.SECONDS;
                builder.a(5L);
                return new z_2(builder);
            }
            case 1 -> {
                var builder = new y_2();
                var timeUnit = TimeUnit.SECONDS;
                builder.b(15L, timeUnit);
                builder.c(30L, timeUnit);
                return new z_2(builder);
            }
            case 2 -> {
                var builder = new y_2();
                var timeUnit = TimeUnit.SECONDS;
                builder.a(10L);
                return new z_2(builder);
            }
            case 3 -> {
                var builder = new y_2();
                var timeUnit = TimeUnit.SECONDS;
                builder.a(5L);
                return new z_2(builder);
            }
            case 4 -> {
                var builder = new y_2();
                var timeUnit = TimeUnit.SECONDS;
                builder.a(5L);
                return new z_2(builder);
            }
            case 5 -> {
                var builder = new y_2();
                var timeUnit = TimeUnit.SECONDS;
                builder.a(15L);
                builder.b(15L, timeUnit);
                builder.c(15L, timeUnit);
                return new z_2(builder);
            }
            case 6 -> {
                var builder = new y_2();
                var timeUnit = TimeUnit.SECONDS;
                builder.b(30L, timeUnit);
                builder.c(120L, timeUnit);
                builder.v = e_2.b(60L, timeUnit);
                return new z_2(builder);
            }
            case 7 -> {
                return t_2.a;
            }
            case 8 -> {
                return Boolean.TRUE;
            }
            case 9 -> {
                java.lang.reflect.Method result = null;
                try {
                    final var m = SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
                    m.setAccessible(true);
                    result = m;
                } catch (Throwable ignored) {}
                return result;
            }
            default -> {
                try {
                    final var getMethod = (java.lang.reflect.Method) ((f_2) c_2.c).getValue();
                    if (getMethod != null) {
                        final var beginTransactionMethod = getMethod.getReturnType();
                        if (beginTransactionMethod != null) {
                            return beginTransactionMethod.getDeclaredMethod(
                                    "beginTransaction", int.class, SQLiteTransactionListener.class, int.class,
                                    CancellationSignal.class);
                        }
                    }
                } catch (Throwable ignored) {}
                return null;
            }
        }
    }

    public LazyFactory(g_2 tracker) {
        selector = 7;
    }
}
