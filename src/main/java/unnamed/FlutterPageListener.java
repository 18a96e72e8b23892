package unnamed;

/**
 * Listener for a Flutter page opened by FlutterFacade.openPage (callers pass none).
 */
public interface FlutterPageListener {
}
