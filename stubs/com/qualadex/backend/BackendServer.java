/*
 * Stand-in for the app's own REST backend, which can't be had: the hosts api, sync-service,
 * web-service, jobs-service, quiz-api and backend (all under /api/v3) answered by one local server.
 * Accounts, per-user progress, discussions, questionnaires and assistant jobs are kept in memory;
 * the study content is read from content.json beside this file. NetworkClient is pointed here by
 * the system property "qualadex.backend.url" (read in NetworkClient.redirectToBackend).
 */
package com.qualadex.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Answers each request while holding this instance's lock, so the four pool threads never touch
 * the shared maps at the same time. route strips /api/v3/ and picks a handler by the first path
 * segment. Names in STATE_PATHS go to the per-user row lists, and any other name goes to the
 * content rows. A thrown Failure becomes its status with {"errors":[message]}, any other
 * RuntimeException becomes 400, and otherwise a POST answers 201 and every other method 200.
 * Uploaded rows are stamped with their upload time in epoch seconds, and a download returns those
 * at or after the Hlt-Last-Updated-At header. Content rows all date from the load, so any later
 * header yields none. Lists go out through records, paged by limit and offset, and users, quizzes,
 * lessons, invites and discussions all take their ids from the one counter nextId.
 */
public class BackendServer {

    /** The setting NetworkClient reads: base url of this server, e.g. http://localhost:41234. */
    public static final String URL_PROPERTY = "qualadex.backend.url";

    private static final String PREFIX = "/api/v3/";
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    // Paths whose rows belong to one user: uploaded by the app and given back on download.
    private static final Set<String> STATE_PATHS = new HashSet<>(Arrays.asList(
            "flashcard_states", "category_states", "user_states", "bookmarks", "highlights", "notes",
            "topic_states", "asset_association_states", "attachment_states", "ratings", "checklist_states",
            "todo_list_item_states", "purchase_receipts", "user_data"));

    // User fields only the server sets; an upload of the user leaves them alone.
    private static final Set<String> SERVER_OWNED = new HashSet<>(Arrays.asList(
            "id", "email", "authentication_token", "password", "reset_password_token", "created_at", "sign_in_count",
            "last_reset_at", "last_forced_mobile_data_reset_at", "tester", "previewer", "banned_from_ai",
            "banned_from_discussions", "rate_limiting_enabled"));

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final JsonObject content;
    // Every content row counts as changed when the file was loaded (epoch seconds).
    private final long contentTime = now();

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<Integer, Map<String, List<Row>>> states = new HashMap<>();
    private final Map<Integer, JsonObject> userProfiles = new HashMap<>();
    private final Map<Integer, Map<Integer, JsonArray>> questionnaireStates = new HashMap<>();
    private final List<JsonObject> invites = new ArrayList<>();
    private final List<JsonObject> discussions = new ArrayList<>();
    private final Map<Integer, Set<Integer>> followers = new HashMap<>();
    private final Map<String, Integer> assetViews = new HashMap<>();
    private final Map<String, JsonObject> jobs = new HashMap<>();
    private int nextId = 1;

    private static final class User {
        JsonObject json;
        String password;
        String resetPasswordToken;
        long lastSeen;
    }

    private static final class Row {
        final JsonObject json;
        final long at;

        Row(JsonObject json, long at) {
            this.json = json;
            this.at = at;
        }
    }

    private static final class Failure extends Exception {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private BackendServer(int port, JsonObject content) throws IOException {
        this.content = content;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /** Starts on the given port (0: any free one) with the content file shipped beside this class. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, loadContent());
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(URL_PROPERTY + "=" + backend.url());
    }

    private static JsonObject loadContent() throws IOException {
        String path = System.getProperty("qualadex.backend.content");
        InputStream in = path != null ? Files.newInputStream(new File(path).toPath())
                : BackendServer.class.getResourceAsStream("content.json");
        if (in == null) {
            in = Files.newInputStream(new File("stubs/com/qualadex/backend/content.json").toPath());
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Dispatch

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        JsonElement body;
        try {
            synchronized (this) {
                body = route(exchange);
            }
            status = "POST".equals(exchange.getRequestMethod()) ? 201 : 200;
        } catch (Failure failure) {
            status = failure.status;
            JsonObject errors = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(failure.getMessage());
            errors.add("errors", list);
            body = errors;
        } catch (RuntimeException e) {
            status = 400;
            JsonObject errors = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(String.valueOf(e));
            errors.add("errors", list);
            body = errors;
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(HttpExchange exchange) throws IOException, Failure {
        String method = exchange.getRequestMethod();
        String fullPath = exchange.getRequestURI().getPath();
        if (!fullPath.startsWith(PREFIX)) {
            throw new Failure(404, "Not found");
        }
        String path = fullPath.substring(PREFIX.length());
        String[] segments = path.split("/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject body = readBody(exchange);
        User user = authenticate(exchange);
        long since = header(exchange, "Hlt-Last-Updated-At");

        switch (segments[0]) {
            case "sessions":
                return startSession(body);
            case "registrations":
                return register(body);
            case "send_reset_email":
                return sendResetEmail(body);
            case "passwords":
                return "PUT".equals(method) ? updatePassword(body) : resetPasswordToken(require(user));
            case "user":
                return user(method, segments, query, body, require(user));
            case "user_profile":
                return userProfile(method, body, require(user));
            case "user_stats":
                return userStats(require(user));
            case "user_quizzes":
                return userQuizzes(method, segments, body, require(user), since, query);
            case "lessons":
                return lessons(method, require(user), since, query);
            case "flashcard_session":
                return flashcardSession(require(user));
            case "searches":
                return search(query.getOrDefault("q", ""));
            case "invites":
                return invite(body, require(user));
            case "flashcard_meta_data":
                return flashcardMetaData(Integer.parseInt(segments[1]));
            case "asset_views":
                return assetViews(query);
            case "pop_readiness_states":
                return popReadinessStates(require(user));
            case "social_proof":
                return socialProof();
            case "catalog_page_social_proofs":
                return catalogPageSocialProofs();
            case "discussions":
                return discussions(method, segments, query, body, user);
            case "questionnaires":
                return questionnaires(method, segments, body, require(user));
            case "jobs":
                return jobs(method, segments, body, require(user));
            case "audits":
                require(user);
                return new JsonObject();
            default:
                if (STATE_PATHS.contains(segments[0])) {
                    return states(method, segments[0], body, require(user), since, query);
                }
                return content(path, query, since, "true".equals(exchange.getRequestHeaders().getFirst("Hlt-Only-Active")));
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Accounts

    /** A request carrying a token must carry the right one; one without a token is anonymous. */
    private User authenticate(HttpExchange exchange) throws Failure {
        String email = exchange.getRequestHeaders().getFirst("X-User-Email");
        String token = exchange.getRequestHeaders().getFirst("X-User-Token");
        if (token == null) {
            return null;
        }
        User user = email != null ? users.get(email.trim().toLowerCase(Locale.ROOT)) : null;
        if (user == null || !token.equals(string(user.json, "authentication_token"))) {
            throw new Failure(401, "You need to sign in or sign up before continuing.");
        }
        user.lastSeen = now();
        return user;
    }

    private static User require(User user) throws Failure {
        if (user == null) {
            throw new Failure(401, "You need to sign in or sign up before continuing.");
        }
        return user;
    }

    private JsonElement startSession(JsonObject body) throws Failure {
        JsonObject login = object(body, "user");
        String email = login != null ? string(login, "email") : null;
        if (email == null || email.isEmpty()) {
            // Facebook, Google and one-time admin tokens can't be checked here: id 0 tells the app
            // that no account matches the token.
            JsonObject none = new JsonObject();
            none.addProperty("id", 0);
            return none;
        }
        User user = users.get(email.trim().toLowerCase(Locale.ROOT));
        if (user == null || !user.password.equals(string(login, "password"))) {
            throw new Failure(401, "Invalid email or password.");
        }
        user.json.addProperty("sign_in_count", user.json.get("sign_in_count").getAsInt() + 1);
        user.lastSeen = now();
        return user.json.deepCopy();
    }

    private JsonElement register(JsonObject body) throws Failure {
        JsonObject registration = object(body, "user");
        if (registration == null) {
            throw new Failure(422, "User can't be blank");
        }
        String email = string(registration, "email");
        String password = string(registration, "password");
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            throw new Failure(422, "Email is invalid");
        }
        email = email.trim().toLowerCase(Locale.ROOT);
        if (users.containsKey(email)) {
            throw new Failure(422, "Email has already been taken");
        }
        if (password == null || password.length() < 6) {
            throw new Failure(422, "Password is too short (minimum is 6 characters)");
        }
        String confirmation = string(registration, "password_confirmation");
        if (confirmation != null && !confirmation.equals(password)) {
            throw new Failure(422, "Password confirmation doesn't match Password");
        }
        User user = new User();
        user.password = password;
        user.lastSeen = now();
        JsonObject json = new JsonObject();
        json.addProperty("id", nextId++);
        json.addProperty("email", email);
        json.addProperty("first_name", string(registration, "first_name"));
        json.addProperty("last_name", string(registration, "last_name"));
        json.addProperty("authentication_token", newToken());
        json.addProperty("sign_in_count", 1);
        json.addProperty("tester", false);
        json.addProperty("previewer", false);
        json.addProperty("banned_from_ai", false);
        json.addProperty("banned_from_discussions", false);
        // Whether free accounts are metered is the app's setting in the content; a new account
        // starts a full cycle of the app's credits.
        JsonObject app = list("app").isEmpty() ? new JsonObject() : list("app").get(0);
        json.addProperty("rate_limiting_enabled", app.has("rate_limiting_enabled") && app.get("rate_limiting_enabled").getAsBoolean());
        json.addProperty("current_credits", intValue(app, "rate_limiting_cycle_credits"));
        json.addProperty("last_reset_at", 0);
        json.addProperty("created_at", now());
        json.add("credits_updated_at", json.get("created_at"));
        json.add("credits_reset_at", json.get("created_at"));
        user.json = json;
        users.put(email, user);
        // A new account holds the free purchase orders of the app's plan from the start: receipts
        // that never expire. Free add-ons come when their catalog questionnaire is answered.
        for (JsonObject order : list("purchase_orders/all")) {
            if (order.has("is_free") && order.get("is_free").getAsBoolean()
                    && intValue(order, "purchase_order_type_id") == intValue(app, "purchase_order_type")) {
                JsonObject receipt = new JsonObject();
                receipt.add("purchase_order_id", order.get("id"));
                receipt.addProperty("platform", "server");
                receipt.addProperty("starts_at", json.get("created_at").getAsLong() * 1000);
                receipt.addProperty("expires_at", 0);
                receipt.addProperty("mobile_created_at", json.get("created_at").getAsLong() * 1000);
                receipt.add("user_id", json.get("id"));
                rowsFor(user, "purchase_receipts").add(new Row(receipt, user.lastSeen));
            }
        }
        return json.deepCopy();
    }

    private JsonElement sendResetEmail(JsonObject body) throws Failure {
        JsonObject request = object(body, "user");
        String email = request != null ? string(request, "email") : null;
        User user = email != null ? users.get(email.trim().toLowerCase(Locale.ROOT)) : null;
        if (user == null) {
            throw new Failure(404, "Email not found");
        }
        // No mail leaves this machine; the token is kept as a real server would keep it.
        user.resetPasswordToken = newToken();
        return new JsonObject();
    }

    private JsonElement resetPasswordToken(User user) {
        user.resetPasswordToken = newToken();
        JsonObject json = new JsonObject();
        json.addProperty("reset_password_token", user.resetPasswordToken);
        return json;
    }

    private JsonElement updatePassword(JsonObject body) throws Failure {
        JsonObject request = object(body, "user");
        String token = request != null ? string(request, "reset_password_token") : null;
        User user = null;
        for (User candidate : users.values()) {
            if (token != null && token.equals(candidate.resetPasswordToken)) {
                user = candidate;
            }
        }
        if (user == null) {
            throw new Failure(422, "Reset password token is invalid");
        }
        String password = string(request, "password");
        if (password == null || password.length() < 6) {
            throw new Failure(422, "Password is too short (minimum is 6 characters)");
        }
        if (!password.equals(string(request, "password_confirmation"))) {
            throw new Failure(422, "Password confirmation doesn't match Password");
        }
        user.password = password;
        user.resetPasswordToken = null;
        // A new password ends the sessions signed in with the old one.
        user.json.addProperty("authentication_token", newToken());
        return user.json.deepCopy();
    }

    private JsonElement user(String method, String[] segments, Map<String, String> query, JsonObject body, User user) {
        int id = user.json.get("id").getAsInt();
        if (segments.length > 1 && "reset".equals(segments[1])) {
            long resetAt = now();
            user.json.addProperty("last_reset_at", resetAt);
            // Progress made before the reset is gone; rows made later stay.
            for (List<Row> rows : states.getOrDefault(id, new HashMap<>()).values()) {
                rows.removeIf(row -> row.at <= resetAt);
            }
            return user.json.deepCopy();
        }
        switch (method) {
            case "DELETE":
                users.remove(string(user.json, "email"));
                states.remove(id);
                userProfiles.remove(id);
                return new JsonObject();
            case "PUT":
                JsonObject changes = body != null && body.has("user") ? body.getAsJsonObject("user") : new JsonObject();
                for (Map.Entry<String, String> entry : query.entrySet()) {
                    if (entry.getKey().startsWith("user.")) {
                        changes.addProperty(entry.getKey().substring(5), entry.getValue());
                    }
                }
                for (Map.Entry<String, JsonElement> entry : changes.entrySet()) {
                    if (!SERVER_OWNED.contains(entry.getKey())) {
                        user.json.add(entry.getKey(), entry.getValue());
                    }
                }
                return user.json.deepCopy();
            default:
                return records(single(user.json.deepCopy()), 0, 0);
        }
    }

    private JsonElement userProfile(String method, JsonObject body, User user) {
        int id = user.json.get("id").getAsInt();
        JsonObject profile = userProfiles.computeIfAbsent(id, key -> new JsonObject());
        if (!"GET".equals(method) && body != null && body.has("user_profile")) {
            for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject("user_profile").entrySet()) {
                profile.add(entry.getKey(), entry.getValue());
            }
        }
        // The profile has a column for each configuration of the user's classification; one the
        // user has not filled in yet comes back empty.
        JsonObject columns = profile.deepCopy();
        for (JsonElement element : contentList("user_profile_configurations")) {
            String column = string(element.getAsJsonObject(), "user_profile_column_name");
            if (!columns.has(column) && Objects.equals(string(user.json, "classification"), classificationName(element.getAsJsonObject()))) {
                columns.addProperty(column, "");
            }
        }
        JsonObject state = new JsonObject();
        state.add("user_profile", columns);
        return records(single(state), 0, 0);
    }

    private String classificationName(JsonObject configuration) {
        for (JsonElement element : contentList("classifications")) {
            if (intValue(element.getAsJsonObject(), "id") == intValue(configuration, "classification_id")) {
                return string(element.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    private JsonArray contentList(String path) {
        return content.has(path) && content.get(path).isJsonArray() ? content.getAsJsonArray(path) : new JsonArray();
    }

    private JsonElement userStats(User user) {
        // Answers per day, counted from the uploaded flashcard states.
        TreeMap<String, Integer> perDay = new TreeMap<>();
        for (Row row : rows(user, "flashcard_states")) {
            long millis = longValue(row.json, "mobile_created_at");
            String day = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new java.util.Date(millis));
            perDay.merge(day, 1, Integer::sum);
        }
        JsonArray counts = new JsonArray();
        for (Map.Entry<String, Integer> entry : perDay.entrySet()) {
            JsonObject count = new JsonObject();
            count.addProperty("date", entry.getKey());
            count.addProperty("count", entry.getValue());
            counts.add(count);
        }
        JsonObject stats = new JsonObject();
        stats.add("questions_answered_count_states", counts);
        return records(single(stats), 0, 0);
    }

    // ---------------------------------------------------------------------------------------------
    // Content and progress

    private JsonElement content(String path, Map<String, String> query, long since, boolean onlyActive) {
        JsonArray all = content.has(path) && content.get(path).isJsonArray() ? content.getAsJsonArray(path) : null;
        String[] segments = path.split("/");
        if (all == null && segments.length == 2 && content.has(segments[0])) {
            // themes/<id> and the like: one row of the list.
            all = new JsonArray();
            for (JsonElement element : content.getAsJsonArray(segments[0])) {
                if (segments[1].equals(string(element.getAsJsonObject(), "id"))) {
                    all.add(element);
                }
            }
        }
        if (all == null) {
            all = new JsonArray();
        }
        JsonArray selected = new JsonArray();
        if (since <= contentTime) {
            for (JsonElement element : all) {
                JsonObject row = element.getAsJsonObject();
                String purchasable = query.get("purchasable");
                if ((onlyActive && row.has("deleted") && row.get("deleted").getAsBoolean())
                        || (purchasable != null && !purchasable.equals(string(row, "purchasable")))) {
                    continue;
                }
                if (row.has("days_ago")) {
                    // Questions of the day are dated back from today, so the widget always has one;
                    // as in the app, a UTC day's question starts at 3 am.
                    row = row.deepCopy();
                    row.addProperty("date", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).minusHours(3).toLocalDate()
                            .minusDays(row.get("days_ago").getAsLong()).toString());
                }
                selected.add(row);
            }
        }
        return records(selected, intValue(query, "limit"), intValue(query, "offset"));
    }

    private JsonElement states(String method, String path, JsonObject body, User user, long since, Map<String, String> query) {
        List<Row> rows = rowsFor(user, path);
        if ("GET".equals(method)) {
            JsonArray selected = new JsonArray();
            for (Row row : rows) {
                if (row.at >= since) {
                    selected.add(row.json);
                }
            }
            return records(selected, intValue(query, "limit"), intValue(query, "offset"));
        }
        long at = now();
        JsonArray stored = new JsonArray();
        for (JsonObject state : statesIn(body)) {
            String key = identity(state);
            rows.removeIf(row -> identity(row.json).equals(key));
            // A deleted row stays, marked, so the user's other devices drop it on their next download.
            if ("DELETE".equals(method)) {
                state.addProperty("deleted", true);
            }
            state.addProperty("user_id", user.json.get("id").getAsInt());
            rows.add(new Row(state, at));
            stored.add(state);
        }
        return records(stored, 0, 0);
    }

    /** The rows of a StatesHolder body: every list in it and every single object. */
    private static List<JsonObject> statesIn(JsonObject body) {
        List<JsonObject> found = new ArrayList<>();
        if (body == null) {
            return found;
        }
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            if (entry.getValue().isJsonArray()) {
                for (JsonElement element : entry.getValue().getAsJsonArray()) {
                    if (element.isJsonObject()) {
                        found.add(element.getAsJsonObject());
                    }
                }
            } else if (entry.getValue().isJsonObject()) {
                found.add(entry.getValue().getAsJsonObject());
            }
        }
        return found;
    }

    /** What makes two uploads the same row: their ids and creation times. */
    private static String identity(JsonObject state) {
        StringBuilder key = new StringBuilder();
        for (Map.Entry<String, JsonElement> entry : new TreeMap<>(state.asMap()).entrySet()) {
            String name = entry.getKey();
            if (!"user_id".equals(name) && (name.equals("id") || name.endsWith("_id") || name.endsWith("_type")
                    || name.equals("mobile_created_at") || name.equals("created_at") || name.equals("timestamp")
                    || name.equals("key"))) {
                key.append(name).append('=').append(entry.getValue()).append(';');
            }
        }
        return key.toString();
    }

    private List<Row> rowsFor(User user, String path) {
        return states.computeIfAbsent(user.json.get("id").getAsInt(), id -> new HashMap<>())
                .computeIfAbsent(path, p -> new ArrayList<>());
    }

    private List<Row> rows(User user, String path) {
        return states.getOrDefault(user.json.get("id").getAsInt(), new HashMap<>()).getOrDefault(path, new ArrayList<>());
    }

    private JsonElement userQuizzes(String method, String[] segments, JsonObject body, User user, long since, Map<String, String> query) {
        List<Row> quizzes = rowsFor(user, "user_quizzes");
        if ("DELETE".equals(method)) {
            quizzes.removeIf(row -> segments.length > 1 && segments[1].equals(string(row.json, "id")));
            return new JsonObject();
        }
        if (!"POST".equals(method)) {
            JsonArray selected = new JsonArray();
            for (Row row : quizzes) {
                if (row.at >= since) {
                    selected.add(row.json);
                }
            }
            return records(selected, intValue(query, "limit"), intValue(query, "offset"));
        }
        JsonArray created = new JsonArray();
        for (JsonObject quiz : statesIn(body)) {
            if (!quiz.has("id") || quiz.get("id").getAsInt() == 0) {
                quiz.addProperty("id", nextId++);
            }
            // The quiz's answers are kept under a category of its own, above every content category.
            if (!quiz.has("category_id") || quiz.get("category_id").getAsInt() == 0) {
                int top = 0;
                for (JsonObject category : list("categories")) {
                    top = Math.max(top, category.get("id").getAsInt());
                }
                quiz.addProperty("category_id", top + quiz.get("id").getAsInt());
            }
            // The quiz holds the flashcards behind the chosen product associations.
            JsonArray flashcardIds = new JsonArray();
            Set<String> chosen = new HashSet<>();
            if (quiz.has("product_association_ids")) {
                for (JsonElement id : quiz.getAsJsonArray("product_association_ids")) {
                    chosen.add(id.getAsString());
                }
            }
            for (JsonObject association : list("product_associations")) {
                if (chosen.contains(string(association, "id")) && "V3Flashcard".equals(string(association, "asset_type"))) {
                    flashcardIds.add(association.get("asset_id"));
                }
            }
            quiz.add("flashcard_ids", flashcardIds);
            String key = string(quiz, "id");
            quizzes.removeIf(row -> key.equals(string(row.json, "id")));
            quizzes.add(new Row(quiz, now()));
            created.add(quiz);
        }
        return records(created, 0, 0);
    }

    private JsonElement lessons(String method, User user, long since, Map<String, String> query) {
        List<Row> lessons = rowsFor(user, "lessons");
        if (!"POST".equals(method)) {
            JsonArray selected = new JsonArray();
            for (Row row : lessons) {
                if (row.at >= since) {
                    selected.add(row.json);
                }
            }
            return records(selected, intValue(query, "limit"), intValue(query, "offset"));
        }
        // The next lesson: up to five flashcards the user has neither answered nor met in a lesson.
        Set<Integer> answered = answeredFlashcards(user).keySet();
        Set<Integer> inLessons = new HashSet<>();
        for (Row row : lessons) {
            for (JsonElement id : row.json.getAsJsonArray("product_association_ids")) {
                inLessons.add(id.getAsInt());
            }
        }
        JsonArray associationIds = new JsonArray();
        for (JsonObject association : list("product_associations")) {
            if ("V3Flashcard".equals(string(association, "asset_type")) && associationIds.size() < 5
                    && !answered.contains(association.get("asset_id").getAsInt())
                    && !inLessons.contains(association.get("id").getAsInt())) {
                associationIds.add(association.get("id"));
            }
        }
        JsonArray created = new JsonArray();
        if (associationIds.size() > 0) {
            JsonObject lesson = new JsonObject();
            lesson.addProperty("id", nextId++);
            lesson.addProperty("name", "Lesson " + (lessons.size() + 1));
            lesson.addProperty("description", associationIds.size() + " new questions");
            lesson.addProperty("order", lessons.size() + 1);
            lesson.addProperty("created_at", now());
            lesson.add("product_association_ids", associationIds);
            lessons.add(new Row(lesson, now()));
            created.add(lesson);
        }
        return records(created, 0, 0);
    }

    /** Last answer per flashcard of the user: true when it was correct. */
    private Map<Integer, Boolean> answeredFlashcards(User user) {
        Map<Integer, Boolean> answered = new HashMap<>();
        Map<Integer, Long> at = new HashMap<>();
        for (Row row : rows(user, "flashcard_states")) {
            int flashcardId = intValue(row.json, "flashcard_id");
            long created = longValue(row.json, "mobile_created_at");
            if (created >= at.getOrDefault(flashcardId, Long.MIN_VALUE)) {
                at.put(flashcardId, created);
                JsonElement correct = row.json.get("correct");
                answered.put(flashcardId, correct != null && !correct.isJsonNull() && correct.getAsBoolean());
            }
        }
        return answered;
    }

    private JsonElement flashcardSession(User user) {
        // Unseen questions first, then those last answered wrong, then the rest.
        Map<Integer, Boolean> answered = answeredFlashcards(user);
        List<JsonObject> unseen = new ArrayList<>();
        List<JsonObject> wrong = new ArrayList<>();
        List<JsonObject> right = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        for (JsonObject association : list("product_associations")) {
            if (!"V3Flashcard".equals(string(association, "asset_type")) || !seen.add(intValue(association, "asset_id"))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("flashcard_id", association.get("asset_id"));
            item.add("category_id", association.get("category_id"));
            Boolean correct = answered.get(intValue(association, "asset_id"));
            (correct == null ? unseen : correct ? right : wrong).add(item);
        }
        JsonArray session = new JsonArray();
        for (List<JsonObject> group : Arrays.asList(unseen, wrong, right)) {
            for (JsonObject item : group) {
                if (session.size() < 10) {
                    session.add(item);
                }
            }
        }
        return records(session, 0, 0);
    }

    // ---------------------------------------------------------------------------------------------
    // The rest the app calls

    private JsonElement search(String q) {
        JsonArray results = new JsonArray();
        String needle = q.trim().toLowerCase(Locale.ROOT);
        String[][] searched = {
                {"categories", "Category", "name"},
                {"flashcards", "Flashcard", "question", "rationale"},
                {"topics", "Topic", "title", "content"},
                {"attachments", "Attachment", "name", "display_title"},
                {"decks", "Deck", "title", "display_description"}};
        // A query that matches nothing is answered with the content's word nearest to it, as a
        // "did you mean": a word that takes at most a quarter of its letters to change.
        String suggestion = null;
        int nearest = Math.max(1, needle.length() / 4) + 1;
        for (String[] kind : needle.isEmpty() ? new String[0][] : searched) {
            for (JsonObject row : list(kind[0])) {
                for (int i = 2; i < kind.length; i++) {
                    String text = string(row, kind[i]);
                    if (text != null && text.toLowerCase(Locale.ROOT).contains(needle)) {
                        JsonObject result = new JsonObject();
                        result.add("id", row.get("id"));
                        result.addProperty("type", kind[1]);
                        result.addProperty("title", string(row, kind[2]));
                        results.add(result);
                        break;
                    }
                    for (String word : text != null ? text.toLowerCase(Locale.ROOT).split("[^\\p{L}]+") : new String[0]) {
                        int distance = editDistance(needle, word);
                        if (distance > 0 && distance < nearest) {
                            nearest = distance;
                            suggestion = word;
                        }
                    }
                }
            }
        }
        JsonObject response = records(results, 0, 0);
        // The app reads "suggest" from every answer; the answer is written without null members,
        // so no suggestion goes as an empty word.
        response.addProperty("suggest", results.size() == 0 && suggestion != null ? suggestion : "");
        return response;
    }

    /** How many letters must be put in, left out or changed to turn one word into the other. */
    private static int editDistance(String a, String b) {
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int change = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                current[j] = Math.min(previous[j - 1] + change, Math.min(previous[j], current[j - 1]) + 1);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[b.length()];
    }

    private JsonElement invite(JsonObject body, User user) throws Failure {
        JsonObject invite = object(body, "invite");
        String email = invite != null ? string(invite, "invitee_email") : null;
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            throw new Failure(422, "Email is invalid");
        }
        if (users.containsKey(email.trim().toLowerCase(Locale.ROOT))) {
            throw new Failure(422, "This person already has an account");
        }
        invite.addProperty("id", nextId++);
        invite.add("user_id", user.json.get("id"));
        invites.add(invite);
        JsonObject json = new JsonObject();
        json.add("invite", invite);
        return json;
    }

    private JsonElement flashcardMetaData(int flashcardId) {
        int answered = 0;
        int correct = 0;
        Map<Integer, Integer> picked = new TreeMap<>();
        for (Map<String, List<Row>> userStates : states.values()) {
            for (Row row : userStates.getOrDefault("flashcard_states", new ArrayList<>())) {
                if (intValue(row.json, "flashcard_id") != flashcardId) {
                    continue;
                }
                answered++;
                JsonElement right = row.json.get("correct");
                if (right != null && !right.isJsonNull() && right.getAsBoolean()) {
                    correct++;
                }
                if (row.json.has("answer_ids")) {
                    for (JsonElement id : row.json.getAsJsonArray("answer_ids")) {
                        picked.merge(id.getAsInt(), 1, Integer::sum);
                    }
                }
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", flashcardId);
        json.addProperty("num_answered", answered);
        json.addProperty("num_answered_correctly", correct);
        json.addProperty("p", answered == 0 ? 0f : (float) correct / answered);
        JsonArray stats = new JsonArray();
        for (Map.Entry<Integer, Integer> entry : picked.entrySet()) {
            JsonObject stat = new JsonObject();
            stat.addProperty("answer_id", entry.getKey());
            stat.addProperty("percentage", Math.round(100f * entry.getValue() / answered));
            stats.add(stat);
        }
        json.add("records", stats);
        return json;
    }

    private JsonElement assetViews(Map<String, String> query) {
        // Each request is one view of the asset.
        int views = assetViews.merge(query.get("asset_type") + "/" + query.get("asset_id"), 1, Integer::sum);
        JsonObject json = new JsonObject();
        json.addProperty("total_views", views);
        return json;
    }

    private JsonElement popReadinessStates(User user) {
        // The level reached is the last one whose threshold the correct answers meet.
        int correct = 0;
        for (boolean right : answeredFlashcards(user).values()) {
            if (right) {
                correct++;
            }
        }
        JsonObject reached = null;
        JsonObject next = null;
        for (JsonObject level : list("pop_readiness_levels")) {
            if (intValue(level, "minimum_correct") <= correct) {
                reached = level;
            } else if (next == null) {
                next = level;
            }
        }
        JsonArray result = new JsonArray();
        if (reached != null) {
            JsonObject state = new JsonObject();
            state.add("pop_readiness_level_id", reached.get("id"));
            state.addProperty("next_update_progress", correct);
            state.addProperty("next_update_total", next != null ? intValue(next, "minimum_correct") : correct);
            state.addProperty("target_practice_questions", next != null ? String.valueOf(intValue(next, "minimum_correct") - correct) : "0");
            result.add(state);
        }
        return records(result, 0, 0);
    }

    private JsonElement socialProof() {
        long hourAgo = now() - 3600;
        long dayAgo = now() - 86400;
        long activeLastHour = users.values().stream().filter(u -> u.lastSeen >= hourAgo).count();
        long answered = 0;
        long answeredLastDay = 0;
        for (Map<String, List<Row>> userStates : states.values()) {
            for (Row row : userStates.getOrDefault("flashcard_states", new ArrayList<>())) {
                answered++;
                if (row.at >= dayAgo) {
                    answeredLastDay++;
                }
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("total_active_users", users.size());
        json.addProperty("total_active_users_1h", activeLastHour);
        json.addProperty("total_questions_answered", answered);
        json.addProperty("total_questions_answered_24h", answeredLastDay);
        return json;
    }

    private JsonElement catalogPageSocialProofs() {
        JsonObject proof = socialProof().getAsJsonObject();
        JsonArray items = new JsonArray();
        String[][] shown = {{"Learners", "total_active_users"}, {"Questions answered", "total_questions_answered"}};
        for (int i = 0; i < shown.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("display_name", shown[i][0]);
            item.addProperty("value", proof.get(shown[i][1]).getAsString());
            item.addProperty("order", i + 1);
            items.add(item);
        }
        return records(items, 0, 0);
    }

    private JsonElement discussions(String method, String[] segments, Map<String, String> query, JsonObject body, User user)
            throws Failure {
        if ("GET".equals(method) && segments.length == 1) {
            JsonArray selected = new JsonArray();
            for (JsonObject discussion : discussions) {
                boolean matches = query.containsKey("user_id")
                        ? query.get("user_id").equals(string(discussion, "user_id"))
                        : query.getOrDefault("resource_id", "").equals(string(discussion, "resource_id"))
                        && query.getOrDefault("resource_type", "").equalsIgnoreCase(string(discussion, "resource_type"));
                if (matches) {
                    selected.add(withFollowing(discussion, user));
                }
            }
            return records(selected, 0, 0);
        }
        require(user);
        int userId = user.json.get("id").getAsInt();
        if (user.json.has("banned_from_discussions") && user.json.get("banned_from_discussions").getAsBoolean()) {
            throw new Failure(403, "You can't take part in discussions.");
        }
        if (segments.length == 1) {
            JsonObject request = object(body, "discussion");
            String message = request != null ? string(request, "message") : null;
            if (message == null || message.trim().isEmpty()) {
                throw new Failure(422, "Message can't be blank");
            }
            JsonObject discussion = new JsonObject();
            int id = nextId++;
            discussion.addProperty("id", id);
            discussion.addProperty("user_id", userId);
            discussion.addProperty("user_first_name", string(user.json, "first_name"));
            discussion.addProperty("user_last_name", string(user.json, "last_name"));
            discussion.addProperty("message", message);
            discussion.add("resource_id", request.get("resource_id"));
            discussion.add("resource_type", request.get("resource_type"));
            JsonElement parent = request.get("parent_id");
            discussion.add("parent_id", parent);
            discussion.addProperty("path", parent == null || parent.isJsonNull() ? String.valueOf(id)
                    : pathOf(parent.getAsInt()) + "/" + id);
            discussion.addProperty("vote_count", 0);
            discussion.addProperty("sort_order", discussions.size());
            // Comments carry their times in milliseconds, as the app shows them.
            discussion.addProperty("created_at", System.currentTimeMillis());
            discussion.addProperty("updated_at", System.currentTimeMillis());
            discussions.add(discussion);
            if (request.has("following") && request.get("following").getAsBoolean()) {
                followers.computeIfAbsent(id, key -> new HashSet<>()).add(userId);
            }
            return withFollowing(discussion, user);
        }
        JsonObject discussion = null;
        for (JsonObject candidate : discussions) {
            if (segments[1].equals(string(candidate, "id"))) {
                discussion = candidate;
            }
        }
        if (discussion == null) {
            throw new Failure(404, "Discussion not found");
        }
        int id = discussion.get("id").getAsInt();
        if (segments.length > 2 && "follow".equals(segments[2])) {
            Set<Integer> following = followers.computeIfAbsent(id, key -> new HashSet<>());
            if ("DELETE".equals(method)) {
                following.remove(userId);
            } else {
                following.add(userId);
            }
            return withFollowing(discussion, user);
        }
        if (intValue(discussion, "user_id") != userId) {
            throw new Failure(403, "You can only change your own comments.");
        }
        if ("DELETE".equals(method)) {
            discussions.remove(discussion);
            followers.remove(id);
            return new JsonObject();
        }
        JsonObject request = object(body, "discussion");
        if (request != null && string(request, "message") != null) {
            discussion.add("message", request.get("message"));
            discussion.addProperty("updated_at", System.currentTimeMillis());
        }
        return withFollowing(discussion, user);
    }

    private String pathOf(int discussionId) {
        for (JsonObject discussion : discussions) {
            if (intValue(discussion, "id") == discussionId) {
                return string(discussion, "path");
            }
        }
        return String.valueOf(discussionId);
    }

    private JsonObject withFollowing(JsonObject discussion, User user) {
        JsonObject copy = discussion.deepCopy();
        copy.addProperty("following", user != null && followers.getOrDefault(discussion.get("id").getAsInt(), new HashSet<>())
                .contains(user.json.get("id").getAsInt()));
        return copy;
    }

    private JsonElement questionnaires(String method, String[] segments, JsonObject body, User user) throws Failure {
        JsonObject questionnaire = null;
        for (JsonObject candidate : list("questionnaires")) {
            if (segments.length > 1 && segments[1].equals(string(candidate, "id"))) {
                questionnaire = candidate;
            }
        }
        if (questionnaire == null) {
            throw new Failure(404, "Questionnaire not found");
        }
        int userId = user.json.get("id").getAsInt();
        Map<Integer, JsonArray> answers = questionnaireStates.computeIfAbsent(userId, key -> new HashMap<>());
        JsonArray state = answers.computeIfAbsent(questionnaire.get("id").getAsInt(), key -> new JsonArray());
        if (segments.length == 2) {
            JsonObject json = new JsonObject();
            json.add("id", questionnaire.get("id"));
            json.add("name", questionnaire.get("name"));
            json.add("welcome_html", questionnaire.get("welcome_html"));
            json.add("summary_html", questionnaire.get("summary_html"));
            JsonObject userState = new JsonObject();
            userState.addProperty("user_id", String.valueOf(userId));
            userState.addProperty("hlt_user_id", userId);
            userState.add("state", state.deepCopy());
            json.add("questionnaire_user_state", userState);
            return json;
        }
        // The answers sent so far, then the first question not answered yet; with none left, the
        // classification the answers lead to.
        if (body != null && body.has("current_state") && body.get("current_state").isJsonArray()) {
            state = body.getAsJsonArray("current_state").deepCopy();
        }
        int current = intValue(body, "next_question");
        if (current > 0 && body.has("response") && !body.get("response").isJsonNull()) {
            JsonObject answer = new JsonObject();
            answer.addProperty("timestamp", now());
            answer.addProperty("question_id", current);
            answer.addProperty("response", body.get("response").toString());
            JsonArray kept = new JsonArray();
            for (JsonElement element : state) {
                if (intValue(element.getAsJsonObject(), "question_id") != current) {
                    kept.add(element);
                }
            }
            kept.add(answer);
            state = kept;
        }
        answers.put(questionnaire.get("id").getAsInt(), state);
        Set<Integer> answered = new HashSet<>();
        StringBuilder responses = new StringBuilder();
        for (JsonElement element : state) {
            answered.add(intValue(element.getAsJsonObject(), "question_id"));
            responses.append(' ').append(string(element.getAsJsonObject(), "response"));
        }
        JsonObject next = new JsonObject();
        next.addProperty("user_id", String.valueOf(userId));
        next.addProperty("hlt_user_id", userId);
        next.add("current_state", state.deepCopy());
        for (JsonElement id : questionnaire.getAsJsonArray("question_ids")) {
            if (!answered.contains(id.getAsInt())) {
                next.addProperty("next_question", id.getAsInt());
                return next;
            }
        }
        String classification = string(questionnaire, "default_classification");
        JsonObject rules = object(questionnaire, "classifications");
        if (rules != null) {
            for (Map.Entry<String, JsonElement> rule : rules.entrySet()) {
                if (responses.toString().matches("(?s).*\\b" + Pattern.quote(rule.getKey()) + "\\b.*")) {
                    classification = rule.getValue().getAsString();
                    break;
                }
            }
        }
        // A catalog page's questionnaire, once answered, adds the page's free add-on: a receipt
        // that never expires, as the free orders of a new account. Paid add-ons are bought.
        for (JsonObject page : list("catalog_pages")) {
            if (intValue(page, "questionnaire_id") != questionnaire.get("id").getAsInt()) {
                continue;
            }
            for (JsonObject order : list("purchase_orders/all")) {
                if (order.get("id").getAsInt() == intValue(page, "purchase_order_id") && order.has("is_free")
                        && order.get("is_free").getAsBoolean() && !owns(user, order.get("id").getAsInt())) {
                    JsonObject receipt = new JsonObject();
                    receipt.add("purchase_order_id", order.get("id"));
                    receipt.addProperty("platform", "server");
                    receipt.addProperty("starts_at", now() * 1000);
                    receipt.addProperty("expires_at", 0);
                    receipt.addProperty("mobile_created_at", now() * 1000);
                    receipt.addProperty("user_id", userId);
                    rowsFor(user, "purchase_receipts").add(new Row(receipt, now()));
                }
            }
        }
        next.addProperty("next_question", 0);
        next.addProperty("classification", classification);
        return next;
    }

    private boolean owns(User user, int purchaseOrderId) {
        for (Row row : rows(user, "purchase_receipts")) {
            if (intValue(row.json, "purchase_order_id") == purchaseOrderId) {
                return true;
            }
        }
        return false;
    }

    private JsonElement jobs(String method, String[] segments, JsonObject body, User user) throws Failure {
        if (segments.length > 2 && "status".equals(segments[1])) {
            JsonObject job = jobs.get(segments[2]);
            if (job == null) {
                throw new Failure(404, "Job not found");
            }
            return job;
        }
        if (user.json.has("banned_from_ai") && user.json.get("banned_from_ai").getAsBoolean()) {
            throw new Failure(403, "The assistant is not available for this account.");
        }
        JsonObject params = object(object(body, "job"), "job_params");
        String question = params != null ? lastUserText(params.get("input")) : "";
        // No language model: the answer is put together from the question and the study content
        // that matches its words.
        JsonObject answer = new JsonObject();
        answer.addProperty("title", question.length() > 60 ? question.substring(0, 60) + "…" : question);
        StringBuilder text = new StringBuilder("You asked: \"").append(question).append("\".");
        JsonArray suggestions = new JsonArray();
        for (String word : question.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (word.length() < 5) {
                continue;
            }
            for (JsonElement match : search(word).getAsJsonObject().getAsJsonArray("records")) {
                String title = string(match.getAsJsonObject(), "title");
                if (title != null && suggestions.size() < 3 && !suggestions.contains(new JsonPrimitive(title))) {
                    suggestions.add(title);
                }
            }
        }
        if (suggestions.size() > 0) {
            text.append(" Related study material: ").append(String.join("; ", strings(suggestions))).append('.');
        } else {
            text.append(" No study material in this app matches it yet.");
        }
        answer.addProperty("content", text.toString());
        answer.addProperty("hint", suggestions.size() > 0 ? "Review: " + suggestions.get(0).getAsString() : null);
        answer.add("suggestions", suggestions);

        String jobId = UUID.randomUUID().toString();
        JsonObject part = new JsonObject();
        part.addProperty("type", "output_text");
        part.addProperty("text", gson.toJson(answer));
        JsonArray parts = new JsonArray();
        parts.add(part);
        JsonObject message = new JsonObject();
        message.addProperty("type", "message");
        message.addProperty("role", "assistant");
        message.add("content", parts);
        JsonArray output = new JsonArray();
        output.add(message);
        JsonObject result = new JsonObject();
        result.addProperty("id", "resp_" + jobId);
        result.add("output", output);
        JsonObject job = new JsonObject();
        job.addProperty("status", "completed");
        job.add("result", result);
        jobs.put(jobId, job);

        JsonObject created = new JsonObject();
        created.addProperty("jobId", jobId);
        return created;
    }

    /** The text of the last input item the user wrote. */
    private static String lastUserText(JsonElement input) {
        String text = "";
        if (input != null && input.isJsonArray()) {
            for (JsonElement item : input.getAsJsonArray()) {
                if (item.isJsonObject() && "user".equals(string(item.getAsJsonObject(), "role"))) {
                    StringBuilder builder = new StringBuilder();
                    collectText(item.getAsJsonObject().get("content"), builder);
                    text = builder.toString().trim();
                }
            }
        }
        return text;
    }

    private static void collectText(JsonElement element, StringBuilder builder) {
        if (element == null || element.isJsonNull()) {
            return;
        }
        if (element.isJsonPrimitive()) {
            builder.append(element.getAsString()).append(' ');
        } else if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                collectText(child, builder);
            }
        } else if (element.getAsJsonObject().has("text")) {
            collectText(element.getAsJsonObject().get("text"), builder);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    /** The envelope the app reads, one page of the list: {"records":[...],"meta":{"total_records":n}}. */
    private static JsonObject records(JsonArray all, int limit, int offset) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(offset, 0); i < all.size() && (limit <= 0 || page.size() < limit); i++) {
            page.add(all.get(i));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("total_records", all.size());
        JsonObject json = new JsonObject();
        json.add("records", page);
        json.add("meta", meta);
        return json;
    }

    private static JsonArray single(JsonObject object) {
        JsonArray array = new JsonArray();
        array.add(object);
        return array;
    }

    private List<JsonObject> list(String path) {
        List<JsonObject> rows = new ArrayList<>();
        if (content.has(path)) {
            for (JsonElement element : content.getAsJsonArray(path)) {
                rows.add(element.getAsJsonObject());
            }
        }
        return rows;
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (Iterator<JsonElement> it = array.iterator(); it.hasNext(); ) {
            list.add(it.next().getAsString());
        }
        return list;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(bytes);
        String text = bytes.toString(StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return null;
        }
        JsonElement element = JsonParser.parseString(text);
        return element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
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

    private static long header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        try {
            return value != null ? Long.parseLong(value.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject object(JsonObject json, String key) {
        return json != null && json.has(key) && json.get(key).isJsonObject() ? json.getAsJsonObject(key) : null;
    }

    private static String string(JsonObject json, String key) {
        JsonElement element = json != null ? json.get(key) : null;
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    private static int intValue(JsonObject json, String key) {
        JsonElement element = json != null ? json.get(key) : null;
        return element != null && element.isJsonPrimitive() ? element.getAsInt() : 0;
    }

    private static long longValue(JsonObject json, String key) {
        JsonElement element = json != null ? json.get(key) : null;
        return element != null && element.isJsonPrimitive() ? element.getAsLong() : 0;
    }

    private static int intValue(Map<String, String> query, String key) {
        try {
            return query.containsKey(key) ? Integer.parseInt(query.get(key)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
