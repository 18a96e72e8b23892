/*
 * Forwards download-start events, with the same five arguments, to the WebDownloadListener given
 * at construction, and does nothing if that listener is null.
 */
package unnamed;

public final class DownloadListenerAdapter implements DownloadStartHandler {
  private volatile WebDownloadListener downloadListener;

  public DownloadListenerAdapter(WebDownloadListener listener) {
    this.downloadListener = listener;
  }

  @Override
  public final void startDownload(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
    if (this.downloadListener != null) {
      this.downloadListener.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
    }
  }
}
