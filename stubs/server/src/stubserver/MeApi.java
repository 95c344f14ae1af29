package stubserver;

/**
 * Endpoints of the stand-in backend: see StubServer.
 */
class MeApi {
    static void register(final StubServer s) {
    }
}
