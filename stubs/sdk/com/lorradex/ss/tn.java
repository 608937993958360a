// Stand-in for the CSJ ad SDK's app info cache (by code id): the stand-in loads no ads, so none is cached
package com.lorradex.ss;

import com.lorradex.ft.l_2;

public final class tn {
    public static l_2 yb(String codeId) {
        return null;
    }
}
