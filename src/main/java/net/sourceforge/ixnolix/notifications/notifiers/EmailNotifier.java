/*
 * Sends an HTML email over SMTP as one separate message per TO address, each carrying the same
 * subject, body, attachments, CC and BCC. send builds a fresh mail session from the configured
 * host and port, fills in sender, content and copy recipients once, then for each TO address swaps
 * the TO header and hands the message to Transport. Any mail error, including a malformed address,
 * becomes a NotificationException and stops the loop.
 */
package net.sourceforge.ixnolix.notifications.notifiers;

import java.util.List;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import net.sourceforge.ixnolix.notifications.Notification;
import net.sourceforge.ixnolix.notifications.NotificationException;
import net.sourceforge.ixnolix.notifications.messages.EmailNotification;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmailNotifier implements Notifier
{

    private Logger log = LoggerFactory.getLogger(EmailNotifier.class);

    private String mailHost;

    private String mailPort;

    /**
     * Only stored and returned by its accessors; send does not read it and delivers before
     * returning.
     */
    private boolean async = false;

    @SuppressWarnings("unchecked")
    public boolean send(
            String from,
            List<String> toAddresses,
            List<String> ccAddresses,
            List<String> ccnAddresses,
            Notification notification)
        throws NotificationException
    {

        // In debug mode the body is rendered here first; a FreemarkerEmailNotification caches it,
        // so the later getMessageBody calls reuse that text.
        if (log.isDebugEnabled() && notification != null)
        {
            log.debug("Subject: {}", notification.getMessageSubject());
            log.debug("Body: {}", notification.getMessageBody());
        }

        // Host and port are read on every call, so the setters take effect on the next send; no
        // authentication properties are set.
        Properties props = new Properties();
        props.put("mail.smtp.host", this.mailHost);
        props.put("mail.smtp.port", this.mailPort);

        Session smtpSession = Session.getInstance(props);
        MimeMessage message = new MimeMessage(smtpSession);

        // The notification must be an EmailNotification, or this cast throws ClassCastException
        // before any address is parsed.
        List<MimeBodyPart> attachments = ((EmailNotification) notification).getAttachments();

        try
        {
            // An unparsable sender address throws AddressException, a MessagingException, which is
            // wrapped below.
            message.addFrom(new Address[] {new InternetAddress(from)});
            message.setSubject(notification.getMessageSubject());

            // Without attachments the body is the whole content; with them it becomes the first
            // part of a multipart message, followed by each attachment in list order.
            if (attachments == null || attachments.size() == 0)
            {
                message.setContent(notification.getMessageBody(), "text/html; charset=UTF-8");
            }
            else
            {
                MimeMultipart multiPart = new MimeMultipart();

                MimeBodyPart text = new MimeBodyPart();
                text.setContent(notification.getMessageBody(), "text/html; charset=UTF-8");
                multiPart.addBodyPart(text);

                for (MimeBodyPart mbp : attachments)
                {
                    multiPart.addBodyPart(mbp);
                }

                message.setContent(multiPart);
            }

            if (ccAddresses != null)
            {
                for (String address : ccAddresses)
                {
                    // Null or empty entries are skipped rather than parsed, so the lists may carry
                    // blanks.
                    if (StringUtils.isNotEmpty(address))
                    {
                        message.addRecipient(Message.RecipientType.CC, new InternetAddress(address));
                    }
                }
            }

            if (ccnAddresses != null)
            {
                for (String address : ccnAddresses)
                {
                    if (StringUtils.isNotEmpty(address))
                    {
                        message.addRecipient(Message.RecipientType.BCC, new InternetAddress(address));
                    }
                }
            }
        }
        catch (MessagingException ex)
        {
            throw new NotificationException(ex);
        }

        // toAddresses must not be null; an empty list sends nothing and still returns true. If the
        // second of three sends fails, the first has already gone out and the third is never
        // tried.
        for (String to : toAddresses)
        {
            try
            {
                // setRecipient replaces the previous TO, so each message has exactly one TO
                // address; CC and BCC, added once above, go with every message.
                message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
                Transport.send(message);
            }
            catch (MessagingException ex)
            {
                throw new NotificationException(ex);
            }
        }
        return true;
    }

    /**
     * @return the mailHost
     */
    public String getMailHost()
    {
        return this.mailHost;
    }

    /**
     * @param mailHost the mailHost to set
     */
    public void setMailHost(String mailHost)
    {
        this.mailHost = mailHost;
    }

    /**
     * @return the mailPort
     */
    public String getMailPort()
    {
        return this.mailPort;
    }

    /**
     * @param mailPort the mailPort to set
     */
    public void setMailPort(String mailPort)
    {
        this.mailPort = mailPort;
    }

    public boolean isAsync()
    {
        return this.async;
    }

    public void setAsync(boolean async)
    {
        this.async = async;
    }
}
