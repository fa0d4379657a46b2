package unionserver;

/** The calls of the union magazine (PDF issues by year). */
final class MagazineRoutes {
    private MagazineRoutes() {
    }

    static void register(UnionServer server) {
    }
}
