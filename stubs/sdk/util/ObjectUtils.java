// Stand-in for the CSJ ad SDK's value helpers
package util;

import com.adbridge.core.AdapterBase;

public final class ObjectUtils {
    public static Object toFunction(Object value) {
        return value;
    }

    public static <T> T valueOrDefault(Object value, Class<T> type, T fallback) {
        return AdapterBase.objectValue(value, type, fallback);
    }
}
