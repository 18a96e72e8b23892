/* Stand-in for the video-player fork's ResizeTextureView (not served by any registry). */
package fm.video;

import android.content.Context;
import android.view.TextureView;

/** The texture the shared player draws on; it fills its container. */
public class ResizeTextureView extends TextureView {

    public ResizeTextureView(Context context) {
        super(context);
    }
}
