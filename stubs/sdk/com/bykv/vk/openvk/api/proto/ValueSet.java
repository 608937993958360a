// Stand-in for the CSJ ad SDK's ValueSet, the keyed values its mediation bridge passes
package com.bykv.vk.openvk.api.proto;

import android.util.SparseArray;

public interface ValueSet {
    SparseArray<Object> sparseArray();

    <T> T objectValue(int key, Class<T> type);

    boolean isEmpty();

    String stringValue(int key);

    int intValue(int key);

    boolean booleanValue(int key);
}
