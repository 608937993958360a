// Stand-in for the CSJ ad SDK's extra info of an ad
package com.lorradex.model;

public class ExtraInfo {
    public String url;

    public String getUrl() {
        return url;
    }
}
