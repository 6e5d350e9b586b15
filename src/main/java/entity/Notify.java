/*
 * One Notify row; NotifyHandler writes each field to its column.
 */
package entity;

public class Notify {
    public String refid;
    public String refname;
    public long time;
    public String content;
    public int type;
}
