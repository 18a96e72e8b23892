// Stand-in for the Motu crash reporter's report (its package was lost): named values such as
// REPORT_TYPE ("java", "anr", ...) and the report text.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class CrashReportData {
    private final Map<String, String> values = new HashMap<>();
    private final String content;

    public CrashReportData(Map<String, String> values, String content) {
        this.values.putAll(values);
        this.content = content;
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public String getContent() {
        return content;
    }
}
