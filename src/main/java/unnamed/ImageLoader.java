/*
 * Wraps Fresco to load network, file, resource and animated images into SimpleDraweeView instances
 * through one lazily created instance. Each load builds a DraweeController, usually passing the
 * view's old controller for reuse. Some loads attach a BaseControllerListener that resizes the
 * view once image dimensions are known: to screen width minus a margin, to the image's own size,
 * or to a fixed size. loadImage and loadImageWithPlaceholder call setImageURI directly instead.
 * prefetchImages pulls decoded images into the pipeline and reports each result through
 * PrefetchCallback.
 */
package unnamed;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ViewGroup;

import com.example.ui.R;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galnerex.mrouter.core.BuildConfigs;

import java.io.File;
import java.util.List;

public class ImageLoader {

    private static ImageLoader instance;

    /**
     * Captured once in the constructor, so Fresco must be initialized before getInstance is first
     * called; prefetchImages looks the pipeline up again instead of using this field.
     */
    private  ImagePipeline imagePipeline;

    private ImageLoader() {
        imagePipeline = Fresco.getImagePipeline();
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** Loads the url into the view as it is sized. */
    public void loadImage(String url, SimpleDraweeView draweeView) {
        // A null url passes a null Uri, which clears the view's image instead of making Uri.parse
        // throw.
        draweeView.setImageURI(url == null ? null : Uri.parse(url));
    }

    public void loadImageFitWidth(String imageUrl, final SimpleDraweeView imageView) {
        // Uses 40 dp as the margin subtracted from the screen width.
        loadImageFitWidth(imageUrl, imageView, 40);
    }

    public void loadImageFitWidth(String url, final SimpleDraweeView imageView, final int dpMagin) {
        Uri uri = Uri.parse(url);
        // Both intermediate and final images resize the view, so a progressively decoded image
        // sizes it from its first usable frame.
        BaseControllerListener adjustImageViewListener = new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                adjustImageView(id, imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                adjustImageView(id, imageInfo);
            }

            private void adjustImageView(String id, ImageInfo imageInfo, Animatable animatable) {
                ImageLoader.this.adjustViewToImage(imageInfo, imageView, dpMagin);
            }

            private void adjustImageView(final String id, final ImageInfo imageInfo) {
                ImageLoader.this.adjustViewToImage(imageInfo, imageView, dpMagin);
            }

        };
        // Passing the current controller lets Fresco reuse it instead of allocating a new one for
        // each load.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(adjustImageViewListener)
                .setCallerContext(imageView.getContext())
                .setUri(uri)
                .setOldController(imageView.getController())
                .build();
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
           // The same placeholder drawable fills both the background and placeholder layers, and
           // the reload icon is set, centered, as the retry image.
           Drawable drawable = imageView.getResources().getDrawable(R.drawable.ssound_bg_layer_place_holder);
        hierarchy.setBackgroundImage(drawable);
        hierarchy.setPlaceholderImage(R.drawable.ssound_bg_layer_place_holder);
        hierarchy.setRetryImage(R.drawable.ssound_ic_img_reload,ScalingUtils.ScaleType.CENTER);
        imageView.setController(controller);
    }

    /**
     * Width is the screen width minus dpMagin converted to pixels, and height keeps the image's
     * aspect ratio. For example, a 1080 px screen with a 120 px margin and an 800×600 image gives
     * width 960 and height 960 × 600 / 800 = 720. The int cast truncates the result, and null info
     * leaves the view unchanged.
     */
    private void adjustViewToImage(ImageInfo imageInfo, SimpleDraweeView imageView, int dpMagin) {
        Application application = BuildConfigs.getInstance().getApplication();
        if (imageInfo == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int deviceWidth = DeviceUtil.getDisplayWidth(application);
        deviceWidth = deviceWidth - DensityUtils.dp2px(application, dpMagin);
        int screenWidth = deviceWidth;
        int screenHeight = imageInfo.getHeight();
        int realImageWidth = imageInfo.getWidth();
        layoutParams.width = deviceWidth; //Match the screen
        layoutParams.height = (int) ((float) (screenWidth * screenHeight) / (float) realImageWidth);
        imageView.setLayoutParams(layoutParams);
    }



    /**
     * Layout params are read once, before the request. The final image writes its own pixel width
     * and height into them, intermediate images are only logged, and failures print the stack
     * trace.
     */
    public void loadImageAutoSize(SimpleDraweeView draweeView, String url) {
        ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
        BaseControllerListener adjustImageViewListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                applyImageSize(id, imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                logIntermediate(id, imageInfo);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }

            private void applyImageSize(String id, ImageInfo imageInfo, Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }
                int screenHeight = imageInfo.getHeight();
                int realImageWidth = imageInfo.getWidth();
                layoutParams.width = realImageWidth;
                layoutParams.height = screenHeight;
                draweeView.setLayoutParams(layoutParams);
            }

            private void logIntermediate(final String id, final ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

        };
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(adjustImageViewListener)
                .setUri(Uri.parse(url))
                .build();
        draweeView.setController(controller);
    }

    public void loadImageWithPlaceholder(SimpleDraweeView draweeView, String imageUrl, Drawable placeholderDrawable) {
        try {
            // 获取GenericDraweeHierarchy并设置占位图
            GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
            hierarchy.setPlaceholderImage(placeholderDrawable);

            // 使用setImageURI加载图片URI
            draweeView.setImageURI(Uri.parse(imageUrl));
        } catch (Exception e) {
            // 捕获并记录异常
            e.printStackTrace();
        }
    }

    /**
     * Decodes a local file at a reduced size near viewWidth × viewHeight, rotating it by its EXIF
     * orientation and showing a local thumbnail while the full image decodes. Once the final image
     * is set, the view is fixed to that size.
     */
    public void loadLocalFileResized(SimpleDraweeView draweeView, String filePath,int viewWidth,int viewHeight) {

        // 定义本地文件的URI
        Uri uri = new Uri.Builder()
                .scheme("file")
                .path(filePath)
                .build();
        // 使用自动旋转选项，根据EXIF信息自动旋转图片
        RotationOptions rotationOptions = RotationOptions.autoRotate();

        // 开启本地缩略图预览
        boolean useThumbnails = true;
        ResizeOptions resizeOptions = new ResizeOptions(viewWidth, viewHeight);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setRotationOptions(rotationOptions)
                .setLocalThumbnailPreviewsEnabled(useThumbnails)
                .setResizeOptions(resizeOptions)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {

                        applyImageSize(id, imageInfo, anim);
                    }

                    private void applyImageSize(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (imageInfo == null) {
                            return;
                        }
             // The params are changed in place, so requestLayout is needed for the new width and
             // height to take effect.
             ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
                        layoutParams.width = viewWidth;
                        layoutParams.height = viewHeight;
                        draweeView.requestLayout();
                    }
                }).build();
        draweeView.setController(controller);
    }

    public void loadResourceImage(SimpleDraweeView draweeView, int resourceId,boolean autoPlayAnimations) {
        try {
            // 创建Uri，格式为“res:///resourceId”
            Uri uri = Uri.parse("res:///" + resourceId);

            // 使用Fresco加载并显示资源图片
            loadUriWithListener(uri, draweeView, null, autoPlayAnimations);
        } catch (Exception e) {
            // 捕获并记录异常
            e.printStackTrace();
        }
    }

    /**
     * Loads a resized image for the given SimpleDraweeView from the given imageUrl
     */
    public void loadResizedImage(SimpleDraweeView simpleDraweeView, String imageUrl, int width, int height) {
        // A null or empty url returns early and leaves the view's current image in place; calling
        // equals on the literal first avoids dereferencing a null url.
        if ("".equals(imageUrl) || imageUrl == null) {
            return;
        }

        // ResizeOptions has the pipeline decode near width × height instead of at full size.
        ResizeOptions resizeOptions = new ResizeOptions(width, height);
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .setResizeOptions(resizeOptions)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(simpleDraweeView.getController())
                .setImageRequest(request)
                .build();
        simpleDraweeView.setController(controller);
    }

    /**
     * Tap-to-retry lets the user reload after a failure, and the previous image stays shown when a
     * later load fails. Callers in this class pass a null listener.
     */
    public void loadUriWithListener(Uri uri, SimpleDraweeView draweeView, BaseControllerListener listener,boolean autoPlayAnimations) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setControllerListener(listener)
                .setTapToRetryEnabled(true)
                .setRetainImageOnFailure(true)
                .setOldController(draweeView.getController())
                .setAutoPlayAnimations(autoPlayAnimations)
                .build();
        draweeView.setController(controller);
    }

    /**
     * Exceptions from Uri.parse, such as for a null url, are printed and the view stays unchanged.
     */
    public void loadImageAutoPlay(SimpleDraweeView draweeView, String url,boolean autoPlayAnimations) {
        try {
            Uri uri = Uri.parse(url);
            loadUriWithListener(uri, draweeView, null,autoPlayAnimations);
        } catch (Exception e) {
            // 捕获并记录异常
            e.printStackTrace();
        }
    }

    /**
     * Always starts animated images playing automatically.
     */
    public void loadAnimatedImage(SimpleDraweeView draweeView, String url) {
        loadImageAutoPlay(draweeView, url, true);
    }

    /** Load events of a BigImageView; type is the cache the file was (not) found in. */
    public interface ImageLoaderCallback {
        void onCacheHit(int type, File source);

        void onCacheMiss(int type, File source);

        void onStart();

        void onProgress(int progress);

        void onFinish();

        void onSuccess(File image);

        void onFail(Exception error);
    }

    /**
     * Called once per URL, not once per batch, so a list of three URLs gives three calls in any
     * mix of success and failure.
     */
    public interface PrefetchCallback {
        void onSuccess();

        void onFailed();
    }

    /**
     * Each URL is fetched and decoded independently, and an empty list makes no calls.
     * CallerThreadExecutor runs the subscriber on the thread that delivers the result, which need
     * not be the main thread.
     */
    public void prefetchImages(List<String> urls, PrefetchCallback callback) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();

        for (String url : urls) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setProgressiveRenderingEnabled(true)
                    .build();

            // This instance is passed as the caller context of every fetch.
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, this);
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                // The bitmap itself is not used; only the fact of success is reported.
                @Override
                public void onNewResultImpl(Bitmap bitmap) {
                    // Image fetched successfully
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailureImpl(DataSource dataSource) {
                    // Failed to fetch image
                    if (callback != null) {
                        callback.onFailed();
                    }
                }
            }, CallerThreadExecutor.getInstance());
        }
    }

}
