/*
 * A developer screen that builds FileDownloadEntity objects from a fixed table of test URLs and
 * hands them to one DownLoadManagerNew. One button sends the first URL alone and the other sends
 * the whole table as one batch. The manager is created in onCreate with a callback whose failure,
 * success and completion handlers each append a line to a shared StringBuilder and then push the
 * whole buffer into the log TextView. Progress reports are dropped. The log only grows while the
 * activity lives.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.galnerex.caidou.R;
import com.ixnevel.corelib.core.DownLoadManagerNew;

import java.util.ArrayList;

/**
 * Developer screen that starts downloads through DownLoadManagerNew and appends every callback
 * result to an on-screen log.
 */
public class TestDownLoadActivity extends BaseDevelopActivity {
    /**
     * Also returned by getPageName, so the class name doubles as the page name.
     */
    private static String TAG = "TestDownLoadActivity";
    /**
     * Thirty test URLs; the batch button uses each array index, as a string, as that entity's id.
     */
    private static String[] mTestUrl = {
            "http://data.app.example/2016/07/10/51/dc/51dc30626fd690bc7bd8bb8f2eb8d044.mp3",
            "http://data.app.example/2016/07/10/69/1f/691fd8ce05c9dde0591e184dd9407f46.mp3",
            "http://data.app.example/2016/07/10/1d/43/1d4368d03bc4361470aebfac4557bb9d.mp3e",
            "http://data.app.example/2016/07/10/c9/e2/c9e26d806b9bc46b2c3738ca7883ac04.mp3",
            "http://data.app.example/2016/07/10/ee/ca/eecaae206c5c3f40de682f6c69e717ba.mp3",
            "http://data.app.example/2016/07/10/37/14/3714984d3424ff59afb35849c3dbf8b2.mp3e",
            "http://data.app.example/2016/07/10/c8/97/c8971c64ac6a5846cc0a92ed684f2d53.mp3",
            "http://data.app.example/2016/07/10/59/7b/597be98958e6e0af9fbac10b5328e86e.mp3",
            "http://data.app.example/2016/07/10/03/44/0344247733f7d0b08ab2f23eac6c7b38.mp3",
            "http://data.app.example/2016/07/10/d8/2f/d82f3892ad1c372f56110a694408e17c.mp3",
            "http://data.app.example/2016/07/10/51/ed/51eda04761f326cf09bf3a7ac000b0ed.mp3e",
            "http://data.app.example/2016/07/10/4b/5f/4b5fed47b301ecf0812efda649fbcd5a.mp3",
            "http://data.app.example/2016/07/10/42/37/42373a0d536e3136f5c59255b29f1169.mp3e",
            "http://data.app.example/2016/07/10/f8/95/f89562031d517f808dde4f0cd46cc1b9.mp3",
            "http://data.app.example/2016/07/10/97/9e/979eb539f20bd47b51ce2b69d18e2164.mp3e",
            "http://data.app.example/2016/07/10/13/c4/13c478623cb1f4399ba6c3a7f50d7666.mp3",
            "http://data.app.example/2016/07/10/20/3d/203de49319e0cce47fac36e5ec64b403.mp3e",
            "http://data.app.example/2016/07/10/05/87/0587ee4e4538a19e0275da09828723f1.mp3",
            "http://data.app.example/2016/07/10/02/83/0283937f85ad0c632cce0857b0ba4880.mp3",
            "http://data.app.example/2016/07/10/03/97/0397f7a5d9d9f218788b30bae11c62ef.mp3e",
            "http://data.app.example/2016/07/10/18/f1/18f11900619a97daec7a9e9f76d38528.mp3",
            "http://data.app.example/2016/07/10/f9/f3/f9f3b1f82ae98385f9bc7fa1dff90390.mp3",
            "http://data.app.example/2016/07/10/b7/2d/b72d9419cbfab10a49e7b2b3c79370d5.mp3",
            "http://data.app.example/2016/07/10/61/18/61187e72e49cf3baad8c16938ec5100f.mp3",
            "http://data.app.example/2016/07/10/e1/28/e1289f461c368bf0f05ff835b0b3bc0e.mp3",
            "http://data.app.example/2016/07/10/90/ec/90ecd0ba599dd79296dc8cc0e7520abf.mp3",
            "http://data.app.example/2016/07/10/5f/aa/5faaa260fa18cd32630562efdd618e6f.mp3",
            "http://data.app.example/2016/07/10/41/5c/415cb9128160ec790f1c7032682b92bf.mp3",
            "http://data.app.example/2016/07/10/4e/5f/4e5f4a4e4a5e874fc0fc8add273f995c.mp3",
            "http://data.app.example/2016/07/10/ea/20/ea20664fad3a08fb8c7e3cc3af143ffa.mp3"
    };

    private Toolbar mToolbar;

    private Button mStartDownload;
    private Button mAllStartDownload;
    private TextView mLogContentView;

    /**
     * Never cleared, so each setText call shows the full history since the screen opened, not just
     * the newest result.
     */
    private StringBuilder mLogContentStr = new StringBuilder();
    /**
     * Created once in onCreate; both click handlers read this field when clicked, so they share
     * one manager and one callback.
     */
    private DownLoadManagerNew mDownloadManager;

    /**
     * Launches the screen with a plain intent that carries no extras.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, TestDownLoadActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_develop_test_download);
        mToolbar = getToolbar(0, true);
        mToolbar.setTitle("Download Manager");

        mStartDownload = (Button) findViewById(R.id.start_download);
        mAllStartDownload = (Button) findViewById(R.id.all_start_download);
        mLogContentView = (TextView) findViewById(R.id.log_content);

        // Every handler except progress appends one newline-terminated line and then re-sets the
        // entire buffer as the TextView text.
        mDownloadManager = new DownLoadManagerNew(new DownLoadManagerNew.OnDownLoadCallback() {
            @Override
            public void downloadFilesFailed(int code, String message, FileDownloadEntity entity) {
                // Example line: code 404 with message "x" gives "Failed    Code: 404  Message: x
                // Entity: " followed by the entity's string form.
                mLogContentStr.append("Failed    Code: ").append(code).append("  Message: ").append(message).append("  Entity: ").append(entity).append("\n");
                mLogContentView.setText(mLogContentStr);
            }

            @Override
            public void downloadFilesSuccess(FileDownloadEntity entity) {
                mLogContentStr.append("Success   Entity: ").append(entity).append("\n");
                mLogContentView.setText(mLogContentStr);
            }

            @Override
            public void downloadCompleted(ArrayList<FileDownloadEntity> entities) {
                // The whole list is appended through ArrayList's string form, as one bracketed,
                // comma-separated line.
                mLogContentStr.append("Completed Entities: ").append(entities).append("\n");
                mLogContentView.setText(mLogContentStr);
            }

            // Left empty, so no progress lines reach the log.
            @Override
            public void downloadProgress(int position, int count) {
            }
        });
        // Runs last, after findViewById has filled both button fields; calling it earlier would
        // dereference null buttons.
        setListener();
    }

    private void setListener() {
        mStartDownload.setOnClickListener((v) -> {
            FileDownloadEntity entity = new FileDownloadEntity();
            // The single download always uses id "1" with the URL at index 0.
            entity.setFileDownloadInfo("1", mTestUrl[0]);
            mDownloadManager.startDownloadTask(entity);
        });

        mAllStartDownload.setOnClickListener((v) -> {
            ArrayList<FileDownloadEntity> entities = new ArrayList<>();
            for (int i = 0; i < mTestUrl.length; i++) {
                FileDownloadEntity entity = new FileDownloadEntity();
                // The index becomes the id, so entries get ids "0" through "29" in array order.
                entity.setFileDownloadInfo(i + "", mTestUrl[i]);
                entities.add(entity);
            }
            // The whole list goes to the manager in one call, not as thirty separate tasks.
            mDownloadManager.startDownloadTask(entities);
        });
    }

    @Override
    public View initSkinView() {
        // Returning null offers no view for skinning.
        return null;
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
