// Stand-in for the CSJ ad SDK's mediation bridge function: a call is a SparseArray holding its selector, return class and values
package com.adbridge.core;

import android.util.SparseArray;

import com.adbridge.values.ValueSetWrapper;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.function.Function;

public abstract class AdapterBase implements Function<SparseArray<Object>, Object> {
    public abstract <T> T applyFunction(int selector, ValueSet values, Class<T> returnType);

    public abstract SparseArray<Object> get();

    @Override
    public Object apply(SparseArray<Object> call) {
        return applyFunction((Integer) call.get(-99999987), ValueSetWrapper.of(call).unwrap(), (Class<?>) call.get(-99999985));
    }

    public static <T> T objectValue(Object value, Class<T> type, T fallback) {
        return type.isInstance(value) ? type.cast(value) : fallback;
    }
}
