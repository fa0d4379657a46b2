package unionserver;

/** The calls of points, hidden-danger reports, the shop, pushes and WeChat. */
final class PointsRoutes {
    private PointsRoutes() {
    }

    static void register(UnionServer server) {
    }
}
