package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtils {
    /** The printed stack trace, causes included. */
    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
