/*
 * Stand-in for the network library's config-update server. It keeps its list files <listId>.dat
 * in the folder named by the system property shark.dir, serves that folder itself over HTTP on
 * 127.0.0.1, and answers each check on a new thread with the lists whose header time differs
 * from the caller's copy.
 */
package lanlalin.module.network.shark.request;

import com.solviren.sdknotificationdex.deximpl.CloudListEntry;
import com.solviren.sdknotificationdex.deximpl.ConfigUpdateResult;
import com.solviren.sdknotificationdex.deximpl.JceDataStruct;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;

public class RequestService {

    private static final RequestService sInstance = new RequestService();

    private HttpServer server;

    public static RequestService getInstance() {
        return sInstance;
    }

    public void doCheckConfUpdate(final ArrayList entries, final IConfigCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String dirName = System.getProperty("shark.dir");
                File dir = dirName == null ? null : new File(dirName);
                if (dir == null || !dir.isDirectory()) {
                    callback.onFinish(-1, null);
                    return;
                }
                ConfigUpdateResult result = new ConfigUpdateResult();
                result.items = new ArrayList();
                try {
                    int port = startServer().getAddress().getPort();
                    for (Object o : entries) {
                        CloudListEntry entry = (CloudListEntry) o;
                        File file = new File(dir, entry.listId + ".dat");
                        if (file.isFile()) {
                            int time = readHeaderTime(file);
                            if (time != entry.time) {
                                JceDataStruct item = new JceDataStruct();
                                item.resultCode = entry.listId;
                                item.name = "http://127.0.0.1:" + port + "/" + file.getName();
                                item.dataLength = time;
                                result.items.add(item);
                            }
                        }
                    }
                } catch (IOException e) {
                    callback.onFinish(-1, null);
                    return;
                }
                callback.onFinish(0, result);
            }
        }).start();
    }

    private static int readHeaderTime(File file) throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readInt();
            return in.readInt();
        } finally {
            in.close();
        }
    }

    private synchronized HttpServer startServer() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    // The folder is read at each request, so a test may change it between checks.
                    File file = new File(System.getProperty("shark.dir", ""), new File(exchange.getRequestURI().getPath()).getName());
                    if (file.isFile()) {
                        byte[] body = Files.readAllBytes(file.toPath());
                        exchange.sendResponseHeaders(200, body.length);
                        OutputStream out = exchange.getResponseBody();
                        out.write(body);
                        out.close();
                    } else {
                        exchange.sendResponseHeaders(404, -1);
                    }
                    exchange.close();
                }
            });
            server.start();
        }
        return server;
    }
}
