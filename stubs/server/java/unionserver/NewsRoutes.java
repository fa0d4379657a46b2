package unionserver;

/** The calls of the news hub, column lists, search, the article viewer, the online school and the e-book bar. */
final class NewsRoutes {
    private NewsRoutes() {
    }

    static void register(UnionServer server) {
    }
}
