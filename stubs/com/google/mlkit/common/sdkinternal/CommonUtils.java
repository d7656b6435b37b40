// Stand-in for ML Kit's common telemetry internals, which its model manager calls; no job runs them.
package com.google.mlkit.common.sdkinternal;

public final class CommonUtils {
    public static String getAppVersion(android.content.Context context) {
        return "";
    }

    public static String languageTagFromLocale(java.util.Locale locale) {
        return locale.toLanguageTag();
    }
}
