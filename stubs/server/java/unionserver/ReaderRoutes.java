package unionserver;

/** The book library server: the reader's calls. */
final class ReaderRoutes {
    private ReaderRoutes() {
    }

    static void register(UnionServer server) {
    }
}
