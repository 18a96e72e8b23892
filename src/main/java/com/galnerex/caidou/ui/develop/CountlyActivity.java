/*
 * Developer screen that shows its layout under a back-arrow toolbar, titled by hand, and hooks a
 * click handler onto the test_add_event button. DevelopActivity opens it through startActivity.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import com.galnerex.caidou.R;

import java.util.TreeMap;

public class CountlyActivity extends BaseDevelopActivity {

    private Button mTestAddEventView;

    private Toolbar mToolbar;

    public static void startActivity(Activity context) {
        context.startActivity(new Intent(context, CountlyActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_develop_countly);
        // 0 skips the menu. setContentView above must already have run so the toolbar is found.
        mToolbar = getToolbar(0, true);
        mToolbar.setTitle("Counlty");

        mTestAddEventView = (Button) findViewById(R.id.test_add_event);
        mTestAddEventView.setOnClickListener(v -> {
            TreeMap<String, String> map = new TreeMap<>();
        });

    }

    @Override
    public String getPageName() {
        return "CountlyActivity";
    }

}
