/*
 * A message as shown and stored; MessageHandler writes every field except locale, which
 * MessageAdapter shows.
 */
package entity_display;

public class MMessage {
    public String content;
    public String userID;
    public String userName;
    public String fcmtoken;
    public String locale;
    public String card;
    public long Time;
    public String roomId;
    public int type;
}
