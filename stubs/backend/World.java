// Stand-in backend: the world module's API (projects, patients, questionnaires, follow-ups, complications).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static backend.Server.obj;
import static backend.Server.ok;

class World {
    final Server s;

    World(Server s) {
        this.s = s;
        Map<String, Server.Handler> w = s.worldApi;
        w.put("interface/getHomeList/*", r -> {
            Accounts.User u = s.accounts.byToken(r.tail, true);
            JSONArray projects = new JSONArray();
            JSONObject o = ok(projects);
            o.put("result", projects);
            return o;
        });
    }
}
