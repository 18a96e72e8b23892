// Stand-in for Flutter's embedding FlutterView; the app only names its render modes.
package io.flutter.embedding.android;

public class FlutterView {
    public enum RenderMode {
        surface, texture, image
    }
}
