/*
 * Checks that FreemarkerEmailNotification finds its template through the Configuration set on it
 * and renders it against the notification itself. With no matching template, getMessageBody throws
 * NotificationException. With a StringTemplateLoader holding the template under WelcomeMail's
 * path, the template's call to getName() on the notification gives the body text.
 */
package net.sourceforge.ixnolix.notifications.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import net.sourceforge.ixnolix.notifications.NotificationException;
import net.sourceforge.ixnolix.notifications.example.WelcomeMail;

import org.junit.jupiter.api.Test;

import freemarker.cache.StringTemplateLoader;
import freemarker.template.Configuration;

public class FreemarkerEmailNotificationTest
{

    @Test
    public void missingTemplateThrowsNotificationException()
    {
        // No template is named after this anonymous class.
        FreemarkerEmailNotification notification = new FreemarkerEmailNotification()
        {
            public String getMessageSubject()
            {
                return "Missing";
            }
        };
        // No loader is set on this Configuration, so no template can be found for the class, and
        // getMessageBody must report that lookup failure as NotificationException.
        notification.setConfiguration(new Configuration(Configuration.VERSION_2_3_34));

        assertThrows(NotificationException.class, () -> notification.getMessageBody());
    }

    @Test
    public void templateComesFromTheConfigurationsOwnLoader() throws Exception
    {
        StringTemplateLoader loader = new StringTemplateLoader();
        // The key is WelcomeMail's package path plus its simple name and ".html", which is the
        // name the notification asks the loader for; ${getName()} calls the notification, so "Ana"
        // comes from the constructor.
        loader.putTemplate("net/sourceforge/ixnolix/notifications/example/WelcomeMail.html", "Hi ${getName()}");
        Configuration configuration = new Configuration(Configuration.VERSION_2_3_34);
        configuration.setTemplateLoader(loader);
        WelcomeMail notification = new WelcomeMail("Ana");
        notification.setConfiguration(configuration);

        assertEquals("Hi Ana", notification.getMessageBody());
    }

}
