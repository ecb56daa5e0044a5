// Stand-in for the song recognition host that the audio finder posts its signatures to (the real host is not in the
// tree). It runs on this machine, on 127.0.0.1, and knows the songs of one folder: each WAV file, named
// "Artist - Title.wav". It takes their signatures with the app's own AudioDataConverter and answers POST /recognize
// (a JsonBody: _samplems, _uri) by matching the posted signature's peaks against theirs: the song whose peaks agree
// most at one time offset, when enough do, as an AudioMatcherResponse with that match; else status "no_match" and no
// data. start() points the app at it through the system property recognition.host.
package hosts;

import audio.AudioDataConverter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class RecognitionHost {
    public static final String HOST_PROPERTY = "recognition.host";

    /** A known song: its name's parts and its signature's frames by peak (band and bin). */
    private static final class Song {
        String id, artist, title;
        final Map<Integer, List<Integer>> framesByPeak = new HashMap<>();
    }

    private final List<Song> songs = new ArrayList<>();
    private final String baseUrl;

    private RecognitionHost(File folder, String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        File[] files = folder.listFiles((dir, name) -> name.toLowerCase().endsWith(".wav"));
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().substring(0, file.getName().length() - 4);
            Song song = new Song();
            song.id = String.valueOf(songs.size() + 1);
            int dash = name.indexOf(" - ");
            song.artist = dash < 0 ? "" : name.substring(0, dash);
            song.title = dash < 0 ? name : name.substring(dash + 3);
            for (int[] peak : peaks(new AudioDataConverter().convert(samples(file)).get_uri())) {
                song.framesByPeak.computeIfAbsent(peak[1], k -> new ArrayList<>()).add(peak[0]);
            }
            songs.add(song);
        }
    }

    /** Serves the songs of folder and sets recognition.host to its address; stop the server when done. */
    public static HttpServer start(File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        RecognitionHost host = new RecognitionHost(folder, baseUrl);
        server.createContext("/recognize", host::recognize);
        server.start();
        System.setProperty(HOST_PROPERTY, baseUrl);
        return server;
    }

    /** The file's sound as 16-bit mono samples at the converter's rate. */
    private static short[] samples(File file) throws IOException {
        AudioFormat format = new AudioFormat(AudioDataConverter.SAMPLE_RATE, 16, 1, true, false);
        try (AudioInputStream in = AudioSystem.getAudioInputStream(format, AudioSystem.getAudioInputStream(file))) {
            byte[] bytes = in.readAllBytes();
            short[] samples = new short[bytes.length / 2];
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
            return samples;
        } catch (UnsupportedAudioFileException e) {
            throw new IOException(file + ": " + e.getMessage());
        }
    }

    /** A signature's peaks, each {frame, band << 16 | bin}. */
    private static List<int[]> peaks(String uri) {
        ByteBuffer data = ByteBuffer.wrap(Base64.getDecoder().decode(uri.substring(uri.indexOf(',') + 1)));
        List<int[]> peaks = new ArrayList<>();
        while (data.remaining() >= 5) {
            int frame = data.getShort() & 0xFFFF;
            int band = data.get();
            peaks.add(new int[] {frame, band << 16 | (data.getShort() & 0xFFFF)});
        }
        return peaks;
    }

    private void recognize(HttpExchange exchange) throws IOException {
        try {
            List<int[]> query = peaks(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getString("_uri"));
            Song best = null;
            int bestVotes = 0, bestOffset = 0;
            for (Song song : songs) {
                Map<Integer, Integer> votes = new HashMap<>();
                for (int[] peak : query) {
                    for (int frame : song.framesByPeak.getOrDefault(peak[1], List.of())) votes.merge(frame - peak[0], 1, Integer::sum);
                }
                for (Map.Entry<Integer, Integer> vote : votes.entrySet()) {
                    if (vote.getValue() > bestVotes) {
                        best = song;
                        bestVotes = vote.getValue();
                        bestOffset = vote.getKey();
                    }
                }
            }
            boolean found = best != null && bestVotes >= Math.max(8, query.size() / 4);
            JSONObject reply = new JSONObject().put("status", found ? "success" : "no_match")
                    .put("message", found ? "1 match" : "No match")
                    .put("data", found ? data(best, bestOffset * (double) AudioDataConverter.HOP / AudioDataConverter.SAMPLE_RATE) : JSONObject.NULL);
            answer(exchange, 200, reply.toString());
        } catch (JSONException | IllegalArgumentException e) {
            answer(exchange, 400, "{\"status\":\"error\",\"message\":\"" + e.getMessage().replace('"', '\'') + "\",\"data\":null}");
        }
    }

    private JSONObject data(Song song, double offsetSeconds) throws JSONException {
        JSONObject images = new JSONObject().put("background", "").put("coverart", "").put("coverarthq", "").put("joecolor", "");
        return new JSONObject()
                .put("matches", new JSONArray().put(new JSONObject().put("id", song.id).put("offset", offsetSeconds)
                        .put("timeskew", 0.0).put("frequencyskew", 0.0)))
                .put("location", new JSONObject().put("latitude", 0.0).put("longitude", 0.0).put("altitude", 0.0).put("accuracy", 0.0))
                .put("timestamp", System.currentTimeMillis())
                .put("timezone", TimeZone.getDefault().getID())
                .put("track", new JSONObject().put("title", song.title).put("subtitle", song.artist).put("images", images))
                .put("sections", new JSONArray())
                .put("url", baseUrl + "/songs/" + song.id)
                .put("artists", new JSONArray().put(new JSONObject().put("id", song.artist).put("adamid", song.artist)))
                .put("isrc", "")
                .put("genres", new JSONObject().put("primary", ""))
                .put("urlparams", new JSONObject())
                .put("highlightsurls", new JSONObject().put("artisthighlightsurl", ""))
                .put("relatedtracksurl", "")
                .put("albumadamid", "");
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
