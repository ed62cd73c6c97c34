/*
 * Each test starts a JDK HttpServer on a free local port that records the raw query of every
 * request and answers 200 with no body. It then points an SMSNotifier at that server, with its own
 * parameter names. The tests decode the recorded queries to check one request per number, the
 * encoding of the credentials and the text, appending to a gateway URL that already has a query,
 * and that an unreachable gateway still lets send return true.
 */
package net.sourceforge.ixnolix.notifications.notifiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.ixnolix.notifications.example.ReminderSms;
import net.sourceforge.ixnolix.notifications.services.NotificationManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.sun.net.httpserver.HttpServer;

/**
 * Sends to an in-process HTTP receiver that keeps the raw query of each request.
 */
public class SMSNotifierTest
{

    private HttpServer gateway;

    /**
     * Synchronized because the server's thread adds entries while the test thread reads them.
     */
    private List<String> queries = Collections.synchronizedList(new ArrayList<String>());

    private SMSNotifier notifier;

    @BeforeEach
    public void startGateway() throws Exception
    {
        // Port 0 lets the system choose a free port; gatewayUrl reads the chosen port back.
        gateway = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        gateway.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        gateway.start();

        notifier = new SMSNotifier();
        notifier.setSmsGateway(gatewayUrl());
        // The space in "user 1" and the & in "p&ss" check URL encoding; an unencoded & would split
        // the password into a separate parameter.
        notifier.setUserId("user 1");
        notifier.setPassword("p&ss");
        notifier.setUserIdProperty("uid");
        notifier.setPasswordProperty("pwd");
        notifier.setCellNumProperty("num");
        notifier.setTextProperty("msg");
    }

    @AfterEach
    public void stopGateway()
    {
        gateway.stop(0);
    }

    @Test
    public void managerSendsThroughTheSmsNotifierBean() throws Exception
    {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("example-context.xml");
        ((SMSNotifier) context.getBean("smsNotifier")).setSmsGateway(gatewayUrl());
        NotificationManager manager = (NotificationManager) context.getBean("notificationManager");

        // A null sender is accepted for SMS.
        assertTrue(manager.send(null, "+15550001", new ReminderSms("Hi")));
        context.close();

        assertEquals(1, queries.size());
        assertEquals("+15550001", parameters(queries.get(0)).get("to"));
    }

    @Test
    public void sendsOneRequestPerNumberWithTheFourParameters()
    {
        // The text holds &, %, =, ?, spaces and the non-ASCII ñ, each of which must survive
        // encoding by the notifier and decoding in parameters.
        String text = "Meeting at 10:00 & bring ñ 100% = all?";
        assertTrue(notifier.send(null, Arrays.asList("+15550001", "+15550002"), null, null, new ReminderSms(text)));

        assertEquals(2, queries.size());
        for (int i = 0; i < 2; i++)
        {
            Map<String, String> parameters = parameters(queries.get(i));
            // Exactly four parameters, namely user id, password, number and text, under the names
            // set in startGateway.
            assertEquals(4, parameters.size());
            assertEquals("user 1", parameters.get("uid"));
            assertEquals("p&ss", parameters.get("pwd"));
            assertEquals("+1555000" + (i + 1), parameters.get("num"));
            assertEquals(text, parameters.get("msg"));
        }
    }

    @Test
    public void gatewayUrlWithAQueryGetsAnAmpersand()
    {
        // The notifier must join its parameters with & after an existing query, so route=eu stays
        // a separate parameter next to num.
        notifier.setSmsGateway(gatewayUrl() + "?route=eu");
        notifier.send(null, Arrays.asList("+15550001"), null, null, new ReminderSms("Hi"));

        assertEquals("eu", parameters(queries.get(0)).get("route"));
        assertEquals("+15550001", parameters(queries.get(0)).get("num"));
    }

    @Test
    public void gatewayThatDoesNotAnswerStillGivesTrue()
    {
        // With the server stopped, each request fails to connect, yet send must still return true
        // for both numbers.
        gateway.stop(0);
        assertTrue(notifier.send(null, Arrays.asList("+15550001", "+15550002"), null, null, new ReminderSms("Hi")));
    }

    private String gatewayUrl()
    {
        return "http://localhost:" + gateway.getAddress().getPort() + "/send";
    }

    /**
     * Splits on & and then on the first = only, decoding both sides. Every pair must contain =,
     * because parts[1] is read without a check. URLDecoder turns + into a space, so getting
     * "+15550001" back proves that the notifier encoded the plus sign.
     */
    private static Map<String, String> parameters(String query)
    {
        Map<String, String> parameters = new HashMap<String, String>();
        for (String pair : query.split("&"))
        {
            String[] parts = pair.split("=", 2);
            parameters.put(URLDecoder.decode(parts[0]), URLDecoder.decode(parts[1]));
        }
        return parameters;
    }

}
