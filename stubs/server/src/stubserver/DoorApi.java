package stubserver;

/**
 * Endpoints of the stand-in backend: see StubServer.
 */
class DoorApi {
    static void register(final StubServer s) {
    }
}
