package unionserver;

/** The book library server: the me tab's calls. */
final class LibraryMeRoutes {
    private LibraryMeRoutes() {
    }

    static void register(UnionServer server) {
    }
}
