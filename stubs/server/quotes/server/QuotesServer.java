// Stands in for the quotes web service that the quotes app (com.calleza.quotespro) reads.
// The real service does not exist here; this one answers from quotes.json and images/ in its data folder.
//
// Run: java -cp gson-2.10.1.jar stubs/server/quotes/server/QuotesServer.java [port=8089] [dataDir=stubs/server]
// The app reaches it through the HTTP proxy setting (http.proxyHost/http.proxyPort), so requests
// arrive in absolute form; the server answers by path, whatever the host.
// Settings (system properties): quotes.signKey (default "YOUR_SIGN_KEY"),
// quotes.packageName (default "com.calleza.quotespro").
package quotes.server;

import com.google.gson.GsonBuilder;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class QuotesServer {

    static final String API_PATH = "/php_web_services/api.php/api.php";
    static final String IMAGES_PATH = "/php_web_services/api.php/images/";
    static final String ROOT = "QUOTES_RPO_APP";

    private final Path dataDir;
    private final JsonObject data;

    QuotesServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.data = JsonParser.parseString(Files.readString(dataDir.resolve("quotes.json"), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/server");
        HttpServer server = start(port, dir);
        System.out.println("Quotes stand-in server on 127.0.0.1:" + server.getAddress().getPort() + " (data " + dir.toAbsolutePath() + ")");
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. Stop it with server.stop(0). */
    public static HttpServer start(int port, Path dataDir) throws IOException {
        QuotesServer qs = new QuotesServer(dataDir);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext(API_PATH, qs::handleApi);
        server.createContext(IMAGES_PATH, qs::handleImage);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "quotes-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    // ---- API ----

    private void handleApi(HttpExchange ex) throws IOException {
        try (ex) {
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 405, "text/plain; charset=utf-8", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            JsonArray items;
            JsonObject req = readRequest(ex.getRequestHeaders().getFirst("Content-Type"), body);
            String refusal = checkRequest(req);
            if (refusal != null) {
                JsonObject err = new JsonObject();
                err.addProperty("success", "-1");
                err.addProperty("msg", refusal);
                items = new JsonArray();
                items.add(err);
            } else {
                items = answer(req, ex.getRequestHeaders().getFirst("Host"));
            }
            JsonObject out = new JsonObject();
            out.add(ROOT, items);
            send(ex, 200, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(out).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The JSON object carried Base64-encoded in the multipart field "data", or null. */
    static JsonObject readRequest(String contentType, byte[] body) {
        try {
            String boundary = null;
            for (String p : contentType == null ? new String[0] : contentType.split(";")) {
                p = p.trim();
                if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
            }
            if (boundary == null || boundary.isEmpty()) return null;
            String text = new String(body, StandardCharsets.ISO_8859_1); // byte-for-byte
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int sep = part.indexOf("\r\n\r\n");
                if (sep < 0) continue;
                String headers = part.substring(0, sep);
                if (!headers.toLowerCase(Locale.ROOT).matches("(?s).*content-disposition:[^\r\n]*name=\"data\".*")) continue;
                String value = part.substring(sep + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                String json = new String(Base64.getMimeDecoder().decode(value.trim()), StandardCharsets.UTF_8);
                JsonElement e = JsonParser.parseString(json);
                return e.isJsonObject() ? e.getAsJsonObject() : null;
            }
        } catch (RuntimeException ignored) {
            // unreadable body: treated like a missing data field
        }
        return null;
    }

    /** A readable refusal message, or null when the request is acceptable. */
    static String checkRequest(JsonObject req) {
        if (req == null) return "Invalid request: no readable data field.";
        String salt = str(req, "salt"), sign = str(req, "sign");
        if (salt == null || sign == null || !md5Hex(System.getProperty("quotes.signKey", "YOUR_SIGN_KEY") + salt).equals(sign))
            return "Invalid sign: the request signature does not match.";
        if (!System.getProperty("quotes.packageName", "com.calleza.quotespro").equals(str(req, "package_name")))
            return "Invalid package name: this app is not allowed to use the service.";
        return null;
    }

    private JsonArray answer(JsonObject req, String host) {
        String method = String.valueOf(str(req, "method_name"));
        String base = "http://" + (host == null || host.isBlank() ? "quotes-api.example" : host.trim()) + IMAGES_PATH;
        JsonArray out = new JsonArray();
        switch (method) {
            case "get_app_details":
                out.add(data.getAsJsonObject("app").deepCopy());
                break;
            case "get_cat_list":
                for (JsonElement e : data.getAsJsonArray("categories")) {
                    JsonObject c = e.getAsJsonObject(), o = new JsonObject();
                    o.addProperty("cat_id", str(c, "cat_id"));
                    o.addProperty("category_name", str(c, "category_name"));
                    o.addProperty("category_image_thumb", base + str(c, "image"));
                    out.add(o);
                }
                break;
            case "get_author_list":
                for (JsonElement e : data.getAsJsonArray("authors")) {
                    JsonObject a = e.getAsJsonObject(), o = new JsonObject();
                    o.addProperty("aid", str(a, "aid"));
                    o.addProperty("author_name", str(a, "author_name"));
                    o.addProperty("author_image_thumb", base + str(a, "image"));
                    out.add(o);
                }
                break;
            case "get_latest":
                return quotes(q -> true);
            case "get_quotes_by_cat": {
                String id = str(req, "cat_id");
                return quotes(q -> str(q, "cat_id").equals(id));
            }
            case "get_quotes_by_author": {
                String id = str(req, "author_id");
                return quotes(q -> str(q, "aid").equals(id));
            }
            case "get_single_quotes": {
                String id = str(req, "quo_id");
                return quotes(q -> str(q, "id").equals(id));
            }
            case "get_quotes_search": {
                String s = str(req, "search_text");
                if (s == null) break;
                String needle = s.toLowerCase(Locale.ROOT);
                return quotes(q -> str(q, "quote").toLowerCase(Locale.ROOT).contains(needle));
            }
            default:
                break; // unknown method: empty list
        }
        return out;
    }

    /** The matching quotes, newest (highest id) first, with category and author names filled in. */
    private JsonArray quotes(Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("quotes")) {
            if (filter.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
        }
        list.sort(Comparator.comparingLong((JsonObject q) -> Long.parseLong(str(q, "id"))).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject q : list) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(q, "id"));
            o.addProperty("quote", str(q, "quote"));
            o.addProperty("cat_id", str(q, "cat_id"));
            o.addProperty("category_name", lookup("categories", "cat_id", str(q, "cat_id"), "category_name"));
            o.addProperty("aid", str(q, "aid"));
            o.addProperty("author_name", lookup("authors", "aid", str(q, "aid"), "author_name"));
            out.add(o);
        }
        return out;
    }

    private String lookup(String table, String key, String value, String field) {
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (value.equals(str(e.getAsJsonObject(), key))) return str(e.getAsJsonObject(), field);
        }
        return "";
    }

    // ---- images ----

    private void handleImage(HttpExchange ex) throws IOException {
        try (ex) {
            String name = ex.getRequestURI().getPath().substring(IMAGES_PATH.length());
            boolean bad = name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..");
            Path file = bad ? null : dataDir.resolve("images").resolve(name);
            if (!"GET".equalsIgnoreCase(ex.getRequestMethod()) && !"HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 405, "text/plain; charset=utf-8", "GET only".getBytes(StandardCharsets.UTF_8));
            } else if (bad || !Files.isRegularFile(file)) {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "image/png", Files.readAllBytes(file));
            }
        }
    }

    // ---- helpers ----

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String md5Hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
