/*
 * One User row, keyed by userID; UserHandler replaces it on rewrite.
 */
package entity;

public class User {
    public String userID;
    public String name;
    public String fcmtoken;
    public int type;
}
