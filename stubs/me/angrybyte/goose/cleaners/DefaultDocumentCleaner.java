/*
 * Stand-in for the Goose article extractor (me.angrybyte.goose), which no registry serves: only
 * the members this app calls, doing the work with jsoup. Not the real library; see README.md.
 */
package me.angrybyte.goose.cleaners;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Drops what is not article text: scripts, styles, forms, navigation, headers, footers, asides,
 * and blocks whose class or id names navigation, menus, sharing, comments or ads.
 */
public class DefaultDocumentCleaner {
    private static final String NOT_TEXT = "script, style, noscript, form, iframe, nav, header, footer, aside";
    private static final String NOT_TEXT_NAME = "(?i).*\\b(nav|menu|sidebar|footer|share|social|comment|advert|ad|ads|sponsor)\\b.*";

    public Document clean(Document doc) {
        doc.select(NOT_TEXT).remove();
        for (Element element : doc.body().select("*"))
            if ((element.className() + " " + element.id()).matches(NOT_TEXT_NAME))
                element.remove();
        return doc;
    }
}
