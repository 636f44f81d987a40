// Stand-in for the ePOS backend, for runs and tests on this machine only: a local HTTP server that
// answers the order requests of the kitchen display from a JSON data file.
package com.garrotra.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves, under {@link #baseUrl()} ("http://127.0.0.1:PORT/api/"):
 * <ul>
 * <li>{@code GET orders/latest}: a JSON array of the orders matching the query parameters
 * {@code archived} ("0"/"1", equal to the order's archived; absent = "0"), {@code from_date} and
 * {@code to_date} ("yyyy-MM-dd", inclusive, against the date part of created_at),
 * {@code from_updated_at} ("yyyy-MM-dd HH:mm:ss"; updated_at's first 19 characters, 'T' read as a
 * space, must be at or after it) and {@code order_type_id} (equal). {@code nopaginate} is ignored:
 * there is no paging. Absent filters let every order through.</li>
 * <li>{@code GET orders/{id}}: the order whose "id" is {id}, or 404 {"message": "Order not found"}.</li>
 * <li>{@code GET online_orders_home_kds?restaurant_id=X}: {"data": [online orders whose
 * "restaurant_id" is X]}; without restaurant_id (or with an empty one) 422
 * {"message": "restaurant_id is required"}.</li>
 * <li>anything else: 404 {"message": "Not found"}.</li>
 * </ul>
 * The data file is read again on every request, so a test can change it between requests; an
 * unreadable file answers 500. Its format:
 * <pre>
 * {"orders": [ {"id": 12, "unique_id": "...", "order_type_id": "1", "order_status_id": "1",
 *               "created_at": "2024-05-01T10:00:00.000000Z", "updated_at": "2024-05-01T10:05:00.000000Z",
 *               "archived": 0, "customer": {...}, "order_items": [...], "order_payments": [...],
 *               "order_splits": [...], ...the other fields of the app's Order JSON} ],
 *  "online_orders": [ {"restaurant_id": "7", ...the fields of an online order} ]}
 * </pre>
 * Orders and online orders are answered exactly as written in the file. Dates are compared as
 * text, with no time zone conversion. Both lists may be left out (read as empty).
 */
public class EposBackendServer {

    private final HttpServer server;
    private final File dataFile;

    private EposBackendServer(HttpServer server, File dataFile) {
        this.server = server;
        this.dataFile = dataFile;
    }

    /** Starts serving on 127.0.0.1:port (0 picks a free port). */
    public static EposBackendServer start(int port, File dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        EposBackendServer backend = new EposBackendServer(server, dataFile);
        server.createContext("/", backend::handle);
        server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: the data file, then an optional port (default 0, any free port). */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: EposBackendServer DATA_FILE [PORT]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        System.out.println(start(port, new File(args[0])).baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (!"GET".equals(exchange.getRequestMethod()) || !path.startsWith("/api/")) {
                send(exchange, 404, message("Not found"));
                return;
            }
            path = path.substring("/api/".length());
            JsonObject data;
            try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
                data = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (Exception e) {
                send(exchange, 500, message("Cannot read data file: " + e));
                return;
            }
            if (path.equals("orders/latest")) {
                send(exchange, 200, latestOrders(list(data, "orders"), query));
            } else if (path.startsWith("orders/") && path.indexOf('/', "orders/".length()) < 0
                    && path.length() > "orders/".length()) {
                String id = path.substring("orders/".length());
                for (JsonElement order : list(data, "orders")) {
                    if (id.equals(text(order.getAsJsonObject().get("id")))) {
                        send(exchange, 200, order);
                        return;
                    }
                }
                send(exchange, 404, message("Order not found"));
            } else if (path.equals("online_orders_home_kds")) {
                String restaurantId = query.get("restaurant_id");
                if (restaurantId == null || restaurantId.isEmpty()) {
                    send(exchange, 422, message("restaurant_id is required"));
                    return;
                }
                JsonArray matching = new JsonArray();
                for (JsonElement order : list(data, "online_orders")) {
                    if (restaurantId.equals(text(order.getAsJsonObject().get("restaurant_id")))) {
                        matching.add(order);
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("data", matching);
                send(exchange, 200, answer);
            } else {
                send(exchange, 404, message("Not found"));
            }
        } finally {
            exchange.close();
        }
    }

    private static JsonArray latestOrders(JsonArray orders, Map<String, String> query) {
        String archived = query.getOrDefault("archived", "0");
        String fromDate = query.get("from_date");
        String toDate = query.get("to_date");
        String fromUpdatedAt = query.get("from_updated_at");
        String orderTypeId = query.get("order_type_id");
        JsonArray matching = new JsonArray();
        for (JsonElement element : orders) {
            JsonObject order = element.getAsJsonObject();
            String orderArchived = text(order.get("archived"));
            if (orderArchived == null || orderArchived.equals("false")) {
                orderArchived = "0";
            } else if (orderArchived.equals("true")) {
                orderArchived = "1";
            }
            if (!archived.equals(orderArchived)) {
                continue;
            }
            String createdAt = text(order.get("created_at"));
            String createdDate = createdAt == null || createdAt.length() < 10 ? null : createdAt.substring(0, 10);
            if (fromDate != null && (createdDate == null || createdDate.compareTo(fromDate) < 0)) {
                continue;
            }
            if (toDate != null && (createdDate == null || createdDate.compareTo(toDate) > 0)) {
                continue;
            }
            if (fromUpdatedAt != null) {
                String updatedAt = text(order.get("updated_at"));
                if (updatedAt == null || updatedAt.length() < 19
                        || updatedAt.substring(0, 19).replace('T', ' ').compareTo(fromUpdatedAt) < 0) {
                    continue;
                }
            }
            if (orderTypeId != null && !orderTypeId.equals(text(order.get("order_type_id")))) {
                continue;
            }
            matching.add(order);
        }
        return matching;
    }

    /** The named array of the data file, or an empty one when it is left out. */
    private static JsonArray list(JsonObject data, String name) {
        JsonElement element = data.get(name);
        return element == null || element.isJsonNull() ? new JsonArray() : element.getAsJsonArray();
    }

    /** A primitive as text (12 and "12" alike), else null. */
    private static String text(JsonElement element) {
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    private static JsonObject message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", text);
        return answer;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
