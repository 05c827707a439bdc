package util;

/**
 * String checks shared by the ad settings and the integrity code.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
