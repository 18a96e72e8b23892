package unnamed;

/**
 * Values FlutterFacade.init receives: the Flutter licence key and the tracking SPM "a" segment.
 */
public class FlutterParams {
    public static String hummerKey;
    public static String spmA;
}
