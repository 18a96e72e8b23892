package com.ixnevel.corelib.utils.permission;

import android.app.Activity;
import android.util.SparseArray;

import java.util.List;

/**
 * Runs an action once its permissions are granted:
 * {@code PermissionHelp.with(activity).permissions(perms).permissionCode(code).request(action)}.
 * Granted permissions run the action at once; otherwise they are requested (through a headless
 * fragment unless the second request argument is false) and the action runs from
 * requestResult when all are granted.
 */
public class PermissionHelp {

    private static final SparseArray<Request> sPending = new SparseArray<>();

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    /**
     * The result of a request: runs its pending action when all permissions are now granted.
     */
    public static void requestResult(Activity activity, int requestCode, String[] permissions) {
        Request request = sPending.get(requestCode);
        sPending.remove(requestCode);
        if (request == null || activity == null || permissions == null || permissions.length == 0) {
            return;
        }
        if (PermissionUtils.checkPermission(activity, permissions).isEmpty()) {
            request.mAction.onGranted();
        }
    }

    public interface OnPermissionGranted {
        void onGranted();
    }

    public static class Request {
        private final Activity mActivity;
        private String[] mPermissions = new String[0];
        private int mCode;
        private OnPermissionGranted mAction;

        Request(Activity activity) {
            mActivity = activity;
        }

        public Request permissions(String[] permissions) {
            mPermissions = permissions;
            return this;
        }

        public Request permissionCode(int code) {
            mCode = code;
            return this;
        }

        public void request(OnPermissionGranted action) {
            request(action, true);
        }

        public void request(OnPermissionGranted action, boolean byFragment) {
            mAction = action;
            List<String> missing = PermissionUtils.checkPermission(mActivity, mPermissions);
            if (missing.isEmpty()) {
                action.onGranted();
                return;
            }
            sPending.put(mCode, this);
            if (byFragment) {
                PermissionUtils.requestPermission(mActivity, missing, mCode);
            } else {
                PermissionUtils.request(mActivity, missing, mCode);
            }
        }
    }
}
