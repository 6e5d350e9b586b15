/*
 * News item built from feed HTML. setDescription keeps the first image link and a plain-text
 * description, and removeDuplicateDescription splits a trailing source off the title. It then
 * strips the source and the title wherever they repeat at the start of the description.
 * removeDuplicateDescription only trims a description that is already set, so it acts on the text
 * produced by setDescription.
 */
package entity;

import android.text.Html;

import com.google.android.gms.ads.NativeExpressAdView;

import me.angrybyte.goose.ParseWrapper;
import me.angrybyte.goose.cleaners.DefaultDocumentCleaner;
import me.angrybyte.goose.outputformatters.DefaultOutputFormatter;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

@SuppressWarnings("serial")
public class News extends MItem {
    public NativeExpressAdView adView;
    public boolean loading = false;

    public void setDescription(String description) {

        ItemDescription = description.trim();
        // these lines are for also getting top image.
        Document doc = new ParseWrapper().parse(description, null);
        DefaultDocumentCleaner documentCleaner = new DefaultDocumentCleaner();
        doc = documentCleaner.clean(doc);
        Elements images = doc.select("img");
        if (images.size() >= 1) {
            imgLink = images.get(0).attr("src");

            // A protocol-relative src that begins with "//" gets "http:" added in front.
            if (imgLink.startsWith("//")) {
                imgLink = "http:" + imgLink;
            }
            ItemDescription = new DefaultOutputFormatter().getFormattedText(doc);
            // If the formatter returns only blank text, this falls back to removing opening and
            // closing img and a tags and then turning the remaining HTML into plain text.
            if (ItemDescription.trim().equals("")) {
                ItemDescription = Html.fromHtml(description
                        .replaceAll("[<](/)?img[^>]*[>]", "")
                        .replaceAll("[<](/)?a[^>]*[>]", "")).toString();
            }

        } else {
            ItemDescription = Html.fromHtml(description
                    .replaceAll("[<](/)?img[^>]*[>]", "")
                    .replaceAll("[<](/)?a[^>]*[>]", "")).toString();
        }
        // Line breaks and tabs are removed without putting spaces in their place, so words on
        // adjacent lines run together.
        ItemDescription = ItemDescription.replace("\n", "").replace("\r", "").replace("\t", "");

    }

    public void removeDuplicateDescription() {
        ItemName = ItemName.replace("\n", "").replace("\r", "").replace("\t", "");
        try {
            String arr[] = ItemName.split(" - ");

            // Example: "Rain hits city - Local Desk" gives ItemName "Rain hits city" and source
            // "Local Desk". The split only happens when the last part is at most 32 characters,
            // and only the first part is kept as the name.
            if (arr.length >= 2 && (arr[arr.length - 1].length() <= 32)) {
                ItemName = arr[0];
                source = arr[arr.length - 1].trim();
            }
            // The source is stripped both before and after the title, which covers descriptions
            // that begin "source title…" as well as "title source…".
            if (source != null && ItemDescription != null && ItemDescription.length() > source.length() && ItemDescription.startsWith(source))
                ItemDescription = ItemDescription.substring(source.length()).trim();

            if (ItemName != null && ItemDescription != null && ItemName.length() > 0 && ItemDescription.length() > 0 && ItemDescription.startsWith(ItemName))
                ItemDescription = ItemDescription.substring(ItemName.length());
            if (source != null && ItemDescription != null && ItemDescription.length() > source.length() && ItemDescription.startsWith(source))
                ItemDescription = ItemDescription.substring(source.length()).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setContent(String content) {

        ItemContent = content;
    }

}
