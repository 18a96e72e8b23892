// Stand-in for Flutter's MethodCall (its package was lost): a call from a Flutter page.
package unnamed;

public class FlutterMethodCall {
    public final String method;
    public final Object arguments;

    public FlutterMethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
