// Part of the backend stand-in (see BackendServer): the app's own server cannot be had here.
package com.cyrimex.stub.server;

/** Object reads, counted per key (replaces ConfigRoutes' plain GET /objects/*). */
class MediaRoutes {
    static void install(BackendServer s) {
        s.route("GET", "/objects/*", c -> {
            c.state.objectReads.merge(c.rest, 1, Integer::sum);
            byte[] b = c.state.objects.get(c.rest);
            if (b == null) throw new BackendServer.Fail(404, "No object " + c.rest);
            return b;
        });
    }
}
