/*
 * AdapterBase subclass holding the WebViewDelegate given to its constructor.
 */
package unnamed;

public final class DelegatingAdapter extends AdapterBase {
    private com.uc.webkit.WebViewDelegate delegate = null;

    public DelegatingAdapter(com.uc.webkit.WebViewDelegate target) {
        this.delegate = target;
    }
}
