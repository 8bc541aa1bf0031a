/*
 * Backend replacement: part of a small local HTTP server that stands in for the app's own
 * backend, which can't be had here. Not part of the app.
 *
 * Catalog endpoints: cities and areas, home page, doctors, clinics, knowledge (api.md §2–§5, §12).
 * Seed data: catalog.json.
 */
package backend;

public final class CatalogApi {

    private CatalogApi() {
    }

    static void install(BackendServer server) {
        server.seed("catalog.json");
    }
}
