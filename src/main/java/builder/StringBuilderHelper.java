/*
 * Joins four strings in order, either into a new String or appended onto a StringBuilder the
 * caller supplies.
 */
package builder;

// String-building helpers of the crash collector
public final class StringBuilderHelper {
    public static String concat(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static void appendAll(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }
}
