package json;

import java.util.ArrayList;

/**
 * One module or entry of the app configuration. Children inherit their parent's position.
 */
public class Item {
    public int position;
    public String keyword;
    public String title;
    public int type;
    public ArrayList<Item> items;
    public String description;
    public String url;
    public String background;
    public String icon;
}
