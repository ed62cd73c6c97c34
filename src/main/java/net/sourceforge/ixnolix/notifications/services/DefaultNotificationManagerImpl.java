/*
 * Dispatches notifications to the Notifier bean each notification names, looked up in the Spring
 * application context on every call. All send overloads do the same lookup and differ only in how
 * they shape the address arguments before forwarding: single addresses are wrapped into
 * one-element lists, and omitted CC or BCC lists are passed as null.
 */
package net.sourceforge.ixnolix.notifications.services;

import java.util.Arrays;
import java.util.List;

import net.sourceforge.ixnolix.notifications.Notification;
import net.sourceforge.ixnolix.notifications.NotificationException;
import net.sourceforge.ixnolix.notifications.notifiers.Notifier;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class DefaultNotificationManagerImpl implements ApplicationContextAware, NotificationManager
{

    private ApplicationContext context;

    /**
     * Spring calls this when creating the bean; until then context is null and any send fails with
     * NullPointerException.
     */
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
    {
        this.context = applicationContext;
    }

    public boolean send(
            String replyTo,
            List<String> toAddresses,
            List<String> ccAddresses,
            Notification notification)
        throws NotificationException
    {
        // An EmailNotification names emailNotifier and an SmsNotification smsNotifier; a name with
        // no bean, or a bean that is not a Notifier, makes the lookup or cast throw an unchecked
        // exception.
        Notifier notifier = (Notifier) context.getBean(notification.getNotifierBeanName());
        return notifier.send(replyTo, toAddresses, ccAddresses, null, notification);
    }

    public boolean send(
            String replyTo,
            List<String> toAddresses,
            List<String> ccAddresses,
            List<String> ccnAddresses,
            Notification notification)
        throws NotificationException
    {
        Notifier notifier = (Notifier) context.getBean(notification.getNotifierBeanName());
        return notifier.send(replyTo, toAddresses, ccAddresses, ccnAddresses, notification);
    }

    public boolean send(String replyTo, String toAddress, List<String> ccAddresses, Notification notification)
        throws NotificationException
    {
        Notifier notifier = (Notifier) context.getBean(notification.getNotifierBeanName());
        // Arrays.asList gives a fixed-size list holding just this address; a null address becomes
        // a list with one null.
        return notifier.send(replyTo, Arrays.asList(toAddress), ccAddresses, null, notification);
    }

    public boolean send(
            String replyTo,
            String toAddress,
            List<String> ccAddresses,
            List<String> ccnAddresses,
            Notification notification)
        throws NotificationException
    {
        Notifier notifier = (Notifier) context.getBean(notification.getNotifierBeanName());
        return notifier.send(replyTo, Arrays.asList(toAddress), ccAddresses, ccnAddresses, notification);
    }

    public boolean send(String replyTo, String toAddress, Notification notification) throws NotificationException
    {
        Notifier notifier = (Notifier) context.getBean(notification.getNotifierBeanName());
        // Both copy lists are null, which EmailNotifier treats as no CC and no BCC.
        return notifier.send(replyTo, Arrays.asList(toAddress), null, null, notification);
    }

    public boolean send(String replyTo, List<String> toAddresses, Notification notification)
        throws NotificationException
    {
        Notifier notifier = (Notifier) context.getBean(notification.getNotifierBeanName());
        return notifier.send(replyTo, toAddresses, null, null, notification);
    }

}
