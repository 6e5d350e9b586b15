/*
 * Adds flashcard fields to MItem. SetsHandler stores all of this class's own fields except tween,
 * and has_images goes in as 1 or 0. Each setter only assigns the field of the same name.
 */
package entity;

/**
 * A flashcard set. tween marks a set added in this session.
 */
@SuppressWarnings("serial")
public class Set extends MItem {
    public boolean tween;
    public String created_by;
    public int term_count;
    public boolean has_images;
    public String keyword;
    public String lang_terms;
    public String lang_definitions;

    public void setCreated_by(String created_by) { this.created_by = created_by; }
    public void setTerm_count(int term_count) { this.term_count = term_count; }
    public void setHas_images(boolean has_images) { this.has_images = has_images; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public void setLang_terms(String lang_terms) { this.lang_terms = lang_terms; }
    public void setLang_definitions(String lang_definitions) { this.lang_definitions = lang_definitions; }
}
