package net.sourceforge.ixnolix.notifications.example;

import net.sourceforge.ixnolix.notifications.messages.SmsNotification;

/**
 * An SMS whose body is the text it is given.
 */
public class ReminderSms extends SmsNotification
{

    private String text;

    public ReminderSms(String text)
    {
        this.text = text;
    }

    public String getMessageBody()
    {
        return text;
    }

}
