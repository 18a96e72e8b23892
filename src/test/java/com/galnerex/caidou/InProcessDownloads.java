package com.galnerex.caidou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.liulishuo.filedownloader.FileDownloadMessageStation;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.util.Collection;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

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
        // Robolectric drops the main looper's messages when a test ends; a test that ended while
        // the message station had a batch posted leaves it waiting for that batch for good
        FileDownloadMessageStation station = FileDownloadMessageStation.getImpl();
        ((Collection<?>) ReflectionHelpers.getField(station, "disposingList")).clear();
        ((Collection<?>) ReflectionHelpers.getField(station, "waitingQueue")).clear();
    }

    public static void unbind() {
        FileDownloader.getImpl().unBindService();
    }
}
