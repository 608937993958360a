// Stand-in for the CSJ ad SDK's download component
package com.lorradex.gbs;

public interface ITTDownloadVisitor {
    void initPath(boolean external);
}
