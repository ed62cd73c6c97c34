package net.sourceforge.ixnolix.notifications.example;

import java.util.Arrays;

import net.sourceforge.ixnolix.notifications.services.NotificationManager;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The caller's part: loads example-context.xml, then sends one email and one SMS through the
 * NotificationManager bean. Needs the SMTP server and the SMS gateway stand-in that the README
 * starts.
 */
public class Example
{

    public static void main(String[] args) throws Exception
    {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("example-context.xml");
        NotificationManager manager = (NotificationManager) context.getBean("notificationManager");

        boolean emailSent = manager.send(
                "noreply@localhost",
                Arrays.asList("ana@localhost", "ben@localhost"),
                Arrays.asList("carla@localhost"),
                new WelcomeMail("new member"));
        System.out.println("email sent: " + emailSent);

        boolean smsSent = manager.send(
                "noreply@localhost",
                Arrays.asList("+15550001", "+15550002"),
                new ReminderSms("Meeting at 10:00 & bring the slides"));
        System.out.println("sms sent: " + smsSent);

        context.close();
    }

}
