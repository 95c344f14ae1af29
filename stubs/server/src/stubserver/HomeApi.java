package stubserver;

/**
 * Endpoints of the stand-in backend: see StubServer.
 */
class HomeApi {
    static void register(final StubServer s) {
    }
}
