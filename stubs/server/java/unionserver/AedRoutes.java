package unionserver;

/** The AED map server's calls. */
final class AedRoutes {
    private AedRoutes() {
    }

    static void register(UnionServer server) {
    }
}
