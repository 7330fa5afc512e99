/*
 * Stand-in for the solar portal server (a host that is not rebuilt here): HTTP on loopback, the
 * routes the app's HTTPAPI calls, the envelope {"Status","Data","Message","TotalCount"}, and the
 * accounts, tokens and verification codes it is sent, held in memory.
 * Run: java standin.PortalServer [port]; tests start it in-process with start(port).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class PortalServer {
    /** The key the app's request token is made with. */
    static final String DES_KEY = "YOUR_KEY";
    static final long TOKEN_WINDOW_MS = 10 * 60 * 1000;

    public static class Account {
        public String password;
        public String role = "4";
    }

    /** One request: its headers and its form or JSON parameters. */
    public static class Request {
        final Map<String, String> params = new HashMap<>();
        JsonObject json;
        String token;

        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    /** A reply: its status, data and total count. */
    public static class Reply {
        final String status;
        final Object data;
        final String message;
        final int totalCount;

        Reply(String status, Object data, String message, int totalCount) {
            this.status = status;
            this.data = data;
            this.message = message;
            this.totalCount = totalCount;
        }
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Verification codes it would have mailed, by address. */
    public final Map<String, String> mailedCodes = new ConcurrentHashMap<>();
    /** Addresses a password-reset mail would have gone to. */
    public final Map<String, Integer> resetMails = new ConcurrentHashMap<>();
    /** Account of each token handed out by GetToken. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();

    private final Map<String, Function<Request, Reply>> routes = new HashMap<>();
    private final Random random = new Random();
    private HttpServer server;

    public PortalServer() {
        routes.put("/api/account/GetToken", this::getToken);
        routes.put("/api/account/SendRegisterValCodeEmail", this::sendRegisterCode);
        routes.put("/api/account/Register", this::register);
        routes.put("/api/account/ForgetPwd", this::forgetPassword);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8012);
        System.out.println("portal stand-in on 127.0.0.1");
    }

    public static PortalServer start(int port) throws IOException {
        PortalServer portal = new PortalServer();
        portal.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        portal.server.createContext("/", portal::handle);
        portal.server.start();
        return portal;
    }

    public void stop() {
        server.stop(0);
    }

    static Reply ok(Object data) {
        return new Reply("0", data, "", 0);
    }

    static Reply error(String status) {
        return new Reply(status, null, "", 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Function<Request, Reply> route = routes.get(exchange.getRequestURI().getPath());
        if (route == null) {
            send(exchange, 404, "");
            return;
        }
        Request request = new Request();
        request.token = exchange.getRequestHeaders().getFirst("Token");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            request.json = JsonParser.parseString(body).getAsJsonObject();
        } else if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                request.params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        Reply reply;
        synchronized (this) {
            reply = route.apply(request);
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("Status", reply.status);
        envelope.add("Data", new Gson().toJsonTree(reply.data));
        envelope.addProperty("Message", reply.message);
        envelope.addProperty("TotalCount", reply.totalCount);
        send(exchange, 200, envelope.toString());
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The time-based request token: DES of the UTC time, which must be recent. */
    static boolean validTimeToken(String token) {
        try {
            byte[] key = DES_KEY.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                    new IvParameterSpec(key, 0, 8));
            String time = new String(cipher.doFinal(Base64.getDecoder().decode(token)), StandardCharsets.UTF_8);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return Math.abs(format.parse(time).getTime() - System.currentTimeMillis()) < TOKEN_WINDOW_MS;
        } catch (Exception e) {
            return false;
        }
    }

    private Reply getToken(Request request) {
        if (!validTimeToken(request.token)) return error("1004");
        Account account = accounts.get(request.param("UserName"));
        if (account == null || !account.password.equals(request.param("Pwd"))) return error("1003");
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, request.param("UserName"));
        Map<String, Object> data = new HashMap<>();
        data.put("Token", token);
        data.put("Role", account.role);
        data.put("StationCount", 0);
        return ok(data);
    }

    private Reply sendRegisterCode(Request request) {
        if (!validTimeToken(request.token)) return error("1004");
        String user = request.param("userName");
        if (!user.contains("@")) return error("1006");
        if (accounts.containsKey(user)) return error("1001");
        mailedCodes.put(user, String.format("%06d", random.nextInt(1000000)));
        return ok(null);
    }

    private Reply register(Request request) {
        if (!validTimeToken(request.token)) return error("1004");
        String user = request.param("userName");
        if (!user.contains("@") || request.param("pwd").isEmpty()) return error("1006");
        if (accounts.containsKey(user)) return error("1001");
        Account account = new Account();
        account.password = request.param("pwd");
        accounts.put(user, account);
        return ok(null);
    }

    private Reply forgetPassword(Request request) {
        if (!validTimeToken(request.token)) return error("1004");
        String user = request.param("userName");
        if (!accounts.containsKey(user)) return error("1002");
        resetMails.merge(user, 1, Integer::sum);
        return ok(null);
    }
}
