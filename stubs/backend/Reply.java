/*
 * Backend replacement: part of a small local HTTP server that stands in for the app's own
 * backend, which can't be had here. Not part of the app.
 *
 * A successful reply with its own message; handlers that only return data get the default
 * message instead.
 */
package backend;

public final class Reply {
    public final Object data;
    public final String message;

    private Reply(Object data, String message) {
        this.data = data;
        this.message = message;
    }

    public static Reply of(Object data, String message) {
        return new Reply(data, message);
    }

    /** A reply sent as it is (a page or a file), without the envelope. */
    public static final class Raw {
        public final byte[] body;
        public final String type;

        public Raw(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }
    }
}
