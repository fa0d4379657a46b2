package unionserver;

/** The old API (utils.WebUtils.HOST paths, xUtils) of the older generation of screens. */
final class OldApiRoutes {
    private OldApiRoutes() {
    }

    static void register(UnionServer server) {
    }
}
