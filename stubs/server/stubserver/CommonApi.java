/*
 * Part of the stub server: a working stand-in for the app's server, which can't be had.
 * Common area: notices, schools, testimonials, shares, likes and play counts (/common/*), app version and feedback (/system/*).
 */
package stubserver;

final class CommonApi {

    static void register(StubServer s) {
    }
}
