/*
 * Callback pair marking the start and the end of a progress phase.
 */
package unnamed;

public interface ProgressListener {
    void startProgress();

    void endProgress();
}
