/*
 * Offers two ways to load: handing the url straight to the view, or building a Fresco ImageRequest
 * with an optional resize and wrapping it in a controller. A null view or an empty url does
 * nothing in either case.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Loads an image url into a Fresco view, optionally decoded at a given size.
 */
public class ImageLoaderUtils {

    public static void loadImage(SimpleDraweeView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        view.setImageURI(Uri.parse(url));
    }

    public static void loadImage(Context context, SimpleDraweeView view, String url, int width, int height) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        // The resize applies only when both sides are positive. A 0 or negative value on either
        // side loads at full size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();
        // Passing the view's current controller lets Fresco reuse it instead of allocating a new
        // one for each load.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }
}
