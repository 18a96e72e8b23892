/* Stand-in for the speech-evaluation SDK's AuthorityUtils (SDK not served by any registry). */
package com.xs.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public final class AuthorityUtils {
    private AuthorityUtils() {
    }

    /** True when this app holds the permission. */
    public static boolean permissionChecks(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
