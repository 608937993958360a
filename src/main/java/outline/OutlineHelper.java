package outline;

// A string-building helper of the crash collector
public final class OutlineHelper {
    /**
     * Appends to sb itself, so sb keeps the text: number 12 with text "ms" adds "12ms".
     */
    public static String appendAndBuild(long number, String text, StringBuilder sb) {
        return sb.append(number).append(text).toString();
    }
}
