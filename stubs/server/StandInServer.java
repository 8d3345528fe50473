// Stand-in for the app's content servers (beat maker, lyrical, magic effect, face, cover grid and more-apps lists), Pixabay, Instagram and Facebook pages.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the servers the app takes its online lists and downloads from, serving the small
 * catalogue kept under catalogueDir at http://127.0.0.1:port.
 * <pre>
 * asked through                        path                                   answered from
 * MVGetCategoryUrl()                   /bmt/categories                        bmt/categories.json
 * MVSubGetCategoryUrl() + id           /bmt/subcategory/id                    bmt/templates.json, entries with cate_id id
 * GetTrendingUrl() + n                 /bmt/trending/n                        bmt/filters.json, entries filed under page n (@pages)
 * GetMusicUrl()                        /bmt/music                             bmt/music.json
 * GetMoreAppUrl()                      /moreapps                              moreapps.json
 * GetMainUrlLyrical() + ...            /lyrical/Get_Main_Category.php         lyrical/languages.json
 *                                      /lyrical/Get_Category_Magical.php/l    lyrical/categories.json, language l (@language)
 *                                      /lyrical/Get_Data.php/l/c              lyrical/songs.json, language l, category c (@category)
 * URLSERVER() + ...                    /magic/Magi/magi_data (form style)     magic/effects.json, entries of that style (@style)
 *                                      /magic/Magi/like_data (form style)     the same, most liked first
 *                                      /magic/Magi/music_list                 magic/music.json
 * GetMainUrlFaceThumb()                /face/themes                           face/themes.json
 * GetCoverGrid()                       /covergrid/categories                  covergrid/genres.json
 * GetCoverGridData() + n               /covergrid/songs/n                     covergrid/songs.json, genre n (@genre)
 * vombo.pixabay.url = {base}/          /api/ and /api/videos/                 pixabay/images.json, pixabay/videos.json: q, page, per_page
 * vombo.instagram.url = {base}/instagram/   p/code/ and api/v1/feed/reels_tray/   instagram/posts/code.json, instagram/reels_tray.json
 * a Facebook page link                 /facebook/name                         facebook/name.html
 * any other path                       /a/b                                   files/a/b; a folder named *.zip or *.ip is sent zipped
 * </pre>
 * In the list files and pages {base} stands for http://127.0.0.1:port and {size:/a/b} for the
 * number of bytes sent at /a/b. Keys starting with "@" tell what an entry is filed under and are
 * not sent. Unknown paths answer 404.
 */
public class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern SIZE = Pattern.compile("\\{size:([^}]+)\\}");
    private static final long ZIP_TIME = 1704067200000L;

    private final Path catalogueDir;
    private final Path filesDir;
    private final int port;
    private final Map<Path, byte[]> archives = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    public StandInServer(Path catalogueDir, int port) {
        this.catalogueDir = catalogueDir.toAbsolutePath().normalize();
        this.filesDir = this.catalogueDir.resolve("files");
        this.port = port;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            if (exchange.getRequestMethod().equals("POST")) {
                params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            Matcher m;
            if (path.equals("/bmt/categories")) {
                sendJson(exchange, 200, list("bmt/categories.json"));
            } else if ((m = match("/bmt/subcategory/([^/]*)", path)) != null) {
                sendFiltered(exchange, "bmt/templates.json", "data", "cate_id", m.group(1));
            } else if ((m = match("/bmt/trending/([^/]*)", path)) != null) {
                sendFiltered(exchange, "bmt/filters.json", "data", "@pages", m.group(1));
            } else if (path.equals("/bmt/music")) {
                sendJson(exchange, 200, list("bmt/music.json"));
            } else if (path.equals("/moreapps")) {
                sendJson(exchange, 200, list("moreapps.json"));
            } else if (path.equals("/lyrical/Get_Main_Category.php")) {
                sendJson(exchange, 200, list("lyrical/languages.json"));
            } else if ((m = match("/lyrical/Get_Category_Magical.php/([^/]*)", path)) != null) {
                sendFiltered(exchange, "lyrical/categories.json", "data", "@language", m.group(1));
            } else if ((m = match("/lyrical/Get_Data.php/([^/]*)/([^/]*)", path)) != null) {
                JsonObject reply = list("lyrical/songs.json").getAsJsonObject();
                reply.add("data", where(where(reply.getAsJsonArray("data"), "@language", m.group(1)), "@category", m.group(2)));
                sendJson(exchange, 200, reply);
            } else if (path.equals("/magic/Magi/magi_data") || path.equals("/magic/Magi/like_data")) {
                sendEffects(exchange, params.getOrDefault("style", ""), path.endsWith("like_data"));
            } else if (path.equals("/magic/Magi/music_list")) {
                sendJson(exchange, 200, list("magic/music.json"));
            } else if (path.equals("/face/themes")) {
                sendJson(exchange, 200, list("face/themes.json"));
            } else if (path.equals("/covergrid/categories")) {
                sendJson(exchange, 200, list("covergrid/genres.json"));
            } else if ((m = match("/covergrid/songs/([^/]*)", path)) != null) {
                sendFiltered(exchange, "covergrid/songs.json", "data", "@genre", m.group(1));
            } else if (path.equals("/api/")) {
                sendPixabay(exchange, "pixabay/images.json", params);
            } else if (path.equals("/api/videos/")) {
                sendPixabay(exchange, "pixabay/videos.json", params);
            } else if ((m = match("/instagram/p/([A-Za-z0-9_-]+)/?", path)) != null
                    && Files.isRegularFile(catalogueDir.resolve("instagram/posts/" + m.group(1) + ".json"))) {
                sendJson(exchange, 200, list("instagram/posts/" + m.group(1) + ".json"));
            } else if (match("/instagram/api/v1/feed/reels_tray/?", path) != null) {
                sendJson(exchange, 200, list("instagram/reels_tray.json"));
            } else if ((m = match("/facebook/([A-Za-z0-9_-]+)", path)) != null
                    && Files.isRegularFile(catalogueDir.resolve("facebook/" + m.group(1) + ".html"))) {
                String page = new String(Files.readAllBytes(catalogueDir.resolve("facebook/" + m.group(1) + ".html")), StandardCharsets.UTF_8);
                send(exchange, 200, "text/html; charset=utf-8", page.replace("{base}", getBaseUrl()).getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] body = fileBytes(path);
                if (body != null) {
                    send(exchange, 200, contentType(path), body);
                } else {
                    send(exchange, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            try {
                send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    /**
     * A list file of the catalogue with each {size:/a/b} replaced by that file's size.
     */
    private JsonElement list(String name) throws IOException {
        String text = new String(Files.readAllBytes(catalogueDir.resolve(name)), StandardCharsets.UTF_8);
        Matcher m = SIZE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            byte[] body = fileBytes(m.group(1));
            if (body == null) {
                throw new IOException(name + " names " + m.group(1) + ", which the catalogue lacks");
            }
            m.appendReplacement(sb, String.valueOf(body.length));
        }
        m.appendTail(sb);
        return JsonParser.parseString(sb.toString());
    }

    /**
     * The entries whose key holds the value, or, when the key holds an array, has it among its items.
     */
    private static JsonArray where(JsonArray entries, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement entry : entries) {
            JsonElement field = entry.getAsJsonObject().get(key);
            if (field == null || field.isJsonNull()) {
                continue;
            }
            JsonArray values = new JsonArray();
            if (field.isJsonArray()) {
                values = field.getAsJsonArray();
            } else {
                values.add(field);
            }
            for (JsonElement v : values) {
                if (v.getAsString().equals(value)) {
                    found.add(entry);
                    break;
                }
            }
        }
        return found;
    }

    private void sendFiltered(HttpExchange exchange, String name, String listKey, String key, String value) throws IOException {
        JsonObject reply = list(name).getAsJsonObject();
        reply.add(listKey, where(reply.getAsJsonArray(listKey), key, value));
        sendJson(exchange, 200, reply);
    }

    /**
     * The effects of a style; like_data gives the same effects, most liked first.
     */
    private void sendEffects(HttpExchange exchange, String style, boolean byLikes) throws IOException {
        JsonObject all = list("magic/effects.json").getAsJsonObject();
        List<JsonElement> rows = new ArrayList<>();
        where(all.getAsJsonArray("table_magic_slideshow"), "@style", style).forEach(rows::add);
        if (byLikes) {
            rows.sort((a, b) -> Integer.compare(b.getAsJsonObject().get("like_photo").getAsInt(), a.getAsJsonObject().get("like_photo").getAsInt()));
        }
        JsonObject reply = new JsonObject();
        if (rows.isEmpty()) {
            reply.addProperty("success", 0);
            reply.addProperty("message", "No effects found");
        } else {
            JsonArray table = new JsonArray();
            rows.forEach(table::add);
            reply.addProperty("success", 1);
            reply.add("table_magic_slideshow", table);
        }
        sendJson(exchange, 200, reply);
    }

    /**
     * A Pixabay search: every word of q must be in a hit's tags; page and per_page pick the page.
     */
    private void sendPixabay(HttpExchange exchange, String name, Map<String, String> params) throws IOException {
        // Any non-empty key is accepted here, where the real Pixabay API rejects keys it does not
        // know.
        if (params.getOrDefault("key", "").isEmpty()) {
            send(exchange, 400, "text/plain; charset=utf-8", "[ERROR 400] \"key\" is required.".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int page = intParam(params, "page", 1);
        int perPage = intParam(params, "per_page", 20);
        if (perPage < 3 || perPage > 200) {
            send(exchange, 400, "text/plain; charset=utf-8", "[ERROR 400] \"per_page\" is out of valid range.".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Each word is only tested as a substring of the hit's tags, so "cat" also matches a hit
        // tagged "education", which a real Pixabay search for "cat" does not return.
        String[] words = params.getOrDefault("q", "").toLowerCase().trim().split("[\\s+]+");
        List<JsonElement> hits = new ArrayList<>();
        for (JsonElement hit : list(name).getAsJsonObject().getAsJsonArray("hits")) {
            String tags = hit.getAsJsonObject().get("tags").getAsString().toLowerCase();
            boolean all = true;
            for (String word : words) {
                all &= tags.contains(word);
            }
            if (all) {
                hits.add(hit);
            }
        }
        int totalHits = Math.min(hits.size(), 500);
        int from = (page - 1) * perPage;
        if (page < 1 || (page > 1 && from >= totalHits)) {
            send(exchange, 400, "text/plain; charset=utf-8", "[ERROR 400] \"page\" is out of valid range.".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonArray pageHits = new JsonArray();
        hits.subList(Math.min(from, totalHits), Math.min(from + perPage, totalHits)).forEach(pageHits::add);
        JsonObject reply = new JsonObject();
        reply.addProperty("total", hits.size());
        reply.addProperty("totalHits", totalHits);
        reply.add("hits", pageHits);
        sendJson(exchange, 200, reply);
    }

    private static int intParam(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private void sendJson(HttpExchange exchange, int code, JsonElement reply) throws IOException {
        stripOwnKeys(reply);
        String text = GSON.toJson(reply).replace("{base}", getBaseUrl());
        send(exchange, code, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void stripOwnKeys(JsonElement element) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(StandInServer::stripOwnKeys);
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            object.keySet().removeIf(key -> key.startsWith("@"));
            object.entrySet().forEach(entry -> stripOwnKeys(entry.getValue()));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /**
     * What is sent at path from the files folder: a file's bytes, a folder named *.zip or *.ip
     * zipped, or null.
     */
    private byte[] fileBytes(String path) throws IOException {
        Path file = filesDir.resolve(path.replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(filesDir) || file.equals(filesDir)) {
            return null;
        }
        if (Files.isRegularFile(file)) {
            return Files.readAllBytes(file);
        }
        String fileName = file.getFileName().toString();
        if (Files.isDirectory(file) && (fileName.endsWith(".zip") || fileName.endsWith(".ip"))) {
            byte[] zipped = archives.get(file);
            if (zipped == null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    addToZip(zip, file, "");
                }
                zipped = bytes.toByteArray();
                archives.put(file, zipped);
            }
            return zipped;
        }
        return null;
    }

    /**
     * Adds a folder's files under prefix, each folder's entry before its contents, in name order.
     */
    private static void addToZip(ZipOutputStream zip, Path dir, String prefix) throws IOException {
        List<Path> children;
        try (Stream<Path> list = Files.list(dir)) {
            children = list.sorted().collect(Collectors.toList());
        }
        for (Path child : children) {
            String name = prefix + child.getFileName();
            boolean folder = Files.isDirectory(child);
            ZipEntry entry = new ZipEntry(folder ? name + "/" : name);
            entry.setTime(ZIP_TIME);
            zip.putNextEntry(entry);
            if (!folder) {
                zip.write(Files.readAllBytes(child));
            }
            zip.closeEntry();
            if (folder) {
                addToZip(zip, child, name + "/");
            }
        }
    }

    private static String contentType(String path) {
        String name = path.toLowerCase();
        if (name.endsWith(".mp4")) {
            return "video/mp4";
        } else if (name.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (name.endsWith(".aac")) {
            return "audio/aac";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".zip")) {
            return "application/zip";
        } else if (name.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (name.endsWith(".txt")) {
            return "text/plain; charset=utf-8";
        }
        return "application/octet-stream";
    }

    /**
     * Starts the server for a manual run: StandInServer [port [catalogueDir]], by default 8765 and
     * stubs/server/catalogue.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/server/catalogue");
        StandInServer standIn = new StandInServer(dir, port);
        standIn.start();
        System.out.println("Stand-in content server at " + standIn.getBaseUrl() + "/ serving " + dir.toAbsolutePath());
        System.out.println("Set -Dvombo.server.port=" + standIn.getPort() + " -Dvombo.pixabay.url=" + standIn.getBaseUrl()
                + "/ -Dvombo.instagram.url=" + standIn.getBaseUrl() + "/instagram/");
        while (true) {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
