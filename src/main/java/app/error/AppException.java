/*
 * Checked application exception whose constructors forward only a message and/or cause to
 * Exception.
 */
package app.error;

public class AppException extends Exception {

    public AppException(final String message) {
        super(message);
    }

    public AppException(final String message, final int code) {
        super(message);
    }

    public AppException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public AppException(final String message, final Throwable cause, final int code) {
        super(message, cause);
    }

    public AppException(final Throwable cause) {
        super(cause);
    }
}
