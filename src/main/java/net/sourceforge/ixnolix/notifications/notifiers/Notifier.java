package net.sourceforge.ixnolix.notifications.notifiers;

import java.util.List;

import net.sourceforge.ixnolix.notifications.Notification;
import net.sourceforge.ixnolix.notifications.NotificationException;

/**
 * One delivery channel, registered as a Spring bean under the name a Notification returns from
 * getNotifierBeanName. The first argument is the sender; EmailNotifier uses it as From.
 */
public interface Notifier
{

    /**
     * Tries to send a single message
     * 
     * @param replyTo reply to email address
     * @param toAddresses destination addresses
     * @param ccAddresses Addresses on carbon copy
     * @param ccnAddresses Addresses on blind ccopy
     * @param notification notifications to be sent to destination
     * @return true if operation was successful
     * @throws NotificationException on error
     */
    boolean send(
            String replyTo,
            List<String> toAddresses,
            List<String> ccAddresses,
            List<String> ccnAddresses,
            Notification notification)
        throws NotificationException;
}
