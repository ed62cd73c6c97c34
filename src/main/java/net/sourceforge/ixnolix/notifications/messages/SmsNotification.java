/*
 * Base for SMS notifications: routes them to the smsNotifier bean and fixes the subject to null,
 * leaving subclasses to supply the body.
 */
package net.sourceforge.ixnolix.notifications.messages;

import net.sourceforge.ixnolix.notifications.Notification;

public abstract class SmsNotification implements Notification
{

    public static String BEAN_NAME = "smsNotifier";

    public final String getNotifierBeanName()
    {
        return BEAN_NAME;
    }

    @Override
    public final String getMessageSubject()
    {
        // sms doesn't support subject.
        return null;
    }

}
