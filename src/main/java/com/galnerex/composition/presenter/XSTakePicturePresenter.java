/*
 * Crops the picture to the selection, records the use with the composition service and, only when
 * that succeeds, sends the crop as a JPEG to the OCR service. Recognised text goes to onSuccess
 * and any failure to onFailed. cancel() stops both requests, and mCancelled keeps late answers
 * from reaching the view. An empty crop asks for a new picture without any network use.
 */
package com.galnerex.composition.presenter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;

import com.galnerex.composition.spot.net.ApiService;
import com.galnerex.composition.spot.net.ServiceFactory;
import com.galnerex.composition.ui.XSTakePictureUIOption;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;

import java.io.ByteArrayOutputStream;

import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.OcrResult;

/**
 * Crops the picture to the chosen rectangle, counts one correction (correcting-numbers-save), then
 * has the OCR service read the cropped picture; its text goes to the editor.
 */
public class XSTakePicturePresenter extends XSCommonPresenter<XSTakePictureUIOption> {
    private static final String FILE_NAME = "composition.jpg";
    private Disposable mSaveDisposable;
    private Call<OcrResult> mOcrCall;
    /**
     * Cleared at the start of each attempt. It is checked before OCR starts and before any answer
     * or failure is shown.
     */
    private boolean mCancelled;

    /**
     * cropRect is in view coordinates; matrix maps the bitmap into the view.
     */
    public void saveCorrectNumber(Bitmap bitmap, RectF cropRect, Matrix matrix) {
        Bitmap cropped = crop(bitmap, cropRect, matrix);
        if (cropped == null) {
            if (isAttached()) {
                mUIOption.showTakePicAgain();
            }
            return;
        }
        mCancelled = false;
        if (isAttached()) {
            mUIOption.onReady();
        }
        Api.instance().getCompositionService().saveCorrectNumber(UserInfoConfigs.getInstance().getMobile())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that cancel() can dispose of the save request.
                        mSaveDisposable = d;
                    }

                    @Override
                    public void onNext(BaseEntity<Boolean> entity) {
                        ocr(cropped);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        failed();
                    }
                });
    }

    /** Stops the running request; its answer is then ignored. */
    public void cancel() {
        // Set before stopping, so callbacks that still arrive, such as onFailure for the cancelled
        // OCR call, stay silent.
        mCancelled = true;
        if (mSaveDisposable != null) {
            mSaveDisposable.dispose();
        }
        if (mOcrCall != null) {
            mOcrCall.cancel();
        }
    }

    /** The part of the bitmap under the crop rectangle; null when there is none. */
    static Bitmap crop(Bitmap bitmap, RectF cropRect, Matrix matrix) {
        if (bitmap == null || cropRect == null) {
            return null;
        }
        // The inverse maps view coordinates back to bitmap pixels; a null matrix means the two
        // coincide.
        Matrix inverse = new Matrix();
        if (matrix == null) {
            inverse.reset();
        } else if (!matrix.invert(inverse)) {
            return null;
        }
        RectF rect = new RectF(cropRect);
        inverse.mapRect(rect);
        // Rounded and clamped to the bitmap. A mapped rect (-3.4, 10.6, 120.2, 90) on a 100x80
        // bitmap gives left 0, top 11, right 100, bottom 80, which is a 100x69 crop.
        int left = Math.max(0, Math.round(rect.left));
        int top = Math.max(0, Math.round(rect.top));
        int right = Math.min(bitmap.getWidth(), Math.round(rect.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(rect.bottom));
        // An empty selection, or one wholly outside the bitmap, gives null instead of letting
        // createBitmap throw on a zero size.
        if (right - left <= 0 || bottom - top <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    private void ocr(Bitmap picture) {
        if (mCancelled) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality 90. The bytes go in the "file" part next to five plain-text parts of fixed
        // values.
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        MediaType text = MediaType.parse("text/plain");
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", FILE_NAME,
                RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray()));
        mOcrCall = ServiceFactory.getInstance().createService(ApiService.class).getOcrResult(
                RequestBody.create(text, "1"), RequestBody.create(text, "1"),
                RequestBody.create(text, FILE_NAME), RequestBody.create(text, "1"),
                RequestBody.create(text, FILE_NAME), file);
        mOcrCall.enqueue(new Callback<OcrResult>() {
            @Override
            public void onResponse(Call<OcrResult> call, Response<OcrResult> response) {
                // An HTTP error status still reaches onResponse with a null body, which counts as
                // a failure below.
                OcrResult result = response.body();
                if (mCancelled) {
                    return;
                }
                // Success needs code 0 and non-empty text, so a blank reading is also a failure.
                if (result != null && result.code == 0 && !TextUtils.isEmpty(result.text)) {
                    if (isAttached()) {
                        mUIOption.onSuccess(result.text);
                    }
                } else {
                    failed();
                }
            }

            @Override
            public void onFailure(Call<OcrResult> call, Throwable t) {
                failed();
            }
        });
    }

    private void failed() {
        if (!mCancelled && isAttached()) {
            mUIOption.onFailed();
        }
    }
}
