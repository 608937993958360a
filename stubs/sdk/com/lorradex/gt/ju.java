// Stand-in for the CSJ ad SDK's service interface
package com.lorradex.gt;

public interface ju {
    void tn(Object params);
}
