/*
 * Holds one notification's title, message and due date as Strings stored unchanged. The title can
 * be set but has no getter in this class.
 */
package Model;

/**
 * Holds one notification as strings: its title, message and date.
 */
public class Notification_Bean {
    private String title;
    private String notification_msg;
    private String due_date;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotification_msg() {
        return notification_msg;
    }

    public void setNotification_msg(String notification_msg) {
        this.notification_msg = notification_msg;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }
}
