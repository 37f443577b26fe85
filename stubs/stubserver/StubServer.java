/*
 * Serves loopback HTTP on port stubPort through one handler that branches by path. /pay/order
 * files an order with a positive amount and answers its page url. /phone/code and /phone/bind
 * issue and check a six-digit code per phone. /ad/pic returns a small PNG, other /ad/ paths are
 * counted by path and query, /notifyRolelog keeps the JSON body, and anything else gets 404. start
 * creates the server once per JVM, so the public maps keep earlier tests' data unless cleared.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Stand-in for the servers the app talks to, on loopback at port stubPort (system property,
 * default 18765): the SDK server (orders, phone codes and binds, ad reports and pictures) and the
 * game's center server (role logs). What each one got is kept in its public fields.
 */
public class StubServer {
    public static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    // phone -> the last code sent to it: the SMS
    public static final Map<String, String> sms = new ConcurrentHashMap<>();
    private static final Map<String, String> codeTokens = new ConcurrentHashMap<>();
    // "/ad/..." path and query -> times requested
    public static final Map<String, Integer> adCounts = new ConcurrentHashMap<>();
    public static final List<JSONObject> roleLogs = new CopyOnWriteArrayList<>();
    public static String kf = System.getProperty("kfUrl", "mqqwpa://im/chat?chat_type=wpa&uin=800012345");

    private static HttpServer server;
    private static final Random random = new Random();

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        int port = Integer.parseInt(System.getProperty("stubPort", "18765"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject answer = new JSONObject();
        try {
            if (path.equals("/pay/order")) {
                int amount = Integer.parseInt(form.getOrDefault("amount", "0"));
                if (amount <= 0 || form.get("product_id") == null) {
                    answer.put("code", 0).put("msg", "订单金额错误");
                } else {
                    String order = "SY" + System.currentTimeMillis() + random.nextInt(1000);
                    orders.put(order, form);
                    String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/pay/page?order=" + order;
                    answer.put("code", 1).put("data", new JSONObject().put("url", url));
                }
            } else if (path.equals("/phone/code")) {
                String phone = form.getOrDefault("phone", "");
                if (!phone.matches("1\\d{10}")) {
                    answer.put("code", 0).put("msg", "手机号错误");
                } else {
                    String token = UUID.randomUUID().toString();
                    sms.put(phone, String.format("%06d", random.nextInt(1000000)));
                    codeTokens.put(token, phone);
                    answer.put("code", 1).put("msg", "发送成功")
                            .put("data", new JSONObject().put("r_phone", phone).put("code_token", token));
                }
            } else if (path.equals("/phone/bind")) {
                String phone = form.get("r_phone");
                if (phone != null && phone.equals(codeTokens.get(form.get("code_token")))
                        && form.getOrDefault("code", "").equals(sms.get(phone))) {
                    answer.put("code", 1).put("data", new JSONObject().put("kf", kf));
                } else {
                    answer.put("code", 0).put("msg", "验证码错误");
                }
            } else if (path.equals("/ad/pic")) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                BufferedImage image = new BufferedImage(8, 2, BufferedImage.TYPE_INT_RGB);
                image.setRGB(0, 0, 0xFF8800);
                ImageIO.write(image, "png", png);
                send(exchange, 200, "image/png", png.toByteArray());
                return;
            } else if (path.startsWith("/ad/")) {
                adCounts.merge(exchange.getRequestURI().toString(), 1, Integer::sum);
                answer.put("code", 1);
            } else if (path.equals("/notifyRolelog")) {
                roleLogs.add(new JSONObject(form.get("")));
                answer.put("code", 1);
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    // A url-encoded form; a body that is no form (such as JSON) is kept whole under "".
    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        if (body.startsWith("{")) {
            form.put("", body);
            return form;
        }
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                form.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
