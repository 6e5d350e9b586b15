/*
 * Stand-in for the Goose article extractor (me.angrybyte.goose), which no registry serves: only
 * the members this app calls, doing the work with jsoup. Not the real library; see README.md.
 */
package me.angrybyte.goose;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ParseWrapper {

    /**
     * The HTML as a document; links resolve against url when it is given.
     */
    public Document parse(String html, String url) {
        return url == null ? Jsoup.parse(html) : Jsoup.parse(html, url);
    }
}
