package net.sourceforge.ixnolix.notifications.messages;

import static org.junit.jupiter.api.Assertions.assertThrows;

import net.sourceforge.ixnolix.notifications.NotificationException;

import org.junit.jupiter.api.Test;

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
        notification.setConfiguration(new Configuration(Configuration.VERSION_2_3_34));

        assertThrows(NotificationException.class, () -> notification.getMessageBody());
    }

}
