// Stand-in for the WindVane SDK's call result (its package was lost): a JSON object for the page.
package unnamed;

import com.alibaba.fastjson.JSONObject;

public class JsonData {
    private final JSONObject json = new JSONObject();

    public void put(String key, Object value) {
        json.put(key, value);
    }

    public String toJsonString() {
        return json.toJSONString();
    }
}
