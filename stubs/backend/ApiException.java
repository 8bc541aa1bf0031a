/*
 * Backend replacement: part of a small local HTTP server that stands in for the app's own
 * backend, which can't be had here. Not part of the app.
 *
 * A failure answered as the envelope {"code":<non-zero>,"message":"…","data":null} (still
 * HTTP 200, as the app reads only the envelope).
 */
package backend;

public class ApiException extends RuntimeException {
    /** Any failure the app shows only as a toast of the message. */
    public static final int FAIL = 1;
    /** Missing, empty or unknown Auth-Token. */
    public static final int NOT_LOGGED_IN = 401;
    /** No handler for the path. */
    public static final int NOT_FOUND = 404;
    /** A handler threw something else. */
    public static final int SERVER_ERROR = 500;

    private static final long serialVersionUID = 1L;

    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    /** A plain failure (code 1) with the given Chinese message. */
    public static ApiException fail(String message) {
        return new ApiException(FAIL, message);
    }
}
