/*
 * Part of the stub server: a working stand-in for the app's server, which can't be had.
 * Video area: memory lessons, their videos and comments (/video/*).
 */
package stubserver;

final class VideoApi {

    static void register(StubServer s) {
    }
}
