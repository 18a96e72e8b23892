/*
 * Engine init phases: before start, completion, or failure with code and message.
 */
package unnamed;

public interface InitListener {

    void onPreInit();
    void onInitCompleted();
    void onInitException(String errorCode,String errorMsg);
}
