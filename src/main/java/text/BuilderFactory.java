package text;

// A string-building helper of the crash collector
public final class BuilderFactory {
    /**
     * The builder starts with start's text; a null start throws.
     */
    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }
}
