package outline;

// A string-building helper of the crash collector
public final class StringBuilderChain {
    /**
     * A new builder on each call; a null string is appended as "null".
     */
    public static StringBuilder start(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }
}
