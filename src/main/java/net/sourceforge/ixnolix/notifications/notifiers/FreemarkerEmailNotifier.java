package net.sourceforge.ixnolix.notifications.notifiers;

import freemarker.template.Configuration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.ixnolix.notifications.Notification;
import net.sourceforge.ixnolix.notifications.NotificationException;
import net.sourceforge.ixnolix.notifications.messages.FreemarkerEmailNotification;

/**
 * EmailNotifier implementation that receives a freemarker configuration directly to allow resolve templates relative
 * to application settings
 */
public class FreemarkerEmailNotifier extends EmailNotifier
{

    Configuration configuration;

    Map<String, Object> data;

    public void setData(Map<String, Object> data)
    {
        this.data = data;
    }

    @Override
    public boolean send(
            String from,
            List<String> toAddresses,
            List<String> ccAddresses,
            List<String> ccnAddresses,
            Notification notification)
        throws NotificationException
    {

        // Every notification gets the same configuration and its own copy of the data map, since
        // rendering adds entries to the map it is given. This has no effect once a body is cached.
        // Other notification types pass through unchanged.
        if (notification instanceof FreemarkerEmailNotification)
        {
            ((FreemarkerEmailNotification) notification).setConfiguration(configuration);
            ((FreemarkerEmailNotification) notification).setData(data == null ? null : new HashMap<String, Object>(data));
        }

        return super.send(from, toAddresses, ccAddresses, ccnAddresses, notification);
    }

    public void setConfiguration(Configuration configuration)
    {
        this.configuration = configuration;
    }

}
