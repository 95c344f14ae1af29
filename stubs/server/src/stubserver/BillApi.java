package stubserver;

/**
 * Endpoints of the stand-in backend: see StubServer.
 */
class BillApi {
    static void register(final StubServer s) {
    }
}
