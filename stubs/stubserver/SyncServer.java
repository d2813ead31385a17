// Stand-in for the app's sync server (it can't be had here): a small HTTP server on this machine.
// POST <base>/sync takes the app's sync request and answers with the new recommendation queue (the
// app replaces its own with it) from the catalogue in catalogue.json, leaving out the apps the device
// reports installed and those it has shown in a session (remembered per installation), plus the session
// length, the intervals, the group ids and a shortcut offer. A version code below the data's
// minVersionCode is answered "version killed".
// Run: java stubserver.SyncServer [port] [data file]
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SyncServer {

    public static final String DEFAULT_DATA = "stubs/stubserver/catalogue.json";

    private final Gson mGson = new Gson();
    /** The catalogue and settings; tests may change them while the server runs. */
    public final JsonObject data;
    /** The last sync request it answered, for tests to read. */
    public volatile JsonObject lastRequest;
    private final Map<String, Set<String>> mShown = new HashMap<>();
    private HttpServer mHttp;

    public SyncServer(String dataPath) throws IOException {
        data = mGson.fromJson(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** Starts on the loopback address; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mHttp.createContext("/", this::handle);
        mHttp.start();
        return mHttp.getAddress().getPort();
    }

    public void stop() {
        mHttp.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().endsWith("/sync")) {
                status = 404;
                body = "{}";
            } else {
                lastRequest = mGson.fromJson(reader, JsonObject.class);
                body = mGson.toJson(answer(lastRequest));
            }
        } catch (RuntimeException e) {
            status = 400;
            body = "{\"error\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    synchronized JsonObject answer(JsonObject request) {
        JsonObject response = new JsonObject();
        if (request.get("versionCode").getAsInt() < data.get("minVersionCode").getAsInt()) {
            response.addProperty("versionKilled", true);
            return response;
        }
        String installation = request.has("installationId") ? request.get("installationId").getAsString() : "";
        Set<String> shown = mShown.computeIfAbsent(installation, k -> new HashSet<>());
        if (request.has("sessions")) {
            for (JsonElement session : request.getAsJsonArray("sessions")) {
                for (JsonElement entry : session.getAsJsonObject().getAsJsonArray("recommendations")) {
                    shown.add(entry.getAsJsonObject().get("appId").getAsString());
                }
            }
        }
        Set<String> installed = strings(request, "installedApps");
        Set<String> left = new HashSet<>(shown);
        left.addAll(installed);

        JsonArray recommendations = new JsonArray();
        int queueSize = data.get("queueSize").getAsInt();
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement element : data.getAsJsonArray("apps")) {
            JsonObject app = element.getAsJsonObject();
            if (recommendations.size() < queueSize && !left.contains(app.get("appId").getAsString())) {
                recommendations.add(recommendation(app, now));
            }
        }
        response.add("recommendations", recommendations);
        for (String key : new String[]{"sessionLength", "syncInterval", "collectInstalledAppsInterval",
                "collectRecentTasksInterval", "collectForegroundServicesInterval", "locationInterval", "groupId", "abTestId"}) {
            response.add(key, data.get(key));
        }
        JsonObject shortcutApp = app(data.get("shortcutApp").getAsString());
        if (shortcutApp != null && !installed.contains(shortcutApp.get("appId").getAsString())) {
            JsonObject offer = new JsonObject();
            offer.addProperty("packageName", shortcutApp.get("appId").getAsString());
            offer.addProperty("title", shortcutApp.get("title").getAsString());
            offer.addProperty("iconPath120", shortcutApp.get("art").getAsString() + "_icon.png");
            offer.addProperty("gpCategory", shortcutApp.get("category").getAsString());
            JsonObject shortcut = new JsonObject();
            shortcut.addProperty("shortcutType", "SyncResponseSessionShortcutIncentivizedInstall");
            shortcut.addProperty("json", mGson.toJson(offer));
            response.add("shortcut", shortcut);
        }
        return response;
    }

    private JsonObject app(String appId) {
        for (JsonElement element : data.getAsJsonArray("apps")) {
            if (element.getAsJsonObject().get("appId").getAsString().equals(appId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Set<String> strings(JsonObject object, String key) {
        Set<String> result = new HashSet<>();
        if (object.has(key) && object.get(key).isJsonArray()) {
            for (JsonElement element : object.getAsJsonArray(key)) {
                result.add(element.getAsString());
            }
        }
        return result;
    }

    /** The catalogue entry in the form the app reads; icon and screenshots are bundled file names. */
    private JsonObject recommendation(JsonObject app, long now) {
        String art = app.get("art").getAsString();
        int color = (int) Long.parseLong(app.get("color").getAsString().substring(1), 16) | 0xff000000;
        JsonObject rec = new JsonObject();
        rec.addProperty("appId", app.get("appId").getAsString());
        rec.addProperty("title", app.get("title").getAsString());
        rec.addProperty("versionName", "1.0");
        rec.addProperty("categoryName", app.get("category").getAsString());
        rec.addProperty("iconUrl120dp", art + "_icon.png");
        rec.addProperty("dominantIconColor", color);
        JsonArray iconColors = new JsonArray();
        iconColors.add(color);
        rec.add("iconColors", iconColors);
        rec.addProperty("description", app.get("description").getAsString());
        JsonArray screenshots = new JsonArray();
        for (int i = 1; i <= app.get("screenshots").getAsInt(); i++) {
            screenshots.add(art + "_sc_" + i + ".png");
        }
        rec.add("screenshotUrls154x164dp", screenshots);
        rec.add("screenshotUrlsMax", screenshots);
        JsonArray explanations = new JsonArray();
        int id = 1;
        for (JsonElement text : app.getAsJsonArray("explanations")) {
            JsonObject explanation = new JsonObject();
            explanation.addProperty("id", id++);
            explanation.addProperty("revision", 1);
            explanation.add("text", text);
            explanation.add("iconUrls60dp", new JsonArray());
            explanations.add(explanation);
        }
        rec.add("explanations", explanations);
        rec.addProperty("algorithmId", 1);
        rec.add("installReferrer", data.get("installReferrer"));
        for (String key : new String[]{"trackingUrl", "boostedId"}) {
            if (app.has(key)) {
                rec.add(key, app.get(key));
            }
        }
        if (app.has("specialId")) {
            rec.add("specialId", app.get("specialId"));
            rec.addProperty("specialRevision", 1);
            rec.add("specialText", app.get("specialText"));
            rec.addProperty("specialStartDate", now - 86400);
            rec.addProperty("specialEndDate", now + 7 * 86400);
        }
        return rec;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        SyncServer server = new SyncServer(args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("sync stand-in listening on http://localhost:" + server.start(port));
    }
}
