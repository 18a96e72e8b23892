/*
 * Holds an entry's label, URL, offset, index and enabled flag, plus a nested Params holder of
 * public tuning fields with their defaults.
 */
package unnamed;

public class Settings2 {
    public String label = "";
    public String url = "";
    public int offset = 0;
    public int index = 0;
    public boolean enabled;

    /**
     * Each new Params starts with the defaults written on its fields, and callers change them
     * directly.
     */
    public static class Params {
        public boolean enableAudio = true;
        public boolean enableVideo = true;
        public int maxDuration = 100;
        public int minDuration = 30;
        public int threshold = 10;
        public int level = 1;
        public int maxSize = 100;
        public double ratio = 0.01;
        public int bitrate = 100;
        public int frameRate = 100;
        public float scale = 1;
        public int padding = 20;
        public int quality = 100;
        public int limit =100;
        public int sampleRate =50;
    }
}
