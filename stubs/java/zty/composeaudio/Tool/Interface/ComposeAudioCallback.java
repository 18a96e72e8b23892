/* Stand-in for the compose-audio library's ComposeAudioCallback (not served by any registry). */
package zty.composeaudio.Tool.Interface;

/** Progress and outcome of mixing a dubbing's recordings into its background track. */
public interface ComposeAudioCallback {
    void updateComposeProgress(int progress);

    void composeSuccess(String composePath);

    void composeFail();
}
