package outline;

// A helper the shrinker outlined from the crash collector
public final class OutlineHelper {
    public static String appendAndBuild(long number, String text, StringBuilder sb) {
        return sb.append(number).append(text).toString();
    }
}
