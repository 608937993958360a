// Stand-in for the CSJ ad SDK's built-in ADN adapters; no ADN adapter ships with the stand-in
package adn;

import android.util.SparseArray;

import java.util.function.Function;

public final class AdnFunctionRegistry {
    public static Function<SparseArray<Object>, Object> unity, gdt, mintegral, baidu, xiaomi, ks, sigmob;

    public static boolean matches(String adapterClass, String adnName) {
        return false;
    }
}
