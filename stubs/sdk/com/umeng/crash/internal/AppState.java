// Stand-in for Umeng crash SDK's app state, kept by its activity tracker
package com.umeng.crash.internal;

public final class AppState {
    public static final AppState instance = new AppState();
    public boolean isForeground;
    public String currentActivity;
}
