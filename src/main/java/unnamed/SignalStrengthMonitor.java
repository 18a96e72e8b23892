/*
 * Listens for signal-strength changes, turns each update into a dBm value chosen by network type,
 * and passes it to a callback. getInstance creates the single monitor on first use and stores the
 * callback; startListening then registers the listener. The callback is a static field replaced on
 * every getInstance call, so only the latest one receives updates, and only the first call's
 * context is kept.
 */
package unnamed;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public class SignalStrengthMonitor {
    private static  SignalStrengthMonitor  instance;
    private static DbmCallback callback;
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;

    private SignalStrengthMonitor(final Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                String signalInfo = signalStrength.toString();
                String[] params = signalInfo.split(" ");
                int dbm = 0;
                // On LTE the value is the tenth space-separated token of SignalStrength's text
                // form; a missing or non-numeric token gives 0.
                if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                    try {
                        dbm = Integer.parseInt(params[9]);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        dbm = 0;
                    }
                } else if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA
                        || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA
                        || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA
                        || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS) {
                  // For these network types the source depends on the operator name text from
                  // DeviceUtil. The first name keeps 0, and the next two read the CDMA and EVDO
                  // readings. Any other name, including the empty string or the permission text,
                  // keeps 0.
                  String operatorName=DeviceUtil.getOperatorName(context);
                    if ("中国移动".equals(operatorName)) {
                        dbm = 0;
                    } else if ("中国联通".equals(operatorName)) {
                        dbm = signalStrength.getCdmaDbm();
                    } else if ("中国电信".equals(operatorName)) {
                        dbm = signalStrength.getEvdoDbm();
                    }
                } else {
                    // All other types derive dBm from the GSM level: level 20 gives -113 + 40 =
                    // -73.
                    dbm = -113 + 2 * signalStrength.getGsmSignalStrength();
                }
                if (SignalStrengthMonitor.callback != null) {
                    // The manager and listener are handed over so the callback can stop updates
                    // itself.
                    SignalStrengthMonitor.callback.getDbm(dbm, telephonyManager, phoneStateListener);
                }
            }
        };

    }

    public void startListening() {
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    public interface DbmCallback {
        void getDbm(int dbm, TelephonyManager telephonyManager, PhoneStateListener phoneStateListener);
    }
    /**
     * Only creation is synchronized; the callback is assigned after the lock is released.
     */
    public static SignalStrengthMonitor getInstance(Context context, DbmCallback mCallback) {
        synchronized (SignalStrengthMonitor.class) {
            if (instance==null)
                instance=new SignalStrengthMonitor(context);
        }
        callback = mCallback;
        return instance;
    }
}
