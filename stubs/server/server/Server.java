package server;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stands in for the app's backend: a small HTTP server on 127.0.0.1 with an in-memory store
 * seeded from one data file (seed.json). Each area of the API is one handler class that
 * registers its paths with the Router. Answers come in the envelope the app parses:
 * {"status":"1000","msg":..,"data":..}; HTTP 401 for a missing or unknown access token.
 * Media that the app asks over https are on a second, https listener at a free port, with
 * the self-signed certificate in localhost.p12 (beside the seed) that clientContext() trusts.
 *
 * Run standalone: java server.Server [port] [seed file]   (defaults 8480, stubs/server/seed.json)
 */
public class Server {

    public static final int DEFAULT_PORT = 8480;
    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    private static final char[] KEYSTORE_PASSWORD = "caidou-local".toCharArray();

    private final HttpServer httpServer;
    private final HttpsServer httpsServer;
    private final Store store;
    private final KeyStore keyStore;

    private Server(HttpServer httpServer, HttpsServer httpsServer, Store store, KeyStore keyStore) {
        this.httpServer = httpServer;
        this.httpsServer = httpsServer;
        this.store = store;
        this.keyStore = keyStore;
    }

    /**
     * Starts on 127.0.0.1:port (0 = a free port) with the store seeded from seedFile.
     */
    public static Server start(int port, Path seedFile) throws IOException {
        Store store = Store.load(seedFile);
        Router router = new Router(store);
        new AppHandler(store).register(router);
        new AccountHandler(store).register(router);
        new StudentHandler(store).register(router);
        new PushHandler(store).register(router);
        MyHandler my = new MyHandler(store);
        my.register(router);
        new TaskHandler(store).register(router);
        MockExamHandler mockExam = new MockExamHandler(store);
        mockExam.register(router);
        new MockAnswerHandler(store).register(router);
        InteractiveHandler interactive = new InteractiveHandler(store);
        interactive.register(router);
        InteractiveQuestionHandler questions = new InteractiveQuestionHandler(store);
        questions.register(router);
        new ErrorBookHandler(store).register(router);
        PracticeHandler practice = new PracticeHandler(store);
        practice.register(router);
        DubbingHandler dubbing = new DubbingHandler(store);
        dubbing.register(router);
        CompositionHandler composition = new CompositionHandler(store);
        composition.register(router);
        new AnswerDetailsHandler(store, composition::homeworkDetail).register(router);
        new TradeHandler(store).register(router);
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        HttpsServer httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        KeyStore keyStore = loadKeyStore(seedFile.resolveSibling("localhost.p12"));
        try {
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, KEYSTORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(context));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        httpServer.createContext("/", dubbing.objectsOr(router));
        new WebLoginPage().register(httpServer);
        new H5Pages().register(httpServer);
        httpServer.createContext("/audio/", interactive.audio());
        httpServer.createContext("/answer-resource/", questions.files());
        practice.serveFiles(httpServer, httpsServer);
        dubbing.serveFiles(httpServer);
        httpServer.createContext("/uploads/", my.uploads());
        httpServer.createContext("/mockaudio/", mockExam.audio());
        httpServer.createContext("/agreement/", my.agreement());
        httpServer.createContext("/index.php/Controller/getOcrResult", composition.ocr());
        httpServer.start();
        httpsServer.start();
        return new Server(httpServer, httpsServer, store, keyStore);
    }

    private static KeyStore loadKeyStore(Path file) throws IOException {
        try (InputStream in = Files.newInputStream(file)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, KEYSTORE_PASSWORD);
            return keyStore;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * A client context that trusts this server's certificate, for the app's https requests.
     */
    public SSLContext clientContext() throws GeneralSecurityException {
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        return context;
    }

    /**
     * Starts with the default seed file (or the one named by the system property server.seed).
     */
    public static Server start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("server.seed", DEFAULT_SEED)));
    }

    public int port() {
        return httpServer.getAddress().getPort();
    }

    /**
     * The base URL, ending in "/".
     */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        httpServer.stop(0);
        httpsServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path seed = Paths.get(args.length > 1 ? args[1] : System.getProperty("server.seed", DEFAULT_SEED));
        Server server = start(port, seed);
        System.out.println("server listening on " + server.url());
    }
}
