/* Stand-in for the video-player fork's definition (clarity) entry (not served by any registry). */
package fm.manager;

/** One playable definition of a video: its label and its URL or local path. */
public class DefinitionEntity {
    public String clarity;
    public String clarityUrl;
}
