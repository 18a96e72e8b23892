/*
 * Callback that receives one string result through onResult.
 */
package unnamed;

public interface StringCallback {

    public void onResult(String jsValue);
}
