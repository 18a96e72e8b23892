package unnamed;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;

import java.util.List;

/**
 * FileDownloader's queue set under the call names the download managers use.
 */
public class DownloadQueueSet extends FileDownloadQueueSet {
    public DownloadQueueSet(FileDownloadListener listener) {
        super(listener);
    }

    /** Progress callbacks are not wanted: the managers act on completed/error only. */
    public void reset() {
        disableCallbackProgressTimes();
    }

    /** The tasks download one after another. */
    public void setTasks(List<BaseDownloadTask> tasks) {
        downloadSequentially(tasks);
    }

    public void setRetryTimes(int times) {
        setAutoRetryTimes(times);
    }
}
