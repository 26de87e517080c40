// Stand-in for the game's server (the game talks to it over HTTP: server/SendAndFetchThread). A plain
// stand-in that lets the game run: a JDK HttpServer on 127.0.0.1 that answers every route the game
// calls from the JSON files in data/ beside it, and prints each request (for action batches each
// action's type and parameters, decoded). It keeps no rules of the game: actions are acknowledged
// with code 0 and not applied, and each login serves the user's starting farm. It keeps in memory
// the users that registered (the register action) and the private key each one posted. Besides them
// it knows the older players stored in its data (a folder data/<user id>/ whose files stand in for the
// shared ones for that user). Payments are answered unpaid, as the store stand-ins leave them.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameServer {

    /** The data files, by path relative to the project root. */
    public static final String DATA = "stubs/start/standin/server/data/";

    /**
     * A user the server knows: registered at this time (0: a stored player, whose data gives it), with
     * the private key it posted ("" for none).
     */
    static class User {
        final long registered;
        volatile String privateKey = "";

        User(long registered) {
            this.registered = registered;
        }
    }

    private final HttpServer http;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> files = new ConcurrentHashMap<>();

    /** Starts the server on 127.0.0.1 at the port (0 takes any free port). */
    public GameServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(threads);
        http.start();
        System.out.println("[server] game server stand-in at " + base());
    }

    /** What GameSetting.domin points at. */
    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    /** Runs the server and the guild broker until the process ends: [http port [broker port]]. */
    public static void main(String[] args) throws Exception {
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        GuildBroker broker = new GuildBroker(args.length > 1 ? Integer.parseInt(args[1]) : 1883);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            broker.stop();
            server.stop();
        }));
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        System.out.println("[server] " + ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        reply(ex, ex.getRequestMethod(), path, query == null ? "" : query, body);
    }

    /** Sends the answer to one request. */
    protected void reply(HttpExchange ex, String method, String path, String query, String body) throws IOException {
        String answer;
        try {
            answer = answer(method, path, query, body);
        } catch (RuntimeException e) {
            System.out.println("[server]   could not answer: " + e);
            answer = state(99) + "}";
        }
        send(ex, 200, answer);
    }

    protected static void send(HttpExchange ex, int status, String answer) throws IOException {
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The answer to one request. The path is /{subFile}/{route...}; any subFile and version are
     * taken. Every route the game calls is answered; anything else gets state code 0 and no data.
     */
    private String answer(String method, String path, String query, String body) {
        String[] p = path.replaceFirst("^/+", "").split("/");
        String route = p.length > 1 ? p[1] : "";
        switch (route) {
            case "static-data": // static-data/game-parameter/{ver}
                return ok(parameters());
            case "user":
                if (p.length > 3 && p[2].equals("ranking")) // user/ranking/{ver}/{uid}
                    return ok(data("ranking.json", p[4]));
                if (p.length > 3 && p[2].equals("spin-result")) // user/spin-result/{ver}/{uid}
                    return ok(data("spin-result.json", p[4]));
                if (p.length > 4 && p[3].equals("friend_code")) // user/{ver}/friend_code/{code}/lang/{L}
                    return ok(friendCode(p[4]));
                return user(p[3], p[4]); // user/{ver}/{idType}/{id}/lang/{L}
            case "social":
                if (p[2].equals("check-private-key")) { // social/check-private-key/{ver}/{uid}/{key}
                    User user = users.get(p[4]);
                    return ok(new JsonPrimitive(user != null && p.length > 5 && p[5].equals(user.privateKey)));
                }
                if (p[2].equals("fb-users")) // social/fb-users/{ver}/{ids}: no one signed in with Facebook
                    return ok(new JsonObject());
                return ok(null); // social/{fb|google|apple}-user/{ver}/{id}: no account is linked
            case "bundle":
                return bundle(p);
            case "market":
                if (p[2].equals("advertisement")) // market/advertisement/{ver}/{uid}
                    return ok(data("news.json", p[4]).getAsJsonObject().get("data"));
                return ok(market(p[3])); // market/{ver}/{market_id}
            case "guild": // guild/{ver}/{uid}: in no guild yet; the guild is joined over the broker
                return ok(new JsonObject());
            case "pond": // pond/{ver}/{uid}
                return ok(data("pond.json", p[3]).getAsJsonObject().get("pond").getAsJsonObject().get("data"));
            case "action": // action/{ver}?u=..., body d=<batch>
                return action(query, body);
            case "payment": // payment/google/, payment/apple/, payment/amazon/v2
                return payment(p[2], body);
            default:
                System.out.println("[server]   (a route the game does not call)");
                return state(0) + "}";
        }
    }

    private String bundle(String[] p) {
        String names = String.join("/", java.util.Arrays.copyOfRange(p, 2, p.length));
        if (names.startsWith("market/advertisement/world/mastery/")) { // .../[static-data/]{ver}/{uid}/{register ms}
            String uid = p[p.length - 2];
            JsonObject data = new JsonObject();
            data.add("world", world(uid));
            if (names.contains("/static-data/")) {
                JsonObject staticData = read("static-data.json").getAsJsonObject();
                staticData.add("game_parameter", parameters());
                data.add("static-data", staticData);
            }
            data.add("market", wrap(market(uid + "-market-1")));
            data.add("advertisement", data("news.json", uid));
            data.add("mastery", wrap(new JsonObject()));
            return ok(data);
        }
        if (names.startsWith("cargo/advertisement/")) { // cargo/advertisement/{ver}/{uid}
            JsonObject data = new JsonObject();
            data.add("advertisement", data("news.json", p[p.length - 1]));
            data.add("cargo", new JsonObject());
            return ok(data);
        }
        if (names.startsWith("world-visit/market/daily-store/")) // .../{ver}/default-npc-peter/{uid}
            return ok(visit(p[p.length - 2], true));
        if (names.startsWith("world-visit/market/")) // world-visit/market/{ver}/{friend}
            return ok(visit(p[p.length - 1], false));
        if (names.startsWith("pond/pond-static-data/")) // pond/pond-static-data/{ver}/{uid}
            return ok(data("pond.json", p[p.length - 1]));
        System.out.println("[server]   (a bundle the game does not call)");
        return state(0) + "}";
    }

    /** The player data: unknown ids get user null (the game then registers the device). */
    private String user(String idType, String id) {
        User user = idType.equals("user_id") ? known(id) : null;
        JsonObject answer = JsonParser.parseString(state(0) + "}").getAsJsonObject();
        JsonObject stores = read("stores.json").getAsJsonObject();
        for (String key : stores.keySet())
            answer.add(key, stores.get(key));
        answer.addProperty("timestamp", time(System.currentTimeMillis()));
        answer.addProperty("switch_connection_class", false);
        JsonObject data;
        if (user == null) {
            data = new JsonObject();
            data.add("user", null);
        } else {
            data = data("player.json", id).getAsJsonObject();
            if (user.registered > 0)
                data.getAsJsonObject("user").addProperty("register_timestamp", time(user.registered));
            data.addProperty("has_private_key", !user.privateKey.isEmpty());
        }
        data.addProperty("token", "session-" + Long.toHexString(System.nanoTime()));
        answer.add("data", data);
        return answer.toString();
    }

    /** A user that registered, or an older player stored in the data (known from then on), or null. */
    private User known(String id) {
        if (!users.containsKey(id) && !id.isEmpty() && Files.isDirectory(Paths.get(DATA + id)))
            users.putIfAbsent(id, new User(0));
        return users.get(id);
    }

    private JsonElement friendCode(String code) {
        JsonObject found = new JsonObject();
        found.add("user", null);
        JsonObject farms = read("neighbours.json").getAsJsonObject();
        for (String id : farms.keySet()) {
            JsonObject user = farms.getAsJsonObject(id).getAsJsonObject("user");
            if (user.has("friend_code") && user.get("friend_code").getAsString().equalsIgnoreCase(code))
                found.add("user", user);
        }
        return found;
    }

    /** The own world: the starting farm of the user. */
    private JsonElement world(String uid) {
        return wrap(data("world.json", uid));
    }

    /** A neighbour's or the NPC's farm and market, as a visit gets them. */
    private JsonElement visit(String id, boolean withDailyStore) {
        JsonObject farm = data("neighbours.json", id).getAsJsonObject().getAsJsonObject(id);
        JsonObject data = new JsonObject();
        if (farm == null) {
            System.out.println("[server]   no farm " + id);
            return null;
        }
        JsonObject world = farm.getAsJsonObject("world");
        world.add("user", farm.get("user"));
        data.add("world", wrap(world));
        data.add("market", wrap(market(id + "-market-1")));
        if (withDailyStore)
            data.add("daily-store", wrap(farm.get("daily-store")));
        return data;
    }

    /** A market: the owner is the market id before "-market-"; neighbours have their slots, others those of data/market.json. */
    private JsonObject market(String marketId) {
        String owner = marketId.replaceFirst("-market-.*$", "");
        JsonObject market = new JsonObject();
        market.addProperty("user_id", owner);
        market.addProperty("timestamp", time(System.currentTimeMillis()));
        JsonObject farm = data("neighbours.json", owner).getAsJsonObject().getAsJsonObject(owner);
        JsonObject slots = farm != null ? farm.getAsJsonObject("market") : data("market.json", owner).getAsJsonObject();
        market.add("capacity", slots.get("capacity"));
        market.add("slots", slots.get("slots"));
        return market;
    }

    /** Prints the batch's actions, takes note of a registration and a posted key, and acknowledges. */
    private String action(String query, String body) {
        JsonArray answers = new JsonArray();
        String d = field(body, "d");
        if (d == null)
            return ok(answers);
        String batch = decode(decode(d));
        JsonObject data;
        try {
            data = JsonParser.parseString(batch).getAsJsonObject().getAsJsonObject("data");
        } catch (RuntimeException e) {
            System.out.println("[server]   batch: " + batch);
            return ok(answers);
        }
        String uid = data.has("user_id") ? data.get("user_id").getAsString() : "";
        System.out.println("[server]   batch " + (data.has("type") ? data.get("type").getAsString() : "") + " of " + uid);
        for (JsonElement e : data.getAsJsonArray("actions")) {
            JsonObject action = e.getAsJsonObject();
            String type = action.get("type").getAsString();
            JsonElement parameters = action.get("parameters");
            System.out.println("[server]   action " + type + " " + parameters);
            if (type.equals("register"))
                users.putIfAbsent(uid, new User(System.currentTimeMillis()));
            else if (type.equals("post_private_key") && users.containsKey(uid))
                users.get(uid).privateKey = parameters.getAsJsonObject().get("private_key").getAsString();
            else if (type.equals("complete-transition") || type.equals("delete-transition")) {
                // the sale goes through or is taken off: the game marks its order done, or empties its slot, on this answer
                JsonObject done = new JsonObject();
                done.addProperty("code", 0);
                done.addProperty("action", type);
                done.add("id", parameters.getAsJsonObject().get("market_transition_id"));
                answers.add(done);
            }
        }
        return ok(answers);
    }

    /** No purchase is ever credited: the store stand-ins leave every payment unpaid. */
    private String payment(String store, String body) {
        System.out.println("[server]   payment (" + store + "): unpaid");
        JsonObject refusal = new JsonObject();
        refusal.addProperty("code", 402);
        refusal.addProperty("action", "payment-" + store);
        refusal.addProperty("msg", "unpaid");
        JsonArray answers = new JsonArray();
        answers.add(refusal);
        return ok(answers);
    }

    /**
     * The game parameters: each data/game-parameter.json entry as {id, value}; the system property
     * standin.signIn, when set, is the sign-in switch SWITCH_FACEBOOK_GOOGLE_APPLE.
     */
    private JsonObject parameters() {
        JsonObject given = read("game-parameter.json").getAsJsonObject();
        String signIn = System.getProperty("standin.signIn", "");
        if (!signIn.isEmpty())
            given.addProperty("SWITCH_FACEBOOK_GOOGLE_APPLE", signIn);
        JsonObject parameters = new JsonObject();
        for (String name : given.keySet()) {
            JsonObject value = new JsonObject();
            value.addProperty("id", name);
            value.add("value", given.get(name));
            parameters.add(name, value);
        }
        return parameters;
    }

    /**
     * A data file (the user's own in data/<user id>/ if it has one) with {{user}} replaced by the user id,
     * {{time}} by the server time and "{{now}}" by the time in ms ("{{now+S}}" S seconds later, "{{now-S}}"
     * earlier); "{{seconds}}", "{{seconds+S}}" and "{{seconds-S}}" the same in seconds, "{{time+S}}" and
     * "{{time-S}}" in the server clock's format.
     */
    private JsonElement data(String name, String user) {
        long now = System.currentTimeMillis();
        String own = user + "/" + name;
        String text = file(Files.isRegularFile(Paths.get(DATA + own)) ? own : name).replace("{{user}}", user).replace("{{time}}", time(now));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"\\{\\{(now|seconds|time)([+-]\\d+)?}}\"").matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            long ms = now + (m.group(2) == null ? 0 : 1000L * Long.parseLong(m.group(2)));
            m.appendReplacement(out, m.group(1).equals("time") ? "\"" + time(ms) + "\"" : Long.toString(m.group(1).equals("now") ? ms : ms / 1000));
        }
        m.appendTail(out);
        return JsonParser.parseString(out.toString());
    }

    private JsonElement read(String name) {
        return JsonParser.parseString(file(name));
    }

    private String file(String name) {
        return files.computeIfAbsent(name, n -> {
            try {
                return new String(Files.readAllBytes(Paths.get(DATA + n)), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new IllegalStateException("no data file " + DATA + n, e);
            }
        });
    }

    private static JsonObject wrap(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private static String ok(JsonElement data) {
        JsonObject answer = JsonParser.parseString(state(0) + "}").getAsJsonObject();
        answer.add("data", data);
        return answer.toString();
    }

    private static String state(int code) {
        return "{\"state\":{\"code\":" + code + ",\"timestamp\":\"" + time(System.currentTimeMillis()) + "\"}";
    }

    /** The server clock's format: GMT+8. */
    static String time(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+0800"));
        return f.format(new Date(ms));
    }

    private static String field(String form, String name) {
        for (String pair : form.split("&"))
            if (pair.startsWith(name + "="))
                return pair.substring(name.length() + 1);
        return null;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
