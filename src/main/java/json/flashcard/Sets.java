/*
 * Holds one set from the Quizlet API together with its terms. The fields are private and have
 * getters only, so they are filled by a deserializer that writes fields directly. getTerms hands
 * out the stored list itself.
 */
package json.flashcard;

import java.util.List;

/**
 * A Quizlet set as the API returns it.
 */
public class Sets {
    private long id;
    private String title;
    private String description;
    private String created_by;
    private int term_count;
    private boolean has_images;
    private String lang_terms;
    private String lang_definitions;
    private List<Terms> terms;

    public long getId() { return id; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getCreated_by() { return created_by; }
    public int getTerm_count() { return term_count; }
    public boolean getHas_images() { return has_images; }
    public String getLang_terms() { return lang_terms; }
    public String getLang_definitions() { return lang_definitions; }
    public List<Terms> getTerms() { return terms; }
}
