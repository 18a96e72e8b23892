package unnamed;

/**
 * Flutter method "openNativePage": opens a galnerex:// url through the scheme router; answers whether it opened.
 */
public class OpenNativePagePlugin extends MethodPlugin {
    @Override
    public String getMethodName() {
        return "openNativePage";
    }

    @Override
    public MethodHandler getHandler() {
        return (call, result) -> {
            boolean opened = NavigationHelper.create(FlutterManager.getInstance().getAppContext())
                    .navigate(stringArg(call, "url"));
            reply(result, CODE_OK, opened);
        };
    }
}
