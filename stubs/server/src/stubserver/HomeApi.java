package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.ok;

/**
 * Endpoints of the stand-in backend for the home tab and the community screens: see StubServer.
 */
class HomeApi {
    static void register(final StubServer s) {
        // Lease listings: the community's (COMMUNITYID), or one user's own (USERID), newest first.
        s.backend("appcity/getHouseLease.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                List<Map<String, Object>> rows = r.params.containsKey("USERID")
                        ? s.where("leases", "USERID", r.p("USERID")) : s.where("leases", "COMMUNITYID", r.p("COMMUNITYID"));
                List<Map<String, Object>> newest = new ArrayList<>(rows);
                java.util.Collections.reverse(newest);
                return ok("", "data", newest);
            }
        });
    }
}
