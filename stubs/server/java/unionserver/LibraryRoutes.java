package unionserver;

/** The book library server (booklibrarymvp.model.service.Api / ApiRxJava). */
final class LibraryRoutes {
    private LibraryRoutes() {
    }

    static void register(UnionServer server) {
    }
}
