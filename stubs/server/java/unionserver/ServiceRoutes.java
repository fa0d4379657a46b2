package unionserver;

/** The calls of votes, works, help requests, subsidy query, counselling, gold ideas and questionnaires. */
final class ServiceRoutes {
    private ServiceRoutes() {
    }

    static void register(UnionServer server) {
    }
}
