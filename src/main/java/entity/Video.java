/*
 * An MItem with a videoID; VideoDetailFragment fills it from an item's keyword.
 */
package entity;

@SuppressWarnings("serial")
public class Video extends MItem {
    public String videoID;
}
