// Stand-in for FlutterBoost's BoostFlutterActivity, the container of a Flutter page. With no
// Flutter engine here it shows the page's route and parameters as text.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BoostFlutterActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PARAMS = "params";
    public static final String EXTRA_BACKGROUND_MODE = "background_mode";

    public enum BackgroundMode {
        opaque, transparent
    }

    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder(BoostFlutterActivity.class);
    }

    /** The route this container shows. */
    public String getContainerUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    /**
     * The background mode extra is never read here, so a transparent container stays opaque, while
     * the library's container makes its window transparent in that mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getContainerUrl() + "\n" + getIntent().getSerializableExtra(EXTRA_PARAMS));
        setContentView(view);
    }

    public static class NewEngineIntentBuilder {
        private final Class<? extends BoostFlutterActivity> activityClass;
        private String url = "";
        private HashMap<String, Object> params = new HashMap<>();
        private BackgroundMode backgroundMode = BackgroundMode.opaque;

        NewEngineIntentBuilder(Class<? extends BoostFlutterActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public NewEngineIntentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public NewEngineIntentBuilder params(Map<String, ?> params) {
            this.params = new HashMap<>(params);
            return this;
        }

        public NewEngineIntentBuilder backgroundMode(BackgroundMode mode) {
            this.backgroundMode = mode;
            return this;
        }

        /** A context that is no activity starts the container in a new task. */
        public Intent build(Context context) {
            Intent intent = new Intent(context, activityClass)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_PARAMS, (Serializable) params)
                    .putExtra(EXTRA_BACKGROUND_MODE, backgroundMode.name());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        }
    }
}
