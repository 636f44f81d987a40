// Stand-in for the card-payment SDK's backend, for runs and tests on this machine only: a local HTTP
// server that answers the SDK's force-void call, so that io.mpos.baseUrl.<MODE> (e.g. MOCK) can name it.
package io.mpos.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves, under {@link #baseUrl()} ("http://127.0.0.1:PORT/"):
 * <ul>
 * <li>{@code POST v2/merchants/{merchant}/transactions/{id}/void} with the body {"reason": CODE}:
 * {"data": {"identifier": id, "status": "ABORTED", "statusDetails": {"code": CODE}}}, the
 * transaction voided for that reason. The request must carry HTTP Basic credentials whose user is
 * {merchant}, else 401 {"message": "Unauthorized"}; a body without a reason answers 400
 * {"message": "reason is required"}.</li>
 * <li>anything else: 404 {"message": "Not found"}.</li>
 * </ul>
 * It keeps no transactions: the answer holds only what the request says.
 */
public class MposBackendServer {

    private static final Pattern VOID = Pattern.compile("/v2/merchants/([^/]+)/transactions/([^/]+)/void");

    private final HttpServer server;

    private MposBackendServer(HttpServer server) {
        this.server = server;
    }

    /** Starts serving on 127.0.0.1:port (0 picks a free port). */
    public static MposBackendServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        MposBackendServer backend = new MposBackendServer(server);
        server.createContext("/", backend::handle);
        server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Matcher path = VOID.matcher(exchange.getRequestURI().getPath());
            if (!"POST".equals(exchange.getRequestMethod()) || !path.matches()) {
                send(exchange, 404, message("Not found"));
                return;
            }
            if (!path.group(1).equals(basicUser(exchange.getRequestHeaders().getFirst("Authorization")))) {
                send(exchange, 401, message("Unauthorized"));
                return;
            }
            String reason = null;
            try {
                JsonElement body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JsonElement element = body.isJsonObject() ? body.getAsJsonObject().get("reason") : null;
                reason = element != null && element.isJsonPrimitive() ? element.getAsString() : null;
            } catch (RuntimeException e) {
                // An unreadable body has no reason.
            }
            if (reason == null || reason.isEmpty()) {
                send(exchange, 400, message("reason is required"));
                return;
            }
            JsonObject statusDetails = new JsonObject();
            statusDetails.addProperty("code", reason);
            JsonObject transaction = new JsonObject();
            transaction.addProperty("identifier", path.group(2));
            transaction.addProperty("status", "ABORTED");
            transaction.add("statusDetails", statusDetails);
            JsonObject answer = new JsonObject();
            answer.add("data", transaction);
            send(exchange, 200, answer);
        } finally {
            exchange.close();
        }
    }

    /** The user of HTTP Basic credentials, else null. */
    private static String basicUser(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        try {
            String credentials = new String(Base64.getDecoder().decode(authorization.substring("Basic ".length()).trim()), StandardCharsets.UTF_8);
            int colon = credentials.indexOf(':');
            return colon < 0 ? null : credentials.substring(0, colon);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static JsonObject message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", text);
        return answer;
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
