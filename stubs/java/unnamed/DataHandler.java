// Stand-in for the WindVane SDK's data plugin class (its package was lost): a plugin that answers
// with a ConfigData through a ResultCallback, sent to the page as {"data": ...}.
package unnamed;

public abstract class DataHandler extends ApiPlugin {

    public abstract boolean execute(String apiName, String params, ResultCallback callback);

    @Override
    public boolean dispatch(String action, String params, final PluginCallback callback) {
        return execute(action, params, data -> {
            JsonData result = new JsonData();
            result.put("data", data.getData());
            callback.success(result);
        });
    }
}
