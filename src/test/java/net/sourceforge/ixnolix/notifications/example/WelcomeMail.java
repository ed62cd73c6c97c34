package net.sourceforge.ixnolix.notifications.example;

import net.sourceforge.ixnolix.notifications.messages.FreemarkerEmailNotification;

/**
 * Its body comes from WelcomeMail.html beside it on the class path, which calls getName().
 */
public class WelcomeMail extends FreemarkerEmailNotification
{

    private String name;

    public WelcomeMail(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String getMessageSubject()
    {
        return "Welcome";
    }

}
