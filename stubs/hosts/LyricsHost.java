// Stand-in for the lyrics host that the lyrics screen's LyricsFinder asks (the real one is not in the tree). It runs
// on this machine, on 127.0.0.1, and knows the lyrics of one folder: each text file, named "Title.txt", holds the
// lyrics of the song of that title. GET /lyrics?title=T answers, as plain text, the lyrics of the file whose name is T
// (case and spacing aside), or 404 when it has none. start() points the app at it through the system property
// lyrics.host.
package hosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

public final class LyricsHost {
    public static final String HOST_PROPERTY = "lyrics.host";

    private final File folder;

    private LyricsHost(File folder) {
        this.folder = folder;
    }

    /** Serves the lyrics of folder and sets lyrics.host to its address; stop the server when done. */
    public static HttpServer start(File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/lyrics", new LyricsHost(folder)::lyrics);
        server.start();
        System.setProperty(HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    private static String key(String title) {
        return title.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }

    private void lyrics(HttpExchange exchange) throws IOException {
        String title = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("title=")) title = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
        }
        byte[] body = "No lyrics for this title".getBytes(StandardCharsets.UTF_8);
        int status = 404;
        File[] files = folder.listFiles((dir, name) -> name.toLowerCase(Locale.ROOT).endsWith(".txt"));
        for (File file : files == null ? new File[0] : files) {
            if (key(file.getName().substring(0, file.getName().length() - 4)).equals(key(title))) {
                body = Files.readAllBytes(file.toPath());
                status = 200;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
