/*
 * Stand-in for the story server, which cannot be had here: a small working replacement on this
 * machine that answers the app's three URLs (com.example.hindistory.URLs) from stories.tsv and
 * serves placeholder.png as every story's image.
 *
 * Run from the project root: java stubs/server/StoryServer.java [port, 8080 by default]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StoryServer {

    static final Path DIR = Path.of("stubs", "server");
    // rows of stories.tsv: {"category", app id, category id, name} or {"story", category id, id, titel, story}
    static final List<String[]> ROWS = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(DIR.resolve("stories.tsv"))) {
            if (!line.isBlank() && !line.startsWith("#")) {
                ROWS.add(line.split("\t"));
            }
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/category_screen", exchange -> reply(exchange, categories(field(body(exchange), "story_app_id"))));
        server.createContext("/mainactivity1", exchange -> {
            String body = body(exchange);
            reply(exchange, stories(exchange, body, "category", field(body, "catagory")));
        });
        server.createContext("/mainactivity2", exchange -> {
            String body = body(exchange);
            reply(exchange, stories(exchange, body, "app", field(body, "story_app_id")));
        });
        server.createContext("/placeholder.png", exchange -> {
            byte[] png = Files.readAllBytes(DIR.resolve("placeholder.png"));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        System.out.println("story server on http://localhost:" + port + "/");
    }

    static String categories(String app) {
        List<String> data = new ArrayList<>();
        for (String[] row : ROWS) {
            if (row[0].equals("category") && row[1].equals(app)) {
                data.add("{\"catagory_id\":" + quote(row[2]) + ",\"catagory_name\":" + quote(row[3]) + "}");
            }
        }
        return data.isEmpty() ? "{\"status\":\"false\"}" : "{\"status\":\"true\",\"data\":" + data + "}";
    }

    /**
     * The stories of a category, or of all an app's categories, paged when startindex and
     * maxrecord are sent.
     */
    static String stories(HttpExchange exchange, String body, String by, String key) {
        List<String> categories = new ArrayList<>();
        for (String[] row : ROWS) {
            if (row[0].equals("category") && (by.equals("app") ? row[1].equals(key) : row[2].equals(key))) {
                categories.add(row[2]);
            }
        }
        String image = quote("http://" + exchange.getRequestHeaders().getFirst("Host") + "/placeholder.png");
        List<String> data = new ArrayList<>();
        for (String[] row : ROWS) {
            if (row[0].equals("story") && categories.contains(row[1])) {
                data.add("{\"id\":" + quote(row[2]) + ",\"titel\":" + quote(row[3]) + ",\"image_path\":" + image
                        + ",\"story\":" + quote(row[4]) + "}");
            }
        }
        if (data.isEmpty()) {
            return "{\"status\":\"false\"}";
        }
        int total = data.size();
        String start = field(body, "startindex");
        String max = field(body, "maxrecord");
        if (start != null && max != null) {
            int from = Math.min(Integer.parseInt(start), total);
            data = data.subList(from, Math.min(from + Integer.parseInt(max), total));
        }
        return "{\"status\":\"true\",\"totalrecords\":\"" + total + "\",\"data\":" + data + "}";
    }

    static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * A string or number field of a flat JSON body, or null.
     */
    static String field(String body, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(body);
        return m.find() ? m.group(1).trim() : null;
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
