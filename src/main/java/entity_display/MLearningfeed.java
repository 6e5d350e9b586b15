/*
 * Declares no fields or methods, so it carries no data.
 */
package entity_display;

public class MLearningfeed {
}
