// Stand-in for the app's content server (stubs/): the real one can't be had here. It serves the
// categories and videos listed in its data folder in the JSON shapes of model/CategoryResponse and
// model/VideoListReposnse, and the image and video files those name.
// Run: java stubs/server/contentserver/ContentServer.java [port] [data folder]
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ContentServer {
    /** The app's token (Utils.token); a request without it gets status false. */
    static final String TOKEN = "photo-suit-app";
    static final int PAGE_SIZE = 6;

    private final HttpServer server;
    private final Path data;

    /**
     * data holds categories.tsv (id, name, image), videos.tsv (category_id, id, title,
     * created_at, video, thumb), each with a header line, and the files they name under files/.
     */
    public ContentServer(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/categories", this::api);
        server.createContext("/files/", this::file);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/server/data");
        new ContentServer(port, data);
        System.out.println("content server on http://127.0.0.1:" + port + "/");
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        if (!"POST".equals(exchange.getRequestMethod()) || !TOKEN.equals(form.get("token"))) {
            send(exchange, 200, "application/json", "{\"status\":false,\"message\":\"invalid token\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String folder = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
        String rest = exchange.getRequestURI().getPath().substring("/api/categories".length());
        List<String> rows = new ArrayList<>();
        int count;
        if (rest.isEmpty() || rest.equals("/")) {
            List<Map<String, String>> categories = table("categories.tsv");
            for (Map<String, String> c : categories) {
                rows.add("{\"id\":" + c.get("id") + ",\"name\":" + quote(c.get("name")) + ",\"image\":"
                        + file(c.get("image"), folder) + ",\"status\":1,\"sort\":" + (rows.size() + 1) + "}");
            }
            count = categories.size();
        } else {
            String category = rest.substring(1);
            String orderBy = form.getOrDefault("order_by", "created_at");
            List<Map<String, String>> videos = table("videos.tsv").stream()
                    .filter(v -> v.get("category_id").equals(category))
                    .sorted(Comparator.comparing((Map<String, String> v) -> v.getOrDefault(orderBy, "")))
                    .collect(Collectors.toList());
            if ("desc".equals(form.get("order_by_type"))) {
                Collections.reverse(videos);
            }
            int page = Integer.parseInt(form.getOrDefault("page", "1"));
            for (Map<String, String> v : videos.subList(Math.min(videos.size(), (page - 1) * PAGE_SIZE),
                    Math.min(videos.size(), page * PAGE_SIZE))) {
                rows.add("{\"id\":" + v.get("id") + ",\"title\":" + quote(v.get("title")) + ",\"language_id\":"
                        + category + ",\"video_thumb\":" + file(v.get("thumb"), folder) + ",\"video\":"
                        + file(v.get("video"), folder) + ",\"status\":1,\"created_at\":" + quote(v.get("created_at")) + "}");
            }
            count = videos.size();
        }
        String json = "{\"status\":true,\"count\":" + count + ",\"data\":[" + String.join(",", rows) + "]}";
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        Path files = data.resolve("files").toAbsolutePath().normalize();
        Path file = files.resolve(exchange.getRequestURI().getPath().substring("/files/".length())).normalize();
        if (!file.startsWith(files) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, mimetype(file.toString()), Files.readAllBytes(file));
    }

    private List<Map<String, String>> table(String name) throws IOException {
        List<String> lines = Files.readAllLines(data.resolve(name), StandardCharsets.UTF_8);
        String[] columns = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) {
                continue;
            }
            String[] values = line.split("\t");
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < columns.length; i++) {
                row.put(columns[i], values[i]);
            }
            rows.add(row);
        }
        return rows;
    }

    private String file(String name, String folder) {
        return "{\"name\":" + quote(name) + ",\"mimetype\":" + quote(mimetype(name)) + ",\"folder_path\":" + quote(folder) + "}";
    }

    private static String mimetype(String name) {
        return name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
