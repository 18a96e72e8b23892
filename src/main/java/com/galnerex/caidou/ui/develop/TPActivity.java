/*
 * Developer screen with one button that sends a sample answer sheet through
 * MoldTestRSManager.startTestTask and logs the reply. startTestPager shows a loading dialog,
 * builds the request from fixed values and wraps it in a RetrofitRequestManager, then subscribes.
 * Both callbacks record a Custom_Event_Server-Response event through TrackerFacade and close the
 * dialog.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.galnerex.caidou.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.TrackerFacade;

public class TPActivity extends BaseDevelopActivity {

    private static final String TAG = "TPActivity";
    private Button mRequestView;


    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, TPActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_develop_tp);

        mRequestView = (Button) findViewById(R.id.request);
        mRequestView.setOnClickListener(v -> {
            startTestPager();
        });

    }

    private void startTestPager() {
        DialogUtilsV1.showLoadingDialog(TPActivity.this, "试题提交中...");

        // Answers use indexed keys of the form answers[i][result] and answers[i][problem_id], one
        // pair per question. Here question 0 answers A for problem 1316408 and question 1 answers
        // B for problem 1315918.
        Map<String, String> tmpMap = new HashMap<>();

        // Fixed sample values for the request. The empty ones are still passed to startTestTask,
        // as empty strings.
        String uid = "2e888ba57803f14bc7e1b0c77ba57f5e";
        String course_id = "6218";
        String dt_id = "10000";
        String dt_level = "-1";
        String dt_name = "";
        String issuper = "";
        String full = "";
        String add_time = "";

        tmpMap.put("answers[0][result]", "A");
        tmpMap.put("answers[0][problem_id]", "1316408");

        tmpMap.put("answers[1][result]", "B");
        tmpMap.put("answers[1][problem_id]", "1315918");


        // The source observable and the callback are both set before subscribe() below starts the
        // request.
        RetrofitRequestManager retrofitManager = new RetrofitRequestManager<>(TPActivity.this);

        retrofitManager.setSourceObservable(MoldTestRSManager.getInstance().startTestTask(uid, course_id, dt_id, dt_level
                , dt_name, issuper, full, add_time, tmpMap));

        retrofitManager.setObserverCallback(new ObserverCallback<String>() {
            @Override
            public void onSuccess(String data) {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", "/examination/task");
                map.put("status", "1000");
                // On success the event carries the fixed status "1000". On failure it carries the
                // errorCode plus msg, so both outcomes can be told apart under the same event
                // name.
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);

                DialogUtilsV1.closeLoadingDialog();
                Log.d(TAG, "startTestTask onSuccess: " + data);
            }

            @Override
            public void onFailure(String errorCode, String message, boolean isServerStatus) {
                Log.d(TAG, "startTestTask onFailure: " + errorCode + "  message: " + message);
                HashMap<String, String> map = new HashMap<>();
                map.put("url", "/examination/task");
                map.put("status", errorCode);
                map.put("msg", message);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);

                // Both callbacks close the dialog opened at the start of startTestPager, so it is
                // closed on either outcome.
                DialogUtilsV1.closeLoadingDialog();
            }
        });
        retrofitManager.subscribe();
    }

    @Override
    public String getPageName() {
        return "TPActivity";
    }
}
