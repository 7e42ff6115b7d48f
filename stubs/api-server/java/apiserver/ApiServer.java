/*
 * Stands in for the app's server (ApiRetrofit.HOST + "index.php/Home/Api/"), which can't be had.
 * Every answer is computed from a data file (stubs/api-server/data.json by default):
 * POST index.php/Home/Api/<method> answers {"status":1|0,"msg":...,"data":...};
 * any other GET under /app/ serves a file from the "files" folder beside the data file.
 * Binds 127.0.0.1 only.  Run: ApiServer PORT [DATA_FILE]
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiServer {
    private static final String API = "/app/index.php/Home/Api/";
    /** Methods whose answer is the data file's value under the same name. */
    private static final List<String> PLAIN = Arrays.asList(
            "verifyVersion", "servicePhone", "ADData", "feidai", "CreditCardServiceList", "creditCardLoansData");

    private final HttpServer server;
    private final JsonObject data;
    private final Path files;
    private final Set<String> usedCodes = Collections.synchronizedSet(new HashSet<>());
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private ApiServer(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, JsonObject.class);
        }
        files = dataFile.toAbsolutePath().getParent().resolve("files").normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/", this::handle);
    }

    public static ApiServer start(int port, Path dataFile) throws IOException {
        ApiServer apiServer = new ApiServer(port, dataFile);
        apiServer.server.start();
        return apiServer;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        Path dataFile = Path.of(args.length > 1 ? args[1] : "stubs/api-server/data.json");
        start(port, dataFile);
        System.out.println("API stand-in on http://127.0.0.1:" + port + "/app/ with " + dataFile);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(API)) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject answer = answer(path.substring(API.length()), form(body));
                send(exchange, 200, "application/json; charset=utf-8",
                        gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else {
                Path file = files.getParent().resolve(path.substring("/app/".length())).normalize();
                if (file.startsWith(files) && Files.isRegularFile(file)) {
                    send(exchange, 200, type(file), Files.readAllBytes(file));
                } else {
                    send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** The answer of one API method, from the data file. */
    private JsonObject answer(String method, Map<String, String> form) {
        if (PLAIN.contains(method) && data.has(method)) {
            return result(1, "请求成功", data.get(method));
        }
        if (method.equals("contentList")) {
            String type = form.get("type");
            if (type == null || !type.matches("\\d{1,9}")) {
                return result(0, "分类参数错误", null);
            }
            JsonObject contents = data.getAsJsonObject("contentList");
            JsonElement items = contents.get(String.valueOf(Integer.parseInt(type)));
            return items == null ? result(0, "分类不存在", null) : result(1, "请求成功", items);
        }
        if (method.equals("Login")) {
            String code = form.get("qrcode");
            JsonArray issued = data.getAsJsonArray("Login");
            boolean known = code != null && issued.contains(new JsonPrimitive(code));
            return known && usedCodes.add(code) ? result(1, "登录成功", null) : result(0, "二维码已失效", null);
        }
        return result(0, "接口不存在: " + method, null);
    }

    private static JsonObject result(int status, String msg, JsonElement value) {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        result.addProperty("msg", msg);
        result.add("data", value);
        return result;
    }

    /** Fields of an application/x-www-form-urlencoded body. */
    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String type(Path file) {
        String name = file.getFileName().toString();
        if (name.endsWith(".png")) {
            return "image/png";
        }
        return name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
