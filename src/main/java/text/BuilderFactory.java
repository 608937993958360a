package text;

// A helper the shrinker outlined from the crash collector
public final class BuilderFactory {
    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }
}
