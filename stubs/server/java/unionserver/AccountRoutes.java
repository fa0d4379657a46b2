package unionserver;

/** The account calls of the union API. */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(UnionServer server) {
    }
}
