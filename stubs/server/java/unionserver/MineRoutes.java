package unionserver;

/** The calls of the mine screens: profile, settings, phone, messages, feedback, favourites, columns, reward bank. */
final class MineRoutes {
    private MineRoutes() {
    }

    static void register(UnionServer server) {
    }
}
