package stubserver;

/**
 * Endpoints of the stand-in backend: see StubServer.
 */
class SmartApi {
    static void register(final StubServer s) {
    }
}
