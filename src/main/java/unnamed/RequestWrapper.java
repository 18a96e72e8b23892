/*
 * Wraps a RequestInfo as a RequestBase so ChromeClientController can pass it to an EventSink.
 */
package unnamed;

public final class RequestWrapper extends RequestBase {
  private RequestInfo request;

  public RequestWrapper(RequestInfo request) {
    this.request = request;
  }
}
