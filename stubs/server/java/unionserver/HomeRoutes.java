package unionserver;

/** The home calls of the union API. */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(UnionServer server) {
    }
}
