// Stands in for the app's server (server.example and speedtest.example): answers from data/ files.
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

public class FlowServer {
    /** Each entry: {method, path with query, body text, ClientId, Version, Channel}. */
    public static final List<String[]> requests = Collections.synchronizedList(new ArrayList<>());
    static final Set<String> gifted = Collections.synchronizedSet(new HashSet<>());
    static final AtomicInteger ids = new AtomicInteger(1000);
    static final Path DATA = Path.of("stubs/server/data");
    static HttpServer server;

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
    }

    public static synchronized void start(int port) {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("server.example"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", x -> {
            try {
                handle(x);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                x.close();
            }
        });
        server.start();
        System.out.println("FlowServer on " + server.getAddress());
    }

    static void handle(HttpExchange x) throws IOException {
        byte[] in = x.getRequestBody().readAllBytes();
        String body = new String(in, StandardCharsets.UTF_8), m = x.getRequestMethod();
        String uri = x.getRequestURI().toString(), p = x.getRequestURI().getPath();
        Headers h = x.getRequestHeaders();
        String[] r = {m, uri, body, h.getFirst("ClientId"), h.getFirst("Version"), h.getFirst("Channel")};
        requests.add(r);
        System.out.println(m + " " + uri + " ClientId=" + r[3] + " Version=" + r[4] + " Channel=" + r[5]
                + " Content-Type=" + h.getFirst("Content-Type") + " body(" + in.length + ")="
                + (body.length() > 200 ? body.substring(0, 200) + "..." : body));
        String type = "text/xml; charset=utf-8";
        byte[] out;
        switch (m + " " + p) {
            case "GET /VersionCheck.aspx": out = version(r[3], r[4]); break;
            case "GET /c.jpg":
                out = Files.readAllBytes(DATA.resolve("profile.ovpn"));
                for (int i = 0; i < out.length; i++) out[i] ^= 0x12;
                type = "application/octet-stream";
                break;
            case "GET /lvpn.apk":
                out = Files.readAllBytes(DATA.resolve("lvpn.apk"));
                type = "application/vnd.android.package-archive";
                break;
            case "GET /test.apk":
                out = new byte[300 * 1024];
                for (int i = 0; i < out.length; i++) out[i] = (byte) i;
                type = "application/octet-stream";
                break;
            case "GET /FreeFlow/Config/List.aspx": out = Files.readAllBytes(DATA.resolve("free-configs.xml")); break;
            case "GET /OrderFlow/Config/List.aspx": out = Files.readAllBytes(DATA.resolve("order-configs.xml")); break;
            case "POST /FreeFlow/Add.aspx": out = add(body, "free-configs.xml", true); break;
            case "POST /OrderFlow/Add.aspx": out = add(body, "order-configs.xml", false); break;
            case "POST /MonthFlow/Add.aspx":
            case "POST /NetworkSpeed/Add.aspx":
            case "POST /SpeedTest.aspx": out = result(null); break;
            default:
                x.sendResponseHeaders(404, -1);
                return;
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(200, out.length);
        x.getResponseBody().write(out);
    }

    static byte[] version(String clientId, String header) throws IOException {
        Properties v = new Properties();
        try (var rd = Files.newBufferedReader(DATA.resolve("version.properties"))) {
            v.load(rd);
        }
        String id = clientId == null || clientId.isEmpty() || clientId.equals("0")
                ? String.valueOf(ids.incrementAndGet()) : clientId;
        String ver = header == null ? "0" : header.substring(header.indexOf('.') + 1);
        String latest = v.getProperty("latest");
        int status = compare(ver, latest) >= 0 ? 0 : compare(ver, v.getProperty("minimum")) < 0 ? 1 : 2;
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><update><clientid>" + id + "</clientid><latest>" + latest
                + "</latest><comment>" + v.getProperty("comment") + "</comment><download>http://server.example/lvpn.apk"
                + "</download><updatestatus>" + status + "</updatestatus></update>").getBytes(StandardCharsets.UTF_8);
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(num(x, i), num(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    static int num(String[] s, int i) {
        try {
            return i < s.length ? Integer.parseInt(s[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static byte[] add(String body, String configs, boolean once) throws IOException {
        Map<String, String> f = new HashMap<>();
        for (String kv : body.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) f.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        String id = f.get("ConfigId"), phone = f.get("Phone");
        String xml = Files.readString(DATA.resolve(configs));
        if (id == null || id.isEmpty() || !xml.contains("<id>" + id + "</id>")) return result("套餐不存在");
        if (phone == null || !phone.matches("\\d{11}")) return result("手机号码须为11位数字");
        if (once && !gifted.add(phone)) return result("该手机号码已领取过赠送流量");
        return result(null);
    }

    static byte[] result(String error) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><result><ret_code>" + (error == null ? "1" : "0")
                + "</ret_code>" + (error == null ? "" : "<ret_message>" + error + "</ret_message>") + "</result>")
                .getBytes(StandardCharsets.UTF_8);
    }
}
