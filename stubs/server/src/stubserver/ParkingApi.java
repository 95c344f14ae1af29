package stubserver;

/**
 * Endpoints of the stand-in backend: see StubServer.
 */
class ParkingApi {
    static void register(final StubServer s) {
    }
}
