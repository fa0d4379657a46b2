/*
 * Each route group registers its own paths on the given server.
 */
package unionserver;

/** Every call the stand-in answers, group by group. */
final class Routes {
    private Routes() {
    }

    static void register(UnionServer server) {
        AccountRoutes.register(server);
        HomeRoutes.register(server);

        NewsRoutes.register(server);

        ServiceRoutes.register(server);

        MineRoutes.register(server);

        PointsRoutes.register(server);

        MagazineRoutes.register(server);

        AedRoutes.register(server);

        OldApiRoutes.register(server);

        LibraryRoutes.register(server);

        LibraryMeRoutes.register(server);

        ReaderRoutes.register(server);

        ReaderVoiceRoutes.register(server);
    }
}
