/*
 * Part of the stub server: a working stand-in for the app's server, which can't be had.
 * One endpoint of that server: answers the request made to its path.
 */
package stubserver;

public interface Endpoint {

    /** Returns r.ok(data) or r.fail(code, message); a Reply may also be thrown (r.user() does). */
    Reply handle(Request r);
}
