package app.state;

/**
 * Holds a single string value for the lifetime of the process.
 */
public abstract class NameHolder {
    /** stored name; null until set */
    public static String name;

    /** stores the given name */
    public static void setName(String value) {
        // Overwrites any earlier value; null is stored as given.
        NameHolder.name = value;
    }
}
