/*
 * Loads one picture into a SimpleDraweeView through a new Fresco controller whose listener, on the
 * final image, resizes the view to the given width with the picture's aspect ratio.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads a paper picture and, once its size is known, sizes the view to the given width with the
 * picture's aspect ratio.
 */
public class TPViewController {

    public static void setControllerListener(final SimpleDraweeView view, String imageUrl, final int width) {
        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                // With no image info or a zero width there is no ratio to scale by, so the view
                // keeps its current size.
                if (imageInfo == null || imageInfo.getWidth() <= 0) {
                    return;
                }
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = width;
                // Float math keeps the ratio: a 600×400 picture at width 300 gives height 200.
                params.height = (int) (width * (float) imageInfo.getHeight() / imageInfo.getWidth());
                view.setLayoutParams(params);
            }
        };
        // The view's current controller is handed in as the old one so Fresco can reuse it.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(imageUrl))
                .setControllerListener(listener)
                .setOldController(view.getController())
                .build());
    }
}
