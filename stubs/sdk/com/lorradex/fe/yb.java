// Stand-in for the CSJ ad SDK's bridge reader: the values a bridge function answers, as a ValueSet
package com.lorradex.fe;

import android.util.SparseArray;

import com.adbridge.values.ValueSetWrapper;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.function.Function;

public final class yb {
    @SuppressWarnings("unchecked")
    public static ValueSet ne(Function<SparseArray<Object>, Object> function) {
        return ValueSetWrapper.of((SparseArray<Object>) function.apply(new SparseArray<>())).unwrap();
    }
}
