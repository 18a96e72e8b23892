/*
 * Shows one image URI in a SimpleDraweeView that fills this frame and fits the image inside it.
 * showImage reports to the optional ImageLoaderCallback in a fixed order: a cache hit or miss,
 * then onStart before the request is set, and later onFinish followed by onSuccess or onFail from
 * Fresco's controller listener. cachedFile supplies the file handed to onCacheHit and onSuccess.
 */
package com.example.ui.widget.preview.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;

import unnamed.ImageLoader;

/** Full-size image of a preview page, loaded with Fresco and fitted into the view. */
public class BigImageView extends FrameLayout {

    /** The callback's cache type: Fresco's main disk cache. */
    public static final int TYPE_DISK_CACHE = 0;

    private final SimpleDraweeView mDraweeView;
    /**
     * Optional; each call into it checks for null, so showImage also works with no callback set.
     */
    private ImageLoader.ImageLoaderCallback mCallback;

    public BigImageView(Context context) {
        this(context, null);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDraweeView = new SimpleDraweeView(context);
        mDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        addView(mDraweeView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setImageLoaderCallback(ImageLoader.ImageLoaderCallback callback) {
        mCallback = callback;
    }

    public void showImage(final Uri uri) {
        final ImageRequest request = ImageRequest.fromUri(uri);
        if (mCallback != null) {
            // The cache is checked before loading starts, so a miss is reported here even when the
            // download then succeeds.
            File cached = cachedFile(request);
            if (cached != null) {
                mCallback.onCacheHit(TYPE_DISK_CACHE, cached);
            } else {
                mCallback.onCacheMiss(TYPE_DISK_CACHE, null);
            }
            mCallback.onStart();
        }
        mDraweeView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(mDraweeView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (mCallback != null) {
                            mCallback.onFinish();
                            // The file is looked up again after loading, so an image that was a
                            // miss may now be found on disk; it is null if no file-backed entry
                            // exists.
                            mCallback.onSuccess(cachedFile(request));
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (mCallback != null) {
                            mCallback.onFinish();
                            // onFail takes an Exception, so Errors and other non-Exception
                            // throwables are wrapped in one.
                            mCallback.onFail(throwable instanceof Exception ? (Exception) throwable
                                    : new Exception(throwable));
                        }
                    }
                })
                .build());
    }

    /** The image's file in Fresco's disk cache (or the local file itself), null if none. */
    private static File cachedFile(ImageRequest request) {
        Uri uri = request.getSourceUri();
        // Local file URIs map straight to their path; whether the file exists is not checked.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // Looks the request up under Fresco's default encoded-image cache key, with null as the
        // caller context; a resource that is not a FileBinaryResource, or no resource at all,
        // gives null.
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache()
                .getResource(DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null));
        return resource instanceof FileBinaryResource ? ((FileBinaryResource) resource).getFile() : null;
    }
}
