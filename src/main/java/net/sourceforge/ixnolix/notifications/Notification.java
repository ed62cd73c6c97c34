package net.sourceforge.ixnolix.notifications;

/**
 * Notification interface
 * 
 */
public interface Notification
{

    /**
     * Gets The bean name of the Notifier that be used
     * 
     * @return bean name of the notifier
     */
    String getNotifierBeanName();

    /**
     * Gets the complete message body of the Notification
     * 
     * @return msg message body of the notification
     * @throws NotificationException If an error happens when generating the notification
     */
    String getMessageBody() throws NotificationException;

    /**
     * Gets title/subject of notification. This is only for those types of messages that supports it.
     * 
     * @return the message subject. Return null if the implemeting class doesn't support it.
     */
    String getMessageSubject();

}
