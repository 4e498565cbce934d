// Stand-in for the tournament web API (the real service can't be reached from here): a small
// working server on loopback over data.json. Run: java -cp gson.jar Server.java PORT [DATA]
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class Server {
    static JsonObject data;
    static Path dir;
    static final JsonArray devices = new JsonArray(), reports = new JsonArray();

    public static void main(String[] args) throws IOException {
        Path file = Path.of(args.length > 1 ? args[1] : "stubs/server/data.json");
        dir = file.toAbsolutePath().getParent();
        data = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", Server::handle);
        server.start();
        System.out.println("stand-in API on port " + args[0]);
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            boolean post = "POST".equals(ex.getRequestMethod());
            Map<String, String> q = params(post ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : ex.getRequestURI().getRawQuery());
            if (path.startsWith("media/")) {
                send(ex, 200, "image/png", Files.readAllBytes(dir.resolve(path.replace("..", ""))));
                return;
            }
            JsonElement body = switch (path) {
                case "mobile_products" -> mobileProducts(q.get("app_id"));
                case "tournaments" -> tournaments(q);
                case "can_write" -> canWrite(ex.getRequestHeaders().getFirst("Authorization"), q.get("tournament_id"));
                case "flight_stages" -> result(tournament(q).get("flight_stages"));
                case "events" -> tournament(q).get("events");
                case "stream" -> stream(ex, tournament(q));
                case "devices" -> post ? record(devices, q.get("regId") != null && q.get("regId").matches("APA91\\w+"), "regId", q) : result(devices);
                case "reports" -> post ? record(reports, q.get("USER_GENERATED_CONTENT_ID") != null, "USER_GENERATED_CONTENT_ID", q) : result(reports);
                default -> null;
            };
            if (body == null)
                send(ex, 404, "text/plain", "not found".getBytes());
            else
                send(ex, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, e instanceof SecurityException ? 401 : 400, "text/plain", String.valueOf(e.getMessage()).getBytes());
        }
    }

    static JsonObject result(JsonElement list) {
        JsonObject o = new JsonObject();
        o.add("result", list);
        return o;
    }

    static JsonObject mobileProducts(String appId) {
        JsonObject o = new JsonObject();
        for (JsonElement p : data.getAsJsonArray("mobile_products")) {
            if (p.getAsJsonObject().get("app_id").getAsString().equals(appId)) {
                o.addProperty("success", true);
                o.add("payload", p);
                return o;
            }
        }
        o.addProperty("success", false);
        return o;
    }

    /** Of the org, starting within [start_after, start_before] (either may be left out) */
    static JsonObject tournaments(Map<String, String> q) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tournaments")) {
            JsonObject t = e.getAsJsonObject();
            String start = t.get("start_date").getAsString();
            if (t.get("org_id").getAsString().equals(q.get("org_id"))
                    && (q.get("start_after") == null || start.compareTo(q.get("start_after")) >= 0)
                    && (q.get("start_before") == null || start.compareTo(q.get("start_before")) <= 0))
                list.add(summary(t));
        }
        return result(list);
    }

    /** A tournament without its parts */
    static JsonObject summary(JsonObject t) {
        JsonObject s = t.deepCopy();
        for (String part : new String[] {"writers", "flight_stages", "events", "stream"})
            s.remove(part);
        return s;
    }

    static JsonObject tournament(Map<String, String> q) {
        for (JsonElement t : data.getAsJsonArray("tournaments"))
            if (t.getAsJsonObject().get("id").getAsString().equals(q.get("tournament_id")))
                return t.getAsJsonObject();
        throw new IllegalArgumentException("unknown tournament");
    }

    /** Basic credentials of a known user; true when the user writes for the tournament */
    static JsonObject canWrite(String auth, String tournamentId) {
        String[] user = auth == null || !auth.startsWith("Basic ") ? new String[0]
                : new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":", 2);
        JsonObject users = data.getAsJsonObject("users");
        if (user.length != 2 || !users.has(user[0]) || !users.get(user[0]).getAsString().equals(user[1]))
            throw new SecurityException("bad credentials");
        JsonObject o = new JsonObject();
        o.addProperty("can_write", tournament(Map.of("tournament_id", String.valueOf(tournamentId)))
                .getAsJsonArray("writers").contains(new com.google.gson.JsonPrimitive(user[0])) ? 1 : 0);
        return o;
    }

    /** The tournament's media items, each with the address of its image on this server */
    static JsonArray stream(HttpExchange ex, JsonObject t) {
        JsonArray items = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("stream")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/media/" + item.remove("file").getAsString());
            items.add(item);
        }
        return items;
    }

    static JsonObject record(JsonArray list, boolean valid, String what, Map<String, String> q) {
        if (!valid)
            throw new IllegalArgumentException("missing or malformed " + what);
        list.add(new Gson().toJsonTree(q));
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    static Map<String, String> params(String s) {
        Map<String, String> map = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
