/*
 * A SurfaceView that shows the live preview of a Camera opened and passed in by the caller. When
 * the surface is created, it configures the camera for portrait and starts the preview. The
 * preview size and JPEG picture size are chosen against the screen size, and a 90-degree rotation
 * is applied. surfaceChanged re-attaches the holder and restarts the preview, and surfaceDestroyed
 * stops it. Detaching the view from the window releases the camera, so the Camera must not be used
 * through this view after that. isPreview records that startPreview has been called, so a later
 * reconfiguration stops the preview first.
 */
package com.galnerex.composition.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;

import java.io.IOException;
import java.util.List;
import java.util.SortedSet;

import unnamed.TLogHelper;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private Context context;
    private final SizeMap mPreviewSizes = new SizeMap();
    private final SizeMap mPictureSizes = new SizeMap();
    private int mDisplayOrientation;
    private AspectRatio mAspectRatio;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.context = context;
        mCamera = camera;

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // getRotation returns a Surface.ROTATION_* constant.
        mDisplayOrientation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        mAspectRatio = AspectRatio.of(16, 9);
    }

    private boolean isPreview;

    /**
     * Needs the holder's surface to exist, which surfaceCreated guarantees when it calls this. A
     * null camera only shows a toast and changes nothing.
     */
    public void setCameraParameWithOrientation(boolean isPortrait) {
        if (mCamera == null) {
            ToastUtils.showCenterToast("相机打开异常，请返回上级页面，重新打开相机");
            return;
        }
        // Preview size and other parameters are changed with the preview stopped; startPreview at
        // the end restarts it.
        if (isPreview) {
            mCamera.stopPreview();
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // 90 rotates the on-screen preview for portrait and 0 leaves landscape as is. Failures
            // are ignored, so the preview may stay unrotated.
            mCamera.setDisplayOrientation(isPortrait ? 90 : 0);
        } catch (Exception e) {

        }
        Camera.Parameters parameters = mCamera.getParameters();
        // Cleared first so that repeated calls do not pile up sizes from earlier calls.
        mPictureSizes.clear();
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            mPictureSizes.add(new Size(size.width, size.height));
        }

        // Preview and picture sizes are both matched to the full screen size, so the picture size
        // comes from the same ratio and height rule.
        Camera.Size bestPreviewSize = getOptimalPreviewSize(isPortrait, parameters.getSupportedPreviewSizes(),
                XSScreenUtils.getScreenWidth(context), XSScreenUtils.getScreenHeight(context));
        Camera.Size bestPictureSize = getOptimalPreviewSize(isPortrait, parameters.getSupportedPictureSizes(),
                XSScreenUtils.getScreenWidth(context), XSScreenUtils.getScreenHeight(context));
        parameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
        // In landscape, the chosen picture size's width and height are passed swapped.
        parameters.setPictureSize(isPortrait ? bestPictureSize.width : bestPictureSize.height, isPortrait ? bestPictureSize.height : bestPictureSize.width);
        parameters.setPictureFormat(ImageFormat.JPEG);
        // setRotation asks the camera to rotate the captured JPEG, 90 in portrait.
        parameters.setRotation(isPortrait ? 90 : 0);
        try {
            // If the camera rejects the parameters, the exception is swallowed and the preview
            // starts with whatever settings the camera already had.
            mCamera.setParameters(parameters);
        } catch (Exception e) {
        }
        mCamera.startPreview();
        isPreview = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, now tell the camera where to draw the preview.
        mAspectRatio = getDeviceAspectRatio((Activity) context);
        setCameraParameWithOrientation(true);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        TLogHelper.error(TAG, "surfaceDestroyed");
        if (mCamera != null && isPreview) {
            mCamera.stopPreview();
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        TLogHelper.error(TAG, "surfaceChanged");
        // Without a surface or a camera, there is nothing to re-attach.
        if (holder.getSurface() == null || mCamera == null) {
            // preview surface does not exist
            return;
        }

        // stop preview before making changes
        mCamera.stopPreview();

        try {
            mCamera.setPreviewDisplay(mHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        mCamera.startPreview();
    }

    private AspectRatio getDeviceAspectRatio(Activity mContext) {
        //获取屏幕的宽度
        int width = mContext.getWindow().getDecorView().getWidth();

        //获取屏幕的高度
        int height = mContext.getWindow().getDecorView().getHeight();

        // The height is passed first and the width second.
        return AspectRatio.of(height, width);
    }


    /**
     * First keeps only sizes within 0.1 of the w/h ratio, with width and height swapped in
     * portrait, and among them picks the one whose height is nearest h. Example in portrait with a
     * 1080x1920 screen: the target is 0.5625. Camera sizes 1280x720 and 1920x1080 both give
     * 0.5625, with heights of 1280 and 1920, so 1920x1080 wins with a difference of 0. Returns
     * null for a null or empty list.
     */
    private Camera.Size getOptimalPreviewSize(boolean isPortrait, List<Camera.Size> sizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) w / h;
        if (sizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : sizes) {
            int hSize = 0;
            int wSize = 0;
            if (isPortrait) {
                wSize = size.height;
                hSize = size.width;
            } else {
                wSize = size.width;
                hSize = size.height;
            }
            double ratio = (double) wSize / hSize;
            // A size outside the 0.1 ratio tolerance is skipped, however close its height is.
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(hSize - targetHeight) < minDiff) {
                if (Math.abs(hSize - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(hSize - targetHeight);
                }
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                int hSize = isPortrait ? size.width : size.height;
                if (Math.abs(hSize - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(hSize - targetHeight);
                }
            }
        }
        return optimalSize;
    }


    /**
     * Walks choices in the set's iteration order and returns the first size at least as large as
     * the surface in both dimensions. If none is, it returns the last size seen, or null for an
     * empty set. Example: a 1080x1920 surface with choices 720x1280 and then 1080x1920 returns
     * 1080x1920.
     */
    private Size chooseOptimalSize(SortedSet<Size> choices) {
        int desiredWidth;
        int desiredHeight;
        final int surfaceWidth = getWidth();
        final int surfaceHeight = getHeight();
        // In landscape the surface dimensions are swapped before comparing.
        if (isLandscape(mDisplayOrientation)) {
            desiredWidth = surfaceHeight;
            desiredHeight = surfaceWidth;
        } else {
            desiredWidth = surfaceWidth;
            desiredHeight = surfaceHeight;
        }
        Size result = null;
        for (Size size : choices) {
            if (desiredWidth <= size.getWidth() && desiredHeight <= size.getHeight()) {
                return size;
            }
            result = size;
        }
        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TLogHelper.error(TAG, "onAttachedToWindow: ");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TLogHelper.error(TAG, "onDetachedFromWindow: ");
        if (mCamera != null) {
            // Releasing frees the camera for other users. The view keeps its reference, so the
            // camera must not be used through this view afterwards.
            mCamera.release();
        }

    }

    /**
     * True only for 90 or 270; every other value counts as portrait.
     */
    private boolean isLandscape(int orientation) {
        return (orientation == 90
                || orientation == 270);
    }
}
