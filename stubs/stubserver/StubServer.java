// Stub server: stands in for the app's server, the ad manager's server, the thumbnail host and the
// ad tracking service, which can't be had here. It runs in-process on loopback and answers from
// data.json beside it; every reply is computed from the request and that data.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

    /** What gcm_reg.php received: one map of part name to value per request. */
    public final List<Map<String, String>> tokenRegistrations = new CopyOnWriteArrayList<>();
    /** What the tracking endpoints received: the endpoint's name, then the body. */
    public final List<String[]> trackingEvents = new CopyOnWriteArrayList<>();

    private static final Pattern THUMBNAIL = Pattern.compile("/vi/([^/]+)/[^/]+\\.jpg");
    private static final Pattern TRACKING = Pattern.compile("/api/v1/(adunitevent|initializationevent|lineitemevent|waterfallevent)");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final Data data;
    private final HttpServer server;

    private StubServer(int port) throws IOException {
        data = new Gson().fromJson(new InputStreamReader(
                StubServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8), Data.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on loopback; port 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL, with its trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            Matcher thumbnail = THUMBNAIL.matcher(path);
            Matcher tracking = TRACKING.matcher(path);
            if (path.equals("/home.php")) {
                home(exchange);
            } else if (path.equals("/list.php")) {
                list(exchange, query);
            } else if (path.equals("/latest.php")) {
                latest(exchange);
            } else if (path.equals("/video.php")) {
                video(exchange, query.get("id"));
            } else if (path.equals("/gcm_reg.php") && exchange.getRequestMethod().equals("POST")) {
                tokenRegistration(exchange);
            } else if (path.equals("/app_status.php")) {
                appStatus(exchange, query);
            } else if (thumbnail.matches()) {
                thumbnail(exchange, thumbnail.group(1));
            } else if (tracking.matches() && exchange.getRequestMethod().equals("POST")) {
                trackingEvent(exchange, tracking.group(1));
            } else {
                error(exchange, 404, "not found");
            }
        } finally {
            exchange.close();
        }
    }

    private void home(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        answer.add("category", new Gson().toJsonTree(data.categories));
        json(exchange, 200, answer);
    }

    /** One page of a category's videos from offset start, with the page size and the total. */
    private void list(HttpExchange exchange, Map<String, String> query) throws IOException {
        String categoryId = query.get("categoryId");
        if (data.categories.stream().noneMatch(category -> category.categoryId.equals(categoryId))) {
            error(exchange, 404, "unknown category");
            return;
        }
        int start;
        try {
            start = Integer.parseInt(query.getOrDefault("start", "0"));
        } catch (NumberFormatException e) {
            start = -1;
        }
        if (start < 0) {
            error(exchange, 400, "bad start");
            return;
        }
        List<VideoEntry> videos = new ArrayList<>();
        for (VideoEntry video : data.videos) {
            if (video.categoryId.equals(categoryId)) {
                videos.add(video);
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("start", start);
        page.addProperty("limit", data.pageLimit);
        page.addProperty("total", videos.size());
        JsonObject answer = new JsonObject();
        answer.add("page", page);
        answer.add("items", items(videos.subList(Math.min(start, videos.size()), Math.min(start + data.pageLimit, videos.size()))));
        json(exchange, 200, answer);
    }

    private void latest(HttpExchange exchange) throws IOException {
        List<VideoEntry> videos = new ArrayList<>(data.videos);
        videos.sort(Comparator.comparing((VideoEntry video) -> video.publishedAt).reversed());
        JsonObject answer = new JsonObject();
        answer.add("items", items(videos.subList(0, Math.min(data.latestLimit, videos.size()))));
        json(exchange, 200, answer);
    }

    private static JsonArray items(List<VideoEntry> videos) {
        JsonArray items = new JsonArray();
        for (VideoEntry video : videos) {
            JsonObject item = new JsonObject();
            item.addProperty("title", video.title);
            item.addProperty("subTitle", video.subTitle);
            item.addProperty("videoId", video.videoId);
            items.add(item);
        }
        return items;
    }

    private void video(HttpExchange exchange, String id) throws IOException {
        VideoEntry video = video(id);
        if (video == null) {
            error(exchange, 404, "unknown video");
            return;
        }
        JsonObject details = new JsonObject();
        details.addProperty("viewCount", video.viewCount);
        details.addProperty("likeCount", video.likeCount);
        details.addProperty("dislikeCount", video.dislikeCount);
        details.addProperty("publishedAt", video.publishedAt);
        JsonArray list = new JsonArray();
        list.add(details);
        JsonObject answer = new JsonObject();
        answer.add("details", list);
        json(exchange, 200, answer);
    }

    private VideoEntry video(String id) {
        for (VideoEntry video : data.videos) {
            if (video.videoId.equals(id)) {
                return video;
            }
        }
        return null;
    }

    /** Keeps each multipart part of the request, by name. */
    private void tokenRegistration(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int boundaryAt = type == null ? -1 : type.indexOf("boundary=");
        if (boundaryAt < 0) {
            error(exchange, 400, "not multipart");
            return;
        }
        String boundary = "--" + type.substring(boundaryAt + "boundary=".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> parts = new LinkedHashMap<>();
        for (String part : body.split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (headersEnd >= 0 && name.find() && name.start() < headersEnd) {
                String value = part.substring(headersEnd + 4);
                parts.put(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
        tokenRegistrations.add(parts);
        json(exchange, 200, new JsonObject());
    }

    /** The user's subscription and whether ads are on for the asked app; zeros for an unknown user. */
    private void appStatus(HttpExchange exchange, Map<String, String> query) throws IOException {
        int userId;
        try {
            userId = Integer.parseInt(query.get("userId"));
        } catch (NumberFormatException e) {
            error(exchange, 400, "bad userId");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("userId", 0);
        answer.addProperty("status", 0);
        answer.addProperty("appStatus", 0);
        for (AdManagerUser user : data.adManagerUsers) {
            if (user.userId == userId) {
                answer.addProperty("userId", user.userId);
                answer.addProperty("status", user.status);
                answer.addProperty("appStatus", user.appsOn.contains(query.get("packageName")) ? 1 : 0);
            }
        }
        json(exchange, 200, answer);
    }

    /** A small JPEG in a colour drawn from the video id. */
    private void thumbnail(HttpExchange exchange, String id) throws IOException {
        if (video(id) == null) {
            error(exchange, 404, "unknown video");
            return;
        }
        // Every file name under a video id gives this same 64 by 36 image, whereas the YouTube
        // thumbnail host serves a size per name, such as 120 by 90 for default.jpg and 480 by 360
        // for hqdefault.jpg.
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(id.hashCode() & 0xffffff).getRGB();
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        send(exchange, 200, "image/jpeg", jpeg.toByteArray());
    }

    private void trackingEvent(HttpExchange exchange, String name) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (body.length == 0) {
            error(exchange, 400, "empty event");
            return;
        }
        trackingEvents.add(new String[]{name, new String(body, StandardCharsets.UTF_8)});
        json(exchange, 200, new JsonObject());
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        json(exchange, code, answer);
    }

    private static void json(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static class Data {
        int pageLimit;
        int latestLimit;
        List<Category> categories;
        List<VideoEntry> videos;
        List<AdManagerUser> adManagerUsers;
    }

    private static class Category {
        String categoryId;
        String name;
        String image;
        String description;
    }

    private static class VideoEntry {
        String videoId;
        String categoryId;
        String title;
        String subTitle;
        String viewCount;
        String likeCount;
        String dislikeCount;
        String publishedAt;
    }

    private static class AdManagerUser {
        int userId;
        int status;
        List<String> appsOn;
    }
}
