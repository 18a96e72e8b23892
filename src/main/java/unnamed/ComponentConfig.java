/*
 * Immutable pair of the application and a Fresco pipeline config, built only through create() and
 * read by ComponentSetup.init to start Fresco.
 */
package unnamed;

import android.app.Application;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * What the UI component library needs at start: the application and its image pipeline setup.
 */
public class ComponentConfig {
    private final Application application;
    private final ImagePipelineConfig pipelineConfig;

    private ComponentConfig(Application application, ImagePipelineConfig pipelineConfig) {
        this.application = application;
        this.pipelineConfig = pipelineConfig;
    }

    public static ComponentConfig create(Application application) {
        // Downsampling lets the pipeline decode large images at a reduced size instead of full
        // resolution, which cuts memory use.
        return new ComponentConfig(application, ImagePipelineConfig.newBuilder(application)
                .setDownsampleEnabled(true)
                .build());
    }

    public Application getApplication() {
        return application;
    }

    public ImagePipelineConfig getPipelineConfig() {
        return pipelineConfig;
    }
}
