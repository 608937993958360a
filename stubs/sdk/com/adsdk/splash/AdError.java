// Stand-in for the CSJ/Pangle ad SDK's CSJAdError.
package com.adsdk.splash;

public final class AdError {
    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
