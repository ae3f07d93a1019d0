// Stand-in for the Facebook Audience Network SDK's AdSettings: settings are accepted and ignored.
package com.facebook.ads;

public class AdSettings {
    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CRASH_DEBUG_MODE,
        INTEGRATION_ERROR_CALLBACK_MODE
    }

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }
}
