/*
 * Outcome of a page open: success, or failure with code and message.
 */
package unnamed;

public interface PageCallback {
    void onSuccess();

    void onFailure(String errorCode, String errorMsg);
}
