package net.sourceforge.ixnolix.notifications.services;

import java.util.List;

import net.sourceforge.ixnolix.notifications.Notification;
import net.sourceforge.ixnolix.notifications.NotificationException;

/**
 * Entry point for callers. Every overload hands off to the Notifier bean the notification names.
 * Single-address forms wrap the address in a one-element list, and forms without CC or BCC pass
 * null for them. replyTo becomes the notifier's first argument, which EmailNotifier sets as the
 * From address. Results and errors come from the notifier: EmailNotifier either returns true or
 * throws.
 */
public interface NotificationManager
{

    /**
     * Send notification with specified notifier and message. This method doesn't fill BCC field.
     * 
     * @param replyTo reply to email address
     * @param toAddresses destination addresses
     * @param ccAddresses Addresses on carbon copy
     * @param notification notifications to be sent to destination
     * @return true if operation was successful
     * @throws NotificationException on error
     */
    boolean send(String replyTo, List<String> toAddresses, List<String> ccAddresses, Notification notification)
        throws NotificationException;

    /**
     * Send notification with specified notifier and message.
     * 
     * @param replyTo reply to email address
     * @param toAddresses destination addresses
     * @param ccAddresses Addresses on carbon copy
     * @param ccnAddresses Addresses on Blind Carbon Copy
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

    /**
     * Sends the notification with the specified notifier and message. This method doesn't fill BCC field.
     * 
     * @param replyTo Reply to email address.
     * @param toAddress destination address.
     * @param ccAddresses Carbon Copy address list.
     * @param notification notifications to be sent to destination.
     * @return true if operation was successful.
     * @throws NotificationException on error.
     */
    boolean send(String replyTo, String toAddress, List<String> ccAddresses, Notification notification)
        throws NotificationException;

    /**
     * Send notification with specified notifier and message.
     * 
     * @param replyTo reply to email address.
     * @param toAddress destination address.
     * @param ccAddresses Carbon Copy address list.
     * @param ccnAddresses Blind Carbon Copy address list.
     * @param notification notifications to be sent to destination.
     * @return true if operation was successful.
     * @throws NotificationException on error.
     */
    boolean send(
            String replyTo,
            String toAddress,
            List<String> ccAddresses,
            List<String> ccnAddresses,
            Notification notification)
        throws NotificationException;

    /**
     * Send notification with specified notifier and message.
     * 
     * @param replyTo reply to email address
     * @param toAddress destination address
     * @param notification notifications to be sent to destination
     * @return true if operation was successful
     * @throws NotificationException on error
     */
    boolean send(String replyTo, String toAddress, Notification notification) throws NotificationException;

    /**
     * Send notification with specified notifier and message.
     * 
     * @param replyTo reply to email address
     * @param toAddresses destination addresses
     * @param notification notifications to be sent to destination
     * @return true if operation was successful
     * @throws NotificationException on error
     */
    boolean send(String replyTo, List<String> toAddresses, Notification notification) throws NotificationException;
}
