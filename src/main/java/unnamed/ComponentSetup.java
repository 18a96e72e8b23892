package unnamed;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Sets up the UI component library: Fresco, which ImageLoader and every SimpleDraweeView use.
 */
public class ComponentSetup {
    public static void init(ComponentConfig config) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(config.getApplication(), config.getPipelineConfig());
        }
    }
}
