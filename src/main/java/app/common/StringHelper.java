/*
 * Null-tolerant string checks: isEmpty treats null like "", and normalize turns null into "" so
 * the result can be used without a null check.
 */
package app.common;

/**
 * String checks shared by the net models.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Null becomes "", so a request field is never null.
     */
    public static String normalize(String value) {
        return value == null ? "" : value;
    }
}
