package unionserver;

/** Every call the stand-in answers, group by group. */
final class Routes {
    private Routes() {
    }

    static void register(UnionServer server) {
        AccountRoutes.register(server);
        HomeRoutes.register(server);
    }
}
