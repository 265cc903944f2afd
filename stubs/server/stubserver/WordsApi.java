/*
 * Part of the stub server: a working stand-in for the app's server, which can't be had.
 * Words area: books, units, words, word details, collections and free words (/study/*).
 */
package stubserver;

final class WordsApi {

    static void register(StubServer s) {
    }
}
