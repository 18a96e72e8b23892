/*
 * Runs a full-screen camera screen where the user takes a photo or picks one from the gallery,
 * then checks it in a zoomable preview with a crop frame before sending it off for recognition.
 * The bitmap field holds the current image, and mCamera is the one camera that capture, flash,
 * touch focus and preview restarts all use. Confirming hands the bitmap, crop rectangle and
 * preview matrix to mCoreHandler. Its callbacks onReady, onSuccess and onFailed switch the screen
 * between camera controls, preview controls and a progress spinner. Those callbacks post their
 * view changes through UIThreadUtil.
 */
package com.galnerex.composition;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.ixnevel.corelib.utils.ImageUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.composition.presenter.XSTakePicturePresenter;
import com.galnerex.composition.ui.XSTakePictureUIOption;
import com.galnerex.composition.views.CameraPreview;
import com.galnerex.composition.views.CropImageView;
import com.galnerex.composition.views.ImageViewTouch;
import com.galnerex.composition.views.ImageViewTouchBase;
import com.galnerex.composition.views.OverCameraView;

import unnamed.TLogHelper;
import unnamed.DimenUtils;
import unnamed.CorrectErrorDialog;
import unnamed.DialogFactory;
import unnamed.DensityUtils;

/**
 * 在作文页面，选择图片去纠正
 */

public class XSTakePictureActivity extends XSBaseActivity<XSTakePicturePresenter>
        implements View.OnClickListener, XSTakePictureUIOption
{

    /**
     * Log tag used by the orientation and success log lines.
     */
    private static final String TAG = "XSTakePictureActivity";

    /**
     * Intent extra keys that startActivity writes; onInitView reads the flag back and onSuccess
     * reads the entity back.
     */
    private static final String EXTRA_IS_WORK = "EXTRA_IS_WORK";
    private static final String EXTRA_ENTITY = "EXTRA_Entity";

    /**
     * Gallery pick request code; onActivityResult ignores results with any other code.
     */
    private static final int ALBUM_REQUEST_CODE = 0x65;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Both window calls come before super.onCreate, because Android requires
        // requestWindowFeature before any content is added, and super.onCreate may add it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    /**
     * Entry point for callers; the flag and entity ride in the intent and are passed on unchanged
     * to the editor screen after a successful recognition.
     */
    public static void startActivity(Context context, boolean isWork,
                                     CompositionWorkDataEntity entity)
    {
        Intent detailIntent = new Intent(context, XSTakePictureActivity.class);
        detailIntent.putExtra(EXTRA_IS_WORK, isWork);
        detailIntent.putExtra(EXTRA_ENTITY, entity);
        context.startActivity(detailIntent);
    }

    private ImageView   ivFlash, ivQuestion, ivAlbum, idTakePic, ivCancel;
    private LinearLayout llHorizontal, llVertical, llBottom, llPre;
    private ImageViewTouch ivtPre;
    private CropImageView civCrop;
    private ImageView     ivWhirl, ivCancelPre;
    private ImageView     ivProgress;
    private RelativeLayout rlSure, rlCancelSpot;
    private FrameLayout flCamera;
    private LinearLayout llProgress;
    private TextView tvDesc;
    /**
     * Image currently under review; null means none. Capture, gallery pick and rotation set it,
     * againPhoto clears it, and rotate and confirm do nothing while it is null.
     */
    private Bitmap bitmap;
    /**
     * Read once from the intent in onInitView and forwarded to XSEditCompositionActivity in
     * onSuccess.
     */
    private boolean isWork;
    private Animation mAnimation;
    private CameraPreview preview;

    @Override
    public int getLayoutID()
    {
        return R.layout.ssound_activity_xstake_picture;
    }

    @Override
    public XSTakePicturePresenter getPresenter()
    {
        return new XSTakePicturePresenter();
    }

    @Override
    public void getData()
    {

    }

    @Override
    public IUIOption getUIOperational()
    {
        return this;
    }


    @Override
    public void onInitView()
    {
        TLogHelper.info("CDLog", "XSTakePictureActivity");
        flCamera = findViewById(R.id.flCamera);
        tvDesc = findViewById(R.id.tvDesc);
        ivFlash = findViewById(R.id.ivFlash);
        ivQuestion = findViewById(R.id.ivQuestion);
        ivAlbum = findViewById(R.id.ivAlbum);
        idTakePic = findViewById(R.id.idTakePic);
        ivCancel = findViewById(R.id.ivCancel);
        llHorizontal = findViewById(R.id.llHorizontal);
        llVertical = findViewById(R.id.llVertical);
        llBottom = findViewById(R.id.llBottom);
        llPre = findViewById(R.id.llPre);
        ivtPre = findViewById(R.id.ivtPre);
        civCrop = findViewById(R.id.civCrop);
        ivWhirl = findViewById(R.id.ivWhirl);
        rlSure = findViewById(R.id.rlSure);
        ivCancelPre = findViewById(R.id.ivCancelPre);
        rlCancelSpot = findViewById(R.id.rlCancelSpot);
        llProgress = findViewById(R.id.llProgress);
        ivProgress = findViewById(R.id.ivProgress);
        // Spinner animation, attached to ivProgress only while the progress layer is shown.
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.rotateepeat);

        // Camera.open takes the first back-facing camera and returns null when the device has
        // none, which takePhoto checks for.
        mCamera = Camera.open();
        preview = new CameraPreview(this, mCamera);
        flCamera.addView(preview);
        // The overlay is added after the preview, so it draws on top of it inside the FrameLayout.
        mOverCameraView = new OverCameraView(this);
        flCamera.addView(mOverCameraView);

        correctErrorDialog = DialogFactory.createCorrectErrorDialog(this);
        ivtPre.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        // Defaults to false when the launcher did not supply the extra.
        isWork = getIntent().getBooleanExtra(EXTRA_IS_WORK, false);
    }

    @Override
    public void onInitListener()
    {
        ivFlash.setOnClickListener(this);
        ivQuestion.setOnClickListener(this);
        ivAlbum.setOnClickListener(this);
        idTakePic.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
        ivWhirl.setOnClickListener(this);
        rlSure.setOnClickListener(this);
        ivCancelPre.setOnClickListener(this);
        rlCancelSpot.setOnClickListener(this);
        // Both dialog buttons run their action first and then close the dialog. This dialog only
        // appears from onFailed.
        correctErrorDialog.setAgainPhoteClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                againPhoto();
                correctErrorDialog.dismiss();
            }
        });
        correctErrorDialog.setLookHelpClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                lookHelp();
                correctErrorDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // One listener serves every button, and the view id picks the action.
        int id = v.getId();
        if (id == R.id.ivFlash)
        {
            switchFlash();
        }
        else if (id == R.id.ivQuestion)
        {
            lookHelp();
        }
        else if (id == R.id.ivAlbum)
        {
            // ACTION_PICK on the external image store; the result comes back in onActivityResult
            // under ALBUM_REQUEST_CODE.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, ALBUM_REQUEST_CODE);
        }
        else if (id == R.id.idTakePic)
        {
            takePhoto();
        }
        else if (id == R.id.ivCancel)
        {
            finish();
        }
        else if (id == R.id.ivWhirl)
        {
            if (bitmap != null)
            {
                // Each tap turns the image a further 90 degrees, so four taps bring it back.
                // preparePreWithBitmap then rebuilds the display and the crop frame around the new
                // shape.
                bitmap = ImageUtils.bitmapRotation(bitmap, 90);
                preparePreWithBitmap();
            }
        }
        else if (id == R.id.rlSure)
        {
            if (bitmap != null)
            {
                // Sends the image, the crop frame and the preview's current image matrix. Together
                // these tell the handler which part of the shown image was framed. The handler
                // later answers through onReady, onSuccess or onFailed.
                mCoreHandler.saveCorrectNumber(bitmap, civCrop.getCropRect(), ivtPre.getImageViewMatrix());
            }
        }
        else if (id == R.id.ivCancelPre)
        {
            againPhoto();
        }
        else if (id == R.id.rlCancelSpot)
        {
            // Stops a running recognition and returns to the preview with its buttons.
            // setPreIvVisible(true) also hides this cancel button again.
            mCoreHandler.cancel();
            setPreLlVisible(true);
            setPreIvVisible(true);
            setProgressLlVisible(false);
        }
    }

    /**
     * 查看帮助
     */
    private void lookHelp()
    {
        // Opens the help screen, then resets this screen to the camera controls while leaving the
        // preview buttons in their normal state.
        XSCorrectHelpActivity.startActivity(this);
        setPreLlVisible(false);
        setPreIvVisible(true);
    }

    /**
     * 重新拍照
     */
    private void againPhoto()
    {
        // Dropping the bitmap first makes rotate and confirm do nothing until a new image exists.
        // If the preview cannot restart, the user is told to leave and re-enter.
        bitmap = null;
        try
        {
            mCamera.startPreview();
            setPreLlVisible(false);
            setPreIvVisible(false);
        }
        catch (Exception e)
        {
            ToastUtils.showCenterToast("建议退出重新进入");
        }
    }

    private void takePhoto()
    {
        if (mCamera == null)
        {
            ToastUtils.showCenterToast("相机打开异常，请返回上级页面，重新打开相机");
            return;
        }
        // Disabled so no second takePicture starts before the JPEG arrives. It is re-enabled one
        // second after the callback has shown the image.
        idTakePic.setEnabled(false);
        // Only the fourth argument, the JPEG callback, is given, so data holds the compressed JPEG
        // bytes.
        mCamera.takePicture(null, null, null, (data, camera) -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution with no downscaling.
            options.inSampleSize = 1;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,options);
            // Images from devices reporting this board name are turned 90 degrees before display.
            if (TextUtils.equals(Build.BOARD, "msmnile"))
            {
                bitmap = ImageUtils.bitmapRotation(bitmap, 90);
            }
            preparePreWithBitmap();
            UIThreadUtil.ensureRunOnMainThreadDelay(new UIThreadUtil.OnMainAction()
            {
                @Override
                public void action()
                {
                    idTakePic.setEnabled(true);
                }
            }, 1000);
        });
    }

    /**
     * Shared last step for capture, gallery and rotation: it shows the preview layer with its
     * buttons and then freezes the live camera.
     */
    private void preparePreWithBitmap()
    {
        setPreLlVisible(true);
        setPreIvVisible(true);
        ivtPre.setImageBitmap(bitmap);
        // Posted so the crop frame is read after the view has laid out the new bitmap, when
        // getBitmapRect matches what is on screen.
        ivtPre.post(() -> {
            civCrop.setCropRect(ivtPre.getBitmapRect());
        });
        if (mCamera != null)
        {
            // Stopping the preview keeps the camera frozen behind the review layer; againPhoto
            // restarts it.
            mCamera.stopPreview();
        }
    }

    /**
     * 识别中进度
     */
    private void setProgressLlVisible(boolean visible)
    {
        // GONE rather than INVISIBLE, so the layer takes no space while hidden.
        llProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible)
        {
            ivProgress.setAnimation(mAnimation);
        }
        else
        {
            ivProgress.clearAnimation();
        }
    }

    /**
     * 我们的预览界面
     */
    private void setPreLlVisible(boolean visible)
    {
        // The review layer and the bottom camera bar are always opposite: showing one hides the
        // other.
        llPre.setVisibility(visible ? View.VISIBLE : View.GONE);
        llBottom.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * 我们的预览界面，按钮的
     */
    private void setPreIvVisible(boolean visible)
    {
        // The three review buttons and the recognition cancel button are never shown together.
        // Passing true shows the review set, and false shows only the cancel button.
        ivWhirl.setVisibility(visible ? View.VISIBLE : View.GONE);
        rlSure.setVisibility(visible ? View.VISIBLE : View.GONE);
        ivCancelPre.setVisibility(visible ? View.VISIBLE : View.GONE);
        setCancelSpotIvVisible(!visible);
    }

    private void setCancelSpotIvVisible(boolean visible)
    {
        rlCancelSpot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts off, to match the first flash icon.
     */
    private boolean isFlashing = false;

    /**
     * 切换闪光灯
     */
    private void switchFlash()
    {
        isFlashing = !isFlashing;
        ivFlash.setImageResource(isFlashing ? R.drawable.ssound_ic_flash_2 : R.drawable.ssound_ic_flash_1);
        try
        {
            Camera.Parameters parameters = mCamera.getParameters();
            // Torch mode keeps the light on continuously instead of firing only at capture.
            // Devices without a flash throw here, which leads to the toast.
            parameters.setFlashMode(isFlashing ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
        }
        catch (Exception e)
        {
            ToastUtils.showCenterToast("该设备不支持闪光灯");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // b is true in portrait. The two guide bars become INVISIBLE, not GONE, in landscape, so
        // the layout keeps their space. The description margin moves from the 92 dp dimension to
        // the 34 dp one.
        boolean b = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        TLogHelper.info(TAG, "-------------b-------------" + b);
        llHorizontal.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        llVertical.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvDesc.getLayoutParams();
        params.topMargin = DensityUtils.dpToPx(this, DimenUtils.dimenToDp(this, b ? R.dimen.ssound_dp_92 : R.dimen.ssound_dp_34));
        tvDesc.setLayoutParams(params);
        // Lets the preview adjust the camera to the new orientation.
        preview.setCameraParameWithOrientation(b);
    }

    @Override
    public void onReady()
    {
        // Recognition has started: show the spinner. setPreIvVisible(false) hides the review
        // buttons and shows the cancel button.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            setProgressLlVisible(true);
            setPreIvVisible(false);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns null data and changes nothing.
        if (requestCode == ALBUM_REQUEST_CODE && null != data)
        {
            Uri uri = data.getData();
            if (null != uri)
            {
                bitmap = ImageUtils.getPicturesBitmap(this, uri);
                preparePreWithBitmap();
            }
        }
    }

    @Override
    public void onSuccess(String correctJson)
    {
        // Resets the screen to camera controls before opening the editor with the recognition
        // result, the isWork flag and the original entity.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            setProgressLlVisible(false);
            setPreIvVisible(true);
            setPreLlVisible(false);
            TLogHelper.error(TAG, "onSuccess: " + correctJson);
            XSEditCompositionActivity.startActivity(XSTakePictureActivity.this,
                    correctJson, isWork, (CompositionWorkDataEntity) getIntent().getParcelableExtra(EXTRA_ENTITY));
        });
    }


    private CorrectErrorDialog correctErrorDialog;

    @Override
    public void onFailed()
    {
        // Hides the spinner and its cancel button, leaving the error dialog as the only way
        // forward: retake or help.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            setProgressLlVisible(false);
            if (correctErrorDialog != null)
            {
                correctErrorDialog.show();
            }
            setCancelSpotIvVisible(false);
        });
    }

    @Override
    public void showTakePicAgain()
    {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            ToastUtils.showCenterToast("剪裁出错，请重新拍照剪裁");
        });
    }

    /**
     * 点击屏幕对焦部分，注意以下三个参数：
     */
    private Camera mCamera;
    private OverCameraView mOverCameraView;
    /**
     * True while a touch focus is running. Taps are ignored until the runnable clears it three
     * seconds later.
     */
    private boolean isFoucing;

    /**
     * Created when the activity is constructed, so the delayed focus reset runs on the main
     * thread.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable; // 其作用是当到达对焦最大的时间（3s），将对焦图标消失的操作。

    /**
     * Left empty, so a focus result changes nothing; only the three-second timer ends the focus
     * state.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback()
    {
        @Override
        public void onAutoFocus(boolean success, Camera camera)
        {

        }
    };


    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only the first finger-down starts focusing; moves and lifts pass straight to the base
        // class.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (!isFoucing)
            {
                //获得点击屏幕的位置坐标
                float x = event.getX();
                float y = event.getY();
                // 调用设置对焦矩的方法
                isFoucing = true;
                if (mCamera != null)
                {
                    mOverCameraView.setTouchFoucusRect(mCamera, autoFocusCallback, x, y);
                }

                // Clears the focus flag in both this activity and the overlay, then erases the
                // drawn focus frame.
                mRunnable = new Runnable()
                {
                    public void run()
                    {
                        isFoucing = false;
                        mOverCameraView.setFoucuing(isFoucing);
                        mOverCameraView.disDrawTouchFocusRect();
                    }
                };
                // 当3s后，还未对完成，则结束对焦
                mHandler.postDelayed(mRunnable, 3 * 1000);
            }
        }
        // The event always goes on to the base class, whether or not focus started.
        return super.onTouchEvent(event);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event)
    {
        super.onEventHandler(event);
        // Besides the base handling, a finish event broadcast on the bus closes this screen.
        if(event.eventType == EventType.EVENT_FINISH_PAGER){
            finish();
        }
    }
}
