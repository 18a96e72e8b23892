/*
 * Stand-in for the speech-evaluation SDK's UsableIpCache, whose package name was lost (SDK not
 * served by any registry).
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the engine's device id and the last usable engine address in the app's preferences, so
 * they survive restarts. clear() drops the addresses but keeps the device id.
 */
public class UsableIpCache {
    private static final String PREFS = "xs_usable_ip_cache";
    private static final String KEY_UID = "uid";
    private static final String KEY_IP = "ip";
    private static final String KEY_DOMAIN_IP = "domain_ip";
    private final SharedPreferences mPrefs;

    private UsableIpCache(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A light view over the preferences; every instance reads the same stored values. */
    public static UsableIpCache getInstance(Context context) {
        return new UsableIpCache(context);
    }

    public String readUid() {
        return mPrefs.getString(KEY_UID, "");
    }

    public void saveUid(String uid) {
        mPrefs.edit().putString(KEY_UID, uid).apply();
    }

    public String getIp() {
        return mPrefs.getString(KEY_IP, "");
    }

    public void saveIp(String ip) {
        mPrefs.edit().putString(KEY_IP, ip).apply();
    }

    public String getDomainIp() {
        return mPrefs.getString(KEY_DOMAIN_IP, "");
    }

    public void saveDomainIp(String domainIp) {
        mPrefs.edit().putString(KEY_DOMAIN_IP, domainIp).apply();
    }

    public void clear() {
        mPrefs.edit().remove(KEY_IP).remove(KEY_DOMAIN_IP).apply();
    }
}
