// Stand-in of the Aevum vote API.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.ConcurrentHashMap;

public class AevumApi {
    public static void main(String[] args) throws Exception {
        var votes = new ConcurrentHashMap<String, String>();
        for (int id = 2; id < args.length; id++) {
            String[] vote = (args[id] + ":").split(":", -1);
            votes.put("/votes/" + id, "{\"id\":" + id + ",\"player\":\"" + vote[0] + "\",\"uuid\":\"" + vote[1] + "\"}");
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/votes", exchange -> {
            int status = 200;
            if (!("Bearer " + args[1]).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                status = 401;
            } else if (exchange.getRequestMethod().equals("POST") && votes.remove(exchange.getRequestURI().getPath()) == null) {
                status = 404;
            }
            exchange.sendResponseHeaders(status, 0);
            if (status == 200) exchange.getResponseBody().write(("[" + String.join(",", votes.values()) + "]").getBytes());
            exchange.close();
        });
        server.start();
    }
}
