/*
 * Part of the stub server: a working stand-in for the app's server, which can't be had.
 * Question area: question lists, details, search and publishing (/question/*).
 */
package stubserver;

final class QuestionApi {

    static void register(StubServer s) {
    }
}
