/*
 * Checked exception wrapping template, I/O and mail failures so notification code reports them
 * under one type.
 */
package net.sourceforge.ixnolix.notifications;

public class NotificationException extends Exception
{

    private static final long serialVersionUID = 1L;

    public NotificationException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public NotificationException(Throwable cause)
    {
        super(cause);
    }

}
