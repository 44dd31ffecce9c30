/*
 * Stand-in, not part of the app: one small HTTP server on this machine (loopback) that replaces the online
 * services the app talks to, which cannot be reached here: the virus-scan service (ScanService), the cloud-scan
 * SDK's web filter and upload (CloudScanService), the weather forecast and the IP lookup (ForecastService), and
 * the lock-screen skin list with its images (ThemeService). The fixed http:// addresses (the IP lookup, the skin
 * list) are answered by path when the JVM's HTTP proxy points here.
 * Each answers from what it is asked and its data files next to it. Start it by hand with
 *   java -cp target/classes localservice.LocalServices [port]
 * (default port 8765, the port the app's service-address settings point at by default).
 */
package localservice;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class LocalServices {

    public static final int DEFAULT_PORT = 8765;

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ScanService.register(server);
        CloudScanService.register(server);
        ForecastService.register(server);
        ThemeService.register(server);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Local services listening on http://127.0.0.1:" + port + "/");
    }
}
