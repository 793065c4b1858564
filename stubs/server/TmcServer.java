package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's back end, which can't be had: a small HTTP server on this machine that
 * answers the app's calls from the records of the data files in stubs/server/data and keeps the
 * changes the calls make. "/api/NAME" are the repository's calls (form or query parameters,
 * answered as {success, result, msg}); "/gateway" takes the signed calls (the JSON body in "data",
 * the operation in "channel"; answered as {success, resultData}). Signatures are accepted. A call
 * registered as NAME#TYPE answers the requests of that "type" instead of the one registered as NAME.
 * "/uploads/NAME" serves the files the app uploaded (see ApprovalCalls' upload).
 * Run: java server.TmcServer [port] (default 8023).
 */
public class TmcServer {

    /** A repository call: the request's parameters in, the result out. */
    public interface Api {
        JsonElement answer(Map<String, String> params, Store store) throws Refused;
    }

    /** A gateway operation: the request's JSON body in, the resultData out. */
    public interface Channel {
        JsonElement answer(JsonObject body, Store store) throws Refused;
    }

    /** A call the server turns down, with the message the app shows. */
    public static class Refused extends Exception {
        public Refused(String message) {
            super(message);
        }
    }

    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, Channel> channels = new HashMap<>();
    private final Store store;
    private final HttpServer http;
    private final Gson gson = new Gson();

    public TmcServer(int port, File dataDir) throws IOException {
        store = new Store(dataDir);
        AccountCalls.register(this);
        CityCalls.register(this);
        JourneyCalls.register(this);
        FinanceCalls.register(this);
        TripCalls.register(this);
        ProjectCalls.register(this);
        ExpenseCalls.register(this);
        HotelCalls.register(this);
        BookingCalls.register(this);
        TeamCalls.register(this);
        ApprovalCalls.register(this);
        ApplyCalls.register(this);
        HomeCalls.register(this);
        MineCalls.register(this);
        FlightCalls.register(this);
        MessageCalls.register(this);
        OrderCalls.register(this);
        OrganisationCalls.register(this);
        IndexCalls.register(this);
        RiskControlCalls.register(this);
        HotelCalls.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveApi(exchange);
            }
        });
        http.createContext("/gateway", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveGateway(exchange);
            }
        });
        http.createContext("/uploads/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveUpload(exchange);
            }
        });
    }

    /** Starts a server on the port (0: any free port) with the data files of stubs/server/data. */
    public static TmcServer start(int port) throws IOException {
        TmcServer server = new TmcServer(port, new File("stubs/server/data"));
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        TmcServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8023);
        System.out.println("TMC server stand-in on " + server.url());
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void api(String name, Api api) {
        apis.put(name, api);
    }

    public void channel(String name, Channel channel) {
        channels.put(name, channel);
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        String raw = readBody(exchange);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            // an upload: the bytes of its one part, and this server's address to serve them at
            int start = raw.indexOf("\r\n\r\n") + 4;
            params.put("file", raw.substring(start, raw.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start)));
            params.put("server", url());
        } else {
            params.putAll(parseForm(raw));
        }
        JsonObject answer = new JsonObject();
        Api api = apis.containsKey(name + "#" + params.get("type")) ? apis.get(name + "#" + params.get("type")) : apis.get(name);
        try {
            if (api == null) {
                throw new Refused("未知接口: " + name);
            }
            JsonElement result = api.answer(params, store);
            answer.addProperty("success", true);
            answer.add("result", result == null ? JsonNull.INSTANCE : result);
            answer.addProperty("msg", "操作成功");
        } catch (Refused e) {
            answer.addProperty("success", false);
            answer.addProperty("msg", e.getMessage());
            answer.addProperty("error", e.getMessage());
        }
        send(exchange, answer);
    }

    private void serveGateway(HttpExchange exchange) throws IOException {
        // A multipart call (an upload) names its operation in the query, beside its parts.
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        String raw = readBody(exchange);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            params.putAll(parseForm(raw));
        }
        JsonObject answer = new JsonObject();
        String data = params.get("data");
        JsonObject body = data == null || data.isEmpty() ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject();
        String kind = params.get("channel") + "#" + (body.has("type") ? body.get("type").getAsString() : "");
        Channel channel = channels.containsKey(kind) ? channels.get(kind) : channels.get(params.get("channel"));
        try {
            if (channel == null) {
                throw new Refused("未知服务: " + params.get("channel"));
            }
            JsonElement result = channel.answer(body, store);
            answer.addProperty("success", true);
            answer.add("resultData", result == null ? new JsonObject() : result);
        } catch (Refused e) {
            answer.addProperty("success", false);
            answer.addProperty("msg", e.getMessage());
            JsonObject resultData = new JsonObject();
            resultData.addProperty("msg", e.getMessage());
            answer.add("resultData", resultData);
        }
        send(exchange, answer);
    }

    /** An uploaded file (see ApprovalCalls' upload) as it was sent. */
    private void serveUpload(HttpExchange exchange) throws IOException {
        JsonObject upload = store.find("uploads", "name", exchange.getRequestURI().getPath().substring("/uploads/".length()));
        byte[] bytes = upload == null ? new byte[0] : upload.get("file").getAsString().getBytes(StandardCharsets.ISO_8859_1);
        exchange.sendResponseHeaders(upload == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private void send(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        // one char a byte: forms come percent-encoded, an uploaded file's bytes stay as they were
        return new String(buffer.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IllegalArgumentException notAForm) {
                // a multipart body (an uploaded file) carries no form fields
            }
        }
        return params;
    }
}
