/*
 * Stand-in for the speech-evaluation SDK's HttpDnsListener, whose package name was lost (SDK not
 * served by any registry).
 */
package unnamed;

/** Outcome of an HttpDNS2 address lookup. */
public interface HttpDnsListener {
    void httpDNSDataSuccess(String ip);

    void httpDNSDataFail();
}
