package com.galnerex.caidou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;

/**
 * The downloader's service for tests that download: Robolectric binds no service by itself, so
 * it is built and bound in this process, as the app's own process would bind it. The library
 * keeps its connection and message flow in statics, which carry over from an earlier test.
 */
public final class InProcessDownloads {

    private InProcessDownloads() {
    }

    public static void bind(Application app) {
        FileDownloader.getImpl().unBindService();
        FileDownloadService.SeparateProcessService service =
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, FileDownloadService.SeparateProcessService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
        FileDownloader.setup(app);
        // the service made here takes over the message flow; hand it back to the client side,
        // as the first download of the process does
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    public static void unbind() {
        FileDownloader.getImpl().unBindService();
    }
}
