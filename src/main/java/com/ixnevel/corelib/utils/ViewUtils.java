/*
 * View helpers for activities: a photo-source chooser gated on runtime permissions, a root-view
 * lookup, a 16:9 height resize, score colouring for a TextView and a batch runtime-permission
 * check. The methods share no state; each works only on the activity, context or view passed in.
 */
package com.ixnevel.corelib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevel.corelib.R;
import com.ixnevel.corelib.utils.permission.PermissionHelp;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceUtil;

public class ViewUtils {
    /**
     * 选择相册还是手机拍摄照片
     *
     * @param activity
     * @param selectedPhotoCallback 回调接口
     */
    public static void selectPhoto(final Activity activity,
            final PictureSelectUtils.EpzPictureSelectedCallback selectedPhotoCallback,
            final PictureSelectUtils.Options options) {

        final String[] items = {"拍照截图", "从相册选择"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("选择操作方式").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into items: 0 is the camera entry and 1 the album entry. Both
                // ask for camera and storage permissions and differ only in request code and
                // picker; the picker start is passed to PermissionHelp as the request callback.
                switch (which) {
                    case 0:
                        PermissionHelp.with(activity)
                                .permissions(new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                .permissionCode(0)
                                .request(() ->
                                        PictureSelectUtils.getInstance()
                                                .startCameraPick(activity, selectedPhotoCallback,
                                                        options));
                        break;
                    case 1:
                        PermissionHelp.with(activity)
                                .permissions(new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                .permissionCode(1)
                                .request(() ->
                                        PictureSelectUtils.getInstance()
                                                .startGalleryPick(activity, selectedPhotoCallback,
                                                        options));
                        break;
                }
            }
        }).show();
    }

    /**
     * 获取根视图
     *
     * @param activity
     * @return
     */
    public static View getRootView(Activity activity) {
        // The first child of the content frame is the view set through setContentView; getChildAt
        // returns null when the frame has no child.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * 更改控件的高度 height：width=9:16
     */
    public static void measureHeightToScreenWidth16T9(Context context, View view) {

        // The view's layout params must be MarginLayoutParams, otherwise the cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams cameraView =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Integer maths truncates: a display 1080 pixels wide gives 1080 * 9 / 16 = 607 pixels.
        cameraView.height = DeviceUtil.getDisplayWidthPixels(context) * 9 / 16;
        view.setLayoutParams(cameraView);
    }

    /**
     * 设置小题界面的分数值和颜色信息
     *
     * @param avTv
     * @param score
     */
    public static void measureAverage(TextView avTv, String score) {
        // For a valid score only the background changes; the text stays as the caller set it.
        try {
            // The thresholds are inclusive: "85" takes the first colour, "72.5" the second and
            // "59.9" the third.
            if (Double.parseDouble(score) >= 85) {
                avTv.setBackgroundResource(
                        R.drawable.ssound_bg_shape_oval_full_03a4d3);
            } else if (Double.parseDouble(score) >= 60) {
                avTv.setBackgroundResource(
                        R.drawable.ssound_bg_shape_oval_full_10b10e);
            } else {
                avTv.setBackgroundResource(
                        R.drawable.ssound_bg_shape_oval_full_f47253);
            }
        } catch (RuntimeException e) {
            avTv.setText("0");
            avTv.setBackgroundResource(R.drawable.ssound_bg_shape_oval_full_f47253);
        }
    }

    /**
     * 统一管控录音和拍视频及获取SD卡的权限
     */
    public static boolean permissionChecks(Activity activity, String[] permissionNeeds,
            int requestCode) {
        List<String> permissionNeeded = new ArrayList<>();
        int versionCode = Build.VERSION.SDK_INT;

        // 6.0一下默认有权限
        if (versionCode < Build.VERSION_CODES.M) {
            return true;
        }

        // 判断权限是否开启
        for (String permission : permissionNeeds) {
            // Only denied permissions are collected, so an empty permissionNeeds array, or one
            // whose permissions are all granted, returns true.
            if (ActivityCompat.checkSelfPermission(activity, permission)
                    == PackageManager.PERMISSION_DENIED) {
                permissionNeeded.add(permission);
            }
        }

        if (permissionNeeded.size() > 0) {
            int size = permissionNeeded.size();
            String[] pArray = new String[size];
            boolean shouldShowRequestPermissionRationale = false;
            // 有为开启的文件 则要处理
            // 检测拒绝之后的处理
            for (int i = 0; i < size; i++) {
                shouldShowRequestPermissionRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                permissionNeeded.get(i));
                if (shouldShowRequestPermissionRationale) {
                    // 一旦返回true 立刻停止循环，拒绝过一次  call 1 true  call2 false
                    break;
                }
            }
            // The flag is false on a first request too, so the permissions are asked for either
            // way; it only tells that they were refused once.
            ActivityCompat.requestPermissions(activity,
                    permissionNeeded.toArray(pArray),
                    requestCode);
            return false;
        } else {
            // 权限都已经打开
            return true;
        }
    }
}
