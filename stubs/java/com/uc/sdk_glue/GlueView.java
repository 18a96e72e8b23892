// Stand-in for the UC WebView SDK glue's view: told when the global settings change; the system
// WebView reads its settings itself, so there is nothing to refresh.
package com.uc.sdk_glue;

public class GlueView {
    public static void onSettingsChanged() {
    }
}
