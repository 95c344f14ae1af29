package stubserver;

/**
 * Endpoints of the stand-in backend: see StubServer.
 */
class ManageApi {
    static void register(final StubServer s) {
    }
}
