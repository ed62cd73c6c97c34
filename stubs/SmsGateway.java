/*
 * Stand-in for an SMS gateway, to try SMSNotifier on this machine: it sends no SMS. It prints each
 * request it receives, with its query parameters decoded, and answers OK.
 *
 * Start: java stubs/SmsGateway.java PORT
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class SmsGateway
{

    public static void main(String[] args) throws IOException
    {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler()
        {
            public void handle(HttpExchange exchange) throws IOException
            {
                StringBuilder line = new StringBuilder("SMS " + exchange.getRequestURI().getPath());
                String query = exchange.getRequestURI().getRawQuery();
                if (query != null)
                {
                    for (String pair : query.split("&"))
                    {
                        String[] parts = pair.split("=", 2);
                        line.append(" ").append(URLDecoder.decode(parts[0], "UTF-8")).append("=[");
                        line.append(parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "").append("]");
                    }
                }
                System.out.println(line);

                byte[] answer = "OK".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        System.out.println("SMS gateway stand-in on http://localhost:" + port + "/");
    }

}
