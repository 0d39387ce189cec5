// Stand-in for the app's server: listens on 127.0.0.1:80 (http) and :443 (https) and answers by path, whatever the host.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start with {@link #start()} (once per JVM; later calls do nothing) or run {@link #main} by hand.
 * Data comes from the folder in system property {@code stub.data} (default stubs/data); the https
 * key from {@code stub.keystore} / {@code stub.storepass} (default target/stub-keystore.jks / stubpass).
 * Each area registers its paths with {@link #route} from {@link #start()}.
 */
public class StubServer {

    /** One path's logic: returns a {@link Reply}, any other object to send as JSON, or null for 404. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A request: query and form-body parameters merged (UTF-8). */
    public static class Req {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params;

        Req(String method, String host, String path, Map<String, String> params) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
        }

        /** The parameter's value, or null when it was not sent. */
        public String param(String name) {
            return params.get(name);
        }
    }

    public static class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String STARTED = "stubserver.started";
    private static final Map<String, Handler> routes = new HashMap<String, Handler>();
    private static Store store;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static synchronized void start() {
        // a property, not only a field: it is JVM-wide even if another class loader loads this class again
        if (store != null || System.getProperty(STARTED) != null) {
            return;
        }
        try {
            store = new Store(new File(System.getProperty("stub.data", "stubs/data")));
            StaticApi.register();
            AccountApi.register();
            StationApi.register();
            CarApi.register();
            ChargeApi.register();
            MoneyApi.register();
            WalletApi.register();
            CardApi.register();

            ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stubserver");
                    t.setDaemon(true);
                    return t;
                }
            });
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            HttpHandler dispatch = new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            };
            final HttpServer[] servers = {http, https};
            for (HttpServer server : servers) {
                server.createContext("/", dispatch);
                server.setExecutor(pool);
            }
            // started from a daemon thread, so their dispatcher threads are daemons too and never keep the JVM alive
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    for (HttpServer server : servers) {
                        server.start();
                    }
                }
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty(STARTED, "true");
            log("listening on 127.0.0.1:80 and :443, data " + store.dir.getAbsolutePath());
        } catch (Exception e) {
            throw new RuntimeException("stub server did not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    public static Store store() {
        return store;
    }

    /** Registers the handler of one exact path; path "*" handles every path no other route has. Returns the path's former handler. */
    public static Handler route(String path, Handler handler) {
        return routes.put(path, handler);
    }

    /** The usual {"code","msg","data"} body. */
    public static Map<String, Object> cmd(Object code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    /**
     * A page: {"totalPage","datas"} of page pageNo (0 or 1 = the first; past the end, empty)
     * of pageSize rows (defaultSize when absent or not positive).
     */
    public static Map<String, Object> page(List<?> rows, Req req, int defaultSize) {
        int size = number(req.param("pageSize"), defaultSize);
        size = size > 0 ? size : defaultSize;
        int from = Math.min(rows.size(), (Math.max(1, number(req.param("pageNo"), 1)) - 1) * size);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("totalPage", (rows.size() + size - 1) / size);
        m.put("datas", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size))));
        return m;
    }

    /** The integer in the text, or otherwise when there is none. */
    public static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    public static void log(String line) {
        System.out.println("[stubserver] " + line);
    }

    /**
     * Makes a 6-digit SMS code for the phone, keeps it as the phone's last code and logs it instead
     * of sending it (no SMS gateway here). Returns the code.
     */
    public static String sendSms(String phone) {
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        store.smsCodes.put(phone, code);
        log("SMS to " + phone + ": " + code);
        return code;
    }

    /** True when the code is the last one sent to the phone; a matching code is used up. */
    public static boolean smsMatches(String phone, Object code) {
        if (code == null || !String.valueOf(code).equals(store.smsCodes.get(phone))) {
            return false;
        }
        store.smsCodes.remove(phone);
        return true;
    }

    /** The amount rounded to the cent. */
    public static double round(double yuan) {
        return Math.round(yuan * 100) / 100.0;
    }

    /** True when the text is absent or only blanks. */
    public static boolean empty(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = System.getProperty("stub.storepass", "stubpass").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-keystore.jks"));
        try {
            keyStore.load(in, pass);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String query = uri.getRawQuery();
            String host = exchange.getRequestHeaders().getFirst("Host");
            log(exchange.getRequestMethod() + " " + host + " " + uri.getRawPath() + (query == null ? "" : "?" + query));

            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(query, params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(readAll(exchange.getRequestBody()), "UTF-8"), params);
            }
            Req req = new Req(exchange.getRequestMethod(), host, uri.getPath(), params);

            Reply reply;
            try {
                Object out = null;
                synchronized (store) {
                    Handler handler = routes.get(req.path);
                    if (handler == null) {
                        handler = routes.get("*");
                    }
                    if (handler != null) {
                        out = handler.handle(req);
                    }
                }
                if (out == null) {
                    reply = new Reply(404, "text/plain;charset=UTF-8", "Not Found".getBytes("UTF-8"));
                } else if (out instanceof Reply) {
                    reply = (Reply) out;
                } else {
                    reply = new Reply(200, "application/json;charset=UTF-8", GSON.toJson(out).getBytes("UTF-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                reply = new Reply(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes("UTF-8"));
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(reply.body);
            os.close();
        } finally {
            exchange.close();
        }
    }

    private static void parseForm(String text, Map<String, String> params) throws IOException {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(name, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
