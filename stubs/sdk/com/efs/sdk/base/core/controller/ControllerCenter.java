// Stand-in for EFS's ControllerCenter (the base of Umeng's crash SDK), with the privacy switches the crash collector reads
package com.efs.sdk.base.core.controller;

public final class ControllerCenter {
    private static final EnvStruct ENV = new EnvStruct();

    public static EnvStruct getGlobalEnvStruct() {
        return ENV;
    }

    public static final class EnvStruct {
        // No custom controller is set: all is allowed
        public CustomController getCustomController() {
            return null;
        }
    }

    public interface CustomController {
        boolean isCanUseDeviceModel();

        boolean isCanUseSystemVersion();

        boolean isCanUseRemainingStorageSpace();
    }
}
