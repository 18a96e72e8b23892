/*
 * Holds a web resource response: MIME type, encoding and body stream, plus status code, reason
 * phrase and headers when built with the second constructor.
 */
package unnamed;

import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Map;

public class ResourceResponse {
  public InputStream data;
  public String encoding;
  public String mimeType;
  public String reasonPhrase;
  public Map<String, String> responseHeaders;
  public int statusCode;
  private boolean immutable;

  /**
   * Rejects a StringBufferInputStream, or any subclass of it, with IllegalArgumentException, while
   * a null stream is accepted. The immutable flag is still false here, so checkMutable passes.
   */
  public ResourceResponse(String mimeType, String encoding, InputStream data) {
    this.mimeType = mimeType;
    this.encoding = encoding;
    checkMutable();
    if (data == null || !StringBufferInputStream.class.isAssignableFrom(data.getClass())) {
      this.data = data;
      return;
    }
    throw new IllegalArgumentException("StringBufferInputStream is deprecated and must not be passed to a WebResourceResponse");
  }

  /**
   * Sets immutable first, so any later checkMutable call throws IllegalStateException; this
   * constructor does no stream-type check.
   */
  public ResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase, Map<String, String> responseHeaders, InputStream data) {
    this.immutable = true;
    this.mimeType = mimeType;
    this.encoding = encoding;
    this.statusCode = statusCode;
    this.reasonPhrase = reasonPhrase;
    this.responseHeaders = responseHeaders;
    this.data = data;
  }

  private void checkMutable() {
    if (this.immutable) {
      throw new IllegalStateException("This WebResourceResponse instance is immutable");
    }
  }
}
