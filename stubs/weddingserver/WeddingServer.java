/*
 * Replacement for the wedding's server (stubs/, see README): a small HTTP server on loopback that
 * answers the WeddingService form posts at /user, picking the action from the "type" field:
 * "1" registers a guest, "4" lists the notifications of an invitation code with this user's read
 * marks, "5" marks one notification read. Invitation codes and notifications come from
 * wedding-server-data.json beside this file; guests and read marks live in memory.
 * Start it with WeddingServer.start(port), or run main with the port as its argument.
 */
package weddingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

public class WeddingServer implements HttpHandler {

    private static HttpServer running;

    private final JsonObject data;
    private final Map<String, Map<String, String>> users = new HashMap<>();
    private final Map<String, Set<String>> readByUser = new HashMap<>();
    private int lastUserId;

    WeddingServer() {
        data = new JsonParser().parse(new InputStreamReader(
                WeddingServer.class.getResourceAsStream("wedding-server-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Starts the server on the loopback port once per process; later calls do nothing.
     */
    public static synchronized void start(int port) throws IOException {
        if (running == null) {
            running = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            running.createContext("/user", new WeddingServer());
            running.start();
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next() : "";
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String type = "POST".equals(exchange.getRequestMethod()) ? form.get("type") : null;
        JsonObject answer;
        int httpStatus = 200;
        if ("1".equals(type)) {
            answer = registerUser(form);
        } else if ("4".equals(type) && users.containsKey(form.get("userId"))) {
            answer = notificationList(form.get("userId"), form.get("invitation_type"));
        } else if ("4".equals(type)) {
            answer = status("152", "Unknown user");
            httpStatus = 404;
        } else if ("5".equals(type)) {
            answer = notificationStatus(form.get("userId"), form.get("notification_id"));
        } else {
            answer = status("400", "Unknown request type: " + type);
            httpStatus = 400;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpStatus, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject registerUser(Map<String, String> form) {
        JsonObject answer;
        for (String field : new String[]{"email", "phone", "firstName", "lastName", "invitation_type"}) {
            String value = form.get(field);
            if (value == null || value.trim().isEmpty()) {
                answer = status("151", "Missing " + field);
                answer.addProperty("userId", "");
                return answer;
            }
        }
        if (!contains(data.getAsJsonArray("invitation_codes"), form.get("invitation_type"))) {
            answer = status("151", "Unknown invitation code " + form.get("invitation_type"));
            answer.addProperty("userId", "");
            return answer;
        }
        String userId = String.valueOf(++lastUserId);
        users.put(userId, form);
        answer = status("150", "");
        answer.addProperty("userId", userId);
        return answer;
    }

    private JsonObject notificationList(String userId, String invitationCode) {
        Set<String> read = readByUser.containsKey(userId) ? readByUser.get(userId) : new HashSet<String>();
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("notifications")) {
            JsonObject notification = element.getAsJsonObject();
            if (contains(notification.getAsJsonArray("codes"), invitationCode)) {
                JsonObject message = notification.deepCopy();
                message.remove("codes");
                JsonObject row = new JsonObject();
                row.addProperty("message", message.toString());
                row.addProperty("notification_status", read.contains(message.get("notification_id").getAsString()) ? 1 : 0);
                list.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", list);
        return answer;
    }

    private JsonObject notificationStatus(String userId, String notificationId) {
        if (!users.containsKey(userId)) {
            return status("152", "Unknown user");
        }
        for (JsonElement element : data.getAsJsonArray("notifications")) {
            if (element.getAsJsonObject().get("notification_id").getAsString().equals(notificationId)) {
                if (!readByUser.containsKey(userId)) {
                    readByUser.put(userId, new HashSet<String>());
                }
                readByUser.get(userId).add(notificationId);
                return status("150", "");
            }
        }
        return status("153", "Unknown notification " + notificationId);
    }

    private static JsonObject status(String status, String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("error", error);
        return answer;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
