package donation;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the donation server, which cannot be had. From a JSON data file ("vip": the title
 * and options, "ranking": the donations) it serves, each as {"head":{"resultCode":"0"},"data":…}:
 * POST /vip/list, the options; POST /dashang/list with a PageBean, one page of the ranking for its
 * softname, largest amount (sort "") or newest (sort "time") first, and whether it is the last;
 * POST /pay/info, an order built from the request. A bad request gets HTTP 400.
 * Run: java -cp target/classes:GSON_JAR donation.DonationServer DATA_FILE [PORT]
 */
public class DonationServer {

    public static final int DEFAULT_PORT = 8917;
    private static final AtomicLong ORDER_NO = new AtomicLong(System.currentTimeMillis());

    interface Answer {
        JsonElement data(JsonObject request);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        start(args[0], port);
        System.out.println("donation server stand-in on port " + port);
    }

    public static HttpServer start(String dataFile, int port) throws IOException {
        final JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        serve(server, "/vip/list", request -> {
            JsonArray list = new JsonArray();
            list.add(data.get("vip"));
            return list;
        });
        serve(server, "/dashang/list", request -> ranking(data.getAsJsonArray("ranking"), request));
        serve(server, "/pay/info", request -> new JsonPrimitive("out_trade_no=" + ORDER_NO.incrementAndGet()
                + "&total_amount=" + field(request, "money") + "&viptypeno=" + field(request, "viptypeno")
                + "&nickname=" + field(request, "nickname") + "&wishes=" + field(request, "wishes")));
        server.start();
        return server;
    }

    private static String field(JsonObject request, String name) {
        try {
            return URLEncoder.encode(request.get(name).getAsString(), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ranking(JsonArray all, JsonObject request) {
        String softname = request.get("softname").getAsString();
        int page = request.get("page").getAsInt();
        int size = request.get("size").getAsInt();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : all) {
            if (softname.equals(row.getAsJsonObject().get("softname").getAsString())) {
                rows.add(row.getAsJsonObject());
            }
        }
        Comparator<JsonObject> order = "time".equals(request.get("sort").getAsString())
                ? Comparator.comparing((JsonObject row) -> row.get("time").getAsString())
                : Comparator.comparingDouble((JsonObject row) -> row.get("money").getAsDouble());
        rows.sort(order.reversed());
        int from = Math.min(page * size, rows.size());
        int to = Math.min(from + size, rows.size());
        JsonArray content = new JsonArray();
        rows.subList(from, to).forEach(content::add);
        JsonObject result = new JsonObject();
        result.add("content", content);
        result.addProperty("last", to == rows.size());
        return result;
    }

    private static void serve(HttpServer server, String path, Answer answer) {
        server.createContext(path, exchange -> {
            int code = 200;
            String body;
            try {
                JsonObject head = new JsonObject();
                head.addProperty("resultCode", "0");
                JsonObject response = new JsonObject();
                response.add("head", head);
                response.add("data", answer.data(JsonParser.parseReader(
                        new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject()));
                body = response.toString();
            } catch (RuntimeException e) {
                code = 400;
                body = String.valueOf(e);
            }
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
    }
}
