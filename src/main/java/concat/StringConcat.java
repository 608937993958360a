package concat;

// A string-building helper of the crash collector
public final class StringConcat {
    /**
     * Each argument is joined by its string form; a null becomes "null".
     */
    public static String concat(Object a, Object b, Object c, Object d, Object e) {
        return "" + a + b + c + d + e;
    }
}
