/*
 * Part of the stub server: a working stand-in for the app's server, which can't be had.
 * Analytics area: the upload endpoint of the in-house analytics library.
 */
package stubserver;

final class AnalyticsApi {

    static void register(StubServer s) {
    }
}
