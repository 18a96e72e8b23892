/*
 * Stand-in for the speech-evaluation SDK's ResponseCallback, whose package name was lost (SDK not
 * served by any registry).
 */
package unnamed;

/** Outcome of one HttpDNS2 request. */
public interface ResponseCallback {
    void responseSuccess(String data);

    void responseFail();
}
