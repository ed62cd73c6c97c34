/*
 * Starts a GreenMail SMTP server before each test and stops it after each one, and builds an
 * EmailNotifier pointed at it. The tests cover delivery through the Spring-wired manager, one
 * message per To address with CC and BCC copies, attachments placed after the body, and an
 * exception on a bad address. GreenMail keeps received mail per address, and the inbox helper
 * reads one address's stored messages. Mail is a fixed HTML notification whose attachment list a
 * test may set.
 */
package net.sourceforge.ixnolix.notifications.notifiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.mail.Message;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import net.sourceforge.ixnolix.notifications.NotificationException;
import net.sourceforge.ixnolix.notifications.example.WelcomeMail;
import net.sourceforge.ixnolix.notifications.messages.EmailNotification;
import net.sourceforge.ixnolix.notifications.services.NotificationManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * Sends through GreenMail's SMTP server on port 3025, the port example-context.xml names.
 */
public class EmailNotifierTest
{

    private GreenMail greenMail;

    private EmailNotifier notifier;

    @BeforeEach
    public void startSmtpServer()
    {
        // ServerSetupTest.SMTP is GreenMail's test SMTP setup on port 3025; a fresh server per
        // test means getReceivedMessages counts only this test's mail.
        greenMail = new GreenMail(ServerSetupTest.SMTP);
        greenMail.start();
        notifier = new EmailNotifier();
        notifier.setMailHost("localhost");
        notifier.setMailPort("3025");
    }

    @AfterEach
    public void stopSmtpServer()
    {
        greenMail.stop();
    }

    @Test
    public void managerSendsThroughTheEmailNotifierBean() throws Exception
    {
        // The context builds its own notifier beans, so the notifier from startSmtpServer is not
        // used here; mail still reaches this server because the XML names port 3025.
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("example-context.xml");
        NotificationManager manager = (NotificationManager) context.getBean("notificationManager");

        assertTrue(manager.send("noreply@localhost", "ana@localhost", new WelcomeMail("Ana")));
        // rendering fills a copy, so the notifier's own map keeps only its signature
        assertEquals(1, ((FreemarkerEmailNotifier) context.getBean("emailNotifier")).data.size());
        context.close();

        // Reading after context.close() works because GreenMail runs apart from the context and is
        // stopped only in stopSmtpServer.
        MimeMessage[] received = greenMail.getReceivedMessages();
        assertEquals(1, received.length);
        String body = GreenMailUtil.getBody(received[0]);
        // getName() called from the template, and "signature" from the notifier's data map
        assertTrue(body.contains("Hello Ana,"), body);
        assertTrue(body.contains("The Back end team"), body);
    }

    @Test
    public void sendsOneMessagePerToAddressWithCcAndBccOnce() throws Exception
    {
        // The CC list mixes null, an empty string and one real address; the CC count of 1 checked
        // below requires the null and empty entries to be skipped.
        assertTrue(notifier.send(
                "from@x.org",
                Arrays.asList("a@x.org", "b@x.org"),
                Arrays.asList(null, "", "c@x.org"),
                Arrays.asList("d@x.org"),
                new Mail()));

        // Each To address gets its own message whose To recipient is that address, so two To
        // addresses give two messages.
        for (String to : new String[] {"a@x.org", "b@x.org"})
        {
            List<StoredMessage> inbox = inbox(to);
            assertEquals(1, inbox.size());
            MimeMessage message = inbox.get(0).getMimeMessage();
            assertEquals("from@x.org", message.getFrom()[0].toString());
            assertEquals(to, message.getRecipients(Message.RecipientType.TO)[0].toString());
            assertEquals(1, message.getRecipients(Message.RecipientType.CC).length);
            assertEquals("Report", message.getSubject());
            // With no attachments the body is a plain HTML part in UTF-8, so getContent returns
            // the string itself rather than a multipart.
            assertTrue(message.getContentType().startsWith("text/html; charset=UTF-8"));
            assertEquals("<p>report</p>", message.getContent());
        }
        // one copy of each of the two messages
        assertEquals(2, inbox("c@x.org").size());
        assertEquals(2, inbox("d@x.org").size());
    }

    @Test
    public void attachmentsFollowTheBody() throws Exception
    {
        Mail mail = new Mail();
        mail.attachments = Arrays.asList(attachment("first.txt"), attachment("second.txt"));

        // Null CC and BCC lists must be accepted.
        notifier.send("from@x.org", Arrays.asList("a@x.org"), null, null, mail);

        // With attachments the content becomes a multipart: the body comes first, then each
        // attachment in list order, so one body and two files give 3 parts.
        MimeMultipart parts = (MimeMultipart) greenMail.getReceivedMessages()[0].getContent();
        assertEquals(3, parts.getCount());
        assertEquals("<p>report</p>", parts.getBodyPart(0).getContent());
        assertEquals("first.txt", parts.getBodyPart(1).getFileName());
        assertEquals("second.txt", parts.getBodyPart(2).getFileName());
    }

    @Test
    public void refusedAddressThrowsNotificationException()
    {
        // An unparsable To address must surface as NotificationException rather than a false
        // return.
        assertThrows(
                NotificationException.class,
                () -> notifier.send("from@x.org", Arrays.asList("not an address@@"), null, null, new Mail()));
        // No message at all reaches the server, so the failure comes before any delivery.
        assertEquals(0, greenMail.getReceivedMessages().length);
    }

    private List<StoredMessage> inbox(String address) throws Exception
    {
        // This relies on GreenMail having a user for each address it received mail for.
        GreenMailUser user = greenMail.getUserManager().getUserByEmail(address);
        return greenMail.getManagers().getImapHostManager().getInbox(user).getMessages();
    }

    private static MimeBodyPart attachment(String fileName) throws Exception
    {
        MimeBodyPart part = new MimeBodyPart();
        part.setText("content of " + fileName);
        part.setFileName(fileName);
        return part;
    }

    /**
     * attachments stays null unless a test sets it, which gives the single-part message the
     * recipient test expects.
     */
    private static class Mail extends EmailNotification
    {
        List<MimeBodyPart> attachments;

        public List<MimeBodyPart> getAttachments()
        {
            return attachments;
        }

        public String getMessageBody()
        {
            return "<p>report</p>";
        }

        public String getMessageSubject()
        {
            return "Report";
        }
    }

}
