package json.flashcard;

/**
 * A term of a Quizlet set.
 */
public class Terms {
    public long id;
    public String term;
    public String definition;
    public int rank;
}
