// Stand-in for the WindVane SDK's data result (its package was lost).
package unnamed;

public class ConfigData {
    private Object data;

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
