// Stand-in for the CSJ ad SDK's ValueSet over a SparseArray
package com.adbridge.values;

import android.util.SparseArray;

import com.adbridge.core.AdapterBase;
import com.bykv.vk.openvk.api.proto.ValueSet;

public final class ValueSetWrapper implements ValueSet {
    private final SparseArray<Object> values;

    private ValueSetWrapper(SparseArray<Object> values) {
        this.values = values;
    }

    public static ValueSetWrapper of(SparseArray<Object> values) {
        return new ValueSetWrapper(values);
    }

    // No array, no ValueSet
    public ValueSet unwrap() {
        return values == null ? null : this;
    }

    @Override
    public SparseArray<Object> sparseArray() {
        return values;
    }

    @Override
    public <T> T objectValue(int key, Class<T> type) {
        return AdapterBase.objectValue(values.get(key), type, null);
    }

    @Override
    public boolean isEmpty() {
        return values.size() == 0;
    }

    @Override
    public String stringValue(int key) {
        return objectValue(key, String.class);
    }

    @Override
    public int intValue(int key) {
        return AdapterBase.objectValue(values.get(key), Integer.class, 0);
    }

    @Override
    public boolean booleanValue(int key) {
        return AdapterBase.objectValue(values.get(key), Boolean.class, false);
    }
}
