package net.sourceforge.ixnolix.notifications.messages;

import java.util.List;

import javax.mail.internet.MimeBodyPart;

import net.sourceforge.ixnolix.notifications.Notification;

public abstract class EmailNotification implements Notification
{

    public static String DEFAULT_SENDER = "mail.defaultSender";

    /**
     * Spring bean name looked up for every email notification. It is read on each call, so
     * reassigning it reroutes all of them.
     */
    public static String BEAN_NAME = "emailNotifier";

    public final String getNotifierBeanName()
    {
        return BEAN_NAME;
    }

    /**
     * Gets the attachments as a list of mime body parts
     * @return list of attachments, null if there is no attachments
     */
    public abstract List<MimeBodyPart> getAttachments();

}
