/*
 * Part of the stub server: a working stand-in for the app's server, which can't be had.
 * Pay area: order prices and orders, never paid: no payment service exists here (/pay/*).
 */
package stubserver;

final class PayApi {

    static void register(StubServer s) {
    }
}
