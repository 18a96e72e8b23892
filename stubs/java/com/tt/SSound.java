/*
 * Stand-in for the speech-evaluation SDK's native engine com.tt.SSound (a JNI library that no
 * registry serves). It runs on the device alone and contacts no server: it keeps the audio fed
 * for each request and, on stop, scores that audio against the request's reference text.
 */
package com.tt;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles are engine ids (0 = failure). One request runs per engine: ssound_start opens it and
 * writes its id into the caller's buffer, ssound_feed appends PCM, ssound_stop scores it on the
 * engine's worker thread and calls back once with the result JSON (or an error JSON with errId),
 * ssound_cancel drops it. While fed, the engine reports {"sound_intensity":n} per chunk when the
 * start JSON asks for it.
 *
 * Scoring: 20 ms frames, loudness in dBFS; frames above the noise floor + 12 dB (at least -50
 * dBFS) count as voiced. The voiced span is shared among the reference words by their syllable
 * counts; each word scores from how much of its share is voiced and how loud it is, the overall
 * score also from how the span's length compares with the time the text needs.
 */
public class SSound {
    public static final int SSOUND_MESSAGE_TYPE_JSON = 1;
    public static final int SSOUND_MESSAGE_TYPE_BIN = 2;

    /** Error ids of this engine: audio shorter than 100 ms, and audio with no voiced frame. */
    static final int ERR_AUDIO_TOO_SHORT = 41030;
    static final int ERR_NO_VOICE = 41031;

    private static final String TAG = "SSound";
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Map<Long, Engine> ENGINES = new ConcurrentHashMap<>();

    public interface ssound_callback {
        int run(byte[] userId, int type, byte[] data, int len);
    }

    /** Builds an engine from the init JSON; 0 when the JSON is invalid or has no appKey. */
    public static long ssound_new(String cfg, Context context) {
        try {
            JSONObject json = new JSONObject(cfg);
            if (json.optString("appKey", "").isEmpty()) {
                return 0;
            }
        } catch (JSONException e) {
            return 0;
        }
        long handle = NEXT_HANDLE.getAndIncrement();
        ENGINES.put(handle, new Engine());
        return handle;
    }

    /** Opens a request; its id (32 hex chars) goes into requestId. Non-zero on a bad handle or JSON. */
    public static int ssound_start(long handle, String cfg, byte[] requestId, ssound_callback callback, Context context) {
        Engine engine = ENGINES.get(handle);
        if (engine == null) {
            return -1;
        }
        JSONObject params;
        try {
            params = new JSONObject(cfg);
        } catch (JSONException e) {
            return -1;
        }
        JSONObject request = params.optJSONObject("request");
        if (request == null || request.optString("coreType", "").isEmpty()) {
            return -1;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        byte[] idBytes = id.getBytes(StandardCharsets.US_ASCII);
        Arrays.fill(requestId, (byte) 0);
        System.arraycopy(idBytes, 0, requestId, 0, Math.min(idBytes.length, requestId.length));
        engine.current = new Request(id, params, callback);
        return 0;
    }

    public static int ssound_feed(long handle, byte[] data, int len) {
        Engine engine = ENGINES.get(handle);
        Request request = engine == null ? null : engine.current;
        if (request == null) {
            return -1;
        }
        synchronized (request) {
            request.audio.write(data, 0, len);
        }
        if (request.params.optInt("soundIntensityEnable") == 1 && len > 1) {
            double db = Scorer.chunkDb(data, len);
            int intensity = (int) Math.round(Math.max(0, Math.min(100, (db + 60) * 100 / 60)));
            request.send(SSOUND_MESSAGE_TYPE_JSON, "{\"sound_intensity\":" + intensity + "}");
        }
        return 0;
    }

    /** Ends the request; its result comes through the callback on the engine's worker thread. */
    public static int ssound_stop(long handle) {
        Engine engine = ENGINES.get(handle);
        Request request = engine == null ? null : engine.current;
        if (request == null) {
            return -1;
        }
        engine.current = null;
        engine.worker.execute(() -> {
            byte[] audio;
            synchronized (request) {
                audio = request.audio.toByteArray();
            }
            String json;
            try {
                json = Scorer.score(request.id, request.params, audio).toString();
            } catch (JSONException e) {
                json = "{\"errId\":-1,\"error\":\"" + e.getMessage() + "\"}";
            }
            request.send(SSOUND_MESSAGE_TYPE_JSON, json);
        });
        return 0;
    }

    public static int ssound_cancel(long handle) {
        Engine engine = ENGINES.get(handle);
        if (engine == null) {
            return -1;
        }
        engine.current = null;
        return 0;
    }

    public static int ssound_delete(long handle) {
        Engine engine = ENGINES.remove(handle);
        if (engine == null) {
            return -1;
        }
        engine.current = null;
        engine.worker.shutdown();
        return 0;
    }

    public static void ssound_log(long handle, String msg) {
        Log.i(TAG, handle + ": " + msg);
    }

    private static class Engine {
        final ExecutorService worker = Executors.newSingleThreadExecutor();
        volatile Request current;
    }

    private static class Request {
        final String id;
        final JSONObject params;
        final ssound_callback callback;
        final ByteArrayOutputStream audio = new ByteArrayOutputStream();

        Request(String id, JSONObject params, ssound_callback callback) {
            this.id = id;
            this.params = params;
            this.callback = callback;
        }

        void send(int type, String json) {
            if (callback != null) {
                byte[] data = json.getBytes(StandardCharsets.UTF_8);
                callback.run(id.getBytes(StandardCharsets.US_ASCII), type, data, data.length);
            }
        }
    }

    /** Turns one request's audio into the result JSON. */
    static final class Scorer {
        private static final int FRAME_MS = 20;
        private static final Pattern EN_WORD = Pattern.compile("[A-Za-z0-9]+(?:'[A-Za-z]+)?");
        private static final Pattern CN_TOKEN = Pattern.compile("[\\u4e00-\\u9fff]|[A-Za-z0-9]+");
        private static final Pattern SENTENCE_END = Pattern.compile("[.!?;|\\n\\u3002\\uff01\\uff1f\\uff1b]+");

        private Scorer() {
        }

        static double chunkDb(byte[] data, int len) {
            double sum = 0;
            int n = len / 2;
            for (int i = 0; i < n; i++) {
                int s = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
                sum += (double) s * s;
            }
            return n == 0 ? -100 : toDb(Math.sqrt(sum / n));
        }

        private static double toDb(double rms) {
            return rms <= 0 ? -100 : Math.max(-100, 20 * Math.log10(rms / 32768.0));
        }

        static JSONObject score(String id, JSONObject params, byte[] audio) throws JSONException {
            JSONObject audioCfg = params.optJSONObject("audio");
            int rate = audioCfg == null ? 16000 : audioCfg.optInt("sampleRate", 16000);
            int channels = audioCfg == null ? 1 : Math.max(1, audioCfg.optInt("channel", 1));
            JSONObject request = params.getJSONObject("request");
            String coreType = request.optString("coreType");
            String refText = request.optString("refText", "");
            double rankScale = request.optInt("rank", 100) / 100.0;

            short[] samples = decode(audio, channels);
            int frameLen = rate * FRAME_MS / 1000;
            int frames = samples.length / frameLen;
            JSONObject out = new JSONObject().put("request_id", id).put("tokenId", id).put("eof", 1);
            if (frames < 100 / FRAME_MS) {
                return out.put("errId", ERR_AUDIO_TOO_SHORT).put("error", "audio too short");
            }
            double[] db = new double[frames];
            for (int f = 0; f < frames; f++) {
                double sum = 0;
                for (int i = f * frameLen; i < (f + 1) * frameLen; i++) {
                    sum += (double) samples[i] * samples[i];
                }
                db[f] = toDb(Math.sqrt(sum / frameLen));
            }
            double[] sorted = db.clone();
            Arrays.sort(sorted);
            double threshold = Math.max(-50, sorted[frames / 10] + 12);
            boolean[] voiced = new boolean[frames];
            int first = -1;
            int last = -1;
            for (int f = 0; f < frames; f++) {
                voiced[f] = db[f] > threshold;
                if (voiced[f]) {
                    if (first < 0) {
                        first = f;
                    }
                    last = f;
                }
            }
            if (first < 0) {
                return out.put("errId", ERR_NO_VOICE).put("error", "no voice in the audio");
            }
            Span all = new Span(db, voiced, threshold, first, last + 1);

            boolean cn = coreType.startsWith("cn.");
            boolean word = coreType.contains("word");
            boolean sent = coreType.contains("sent");
            List<List<String>> sentences = new ArrayList<>();
            for (String s : (word || sent) ? new String[]{refText} : SENTENCE_END.split(refText)) {
                List<String> tokens = tokens(s, cn);
                if (!tokens.isEmpty()) {
                    sentences.add(tokens);
                }
            }
            List<String> flat = new ArrayList<>();
            for (List<String> s : sentences) {
                flat.addAll(s);
            }

            JSONObject result = new JSONObject();
            JSONArray details = new JSONArray();
            double lengthScore;
            double pron;
            int integrity;
            if (flat.isEmpty()) {
                // No reference text: the speech itself is scored, with 3 s taken as the length asked.
                lengthScore = lengthScore(all.ms(), 3000);
                pron = all.score();
                integrity = 100;
            } else {
                Span[] spans = all.split(weights(flat));
                double expectedMs = 0;
                double sum = 0;
                int present = 0;
                for (int i = 0; i < flat.size(); i++) {
                    expectedMs += syllables(flat.get(i)) * 280 + (i > 0 ? 120 : 0);
                    sum += spans[i].score();
                    if (spans[i].voicedRatio() >= 0.3) {
                        present++;
                    }
                }
                lengthScore = lengthScore(all.ms(), expectedMs);
                pron = sum / flat.size();
                integrity = (int) Math.round(100.0 * present / flat.size());
                int k = 0;
                for (List<String> s : sentences) {
                    JSONArray words = new JSONArray();
                    for (String t : s) {
                        words.put(wordDetail(t, spans[k++], rankScale, word));
                    }
                    if (word || sent) {
                        for (int i = 0; i < words.length(); i++) {
                            details.put(words.get(i));
                        }
                    } else {
                        Span sp = new Span(db, voiced, threshold, spans[k - s.size()].from, spans[k - 1].to);
                        details.put(new JSONObject()
                                .put("char", join(s, cn))
                                .put("score", scaled(sp.score(), rankScale))
                                .put("start", sp.from * FRAME_MS)
                                .put("end", sp.to * FRAME_MS)
                                .put("fluency", new JSONObject().put("speed", sp.speed(s.size())).put("pause", sp.pauses()))
                                .put("snt_details", words));
                    }
                }
            }
            int pauses = all.pauses();
            int fluency = (int) Math.max(0, Math.min(100, Math.round(100 * lengthScore - 12 * pauses)));
            result.put("overall", scaled(pron * (0.6 + 0.4 * lengthScore), rankScale))
                    .put("pron", scaled(pron, rankScale))
                    .put("integrity", integrity)
                    .put("rank", request.optInt("rank", 100))
                    .put("wavetime", frames * FRAME_MS)
                    .put("details", details)
                    .put("info", new JSONObject()
                            .put("volume", (int) Math.round(Math.max(0, Math.min(100, (all.meanDb() + 60) * 100 / 60))))
                            .put("tipId", 0));
            if (sent) {
                result.put("fluency", new JSONObject().put("overall", fluency)
                        .put("speed", all.speed(flat.size())).put("pause", pauses));
            } else if (!word) {
                result.put("fluency", fluency);
            }
            return out.put("params", params).put("result", result);
        }

        private static JSONObject wordDetail(String token, Span span, double rankScale, boolean withPhones)
                throws JSONException {
            JSONObject d = new JSONObject()
                    .put("char", token)
                    .put("score", scaled(span.score(), rankScale))
                    .put("start", span.from * FRAME_MS)
                    .put("end", span.to * FRAME_MS);
            if (span.voicedRatio() < 0.15) {
                d.put("dp_type", 1);
            }
            if (withPhones) {
                // The letter groups of the word (vowel runs and consonant runs) stand for its sounds.
                List<String> groups = new ArrayList<>();
                Matcher m = Pattern.compile("[aeiouyAEIOUY]+|[^aeiouyAEIOUY']+").matcher(token);
                while (m.find()) {
                    groups.add(m.group().toLowerCase());
                }
                double[] w = new double[groups.size()];
                for (int i = 0; i < w.length; i++) {
                    w[i] = groups.get(i).length();
                }
                Span[] parts = span.split(w);
                JSONArray phones = new JSONArray();
                for (int i = 0; i < parts.length; i++) {
                    phones.put(new JSONObject().put("char", groups.get(i)).put("score", scaled(parts[i].score(), rankScale)));
                }
                d.put("phone", phones);
            }
            return d;
        }

        private static int scaled(double score, double rankScale) {
            return (int) Math.round(Math.max(0, Math.min(100, score)) * rankScale);
        }

        /** 1 when the span lasts as long as expected, about 0.6 at twice or half as long. */
        private static double lengthScore(double ms, double expectedMs) {
            return Math.exp(-0.7 * Math.abs(Math.log(Math.max(ms, 1) / expectedMs)));
        }

        private static double[] weights(List<String> tokens) {
            double[] w = new double[tokens.size()];
            for (int i = 0; i < w.length; i++) {
                w[i] = syllables(tokens.get(i));
            }
            return w;
        }

        /** Vowel groups of a word (at least 1); a Chinese character is one syllable. */
        private static int syllables(String token) {
            Matcher m = Pattern.compile("[aeiouyAEIOUY]+").matcher(token);
            int n = 0;
            while (m.find()) {
                n++;
            }
            if (n > 1 && token.toLowerCase().endsWith("e") && !token.toLowerCase().endsWith("le")) {
                n--;
            }
            return Math.max(1, n);
        }

        private static List<String> tokens(String text, boolean cn) {
            List<String> list = new ArrayList<>();
            Matcher m = (cn ? CN_TOKEN : EN_WORD).matcher(text);
            while (m.find()) {
                list.add(m.group());
            }
            return list;
        }

        private static String join(List<String> tokens, boolean cn) {
            StringBuilder sb = new StringBuilder();
            for (String t : tokens) {
                if (sb.length() > 0 && !cn) {
                    sb.append(' ');
                }
                sb.append(t);
            }
            return sb.toString();
        }

        /** 16-bit little-endian PCM to mono samples; a WAV header in front is skipped. */
        private static short[] decode(byte[] audio, int channels) {
            int offset = 0;
            if (audio.length >= 44 && audio[0] == 'R' && audio[1] == 'I' && audio[2] == 'F' && audio[3] == 'F') {
                offset = 44;
            }
            int n = (audio.length - offset) / 2 / channels;
            short[] out = new short[n];
            for (int i = 0; i < n; i++) {
                int sum = 0;
                for (int c = 0; c < channels; c++) {
                    int p = offset + 2 * (i * channels + c);
                    sum += (short) ((audio[p] & 0xff) | (audio[p + 1] << 8));
                }
                out[i] = (short) (sum / channels);
            }
            return out;
        }
    }

    /** Frames [from, to) of one recording. */
    private static final class Span {
        final double[] db;
        final boolean[] voiced;
        final double threshold;
        final int from;
        final int to;

        Span(double[] db, boolean[] voiced, double threshold, int from, int to) {
            this.db = db;
            this.voiced = voiced;
            this.threshold = threshold;
            this.from = from;
            this.to = Math.max(to, from + 1);
        }

        double ms() {
            return (to - from) * 20.0;
        }

        double voicedRatio() {
            int n = 0;
            for (int f = from; f < to; f++) {
                if (voiced[f]) {
                    n++;
                }
            }
            return (double) n / (to - from);
        }

        double meanDb() {
            double sum = 0;
            int n = 0;
            for (int f = from; f < to; f++) {
                if (voiced[f]) {
                    sum += db[f];
                    n++;
                }
            }
            return n == 0 ? threshold : sum / n;
        }

        /** 0-100: 55 % from the voiced share, 45 % from loudness up to 24 dB above the threshold. */
        double score() {
            double loud = Math.max(0, Math.min(1, (meanDb() - threshold) / 24));
            return 100 * (0.55 * voicedRatio() + 0.45 * loud);
        }

        /** Silent stretches of 300 ms or more. */
        int pauses() {
            int count = 0;
            int run = 0;
            for (int f = from; f < to; f++) {
                if (voiced[f]) {
                    if (run >= 15) {
                        count++;
                    }
                    run = 0;
                } else {
                    run++;
                }
            }
            return count;
        }

        /** Words per minute. */
        int speed(int words) {
            return (int) Math.round(words * 60000.0 / ms());
        }

        /** Shares the frames out by weight, in order; every part gets at least one frame. */
        Span[] split(double[] weights) {
            double total = 0;
            for (double w : weights) {
                total += w;
            }
            Span[] parts = new Span[weights.length];
            double acc = 0;
            int start = from;
            for (int i = 0; i < weights.length; i++) {
                acc += weights[i];
                int end = i == weights.length - 1 ? to : from + (int) Math.round((to - from) * acc / total);
                end = Math.max(end, start + 1);
                parts[i] = new Span(db, voiced, threshold, Math.min(start, db.length - 1), Math.min(end, db.length));
                start = end;
            }
            return parts;
        }
    }
}
