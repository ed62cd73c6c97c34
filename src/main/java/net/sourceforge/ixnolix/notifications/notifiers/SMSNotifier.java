/*
 * Sends a notification's body as an SMS by issuing one HTTP GET per phone number to a configured
 * gateway, passing credentials, number and text as query parameters whose names are configurable.
 * The sender, CC and BCC lists and the subject are ignored. Failures are logged rather than
 * thrown, so send reports true even when no message got through.
 */
package net.sourceforge.ixnolix.notifications.notifiers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import net.sourceforge.ixnolix.notifications.Notification;
import net.sourceforge.ixnolix.notifications.NotificationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SMSNotifier implements Notifier
{

    private Logger log = LoggerFactory.getLogger(SMSNotifier.class);

    private String smsGateway;

    private String userId;

    private String password;

    /**
     * Names of the query parameters under which the gateway expects the password, user id, number
     * and text.
     */
    private String passwordProperty;

    private String userIdProperty;

    private String cellNumProperty;

    private String textProperty;

    /**
     * Declares no checked exception, unlike the interface, so callers never get a
     * NotificationException from here.
     */
    public boolean send(
            String from,
            List<String> toAddresses,
            List<String> ccAddresses,
            List<String> ccnAddresses,
            Notification notification)
    {

        String url = smsGateway;
        // A gateway with no query string gets ?, one that already has parameters gets &, so the
        // appended pairs extend whatever is there.
        if (url.indexOf("?") < 0)
        {
            url += "?";
        }
        else
        {
            url += "&";
        }

        // toAddresses must not be null. One GET per number; a failed number is logged and the
        // next one is tried.
        for (String to : toAddresses)
        {
            try
            {
                // Values are URL-encoded as UTF-8 but parameter names are not; userId, password
                // and the four property names must be set. The body is fetched again for every
                // number.
                String request = url + userIdProperty + "=" + URLEncoder.encode(userId, "UTF-8")
                    + "&" + passwordProperty + "=" + URLEncoder.encode(password, "UTF-8")
                    + "&" + cellNumProperty + "=" + URLEncoder.encode(to, "UTF-8")
                    + "&" + textProperty + "=" + URLEncoder.encode(notification.getMessageBody(), "UTF-8");
                HttpURLConnection connection = (HttpURLConnection) new URL(request).openConnection();
                // getResponseCode is what sends the request and waits for the reply.
                int status = connection.getResponseCode();
                connection.disconnect();
                // Any status outside 200 to 299, such as 500, is only logged, and the loop moves
                // on to the next number.
                if (status < 200 || status > 299)
                {
                    log.error("SMS gateway answered {} for {}", status, to);
                }
            }
            catch (NotificationException ex)
            {
                log.error("SMS to " + to + " failed", ex);
            }
            catch (IOException ex)
            {
                log.error("SMS to " + to + " failed", ex);
            }
        }

        return true;
    }

    public String getSmsGateway()
    {
        return smsGateway;
    }

    public void setSmsGateway(String smsGateway)
    {
        this.smsGateway = smsGateway;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getPasswordProperty()
    {
        return passwordProperty;
    }

    public void setPasswordProperty(String passwordProperty)
    {
        this.passwordProperty = passwordProperty;
    }

    public String getUserIdProperty()
    {
        return userIdProperty;
    }

    public void setUserIdProperty(String userIdProperty)
    {
        this.userIdProperty = userIdProperty;
    }

    public String getCellNumProperty()
    {
        return cellNumProperty;
    }

    public void setCellNumProperty(String cellNumProperty)
    {
        this.cellNumProperty = cellNumProperty;
    }

    public String getTextProperty()
    {
        return textProperty;
    }

    public void setTextProperty(String textProperty)
    {
        this.textProperty = textProperty;
    }
}
