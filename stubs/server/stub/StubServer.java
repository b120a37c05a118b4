/*
 * Stand-in for the app's backend and the reverse-geocoding endpoint, for tests and local runs;
 * not the real server.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

public final class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern LAT_LON =
        Pattern.compile("\\s*([-+]?\\d+(?:\\.\\d*)?)\\s*(?:,|\\s)\\s*([-+]?\\d+(?:\\.\\d*)?)\\s*");
    private static final String HOOQ = "/api/hooq/v1/";
    private static final String[] CHECKOUT_FIELDS = {"checkoutCity", "checkoutDeviceId", "checkoutLatLon",
        "checkoutLocation", "checkoutPinCode", "checkoutState", "checkoutTime"};
    private static final String[] CUSTOMER_FIELDS = {"name", "type", "address", "contactName", "contactNumber",
        "district", "state", "pinCode", "latLon"};
    private static final String[] CUSTOMER_STRING_FIELDS = {"_id", "name", "type", "address", "contactName",
        "contactNumber", "district", "state", "pinCode", "latLon", "groupName", "created_at", "updated_at"};
    private static final String[] SUMMARY_CHECKIN_FIELDS = {"checkinTime", "checkinState", "checkoutTime",
        "checkinCity", "checkinLocation", "checkinLatLon", "checkinPinCode", "checkinDeviceId", "_id"};
    private static final String[] SUMMARY_VISIT_FIELDS = {"dateTime", "customerType", "customerName", "address",
        "remarks"};
    private static final String[] TRACK_FIELDS = {"_id", "user_id", "userName", "userEmail", "userContactNo",
        "lat", "lon", "timestamp"};
    private static final Map<String, String[]> GEO_TYPES = Map.of(
        "sublocality", new String[] {"sublocality", "political"},
        "postal", new String[] {"postal_code"},
        "district", new String[] {"administrative_area_level_2", "political"},
        "state", new String[] {"administrative_area_level_1", "political"},
        "country", new String[] {"country", "political"});

    private record Reply(int code, JsonElement body) { }

    private record Call(JsonObject user, Map<String, String> query, JsonObject body, String id) { }

    private interface Action {
        Reply run(Call call);
    }

    private record Route(String method, String path, boolean withId, boolean open, Action action) { }

    private final JsonObject store;
    private final Map<String, Integer> sessions = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService executor;

    private StubServer(int port) throws IOException {
        store = loadSeed();
        route("POST", "/api/auth/v1/login", this::login);
        route("POST", "/api/auth/v1/details", this::details);
        route("GET", "/maps/api/geocode/json", this::geocode);
        route("GET", HOOQ + "status/{id}", this::status);
        route("POST", HOOQ + "checkin", this::checkin);
        route("PUT", HOOQ + "checkout/{id}", this::checkout);
        route("POST", HOOQ + "notificationRegister", this::registerPushToken);
        route("GET", HOOQ + "customers", this::customers);
        route("POST", HOOQ + "customers", this::createCustomer);
        route("PUT", HOOQ + "customers/{id}", this::updateCustomer);
        Map.of("competitorInfo", "competitors", "sku", "skus", "siteType", "siteTypes",
            "stateDistrict", "stateDistricts", "getDistrictByState", "stateDistricts")
            .forEach((path, name) -> route("GET", HOOQ + path, c -> ok(table(name))));
        route("GET", HOOQ + "visits", this::visitCount);
        route("POST", HOOQ + "salesVisit", this::salesVisit);
        route("POST", HOOQ + "track", this::track);
        route("GET", HOOQ + "groups", this::groups);
        route("GET", HOOQ + "track/group/{id}", this::groupTracks);
        route("GET", HOOQ + "favorite", c -> ok(favoritesOf(userId(c.user()), c.query().get("type"))));
        route("POST", HOOQ + "favorite", this::saveFavorites);
        route("POST", HOOQ + "overall", this::overallReport);
        route("GET", HOOQ + "report/summary", this::summary);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized JsonArray table(String name) {
        return store.has(name) ? store.getAsJsonArray(name).deepCopy() : new JsonArray();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(stub.url());
        Thread.currentThread().join();
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        try (InputStream seed = in != null ? in : Files.newInputStream(Path.of("stubs/server/stub/seed.json"))) {
            return new JsonParser().parse(new String(seed.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private void route(String method, String pattern, Action action) {
        boolean withId = pattern.endsWith("/{id}");
        String path = withId ? pattern.substring(0, pattern.length() - 5) : pattern;
        boolean open = !path.startsWith("/api/") || path.endsWith("/login");
        routes.add(new Route(method, path, withId, open, action));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (RuntimeException e) {
            reply = error(500, "error", String.valueOf(e.getMessage()));
        }
        byte[] bytes = GSON.toJson(reply.body()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.code(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase();
        String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
        for (Route r : routes) {
            String id = r.method().equals(method) ? match(r, path) : null;
            if (id == null) {
                continue;
            }
            JsonObject body;
            try {
                body = parseBody(exchange.getRequestBody().readAllBytes());
            } catch (JsonParseException e) {
                return error(400, "error", "Invalid JSON body");
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                JsonObject user = r.open() ? null : userForToken(auth);
                if (!r.open() && user == null) {
                    return error(401, "error", "Unauthenticated.");
                }
                return r.action().run(new Call(user, query, body, id));
            }
        }
        return error(404, "error", "Not found");
    }

    private static String match(Route r, String path) {
        String p = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        int idStart = r.path().length() + 1;
        if (p.equals(r.path())) {
            return "";
        }
        return r.withId() && p.startsWith(r.path() + "/") && p.indexOf('/', idStart) < 0 ? p.substring(idStart) : null;
    }

    private static JsonObject parseBody(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        JsonElement parsed = text.isEmpty() ? null : new JsonParser().parse(text);
        return parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private JsonObject userForToken(String header) {
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        return userById(sessions.get(header.substring(7).trim()));
    }

    private Reply login(Call c) {
        String name = str(c.body(), "userName").trim();
        JsonObject user = first(rows("users"), u -> !name.isEmpty()
            && (name.equals(str(u, "mobile")) || name.equalsIgnoreCase(str(u, "email"))));
        if (user == null || !str(c.body(), "password").equals(str(user, "password"))) {
            return error(400, "error", "Invalid username or password");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, userId(user));
        return ok(obj("success", obj("token", token, "name", user.get("name"), "email", user.get("email"),
            "userId", user.get("id"))));
    }

    private Reply details(Call c) {
        JsonObject profile = c.user().deepCopy();
        profile.remove("password");
        return ok(obj("success", profile));
    }

    private Reply status(Call c) {
        JsonObject asked = c.id().isEmpty() ? null : userById(parseInt(c.id()));
        List<JsonObject> mine = rowsOf("checkins", "userId", userId(asked != null ? asked : c.user()));
        JsonObject open = first(mine, StubServer::isOpen);
        JsonObject latest = mine.stream().max(Comparator.comparing(ci -> str(ci, "checkinTime"))).orElse(null);
        if (open != null) {
            return ok(obj("lastStatus", "checkin", "_id", open.get("_id")));
        }
        return ok(latest != null ? obj("lastStatus", "checkout", "_id", latest.get("_id")) : obj("lastStatus", ""));
    }

    private Reply checkin(Call c) {
        int userId = userId(c.user());
        if (first(rowsOf("checkins", "userId", userId), StubServer::isOpen) != null) {
            return error(400, "message", "You have already checked in");
        }
        JsonObject checkin = newRecord(c.body(), userId);
        if (str(checkin, "checkinTime").isEmpty()) {
            checkin.addProperty("checkinTime", now());
        }
        return ok(insert("checkins", checkin));
    }

    private Reply checkout(Call c) {
        JsonObject checkin = first(rowsOf("checkins", "userId", userId(c.user())),
            ci -> c.id().equals(str(ci, "_id")) && isOpen(ci));
        if (checkin == null) {
            return error(400, "message", "Sorry, you have not check in yet");
        }
        for (String field : CHECKOUT_FIELDS) {
            checkin.addProperty(field, str(c.body(), field));
        }
        if (str(checkin, "checkoutTime").isEmpty()) {
            checkin.addProperty("checkoutTime", now());
        }
        checkin.addProperty("updated_at", now());
        return ok(checkin.deepCopy());
    }

    private static boolean isOpen(JsonObject checkin) {
        return str(checkin, "checkoutTime").isEmpty();
    }

    private Reply registerPushToken(Call c) {
        int userId = userId(c.user());
        removeWhere("pushTokens", t -> sameId(t.get("userId"), userId));
        JsonObject entry = c.body().deepCopy();
        entry.addProperty("userId", userId);
        entry.addProperty("updated_at", now());
        return ok(insert("pushTokens", entry));
    }

    private Reply customers(Call c) {
        Integer wanted = parseInt(c.query().get("tenantId"));
        int tenant = wanted != null ? wanted : c.user().get("tenant_id").getAsInt();
        return ok(toArray(rowsOf("customers", "tenantId", tenant)));
    }

    private Reply createCustomer(Call c) {
        JsonObject b = c.body();
        if (str(b, "name").trim().isEmpty()) {
            return error(400, "error", "name is required");
        }
        String now = now();
        JsonObject customer = merge(obj("_id", newId()), strings(b, CUSTOMER_FIELDS));
        merge(customer, obj("lat", 0, "lon", 0, "geoRadius", "2", "isCurrent", bool(b.get("isCurrent")),
            "groupName", "", "created_at", now, "updated_at", now, "tenantId", c.user().get("tenant_id")));
        applyLatLon(customer);
        return ok(insert("customers", customer));
    }

    private Reply updateCustomer(Call c) {
        JsonObject customer = first(rows("customers"), cu -> c.id().equals(str(cu, "_id")));
        if (customer == null) {
            return error(404, "error", "Customer not found");
        }
        for (String field : CUSTOMER_FIELDS) {
            if (c.body().has(field) && !c.body().get(field).isJsonNull()) {
                customer.addProperty(field, str(c.body(), field));
            }
        }
        applyLatLon(customer);
        customer.addProperty("updated_at", now());
        return ok(strings(customer, CUSTOMER_STRING_FIELDS));
    }

    private static void applyLatLon(JsonObject customer) {
        Matcher m = LAT_LON.matcher(str(customer, "latLon"));
        if (m.matches()) {
            customer.addProperty("lat", Double.parseDouble(m.group(1)));
            customer.addProperty("lon", Double.parseDouble(m.group(2)));
        }
    }

    private Reply visitCount(Call c) {
        String customerId = c.query().getOrDefault("customerId", "");
        Integer userId = parseInt(c.query().get("userId"));
        long count = rows("visits").stream()
            .filter(v -> customerId.equals(str(v, "customerId")))
            .filter(v -> userId == null || sameId(v.get("userId"), userId))
            .count();
        return ok(obj("noOfVisit", count));
    }

    private Reply salesVisit(Call c) {
        if (str(c.body(), "customerName").trim().isEmpty()) {
            return error(400, "error", "customerName is required");
        }
        return ok(insert("visits", newRecord(c.body(), userId(c.user()))));
    }

    private Reply overallReport(Call c) {
        for (String field : new String[] {"remarks", "district"}) {
            if (str(c.body(), field).trim().isEmpty()) {
                return error(400, "error", field + " is required");
            }
        }
        JsonElement competitors = c.body().get("competitorInfo");
        if (competitors == null || !competitors.isJsonArray() || competitors.getAsJsonArray().size() == 0) {
            return error(400, "error", "competitorInfo is required");
        }
        return ok(insert("reports", newRecord(c.body(), userId(c.user()))));
    }

    private Reply summary(Call c) {
        LocalDate from;
        LocalDate to;
        try {
            from = LocalDate.parse(c.query().getOrDefault("fromDate", ""));
            to = LocalDate.parse(c.query().getOrDefault("toDate", ""));
        } catch (DateTimeParseException e) {
            return error(400, "error", "fromDate and toDate must be yyyy-MM-dd");
        }
        Integer asked = parseInt(c.query().get("userId"));
        int userId = asked != null ? asked : userId(c.user());
        JsonObject user = userById(userId);
        Map<String, JsonObject> checkins = new TreeMap<>();
        Map<String, List<JsonObject>> visits = new TreeMap<>();
        for (JsonObject ci : rowsOf("checkins", "userId", userId)) {
            String day = dayInRange(str(ci, "checkinTime"), from, to);
            if (day != null) {
                checkins.merge(day, ci, (a, b) -> str(b, "checkinTime").compareTo(str(a, "checkinTime")) >= 0 ? b : a);
            }
        }
        for (JsonObject v : rowsOf("visits", "userId", userId)) {
            String day = dayInRange(str(v, "dateTime"), from, to);
            if (day != null) {
                visits.computeIfAbsent(day, d -> new ArrayList<>()).add(v);
            }
        }
        TreeSet<String> days = new TreeSet<>(checkins.keySet());
        days.addAll(visits.keySet());
        JsonArray rows = new JsonArray();
        for (String day : days) {
            JsonObject checkin = checkins.get(day);
            JsonObject row = checkin == null ? new JsonObject() : strings(checkin, SUMMARY_CHECKIN_FIELDS);
            row.addProperty("userId", userId);
            row.addProperty("userName", user == null ? "" : str(user, "name"));
            row.addProperty("userPhone", user == null ? "" : str(user, "mobile"));
            List<JsonObject> dayVisits = visits.getOrDefault(day, new ArrayList<>());
            dayVisits.sort(Comparator.comparing(v -> str(v, "dateTime")));
            JsonArray visitRows = new JsonArray();
            dayVisits.forEach(v -> visitRows.add(strings(v, SUMMARY_VISIT_FIELDS)));
            row.addProperty("sales_visit_count", dayVisits.size());
            row.add("visits", visitRows);
            rows.add(row);
        }
        return ok(obj("rows", rows));
    }

    private static String dayInRange(String dateTime, LocalDate from, LocalDate to) {
        try {
            LocalDate day = LocalDate.parse(dateTime.length() >= 10 ? dateTime.substring(0, 10) : dateTime);
            return day.isBefore(from) || day.isAfter(to) ? null : day.toString();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private Reply track(Call c) {
        JsonObject b = c.body();
        JsonObject user = c.user();
        if (str(b, "lat").isEmpty() || str(b, "lon").isEmpty()) {
            return error(400, "error", "lat and lon are required");
        }
        String now = now();
        JsonObject track = obj("_id", newId(), "user_id", user.get("id"), "userName", user.get("name"),
            "userEmail", user.get("email"), "userContactNo", user.get("mobile"), "lat", str(b, "lat"),
            "lon", str(b, "lon"), "timestamp", str(b, "timestamp").isEmpty() ? now : str(b, "timestamp"),
            "active", 1, "created_at", now, "updated_at", now);
        return ok(obj("response", insert("tracks", track)));
    }

    private Reply groups(Call c) {
        int userId = userId(c.user());
        return ok(toArray(filter(rows("groups"), g -> isMember(g, userId))));
    }

    private Reply groupTracks(Call c) {
        JsonObject group = first(rows("groups"), g -> c.id().equals(str(g, "groupcode")));
        JsonArray out = new JsonArray();
        if (group != null) {
            for (JsonElement member : group.getAsJsonArray("members")) {
                rowsOf("tracks", "user_id", member.getAsInt()).stream()
                    .max(Comparator.comparing(t -> str(t, "timestamp")))
                    .ifPresent(t -> {
                        JsonObject item = new JsonObject();
                        for (String field : TRACK_FIELDS) {
                            item.add(field, t.get(field));
                        }
                        out.add(item);
                    });
            }
        }
        return ok(out);
    }

    private static boolean isMember(JsonObject group, int userId) {
        JsonArray members = group.getAsJsonArray("members");
        return IntStream.range(0, members.size()).anyMatch(i -> sameId(members.get(i), userId));
    }

    private Reply saveFavorites(Call c) {
        int userId = userId(c.user());
        String type = str(c.body(), "type").isEmpty() ? "DISTRICT" : str(c.body(), "type");
        removeWhere("favorites", f -> sameId(f.get("userId"), userId) && type.equals(str(f, "type")));
        JsonElement values = c.body().get("value");
        for (JsonElement v : values != null && values.isJsonArray() ? values.getAsJsonArray() : new JsonArray()) {
            if (v.isJsonPrimitive() && !v.getAsString().isEmpty()) {
                insert("favorites", obj("userId", userId, "type", type, "value", v.getAsString()));
            }
        }
        return ok(favoritesOf(userId, type));
    }

    private JsonArray favoritesOf(int userId, String type) {
        JsonArray out = new JsonArray();
        for (JsonObject f : rowsOf("favorites", "userId", userId)) {
            if (type == null || type.isEmpty() || type.equals(str(f, "type"))) {
                out.add(obj("type", str(f, "type"), str(f, "type").toLowerCase(), str(f, "value")));
            }
        }
        return out;
    }

    /**
     * Asks for no API key and answers only from the seeded gazetteer table, where Google's
     * geocoding endpoint needs a key and searches real addresses.
     */
    private Reply geocode(Call c) {
        Matcher m = LAT_LON.matcher(c.query().getOrDefault("latlng", ""));
        if (!m.matches()) {
            return new Reply(400, obj("status", "INVALID_REQUEST", "results", new JsonArray()));
        }
        double lat = Double.parseDouble(m.group(1));
        double lon = Double.parseDouble(m.group(2));
        double lonScale = Math.cos(Math.toRadians(lat));
        // Any point, even far from every row, gets the nearest row's address, where Google can
        // answer ZERO_RESULTS.
        JsonObject p = rows("gazetteer").stream()
            .min(Comparator.comparingDouble(g -> Math.hypot(num(g, "lat") - lat, (num(g, "lon") - lon) * lonScale)))
            .orElseThrow();
        String district = str(p, "district");
        String state = str(p, "state");
        String country = str(p, "country");
        JsonArray results = new JsonArray();
        results.add(geoResult(p, str(p, "sublocality") + ", " + district + ", " + state + " " + str(p, "postal")
            + ", " + country, "sublocality", "district", "state", "postal", "country"));
        results.add(geoResult(p, state + " " + str(p, "postal") + ", " + country, "postal", "state", "country"));
        results.add(geoResult(p, district + ", " + state + ", " + country, "district", "state", "country"));
        results.add(geoResult(p, state + ", " + country, "state", "country"));
        return ok(obj("results", results, "status", "OK"));
    }

    private static JsonObject geoResult(JsonObject place, String address, String... levels) {
        JsonArray components = new JsonArray();
        for (String level : levels) {
            String name = str(place, level);
            // Only Thailand gets a short code here; Google gives every country its two-letter ISO
            // code as short_name.
            String shortName = level.equals("country") && name.equals("Thailand") ? "TH" : name;
            components.add(obj("long_name", name, "short_name", shortName, "types", GEO_TYPES.get(level)));
        }
        // Geometry holds only location, and a result has no place_id; Google's results also carry
        // place_id, and their geometry location_type and viewport.
        JsonObject location = obj("lat", place.get("lat"), "lng", place.get("lon"));
        return obj("address_components", components, "formatted_address", address,
            "geometry", obj("location", location), "types", GEO_TYPES.get(levels[0]));
    }

    private JsonArray rowsArray(String table) {
        if (!store.has(table)) {
            store.add(table, new JsonArray());
        }
        return store.getAsJsonArray(table);
    }

    private List<JsonObject> rows(String table) {
        List<JsonObject> view = new ArrayList<>();
        rowsArray(table).forEach(e -> view.add(e.getAsJsonObject()));
        return view;
    }

    private List<JsonObject> rowsOf(String table, String key, int id) {
        return filter(rows(table), row -> sameId(row.get(key), id));
    }

    private void removeWhere(String table, Predicate<JsonObject> test) {
        JsonArray rows = rowsArray(table);
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (test.test(rows.get(i).getAsJsonObject())) {
                rows.remove(i);
            }
        }
    }

    private JsonObject insert(String table, JsonObject row) {
        rowsArray(table).add(row);
        return row.deepCopy();
    }

    private JsonObject userById(Integer id) {
        return id == null ? null : first(rows("users"), u -> sameId(u.get("id"), id));
    }

    private static JsonObject newRecord(JsonObject body, int userId) {
        JsonObject record = obj("_id", newId());
        body.entrySet().stream()
            .filter(e -> !e.getKey().equals("_id") && !e.getKey().equals("userId"))
            .forEach(e -> record.add(e.getKey(), e.getValue()));
        record.addProperty("userId", userId);
        record.addProperty("created_at", now());
        return record;
    }

    private static int userId(JsonObject user) {
        return user.get("id").getAsInt();
    }

    private static JsonObject first(List<JsonObject> rows, Predicate<JsonObject> test) {
        return rows.stream().filter(test).findFirst().orElse(null);
    }

    private static List<JsonObject> filter(List<JsonObject> rows, Predicate<JsonObject> test) {
        return rows.stream().filter(test).toList();
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(r -> out.add(r.deepCopy()));
        return out;
    }

    /** Builds an object from alternating keys and values (JsonElement, String, Number, Boolean or String[]). */
    private static JsonObject obj(Object... keysAndValues) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            out.add((String) keysAndValues[i], v instanceof JsonElement e ? e.deepCopy() : GSON.toJsonTree(v));
        }
        return out;
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        from.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
        return into;
    }

    private static JsonObject strings(JsonObject source, String[] fields) {
        JsonObject out = new JsonObject();
        for (String field : fields) {
            out.addProperty(field, str(source, field));
        }
        return out;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double num(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }

    private static boolean bool(JsonElement e) {
        String s = e != null && e.isJsonPrimitive() ? e.getAsString().trim() : "";
        return s.equalsIgnoreCase("true") || s.equals("1");
    }

    private static Integer parseInt(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean sameId(JsonElement e, int id) {
        try {
            return e != null && e.isJsonPrimitive() && Double.parseDouble(e.getAsString().trim()) == id;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    private static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    private static Reply error(int code, String key, String message) {
        return new Reply(code, obj(key, message));
    }
}
