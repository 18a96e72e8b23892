/*
 * Lazily created singleton dispatcher that, through dispatch with case 101, stores another
 * InvokeDispatcher as its delegate; every call returns null.
 */
package unnamed;

import java.util.Arrays;

public class CallbackDispatcher implements InvokeDispatcher {
    private static String simpleName = CallbackDispatcher.class.getSimpleName();
    public static CallbackDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }
    InvokeDispatcher delegate;
    @Override
  public Object dispatch(int caseId, Object[] params) {
        new StringBuilder("invoke.case.id: ").append(caseId).append(" params: ").append(Arrays.toString(params));
        // Only case 101 is handled: it installs the dispatcher passed as the single parameter.
        if (caseId != 101) {
            return null;
        }
        // Null params or any other element count leave the current delegate unchanged; an element
        // that is not an InvokeDispatcher makes the cast throw ClassCastException.
        if (params != null && params.length == 1) {
            this.delegate = (InvokeDispatcher) params[0];
        }
        return null;
    }

    static final class InstanceHolder {
        static final CallbackDispatcher INSTANCE = new CallbackDispatcher();
    }
}
