// Stand-in for the farm server (https://abm-api.example/mobile/...), which can't be had here. It
// answers the app's four calls from a data file: every answer is computed from that data.
package abmapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * POST /mobile/login, /mobile/UserFarms, /mobile/FarmProductionStatistics/{farm_pk} and
 * /mobile/FarmAnimals/{farm_pk}/{offset}. The data file holds "users" (each with its "password",
 * the "farms" it may see and its "user" record) and "farms" (each with its "farm" record, its
 * "statistics" and its "animals").
 *
 * Run alone: FarmServer PORT [DATA_FILE], by default stubs/abm-api/data.json.
 */
public class FarmServer {

    /** Animals per FarmAnimals page. */
    static final int PAGE_SIZE = 2;

    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final HttpServer server;

    public FarmServer(String host, int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/mobile/", this::handle);
        server.start();
    }

    /** Starts a server on a free port of 127.0.0.1; its address is url(). */
    public static FarmServer start(String dataFile) throws IOException {
        return new FarmServer("127.0.0.1", 0, dataFile);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        FarmServer server = new FarmServer("127.0.0.1", Integer.parseInt(args[0]),
                args.length > 1 ? args[1] : "stubs/abm-api/data.json");
        System.out.println("Farm server stand-in at " + server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonObject request;
        try (Reader reader = new java.io.InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(reader);
            request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            request = new JsonObject();
        }

        JsonObject answer = new JsonObject();
        int status = 200;
        String call = path.length > 2 ? path[2] : "";
        JsonObject user = call.equals("login") ? null : sessionUser(request);

        if (call.equals("login")) {
            user = login(string(request, "email_address"), string(request, "password"));
            answer.add("data", user == null ? JsonNull.INSTANCE : user);
            status = user == null ? 401 : 200;
        } else if (user == null) {
            status = 401;
        } else if (call.equals("UserFarms")) {
            JsonArray farms = new JsonArray();
            for (JsonElement farm : data.getAsJsonArray("farms")) {
                if (maySee(user, farm.getAsJsonObject())) {
                    farms.add(farm.getAsJsonObject().get("farm"));
                }
            }
            answer.add("data", farms);
        } else if (call.equals("FarmProductionStatistics") && path.length == 4) {
            JsonObject farm = farm(user, path[3]);
            answer.add("data", farm == null ? JsonNull.INSTANCE : farm.get("statistics"));
            status = farm == null ? 404 : 200;
        } else if (call.equals("FarmAnimals") && path.length == 5) {
            JsonObject farm = farm(user, path[3]);
            if (farm == null) {
                status = 404;
            } else {
                JsonArray animals = farm.getAsJsonArray("animals");
                int offset = Math.max(0, Integer.parseInt(path[4]));
                JsonArray page = new JsonArray();
                for (int i = offset; i < Math.min(animals.size(), offset + PAGE_SIZE); i++) {
                    page.add(animals.get(i));
                }
                answer.add("FarmAnimals", page);
                answer.addProperty("Offset", offset + page.size());
                answer.addProperty("EOF", offset + page.size() >= animals.size());
            }
        } else {
            status = 404;
        }

        if (status != 200 && !answer.has("data")) {
            // also ends the app's paging of FarmAnimals
            answer.add("data", JsonNull.INSTANCE);
            answer.addProperty("EOF", true);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The user's record with a new session, or null for wrong or missing credentials. */
    private JsonObject login(String email, String password) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject account = element.getAsJsonObject();
            JsonObject user = account.getAsJsonObject("user");
            if (email != null && email.equals(string(user, "email_address"))
                    && password != null && password.equals(string(account, "password"))) {
                String now = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
                JsonObject session = new JsonObject();
                session.addProperty("session_pk", UUID.randomUUID().toString());
                session.addProperty("user_fk", string(user, "user_pk"));
                session.addProperty("application_name", "mobile");
                session.addProperty("date_created", now);
                session.addProperty("date_updated", now);
                sessions.put(string(session, "session_pk"), account);

                JsonObject answer = user.deepCopy();
                answer.add("user_session", session);
                return answer;
            }
        }
        return null;
    }

    /** The account of a known session whose user_fk matches, else null. */
    private JsonObject sessionUser(JsonObject request) {
        String sessionPk = string(request, "session_pk");
        JsonObject account = sessionPk == null ? null : sessions.get(sessionPk);
        if (account == null || !string(account.getAsJsonObject("user"), "user_pk").equals(string(request, "user_fk"))) {
            return null;
        }
        return account;
    }

    private boolean maySee(JsonObject account, JsonObject farm) {
        return account.getAsJsonArray("farms").contains(farm.getAsJsonObject("farm").get("farm_pk"));
    }

    private JsonObject farm(JsonObject account, String farmPk) {
        for (JsonElement element : data.getAsJsonArray("farms")) {
            JsonObject farm = element.getAsJsonObject();
            if (string(farm.getAsJsonObject("farm"), "farm_pk").equals(farmPk) && maySee(account, farm)) {
                return farm;
            }
        }
        return null;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
