/*
 * Singleton front end over SettingsStore that forwards reads and writes, special-cases build keys
 * in hasSetting and, after a boolean write, notifies glue views when running in the WebView SDK.
 */
package unnamed;

public final class SettingsFacade implements GlobalSettings {
  SettingsStore store = null;

  private SettingsFacade() {
    this.store = SettingsStore.getInstance();
  }

  public static SettingsFacade getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public final boolean hasSetting(String key) {
    // A key starting with UC_BUILD_ returns true only for UC_BUILD_INJECT_JS; any other such key
    // is logged and then looked up in the store like a normal key.
    if (key != null && key.startsWith("UC_BUILD_")) {
      switch (key) {
        case "UC_BUILD_INJECT_JS":
          return true;
        default:
          CoreLog.log("TEST_INTERFACE", "GlobalSettingsAdapter, Can't find key '" + key + "'");
          break;
      }
    }
    return this.store.getBoolean(key);
  }

  @Override
  public final int getIntSetting(String key) {
    return this.store.getInt(key);
  }

  @Override
  public final void setBooleanSetting(String key, boolean value) {
    this.store.setBoolean(key, value);
    // Each non-null glue view triggers one static onSettingsChanged call, so three registered
    // views with one of them null give two calls.
    if (InstanceHolder.INSTANCE.hasSetting("IsRunningInWebViewSdk") && GlueRegistry.isReady()) {
      for (com.uc.sdk_glue.GlueView glueView : GlueRegistry.getInstance().glueViews) {
        if (glueView != null) {
          com.uc.sdk_glue.GlueView.onSettingsChanged();
        }
      }
    }
  }

  @Override
  public final void setIntSetting(String key, int value) {
    this.store.setInt(key, value);
  }

  @Override
  public final void setStringSetting(String key, String value) {
    this.store.setString(key, value);
  }

  static final class InstanceHolder {
    static final SettingsFacade INSTANCE = new SettingsFacade();
  }
}
