// Stand-in for the CSJ ad SDK's app info of a download ad (its permission, privacy and third link)
package com.lorradex.ft;

public interface l_2 {
    String gi();

    String u();

    String c();
}
