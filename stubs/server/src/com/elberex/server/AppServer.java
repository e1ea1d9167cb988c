package com.elberex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/**
 * Stand-in for the app's own server (config_api_url + "/v1/"), used by the tests and the start
 * command. Its state lives in memory, seeded from data.json beside it; every answer is computed
 * from it, in the envelope {"success": ...} or {"error": {"code", "message", "log"}}.
 * Sessions go by "Authorization: Bearer TOKEN"; a call that needs a user without a valid
 * token gets HTTP 401. Error codes: 1001 bad request, 1004 unknown company, 3001 wrong login or
 * password, 3002 sign-in locked, 3009 invalid session, 3010 unknown or used OAuth2 code, 4009
 * access code needed, 4010 wrong code, 4011 code blocked; HTTP 404 unknown endpoint, 503 while the
 * company's "maintenance" is true.
 * Every answer to a signed-in user carries "blocking_message" beside "success": the text of the
 * user's "blocking_message" while one is in force, else null.
 */
public final class AppServer {

    public static final String PREFIX = "/v1/";

    /**
     * OPEN: the token is not looked at. PUBLIC: no token needed, but one sent must be valid and
     * past the access code. USER: a user past the access code. SESSION: a user, code or not.
     */
    enum Access { OPEN, PUBLIC, USER, SESSION }

    record Route(String method, String[] path, Access access, Function<Call, JsonElement> handler) {
    }

    /** One request: path parameters, query, JSON body and the caller's session (or null). */
    record Call(Map<String, String> params, Map<String, String> query, JsonObject body, JsonObject session) {
    }

    /** An error answer: HTTP status, the server's code and message, and an optional log. */
    static final class ApiError extends RuntimeException {
        final int status;
        final int code;
        final JsonObject log;

        ApiError(int status, int code, String message, JsonObject log) {
            super(message);
            this.status = status;
            this.code = code;
            this.log = log;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final JsonObject seed;
    private final HttpServer http;
    private volatile long lastServed;
    private JsonObject state;
    /** The session of the request being served, once known. */
    private JsonObject caller;

    private AppServer(int port) throws IOException {
        seed = loadSeed();
        reset();
        route("GET", "companies/{company_id}/configuration", Access.PUBLIC, this::configuration);
        route("GET", "modules", Access.PUBLIC, this::modules);
        route("POST", "auth/login", Access.OPEN, this::login);
        route("POST", "auth/refresh", Access.OPEN, this::refresh);
        route("POST", "auth/access-code", Access.SESSION, this::accessCode);
        route("GET", "application/update", Access.OPEN, this::update);
        route("POST", "profile/push-token", Access.USER, this::pushToken);
        route("POST", "profile/last-active", Access.USER, this::lastActive);
        discoverRoutes();
        new ProfileRoutes(this);
        new ShopRoutes(this);
        new TasksRoutes(this);
        new EventsRoutes(this);
        new AttestationRoutes(this);
        new ResultsRoutes(this);
        new LearningProgramsRoutes(this);
        new MessagesRoutes(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.createContext(PREFIX + "files/", this::serveFile);
        http.createContext("/oauth2/authorize", new OAuth2Routes(this)::authorize);
        http.start();
    }

    /** Loads the seed, binds 127.0.0.1:port (0: any free port) and serves. */
    public static AppServer start(int port) {
        try {
            return new AppServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("The server stand-in cannot start on port " + port, e);
        }
    }

    public static void main(String[] args) {
        System.out.println("Serving " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).url());
    }

    public void stop() {
        http.stop(0);
    }

    /** Puts the state back to the seed (users, sessions, counters). */
    public synchronized void reset() {
        state = seed.deepCopy();
        state.add("sessions", new JsonArray());
    }

    /** When the last answer was sent (ms), for tests that wait until no answer is under way. */
    public long lastServed() {
        return lastServed;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL of the app's Retrofit services on this server. */
    public String url() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    /**
     * The live state: "company" (with "configuration", "modules"), "users", "updates",
     * "sessions". Requests are served one at a time, holding this server's lock.
     */
    public synchronized JsonObject state() {
        return state;
    }

    /** The live record of the user with this login ({"password", "access_code", "profile"...}), or null. */
    public synchronized JsonObject user(String login) {
        for (JsonElement user : state.getAsJsonArray("users")) {
            if (login != null && login.equals(str(profile(user), "login"))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds an endpoint; "{name}" in the path takes a parameter. */
    void route(String method, String path, Access access, Function<Call, JsonElement> handler) {
        routes.add(new Route(method, path.split("/"), access, handler));
    }

    // ---- Endpoints ----

    private JsonElement configuration(Call call) {
        JsonObject company = company(call.params().get("company_id"));
        JsonObject answer = company.getAsJsonObject("configuration").deepCopy();
        JsonObject summary = new JsonObject();
        summary.add("id", company.get("id"));
        summary.add("name", company.get("name"));
        answer.add("company", summary);
        return answer;
    }

    private JsonElement modules(Call call) {
        return company().getAsJsonArray("modules").deepCopy();
    }

    private JsonElement login(Call call) {
        company(str(call.body(), "company_id"));
        String login = str(call.body(), "login");
        JsonObject user = user(login == null ? null : login.trim());
        if (user == null) {
            throw error(3001, "Wrong login or password", null);
        }
        long locked = lockedFor(user, "login");
        if (locked == 0 && !str(user, "password").equals(str(call.body(), "password"))) {
            int left = fail(user, "login");
            if (left > 0) {
                throw error(3001, "Wrong login or password", log("attempts", left, "lock_time", 0));
            }
            locked = lockedFor(user, "login");
        }
        if (locked > 0) {
            throw error(3002, "Too many failed attempts. Try again later.", log("attempts", 0, "lock_time", locked));
        }
        clear(user, "login");
        return signIn(user);
    }

    /** A new session of the user; answers its tokens and the profile. */
    JsonObject signIn(JsonObject user) {
        JsonObject session = new JsonObject();
        session.add("user_id", profile(user).get("id"));
        session.addProperty("access_code_passed", str(user, "access_code") == null);
        newTokens(session);
        state.getAsJsonArray("sessions").add(session);
        JsonObject answer = tokens(session);
        answer.add("profile", profile(user).deepCopy());
        return answer;
    }

    private JsonElement refresh(Call call) {
        String token = str(call.body(), "refresh_token");
        for (JsonElement session : state.getAsJsonArray("sessions")) {
            if (token != null && token.equals(str(session.getAsJsonObject(), "refresh_token"))) {
                newTokens(session.getAsJsonObject());
                return tokens(session.getAsJsonObject());
            }
        }
        throw error(3009, "The session is no longer valid", null);
    }

    /** A right code clears the session's gate; wrong ones count down to a block of the user's code. */
    private JsonElement accessCode(Call call) {
        JsonObject user = userOf(call.session());
        if (call.session().get("access_code_passed").getAsBoolean()) {
            return new JsonPrimitive(1);
        }
        long blocked = lockedFor(user, "access_code");
        if (blocked == 0 && !str(user, "access_code").equals(str(call.body(), "code"))) {
            int left = fail(user, "access_code");
            if (left > 0) {
                throw error(4010, "Wrong access code", log("attempts", left, "expires_in", 0));
            }
            blocked = lockedFor(user, "access_code");
        }
        if (blocked > 0) {
            throw error(4011, "The access code is blocked", log("attempts", 0, "expires_in", blocked));
        }
        clear(user, "access_code");
        call.session().addProperty("access_code_passed", true);
        return new JsonPrimitive(1);
    }

    /** The newest version for the platform above the asked one, or null. */
    private JsonElement update(Call call) {
        String platform = call.query().getOrDefault("platform", "android");
        JsonObject best = null;
        for (JsonElement element : state.getAsJsonArray("updates")) {
            JsonObject update = element.getAsJsonObject();
            String version = str(update, "version");
            if (platform.equals(str(update, "platform")) && newer(version, call.query().getOrDefault("version", "0"))
                    && (best == null || newer(version, str(best, "version")))) {
                best = update;
            }
        }
        return best == null ? JsonNull.INSTANCE : best.deepCopy();
    }

    private JsonElement pushToken(Call call) {
        if (str(call.body(), "token") == null) {
            throw error(1001, "Bad request: no token", null);
        }
        userOf(call.session()).add("push_token", call.body().deepCopy());
        return new JsonPrimitive(1);
    }

    private JsonElement lastActive(Call call) {
        profile(userOf(call.session())).addProperty("last_active", now() / 1000);
        return new JsonPrimitive(1);
    }

    // ---- Sessions and attempt counters ----

    private void newTokens(JsonObject session) {
        session.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("expires_at", now() + 1000L * num(company(), "token_lifetime_seconds"));
    }

    private static JsonObject tokens(JsonObject session) {
        JsonObject answer = new JsonObject();
        answer.add("access_token", session.get("access_token"));
        answer.add("refresh_token", session.get("refresh_token"));
        return answer;
    }

    /** The unexpired session of the bearer token (null when none is needed nor sent), 4009 while it owes the code. */
    private JsonObject session(HttpExchange exchange, Access access) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (access == Access.OPEN || header == null && access == Access.PUBLIC) {
            return null;
        }
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : null;
        for (JsonElement element : state.getAsJsonArray("sessions")) {
            JsonObject session = element.getAsJsonObject();
            if (token != null && token.equals(str(session, "access_token")) && session.get("expires_at").getAsLong() > now()) {
                if (access != Access.SESSION && !session.get("access_code_passed").getAsBoolean()) {
                    long blocked = lockedFor(userOf(session), "access_code");
                    throw error(4009, "Enter the access code",
                            log("attempts", blocked > 0 ? 0 : attemptsLeft(userOf(session), "access_code"), "expires_in", blocked));
                }
                return session;
            }
        }
        throw new ApiError(401, 3009, token == null ? "Authorization required" : "The session is no longer valid", null);
    }

    /** Seconds the user's counter ("login", "access_code") stays locked; a lock that ran out clears it. */
    private long lockedFor(JsonObject user, String counter) {
        long until = user.has(counter + "_locked_until") ? user.get(counter + "_locked_until").getAsLong() : 0;
        if (until > now()) {
            return (until - now() + 999) / 1000;
        }
        if (until > 0) {
            clear(user, counter);
        }
        return 0;
    }

    private int attemptsLeft(JsonObject user, String counter) {
        return num(company(), counter + "_attempts") - num(user, counter + "_failures");
    }

    /** Counts a failure; returns the attempts left (the company's "<counter>_attempts"), locking at 0. */
    private int fail(JsonObject user, String counter) {
        user.addProperty(counter + "_failures", num(user, counter + "_failures") + 1);
        if (attemptsLeft(user, counter) <= 0) {
            user.addProperty(counter + "_locked_until", now() + 1000L * num(company(), counter + "_lock_seconds"));
        }
        return Math.max(attemptsLeft(user, counter), 0);
    }

    private static void clear(JsonObject user, String counter) {
        user.remove(counter + "_failures");
        user.remove(counter + "_locked_until");
    }

    JsonObject company() {
        return state.getAsJsonObject("company");
    }

    private JsonObject company(String id) {
        if (id == null || !id.equals(str(company(), "id"))) {
            throw error(1004, "Company not found", null);
        }
        return company();
    }

    JsonObject userOf(JsonObject session) {
        for (JsonElement user : state.getAsJsonArray("users")) {
            if (profile(user).get("id").equals(session.get("user_id"))) {
                return user.getAsJsonObject();
            }
        }
        throw new ApiError(401, 3009, "The session is no longer valid", null);
    }

    static JsonObject profile(JsonElement user) {
        return user.getAsJsonObject().getAsJsonObject("profile");
    }

    static long now() {
        return System.currentTimeMillis();
    }

    // ---- Files (downloads of materials) ----

    /**
     * GET files/{name}: the bytes of a file of the state's "files" ({"name", "size"}), the same
     * on every request (byte i is i % 251); no session needed. An unknown name gets 404. Each
     * file counts its downloads in "downloads".
     */
    private void serveFile(HttpExchange exchange) throws IOException {
        try (exchange) {
            String name = URLDecoder.decode(exchange.getRequestURI().getPath().substring((PREFIX + "files/").length()), StandardCharsets.UTF_8);
            JsonObject file = null;
            synchronized (this) {
                JsonArray files = state.has("files") ? state.getAsJsonArray("files") : new JsonArray();
                for (JsonElement element : files) {
                    if (name.equals(str(element.getAsJsonObject(), "name"))) {
                        file = element.getAsJsonObject();
                        file.addProperty("downloads", num(file, "downloads") + 1);
                    }
                }
            }
            if (file == null || !"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = new byte[num(file, "size")];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (i % 251);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
    }

    // ---- Discover (video library) ----

    /**
     * The state's "discovers": "categories" ({"id", "name", "order"}) and "videos" ({"id",
     * "category_id", "name", "order", "duration", "tags", "image", "video": {"sd", "hd"}, "views",
     * "likes", "is_new", and who viewed/liked it: "viewed_by", "liked_by"}). A user's
     * "is_new_cleared" ({type: [ids]}) and "favorites" ({type: [ids]}) make the per-user flags.
     */
    private void discoverRoutes() {
        route("GET", "discovers", Access.USER, this::discovers);
        route("GET", "discovers/{id}", Access.USER, this::discover);
        route("POST", "discovers/views", Access.USER, this::discoverViews);
        route("POST", "discovers/like", Access.USER, this::discoverLike);
        route("POST", "is_new/{type}", Access.USER, this::isNewCleared);
        route("POST", "favorites", Access.USER, this::updateFavorites);
    }

    private JsonElement discovers(Call call) {
        JsonArray categories = new JsonArray();
        for (JsonElement element : discoverState().getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            JsonArray videos = new JsonArray();
            for (JsonElement video : discoverState().getAsJsonArray("videos")) {
                if (category.get("id").equals(video.getAsJsonObject().get("category_id"))) {
                    videos.add(videoFor(video.getAsJsonObject(), call.session()));
                }
            }
            category.add("discovers", videos);
            categories.add(category);
        }
        JsonObject answer = new JsonObject();
        answer.add("categories", categories);
        return answer;
    }

    /** {"discovers": [the video]}, empty for an unknown id. */
    private JsonElement discover(Call call) {
        JsonArray found = new JsonArray();
        JsonObject video = video(call.params().get("id"));
        if (video != null) {
            found.add(videoFor(video, call.session()));
        }
        JsonObject answer = new JsonObject();
        answer.add("discovers", found);
        return answer;
    }

    /** Counts the user's first view of each known video of "ids". */
    private JsonElement discoverViews(Call call) {
        for (JsonElement id : ids(call.body())) {
            JsonObject video = video(id.getAsString());
            if (video != null && mark(video, "viewed_by", call.session().get("user_id"), true)) {
                video.addProperty("views", num(video, "views") + 1);
            }
        }
        return new JsonPrimitive(1);
    }

    /** {"id", "liked": 0|1}: the user's like of the video; answers its likes count. */
    private JsonElement discoverLike(Call call) {
        JsonObject video = video(str(call.body(), "id"));
        if (video == null) {
            throw error(1001, "Bad request: no such video", null);
        }
        boolean liked = num(call.body(), "liked") == 1;
        if (mark(video, "liked_by", call.session().get("user_id"), liked)) {
            video.addProperty("likes", num(video, "likes") + (liked ? 1 : -1));
        }
        return video.get("likes");
    }

    /** The user has seen the materials of this type with "ids": they are no longer new to them. */
    private JsonElement isNewCleared(Call call) {
        for (JsonElement id : ids(call.body())) {
            mark(userList(call.session(), "is_new_cleared", call.params().get("type")), id, true);
        }
        return new JsonPrimitive(1);
    }

    /** {"type", "items": [{"id", "is_favorite": 0|1}]}: the user's favorites of that type. */
    private JsonElement updateFavorites(Call call) {
        String type = str(call.body(), "type");
        JsonArray items = call.body().getAsJsonArray("items");
        if (type == null || items == null) {
            throw error(1001, "Bad request: no type or items", null);
        }
        for (JsonElement item : items) {
            JsonObject favorite = item.getAsJsonObject();
            mark(userList(call.session(), "favorites", type), favorite.get("id"), num(favorite, "is_favorite") == 1);
        }
        return new JsonPrimitive(1);
    }

    private JsonObject discoverState() {
        return state.getAsJsonObject("discovers");
    }

    private JsonObject video(String id) {
        for (JsonElement video : discoverState().getAsJsonArray("videos")) {
            if (id != null && id.equals(str(video.getAsJsonObject(), "id"))) {
                return video.getAsJsonObject();
            }
        }
        return null;
    }

    /** The video as the user sees it, with their flags (0/1) and without who viewed or liked it. */
    private JsonObject videoFor(JsonObject video, JsonObject session) {
        JsonElement user = session.get("user_id");
        JsonObject answer = video.deepCopy();
        answer.remove("viewed_by");
        answer.remove("liked_by");
        answer.remove("category_id");
        answer.addProperty("is_viewed", has(video, "viewed_by", user) ? 1 : 0);
        answer.addProperty("is_liked", has(video, "liked_by", user) ? 1 : 0);
        answer.addProperty("is_new", num(video, "is_new") == 1 && !userList(session, "is_new_cleared", "discovers").contains(video.get("id")) ? 1 : 0);
        answer.addProperty("is_favorite", userList(session, "favorites", "discover").contains(video.get("id")) ? 1 : 0);
        return answer;
    }

    static JsonArray ids(JsonObject body) {
        return body.has("ids") ? body.getAsJsonArray("ids") : new JsonArray();
    }

    /** The user's list of this type under the key, made when missing. */
    JsonArray userList(JsonObject session, String key, String type) {
        JsonObject user = userOf(session);
        if (!user.has(key)) {
            user.add(key, new JsonObject());
        }
        if (!user.getAsJsonObject(key).has(type)) {
            user.getAsJsonObject(key).add(type, new JsonArray());
        }
        return user.getAsJsonObject(key).getAsJsonArray(type);
    }

    static boolean has(JsonObject object, String key, JsonElement value) {
        return object.has(key) && object.getAsJsonArray(key).contains(value);
    }

    /** Puts the value into (or takes it out of) the object's list; true when that changed it. */
    static boolean mark(JsonObject object, String key, JsonElement value, boolean in) {
        if (!object.has(key)) {
            object.add(key, new JsonArray());
        }
        return mark(object.getAsJsonArray(key), value, in);
    }

    static boolean mark(JsonArray list, JsonElement value, boolean in) {
        JsonElement number = new JsonPrimitive(value.getAsInt());
        if (in == list.contains(number)) {
            return false;
        }
        if (in) {
            list.add(number);
        } else {
            list.remove(number);
        }
        return true;
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject envelope = new JsonObject();
        int status = 200;
        try (exchange) {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                try {
                    caller = null;
                    envelope.add("success", dispatch(exchange, request));
                    if (caller != null) {
                        JsonElement message = userOf(caller).get("blocking_message");
                        envelope.add("blocking_message", message == null ? JsonNull.INSTANCE : message.deepCopy());
                    }
                } catch (RuntimeException e) {
                    ApiError failure = e instanceof ApiError ? (ApiError) e : new ApiError(500, 500, "Server error: " + e, null);
                    JsonObject error = new JsonObject();
                    error.addProperty("code", failure.code);
                    error.addProperty("message", failure.getMessage());
                    if (failure.log != null) {
                        error.add("log", failure.log);
                    }
                    envelope = new JsonObject();
                    envelope.add("error", error);
                    status = failure.status;
                }
            }
            byte[] answer = envelope.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
        } finally {
            lastServed = System.currentTimeMillis();
        }
    }

    private JsonElement dispatch(HttpExchange exchange, String text) {
        if (company().has("maintenance") && company().get("maintenance").getAsBoolean()) {
            throw new ApiError(503, 503, "The service is under maintenance", null);
        }
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.replaceFirst("^" + PREFIX, "").replaceAll("/+$", "").split("/");
        for (Route route : routes) {
            Map<String, String> params = path.startsWith(PREFIX) ? match(route.path(), parts) : null;
            if (params != null && route.method().equals(exchange.getRequestMethod())) {
                JsonObject body;
                try {
                    body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw error(1001, "Bad request: the body is not a JSON object", null);
                }
                JsonObject session = session(exchange, route.access());
                caller = session;
                return route.handler().apply(new Call(params, query(exchange.getRequestURI().getRawQuery()), body, session));
            }
        }
        throw new ApiError(404, 404, "No such endpoint: " + exchange.getRequestMethod() + " " + path, null);
    }

    private static Map<String, String> match(String[] pattern, String[] parts) {
        if (pattern.length != parts.length) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{")) {
                params.put(pattern[i].substring(1, pattern[i].length() - 1), URLDecoder.decode(parts[i], StandardCharsets.UTF_8));
            } else if (!pattern[i].equals(parts[i])) {
                return null;
            }
        }
        return params;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    // ---- JSON ----

    /** data.json, with the top-level keys of each area's seed file (e.g. shop.json) added. */
    private static JsonObject loadSeed() throws IOException {
        JsonObject seed = loadSeed("data.json");
        for (String area : new String[] {"profile", "shop", "tasks", "events", "attestation", "results", "learning_programs", "messages"}) {
            loadSeed(area + ".json").entrySet().forEach(entry -> seed.add(entry.getKey(), entry.getValue()));
        }
        return seed;
    }

    private static JsonObject loadSeed(String name) throws IOException {
        Path file = Path.of("stubs/server", name);
        try (InputStream in = AppServer.class.getResourceAsStream(name)) {
            if (in == null && !Files.exists(file)) {
                return new JsonObject();
            }
            return JsonParser.parseReader(in != null ? new InputStreamReader(in, StandardCharsets.UTF_8)
                    : Files.newBufferedReader(file)).getAsJsonObject();
        }
    }

    static ApiError error(int code, String message, JsonObject log) {
        return new ApiError(200, code, message, log);
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static int num(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    static JsonObject log(String key1, long value1, String key2, long value2) {
        JsonObject log = new JsonObject();
        log.addProperty(key1, value1);
        log.addProperty(key2, value2);
        return log;
    }

    /** True when version a is above b, number by number ("8.10" is above "8.9"). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            if (part(x, i) != part(y, i)) {
                return part(x, i) > part(y, i);
            }
        }
        return false;
    }

    private static int part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
