package unnamed;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers, per mobile number, when an SMS code was last sent, so the code screens resume the
 * running countdown instead of sending again. The index/status is the countdown's remaining
 * seconds, -1 once it has run out.
 */
public class MobileNumberHelper {

    /** Seconds before another code may be asked for. */
    public static final int COUNTDOWN_SECONDS = 60;

    private static final Map<String, Long> sSentAt = new HashMap<>();

    /** A pending record; commit() stores it. */
    public static class Record {
        private final String mobile;

        Record(String mobile) {
            this.mobile = mobile;
        }

        public boolean commit() {
            synchronized (sSentAt) {
                sSentAt.put(mobile, SystemClock.elapsedRealtime());
            }
            return true;
        }
    }

    public static Record saveRecord(String mobile) {
        return new Record(mobile);
    }

    public static Record rememberMobile(String mobile) {
        return saveRecord(mobile);
    }

    public static boolean isRecorded(String mobile) {
        synchronized (sSentAt) {
            return mobile != null && sSentAt.containsKey(mobile);
        }
    }

    public static boolean isMobileRecorded(String mobile) {
        return isRecorded(mobile);
    }

    /** Remaining countdown seconds for the number, or -1 when none is running. */
    public static int getRecordIndex(String mobile) {
        Long sentAt;
        synchronized (sSentAt) {
            sentAt = mobile == null ? null : sSentAt.get(mobile);
        }
        if (sentAt == null) {
            return -1;
        }
        long left = COUNTDOWN_SECONDS - (SystemClock.elapsedRealtime() - sentAt) / 1000;
        return left > 0 ? (int) left : -1;
    }

    public static int getMobileStatus(String mobile) {
        return getRecordIndex(mobile);
    }
}
