/*
 * Drives a pick-then-crop flow from one lazily created instance. startCameraPick or
 * startGalleryPick stores the callback and Options and launches the camera or gallery. The host
 * must forward its onActivityResult to onActivityResultCb, which decodes the image into a Bitmap,
 * passes it and mOptions to CutActivity through static fields, and starts CutActivity with
 * REQUEST_CODE_CROP. When the crop returns, the callback gets CutActivity.mLastBitmap and
 * mStoreFile. All state sits in the one instance, so a new pick replaces the callback and options
 * of a pending one.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.ixnevel.corelib.ui.CutActivity;

import java.io.File;

/**
 * in one page call onActivityResultCb
 * and call startCameraPick or startGalleryPick,
 * will complete setPicToView
 */
public class PictureSelectUtils {

  /**
   * 请求相机
   */
  public final static int REQUEST_CODE_CAMERA = 0x2710;
  /**
   * 请求相册
   */
  public final static int REQUEST_CODE_GALLERY = 0x2711;
  /**
   * 请求裁剪图片
   */
  public final static int REQUEST_CODE_CROP = 0x2712;
  /**
   * 获取图片的实例
   */

  private static PictureSelectUtils mInstance = null;
  /**
   * 图片存储的实例
   */
  private File mStoreFile;
  /**
   * 选择图片的回调接口
   */
  public PictureSelectUtils.EpzPictureSelectedCallback mEpzPictureSelectedCallback;

  /**
   * Replaced by each start method; the camera path writes its MediaStore uri into it, and the same
   * object is handed to CutActivity.
   */
  public Options mOptions;

  private PictureSelectUtils() {
  }

  /**
   * 单例获取实例对象
   * @return 修改头像图片对象实例
   */
  public static PictureSelectUtils getInstance() {
    // Created on first call; every later call returns that instance with whatever callback and
    // options it last stored.
    if (null == mInstance) {
      mInstance = new PictureSelectUtils();
    }
    return mInstance;
  }

  /**
   * onActivityResult回调接口
   *
   * @param self 可以传Activity  可以传Fragment
   * @param requestCode 请求码
   * @param resultCode 结果码
   * @param data 数据源
   */
  public void onActivityResultCb(Object self, int requestCode, int resultCode, Intent data) {
    // Stays null when decoding fails, in which case no crop screen starts and the callback never
    // fires.
    Bitmap photo = null;
    switch (requestCode) {
      // The camera result ignores data, and a cancelled capture deletes the inserted entry. The photo
      // is read from the uri inserted in startCameraPick, so mOptions must still hold it.
      case REQUEST_CODE_CAMERA:
        // self must be an Activity or a support Fragment; anything else passes through with no
        // action.
        if (self != null && mOptions != null) {
          if (self instanceof Activity) {
            Activity activity = ((Activity) self);
            // Result codes other than RESULT_CANCELED still go on to decode the uri.
            if (resultCode == Activity.RESULT_CANCELED && mOptions.uri != null) {
              activity.getContentResolver().delete(mOptions.uri, null, null);
              break;
            }
            photo = ImageCutUtils.getPicturesBitmap(activity, mOptions.uri);
            if (photo != null) {
              Intent intent = new Intent(activity, CutActivity.class);
              // CutActivity reads its input from these static fields, so they are set before the
              // intent starts.
              CutActivity.mBitmap = photo;
              CutActivity.mOptions = mOptions;
              activity.startActivityForResult(intent, REQUEST_CODE_CROP);
            }
          } else if (self instanceof Fragment) {
            if (resultCode == Activity.RESULT_CANCELED && mOptions.uri != null) {
              ((Fragment) self).getActivity().getContentResolver().delete(mOptions.uri, null, null);
              break;
            }
            if (mOptions != null) {
              photo = ImageCutUtils.getPicturesBitmap(((Fragment) self).getActivity(), mOptions.uri);
            }
            if (photo != null) {
              Intent intent = new Intent(((Fragment) self).getActivity(), CutActivity.class);
              CutActivity.mBitmap = photo;
              CutActivity.mOptions = mOptions;
              ((Fragment) self).startActivityForResult(intent, REQUEST_CODE_CROP);
            }
          }
        }
        break;
      case REQUEST_CODE_GALLERY:
        // The chosen image's uri comes from data.getData(), so a null data ends the gallery case
        // with no action.
        if (data != null && self != null) {
          if (self instanceof Activity) {
            Activity activity = ((Activity) self);
            photo = ImageCutUtils.getPicturesBitmap(activity, data.getData());
            if (photo != null) {
              Intent intent = new Intent(activity, CutActivity.class);
              CutActivity.mBitmap = photo;
              CutActivity.mOptions = mOptions;
              activity.startActivityForResult(intent, REQUEST_CODE_CROP);
            }
          } else if (self instanceof Fragment) {
            Fragment fragment = (Fragment) self;
            photo = ImageCutUtils.getPicturesBitmap(fragment.getActivity(), (data.getData()));
            if (photo != null) {
              Intent intent = new Intent(fragment.getActivity(), CutActivity.class);
              CutActivity.mBitmap = photo;
              CutActivity.mOptions = mOptions;
              fragment.startActivityForResult(intent, REQUEST_CODE_CROP);
            }
          }
        }
        break;
      case PictureSelectUtils.REQUEST_CODE_CROP:
        // 10 为裁剪页面返回的结果码
        if (resultCode == 10 && CutActivity.mLastBitmap != null) {
          setPicToView(data);
        }
        break;
      default:
        break;
    }
  }

  /**
   * 相机方式
   *
   * @param self 上下文
   * @param callback 选择图片的回调接口
   * @param options 裁剪参数
   */
  public void startCameraPick(Object self, PictureSelectUtils.EpzPictureSelectedCallback callback, Options options) {
    // A null self returns before any state changes, so the previous callback and options stay.
    if (self == null) {
      return;
    }
    mEpzPictureSelectedCallback = callback;

    // Null options fall back to the Options defaults, such as the storeFileName default and -1
    // crop sizes.
    if (options != null) {
      mOptions = options;
    } else {
      mOptions = new Options();
    }
    // The camera does not write to this path; its output goes to the MediaStore uri inserted
    // below.
    mStoreFile = new File(Environment.getExternalStorageDirectory(), mOptions.storeFileName);
    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
    ContentValues values = new ContentValues();
    // The inserted row's uri becomes EXTRA_OUTPUT, so the camera writes the full image there, and
    // onActivityResultCb later decodes it from mOptions.uri.
    values.put(MediaStore.Images.Media.TITLE, mOptions.storeFileName);
    // For a self that is neither an Activity nor a Fragment, uri keeps its prior value, and
    // startActivityForResult below does nothing.
    if (self instanceof Activity) {
      mOptions.uri = ((Activity) self).getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    } else if (self instanceof Fragment) {
      mOptions.uri = ((Fragment) self).getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    intent.putExtra(MediaStore.EXTRA_OUTPUT, mOptions.uri);
    startActivityForResult(self, intent, REQUEST_CODE_CAMERA);
  }

  /**
   * 启动系统图库方式
   *
   * @param self 上下文
   * @param callback 选择图片的回调接口
   */
  public void startGalleryPick(Object self, PictureSelectUtils.EpzPictureSelectedCallback callback, Options options) {
    if (self == null) {
      return;
    }
    mEpzPictureSelectedCallback = callback;
    if (options != null) {
      mOptions = options;
    } else {
      mOptions = new Options();
    }
    // Both start paths set mStoreFile, and this file is what the callback receives.
    mStoreFile = new File(Environment.getExternalStorageDirectory(), mOptions.storeFileName);
    Intent intent = new Intent(Intent.ACTION_PICK);
    // Restricts the picker to image MIME types in external media.
    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    startActivityForResult(self, intent, REQUEST_CODE_GALLERY);
  }

  /**
   * 调用系统裁剪图片
   */
  private void startPhotoZoom(Object self, Uri uri) {
    try {
      // Reads the shared mOptions; if it is null, the resulting exception is caught below and no
      // crop starts.
      Options options = mOptions;
      Intent it = new Intent("com.android.camera.action.CROP");
      it.setDataAndType(uri, "image/*");
      it.putExtra("crop", true);

      // -1 on both means unset and yields a 1:1 ratio; if only one is -1, both are passed as they
      // are.
      if (options.aspectX == -1 && options.aspectY == -1) {
        it.putExtra("aspectX", 1);
        it.putExtra("aspectY", 1);
      } else {
        it.putExtra("aspectX", options.aspectX);
        it.putExtra("aspectY", options.aspectY);
      }

      // -1 means unset and gives a 200 px output width; the height is handled the same way below.
      if (options.cropWidth == -1) {
        it.putExtra("outputX", 200);
      } else {
        it.putExtra("outputX", options.cropWidth);
      }

      if (options.cropHeight == -1) {
        it.putExtra("outputY", 200);
      } else {
        it.putExtra("outputY", options.cropHeight);
      }

      it.putExtra("scaleUpIfNeeded", true);
      it.putExtra("scale", true);
      it.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
      it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mStoreFile));

      // With isBigPicture true, the default, return-data is false, so the cropper writes to
      // mStoreFile instead of returning a bitmap in the intent.
      it.putExtra("return-data", mOptions.isBigPicture ? false : true);
      startActivityForResult(self, it, REQUEST_CODE_CROP);
    } catch (Exception e) {
      // Any failure is only printed, and no crop activity starts.
      e.printStackTrace();
    }
  }

  /**
   * 保存剪裁之后的图片数据
   *
   * @param data 回调
   */
  private void setPicToView(Intent data) {
    // The callback is only notified when one is registered; otherwise the result is dropped.
    if (mEpzPictureSelectedCallback != null) {
      mEpzPictureSelectedCallback.onPictureSelectedCallback(CutActivity.mLastBitmap, mStoreFile);
    }
  }

  /**
   * 拍照或跳转 Activity
   * 若上下文为Activity 转换成Activity对象startActivityForResult
   * 否则转为Fragment对象startActivityForResult方法
   *
   * @param self 上下文
   * @param intent 意图
   * @param requestCode 请求码
   */
  public void startActivityForResult(Object self, Intent intent, int requestCode) {
    // Any exception while launching, such as no app handling the intent, shows a "not supported"
    // toast instead of propagating.
    if (self != null) {
      try {
        if (self instanceof Activity) {
          ((Activity) self).startActivityForResult(intent, requestCode);
        } else if (self instanceof Fragment) {
          ((Fragment) self).startActivityForResult(intent, requestCode);
        }
      } catch (Exception e) {
        ToastUtils.showCenterToast("当前设备不支持");
      }
    }
  }

  /**
   * 选择图片监听
   */
  public interface EpzPictureSelectedCallback {
    /**
     * photo is CutActivity.mLastBitmap, and file is mStoreFile from the latest start call.
     */
    void onPictureSelectedCallback(Bitmap photo, File file);
  }

  /**
   * cut param
   */
  public static class Options {
    // {@link android.provider.MediaStore#EXTRA_OUTPUT}
    public Uri uri;
    /**
     * Used both as the MediaStore title and as the file name under the external storage root.
     */
    public String storeFileName = "zaoyi_pic.jpeg";
    /**
     * -1 means unset; startPhotoZoom substitutes 200 for it.
     */
    public int cropWidth = -1;
    public int cropHeight = -1;
    /**
     * -1 on both aspect values means unset and gives 1:1 in startPhotoZoom.
     */
    public int aspectX = -1;
    public int aspectY = -1;
    //是否返回大图
    public boolean isBigPicture = true;
    //是否固定大小
    public boolean fixedAspectRatio = true;
    //宽高比
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    //解码得到bitmap 宽 高
    public int decodeWidth = 200;
    public int decodeHeight = 200;

    public Options() {
    }

    /**
     * Only the file name changes; every other field keeps its default.
     */
    public Options(String storeFileName) {
      this.storeFileName = storeFileName;
    }
  }
}
