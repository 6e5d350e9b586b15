/*
 * One Terms row as TermsHandler.getAllBy reads it, in column order.
 */
package entity_display;

public class MTerms {
    public String ItemID;
    public String SetsID;
    public String term;
    public String definition;
    public int mark;
}
