// Stand-in for the CSJ ad SDK's download component lookup: the stand-in has no download component
package com.lorradex.gbs;

public final class sb {
    public static ITTDownloadVisitor yb() {
        return null;
    }
}
