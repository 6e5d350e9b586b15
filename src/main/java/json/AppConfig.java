package json;

import java.util.ArrayList;

/**
 * The app configuration: modules by position (null where a position is unused) and the metro
 * home's settings.
 */
public class AppConfig {
    public ArrayList<Item> items;
    public int metroType;
    public int appType;
    public int iconType;
    public String background;
    public boolean ad;
    public String dropboxAccessToken;
    public String quizletClientID;
}
