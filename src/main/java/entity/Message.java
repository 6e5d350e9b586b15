package entity;

/**
 * A chat message as it is stored in the room; servertime is filled by the server on write.
 */
public class Message {
    public String userID;
    public String userName;
    public String content;
    public String card;
    public String fcmtoken;
    public String locale;
    public Object servertime;
}
