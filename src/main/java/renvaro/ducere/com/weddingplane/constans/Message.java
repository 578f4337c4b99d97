/*
 * Holds one notification message: its title, body text, status, notification id and link.
 * MessageAdapter uses the status as the row's view type, so the status decides whether the message
 * is drawn as a message row or as a header. Status has no setter and is fixed when the object is
 * built.
 */
package renvaro.ducere.com.weddingplane.constans;

public class Message  {
    private int status;
    private String message;
    private String  days_to_go;
    private String  link;
    private String title;
    private String notificationId;
    public Message() {
    }

    public Message(String message, String title, int status,String notificationId,String link) {
        this.status = status;
        this.message = message;
        this.title = title;
        this.notificationId  = notificationId;
        this.link = link;

    }

    public int getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public  String getNotificationId(){
        return notificationId;
    }

    public String getMessage() {
        return message;
    }

    public String getDays_to_go() {
        return days_to_go;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
