/*
 * Serializable fields shared by Set and Video; SetsHandler stores a Set's ItemID, ItemName,
 * ItemDescription, PackID and type.
 */
package entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class MItem implements Serializable {
    public String ItemID;
    public String ItemName;
    public String ItemDescription;
    public String ItemContent;
    public String imgLink;
    public String source;
    public String url;
    public int mark;
    public int type;
    public String PackID;
}
