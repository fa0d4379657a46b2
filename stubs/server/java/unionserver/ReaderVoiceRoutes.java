package unionserver;

/** The book library server: the reader's voice recordings and reading statistics (the /api Method protocol). */
final class ReaderVoiceRoutes {
    private ReaderVoiceRoutes() {
    }

    static void register(UnionServer server) {
    }
}
