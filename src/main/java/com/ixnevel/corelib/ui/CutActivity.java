/*
 * Crops an image and saves it as a JPEG avatar file. The picture comes in as bytes in the
 * "cut_bitmap" extra, or stays whatever is already in the static mBitmap, and the fixed aspect
 * ratio comes from the static mOptions, which is read once in onCreate. The save menu item shows a
 * loading dialog and starts a worker thread. That thread crops the image, writes it at quality 100
 * under a random name in the avatar directory, and reloads it into mLastBitmap. Its result goes
 * back through mHandler, which closes the dialog, sets result 10 on success, and finishes the
 * activity.
 */
package com.ixnevel.corelib.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.edmodo.cropper.CropImageView;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ImageCutUtils;
import com.ixnevel.corelib.utils.PictureSelectUtils;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.utils.CacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class CutActivity extends AppCompatActivity {
    /**
     * Each save overwrites this through getAvatar with the freshly generated file name, so after a
     * save it names the last written crop.
     */
    public static String AVATAR_PATH = "default_avatar.jpg";
    /**
     * Static, so if the intent carries no bytes, the bitmap from an earlier use stays in place and
     * is shown again.
     */
    public static Bitmap mBitmap;
    public static PictureSelectUtils.Options mOptions;
    /**
     * During a save this first holds the raw crop, then is replaced by the bitmap decoded back
     * from the written file.
     */
    public static Bitmap mLastBitmap;
    private CropImageView mCropImageView;
    private Toolbar mToolbar;
    /**
     * Created on the main thread, so the callback runs there. Any message closes the dialog and
     * finishes; only a what value of 1 sets result 10.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            DialogUtilsV1.closeLoadingDialog();
            if (msg.what == 1) {
                CutActivity.this.setResult(10);
            }
            finish();
            return true;
        }
    });

    /**
     * Gets the directory path from NativeConfigs and passes it to CacheUtils.createFileDir before
     * returning it; the save thread appends the file name directly to this string.
     */
    public static String getAvatarPath(Context ct) {
        String file = NativeConfigs.getUserAvatarPath(ct);
        CacheUtils.createFileDir(file);
        return file;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_cut);
        // This is null when the extra is missing, and mBitmap then keeps its previous static
        // value.
        byte[] bitmap = getIntent().getByteArrayExtra("cut_bitmap");
        if (bitmap != null) {
            mBitmap = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
        }
        // mToolbar is still null in a fresh instance here, so this call does the full toolbar
        // set-up.
        mToolbar = getToolbar(R.menu.ssound_menu_cut, true);
        mToolbar.setTitle("图片剪裁");

        mCropImageView = (CropImageView) findViewById(R.id.crop_image);
        if (mBitmap != null) {
            mCropImageView.setImageBitmap(mBitmap);
        }
        if (mOptions != null && mOptions.fixedAspectRatio) {
            mCropImageView.setFixedAspectRatio(true);
            mCropImageView.setAspectRatio(mOptions.aspectRatioX, mOptions.aspectRatioY);
        }

    }

    protected Toolbar getToolbar(int menuRes, boolean isShowBack) {
        // Only the first call configures the toolbar; later calls return the cached one and ignore
        // their arguments.
        if (mToolbar == null) {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            if (mToolbar != null) {
                mToolbar.setTitle("");
                if (isShowBack) {
                    mToolbar.setNavigationIcon(R.drawable.ssound_ic_back);
                    mToolbar.setNavigationOnClickListener(view -> finish());
                }
                if (menuRes > 0) {
                    mToolbar.inflateMenu(menuRes);
                    mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            int i = menuItem.getItemId();
                            if (i == R.id.action_save) {
                                DialogUtilsV1.showLoadingDialog(CutActivity.this, "正在剪裁，请稍后...");
                                // Cropping, writing and decoding run off the main thread, so the
                                // dialog and the finish are reached only through mHandler.
                                Thread t = new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        try {
                                            mLastBitmap = mCropImageView.getCroppedImage();
                                            String avatar = "";
                                            try {
                                                // nextInt(1000000) gives 0 to 999999, and adding
                                                // 1000000 gives 1000000 to 1999999, so the name has
                                                // seven digits, for example 1234567.jpg.
                                                avatar = getAvatarPath(CutActivity.this) + getAvatar();
                                                File picFile = new File(avatar);
                                                FileOutputStream fos = new FileOutputStream(picFile);
                                                try {
                                                    mLastBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                                    fos.flush();
                                                } finally {
                                                    fos.close();
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // A what of 0 closes the dialog and finishes without
                                                // setting result 10.
                                                mHandler.sendEmptyMessage(0);
                                                return;
                                            }
                                            // This reads the saved file back with 500 and 500
                                            // passed as the target size, so mLastBitmap ends up
                                            // holding the reloaded image rather than the raw crop.
                                            mLastBitmap = ImageCutUtils.decodeSampledBitmapFromResource(avatar, 500, 500);
                                            mHandler.sendEmptyMessage(1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            mHandler.sendEmptyMessage(0);
                                        }
                                    }
                                };
                                t.start();
                            } else if (i == android.R.id.home) {
                                finish();
                            }
                            return true;
                        }
                    });
                }
            }
        }
        return mToolbar;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(1);
    }

    /**
     * This both returns the new name and stores it in the static AVATAR_PATH.
     */
    public String getAvatar() {
        return AVATAR_PATH = (new Random().nextInt(1000000) + 1000000) + ".jpg";
    }
}
