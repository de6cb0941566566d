/*
 * Plain holder for the text fields and numeric id of a push message, each with a getter and
 * setter. All strings start null and the id starts at 0 until set. Nothing here checks or links
 * the fields to each other.
 */
package com.rj.lianyou.bean2;

/**
 * The fields of a JPush broadcast's extras.
 */
public class JPushBean {

    private String title;
    private String message;
    /**
     * Raw extras text, stored unparsed; its JSON form is what PushTypeBean models.
     */
    private String extras;
    private String file;
    private String notificationTitle;
    private String notificationContent;
    private int notificationId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public void setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    @Override
    public String toString() {
        // Prints every field with the strings in single quotes and the id bare. A null string
        // appears as null inside its quotes, so an unset field can still be told apart from an
        // empty one.
        return "JPushBean{" +
                "title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", extras='" + extras + '\'' +
                ", file='" + file + '\'' +
                ", notificationTitle='" + notificationTitle + '\'' +
                ", notificationContent='" + notificationContent + '\'' +
                ", notificationId=" + notificationId +
                '}';
    }
}
