/*
 * Part of the stub server: a working stand-in for the app's server, which can't be had.
 * User area: profile, avatar, points, invitations and collection list (/user/* but binding and password).
 */
package stubserver;

final class UserApi {

    static void register(StubServer s) {
    }
}
