// Stand-in for a UC WebView core type (its package was lost); only the members the app's copies of
// the SDK's glue use.
package unnamed;

public class RequestInfo {
}
