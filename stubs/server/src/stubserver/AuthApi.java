package stubserver;

/**
 * Endpoints of the stand-in backend: see StubServer.
 */
class AuthApi {
    static void register(final StubServer s) {
    }
}
