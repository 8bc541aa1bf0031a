/*
 * Backend replacement: part of a small local HTTP server that stands in for the app's own
 * backend, which can't be had here. Not part of the app.
 *
 * One endpoint of the replacement server. It reads the request, works on the server's store and
 * returns the reply's "data" (a Gson JsonElement, any object Gson can serialise, a Reply for a
 * custom success message, or null). Failures are thrown as ApiException.
 */
package backend;

@FunctionalInterface
public interface Handler {
    Object handle(Req req) throws Exception;
}
