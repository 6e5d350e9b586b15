/*
 * Stand-in for the Goose article extractor (me.angrybyte.goose), which no registry serves: only
 * the members this app calls, doing the work with jsoup. Not the real library; see README.md.
 */
package me.angrybyte.goose.outputformatters;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * The article's text: its paragraphs, one after another with a blank line between them, or the
 * body's text where there are none.
 */
public class DefaultOutputFormatter {

    public String getFormattedText(Document doc) {
        StringBuilder text = new StringBuilder();
        for (Element paragraph : doc.body().select("p")) {
            String line = paragraph.text().trim();
            if (line.isEmpty())
                continue;
            if (text.length() > 0)
                text.append("\n\n");
            text.append(line);
        }
        return text.length() > 0 ? text.toString() : doc.body().text();
    }
}
