/*
 * Static helpers for runtime permissions on top of the support library. They resolve an Activity
 * from an Activity or a support Fragment, filter a permission array down to those still to ask
 * for, and request them. The request goes either directly through ActivityCompat or through an
 * attached PermissionFragment whose result goes to PermissionHelp. The list that checkPermission
 * returns fits the List parameter of either request method.
 */
package com.ixnevel.corelib.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import unnamed.TLogHelper;

public class PermissionUtils {

    /**
     * Always throws, so no instance can be made, even through reflection.
     */
    private PermissionUtils() {
        throw new IllegalThreadStateException("该对象不能实例化");
    }

    /**
     * 描述：获取activity对象，避免重复判断
     * 参数：object
     * 返回值：
     *
     * @param object
     */
    public static Activity getActivity(Object object) {
        Activity activity = null;
        if (object instanceof Activity) {
            activity = (Activity) object;
        } else if (object instanceof Fragment) {
            activity = ((Fragment) object).getActivity();
        }
        // Any other object type, and null, leaves the result null.
        return activity;
    }


    /**
     * 描述：检查需要的权限,没有授权的返回
     * 参数：object
     * 返回值：
     *
     * @param object
     * @param permission
     */
    public static List<String> checkPermission(Object object, String[] permission) {
        List<String> requestPermission = new ArrayList<String>();
        for (String per : permission) {
            // A permission is kept if it is not granted or if the system would show a rationale
            // for it. A granted permission with no rationale is dropped, so an empty result means
            // nothing needs asking.
            if (ContextCompat.checkSelfPermission(getActivity(object), per) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(object), per)) {
                requestPermission.add(per);
            }
        }
        return requestPermission;
    }

    public static void request(Object object, List<String> list, int requestCode) {
        ActivityCompat.requestPermissions(getActivity(object), list.toArray(new String[list.size()]), requestCode);
    }


    public static void requestPermission(Object object, List<String> list, int requestCode) {
        PermissionFragment permissionFragment = new PermissionFragment();
        ArrayList<String> permission = new ArrayList<>();
        permission.addAll(list);
        TLogHelper.info("juese","requesetPermission .... ");
        Bundle bundle = new Bundle();
        bundle.putSerializable("permission", permission);
        bundle.putInt("code", requestCode);
        permissionFragment.setArguments(bundle);
        // The fragment is added without a container, through the platform FragmentManager, tagged
        // with the activity's class name. The commit is asynchronous, so the request starts only
        // once the transaction runs.
        getActivity(object).getFragmentManager().beginTransaction().add(permissionFragment, getActivity(object).getClass().getName()).commit();
    }
}
