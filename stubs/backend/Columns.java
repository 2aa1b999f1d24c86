// Stand-in backend: columns and their items from data.json, home, trial, content pages, comments, favourites.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Server.obj;
import static backend.Server.ok;

class Columns {
    final Server s;
    final Map<String, JSONObject> columns = new LinkedHashMap<>();
    final Map<String, JSONObject> items = new LinkedHashMap<>();   // item id -> item (with column_id)
    final List<JSONObject> comments = new ArrayList<>();
    int nextComment = 1;

    Columns(Server s) {
        this.s = s;
        for (Object o : s.data.getJSONArray("columns")) {
            JSONObject c = (JSONObject) o;
            columns.put(c.getString("id"), c);
            for (Object io : c.getJSONArray("items")) {
                JSONObject it = (JSONObject) io;
                it.put("column_id", c.getString("id"));
                items.put(it.getString("id"), it);
            }
        }
        Map<String, Server.Handler> a = s.api;
        a.put("index/index", r -> {
            Accounts.User u = r.optUser();
            JSONArray banners = new JSONArray();
            for (Object o : s.data.getJSONArray("banners")) {
                JSONObject b = (JSONObject) ((JSONObject) o).clone();
                b.put("image", s.media.image("banner_" + b.getString("id")));
                if (b.getString("url") != null && b.getString("url").startsWith("/")) b.put("url", s.base() + b.getString("url"));
                banners.add(b);
            }
            return ok(obj("banner", banners, "free_zone", freeZone(u, 3), "column_recommend", home(u, "0"),
                    "column_subscribe", home(u, "1"), "column_popular", home(u, "2")));
        });
        a.put("index/column", r -> ok(Server.list(home(r.optUser(), r.get("type")))));
        a.put("index/freeZone", r -> ok(Server.list(freeZone(r.optUser(), r.num("ps", 100)))));
        a.put("column/index", r -> {
            Accounts.User u = r.optUser();
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject c : columns.values()) all.add(brief(c, u));
            return ok(Server.list(Server.page(all, r, 10)));
        });
        a.put("columnbought/index", r -> {
            Accounts.User u = r.optUser();
            List<JSONObject> all = new ArrayList<>();
            if (u != null) {
                List<String> ids = new ArrayList<>(u.bought);
                Collections.reverse(ids);
                for (String id : ids) {
                    JSONObject c = columns.get(id);
                    JSONArray latest = new JSONArray();
                    JSONArray its = c.getJSONArray("items");
                    for (int i = its.size() - 1; i >= Math.max(0, its.size() - 3); i--) latest.add(item(its.getJSONObject(i), u));
                    all.add(obj("info", brief(c, u), "list", latest));
                }
            }
            return ok(Server.list(Server.page(all, r, 10)));
        });
        Server.Handler detail = r -> {
            Accounts.User u = r.optUser();
            JSONObject c = column(r.get("id"));
            List<JSONObject> list = new ArrayList<>();
            for (Object o : c.getJSONArray("items")) list.add(item((JSONObject) o, u));
            return ok(obj("info", info(c, u), "list", new JSONArray(new ArrayList<Object>(Server.page(list, r, 100)))));
        };
        a.put("column/itemList", detail);
        a.put("column/detail", detail);
        a.put("columnbought/detail", detail);
        a.put("columnnobought/detail", detail);
        a.put("columnbought/videoList", detail);
        a.put("columnbought/ajaxVideoList", detail);
        a.put("columnnobought/checkColumn", r -> {
            Accounts.User u = r.user();
            JSONObject c = column(r.get("id"));
            String audience = String.valueOf(c.getString("audience"));
            String verdict = "1";
            if (audience.equals("doctor") && !"医院".equals(u.info.getString("hospital_type"))) verdict = "2";
            if (audience.equals("certified") && u.auth != 2) verdict = u.auth == 0 ? "3" : "4";
            JSONObject o = ok("验证成功", null);
            o.put("data", verdict);
            return o;
        });
        Server.Handler claim = r -> {
            Accounts.User u = r.user();
            JSONObject c = column(r.get("id"));
            if (u.bought.contains(c.getString("id"))) throw new Server.Fail(30534, "您已订阅该专栏");
            if (new BigDecimal(c.getString("price")).signum() != 0) throw new Server.Fail(30532, "该专栏不支持免费领取");
            s.pay.grant(u, c, BigDecimal.ZERO, "免费领取");
            return ok("领取成功", obj("is_bought", 1));
        };
        a.put("columnnobought/doFlashSale", claim);
        a.put("columnnobought/flashSale", detail);
        a.put("columnnobought/tryList", r -> {
            Accounts.User u = r.optUser();
            JSONObject c = column(r.get("id"));
            List<JSONObject> list = new ArrayList<>();
            for (Object o : c.getJSONArray("items")) {
                JSONObject it = (JSONObject) o;
                if (it.getIntValue("trial") == 1) list.add(trial(it, u));
            }
            return ok(obj("info", obj("id", c.getString("id"), "title", c.getString("name"), "name", c.getString("name"),
                    "price", price(c), "excerpt", c.getString("excerpt")), "list", new JSONArray(new ArrayList<Object>(Server.page(list, r, 100)))));
        });
        a.put("columnnobought/tryDetail", r -> {
            JSONObject it = entry(r.get("id"));
            if (it.getIntValue("trial") != 1 && it.getIntValue("is_free_zone") != 1) throw new Server.Fail(30533, "该内容不支持试看");
            it.put("views", it.getIntValue("views") + 1);
            JSONObject info = full(it);
            info.put("price", price(columns.get(it.getString("column_id"))));
            info.put("detail", it.getString("text"));
            return ok(obj("info", info));
        });
        a.put("columnbought/content", r -> {
            Accounts.User u = r.optUser();
            JSONObject it = entry(r.get("id"));
            it.put("views", it.getIntValue("views") + 1);
            List<JSONObject> list = comments(it.getString("id"));
            JSONObject info = item(it, u);
            info.put("detail", it.getString("text"));
            info.put("settings", obj("can_comment", u == null ? 0 : 1));
            return ok(obj("info", info, "list", new JSONArray(new ArrayList<Object>(list.subList(0, Math.min(3, list.size())))),
                    "total_num", list.size(), "settings", obj("can_comment", u == null ? 0 : 1)));
        });
        a.put("columnbought/doFavorite", r -> {
            Accounts.User u = r.user();
            String id = entry(r.get("id")).getString("id");
            boolean add = !"del".equals(r.get("action_type")) && !(!r.has("action_type") && u.favorites.contains(id));
            if (add) u.favorites.add(id);
            else u.favorites.remove(id);
            return ok(add ? "收藏成功" : "已取消收藏", obj("is_favorite", add ? 1 : 0));
        });
        a.put("columnbought/isFavorite", r -> {
            Accounts.User u = r.optUser();
            JSONObject it = entry(r.get("id"));
            JSONObject o = item(it, u);
            o.put("collect", collect(it));
            return ok(o);
        });
        a.put("columnbought/getMessage", r -> {
            List<JSONObject> list = comments(entry(r.get("id")).getString("id"));
            return ok(obj("list", new JSONArray(new ArrayList<Object>(Server.page(list, r, 100))), "total_num", list.size()));
        });
        a.put("columnbought/doMessage", r -> {
            Accounts.User u = r.user();
            JSONObject it = entry(r.get("id"));
            if (!r.has("message")) throw new Server.Fail(30501, "请输入留言内容");
            comments.add(obj("id", String.valueOf(nextComment++), "item_id", it.getString("id"), "user_id", u.id,
                    "user_message", r.get("message"), "time", Server.now(), "is_top", 0, "reply", "", "reply_time", ""));
            u.comments++;
            return ok("留言成功", null);
        });
        a.put("user/columnComment", r -> {
            Accounts.User u = r.user();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : comments) if (c.getIntValue("user_id") == u.id) out.add(0, mine(c));
            return ok(Server.list(out));
        });
        a.put("user/columnCommentDetail", r -> {
            Accounts.User u = r.user();
            for (JSONObject c : comments) {
                if (c.getString("id").equals(r.get("id")) && c.getIntValue("user_id") == u.id) return ok(obj("detail", mine(c)));
            }
            throw new Server.Fail(30535, "留言不存在");
        });
        a.put("college/index", r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.data.getJSONArray("college")) {
                JSONObject c = (JSONObject) ((JSONObject) o).clone();
                c.put("image_url", s.media.image("college_" + out.size()));
                if (c.getString("url").startsWith("/")) c.put("url", s.base() + c.getString("url"));
                out.add(c);
            }
            return ok(out);
        });
        a.put("user/myFavorite", r -> {
            Accounts.User u = r.user();
            List<JSONObject> out = new ArrayList<>();
            for (String id : u.favorites) out.add(0, item(items.get(id), u));
            return ok(Server.list(out));
        });
    }

    JSONObject column(String id) {
        JSONObject c = columns.get(id);
        if (c == null) throw new Server.Fail(30536, "专栏不存在");
        return c;
    }

    JSONObject entry(String id) {
        JSONObject it = items.get(id);
        if (it == null) throw new Server.Fail(30537, "内容不存在");
        return it;
    }

    static boolean bought(JSONObject c, Accounts.User u) {
        return u != null && u.bought.contains(c.getString("id"));
    }

    /** The price as the detail shows it: "0.00" is a free claim. */
    static String price(JSONObject c) {
        return Pay.money(new BigDecimal(c.getString("price")));
    }

    /** A column in the lists: the free ones say "0", the opening type is "1" bought or "3" not. */
    JSONObject brief(JSONObject c, Accounts.User u) {
        boolean b = bought(c, u);
        String p = price(c);
        return obj("id", c.getString("id"), "name", c.getString("name"), "expert_name", c.getString("expert_name"),
                "expert_position", c.getString("expert_position"), "expert_photo", s.media.image("expert_" + c.getString("id")),
                "cover", s.media.image("cover_" + c.getString("id")), "excerpt", c.getString("excerpt"),
                "price", p.equals("0.00") ? "0" : p, "type", b ? "1" : "3", "is_bought", b ? 1 : 0,
                "is_end", c.getIntValue("is_end"), "item_num", c.getJSONArray("items").size());
    }

    JSONObject info(JSONObject c, Accounts.User u) {
        JSONObject o = brief(c, u);
        o.put("price", price(c));
        o.put("share_url", s.media.url("share/column/" + c.getString("id") + ".html"));
        o.put("detail_url", s.media.url("column/" + c.getString("id") + ".html"));
        o.put("intended_for", c.getString("intended_for"));
        o.put("subscribe", c.getString("subscribe"));
        o.put("buyers", buyers(c));
        o.put("detail", c.getString("detail"));
        return o;
    }

    int buyers(JSONObject c) {
        int n = 0;
        for (Accounts.User u : s.accounts.byMobile.values()) if (u.bought.contains(c.getString("id"))) n++;
        return n;
    }

    /** An item of a column; the media links are left out where the caller may not play it. */
    JSONObject item(JSONObject it, Accounts.User u) {
        JSONObject c = columns.get(it.getString("column_id"));
        boolean open = it.getIntValue("is_free_zone") == 1 || bought(c, u);
        JSONObject o = full(it);
        if (!open) {
            o.put("video_url", "");
            o.put("pdf_url", "");
        }
        o.put("is_favorite", u != null && u.favorites.contains(it.getString("id")) ? 1 : 0);
        o.put("is_bought", bought(c, u) ? 1 : 0);
        return o;
    }

    JSONObject full(JSONObject it) {
        JSONObject c = columns.get(it.getString("column_id"));
        String id = it.getString("id");
        int type = it.getIntValue("type");
        JSONObject o = obj("id", id, "title", it.getString("title"), "period", it.getString("period"), "time", it.getString("time"),
                "video_time", it.getString("video_time"), "video_weight", type == 4 ? "" : "0.1", "type", type,
                "is_free_zone", it.getIntValue("is_free_zone"), "column_id", c.getString("id"), "category_id", c.getString("id"),
                "column_name", c.getString("name"), "expert_name", c.getString("expert_name"), "excerpt", it.getString("excerpt"),
                "cover", s.media.image("cover_" + c.getString("id")), "play_cover", s.media.image("play_" + id),
                "video_cover", s.media.image("video_" + id), "video_url", "", "pdf_url", "", "pdf_time", new JSONArray(),
                "detail_url", s.media.url("article/" + id + ".html"), "share_url", s.media.url("share/item/" + id + ".html"),
                "view_count", it.getIntValue("views"), "playkey", id);
        if (type == 1 || type == 3) o.put("video_url", s.media.url("media/" + id + ".wav"));
        if (type == 2) o.put("video_url", s.media.url("media/" + id + ".mp4"));
        if (type == 3) {
            o.put("pdf_url", s.media.url("media/" + id + ".pdf"));
            o.put("pdf_time", pdfTimes(it));
        }
        return o;
    }

    static JSONArray pdfTimes(JSONObject it) {
        JSONArray t = new JSONArray();
        for (int i = 0; i < Math.max(1, it.getIntValue("pages")); i++) t.add(i);
        return t;
    }

    int pdfPages(String itemId) {
        JSONObject it = items.get(itemId);
        return it == null ? 1 : Math.max(1, it.getIntValue("pages"));
    }

    JSONObject trial(JSONObject it, Accounts.User u) {
        JSONObject o = item(it, u);
        o.put("cover", s.media.image("trial_" + it.getString("id")));
        o.put("collect", collect(it));
        return o;
    }

    /** How many users keep the item among their favourites. */
    int collect(JSONObject it) {
        int n = 0;
        for (Accounts.User u : s.accounts.byMobile.values()) if (u.favorites.contains(it.getString("id"))) n++;
        return n;
    }

    List<JSONObject> freeZone(Accounts.User u, int max) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject it : items.values()) {
            if (it.getIntValue("is_free_zone") == 1 && out.size() < max) out.add(item(it, u));
        }
        return out;
    }

    /** "0" recommended, "1" matching the followed departments, otherwise the most bought. */
    List<JSONObject> home(Accounts.User u, String type) {
        List<JSONObject> picked = new ArrayList<>();
        for (JSONObject c : columns.values()) {
            if (type.equals("0") && c.getIntValue("recommend") == 1) picked.add(c);
            if (type.equals("1") && u != null && !Collections.disjoint(u.followers, c.getJSONArray("labels").toJavaList(String.class))) picked.add(c);
            if (!type.equals("0") && !type.equals("1")) picked.add(c);
        }
        if (!type.equals("0") && !type.equals("1")) {
            picked.sort((x, y) -> (buyers(y) * 10 + y.getIntValue("hot")) - (buyers(x) * 10 + x.getIntValue("hot")));
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : picked) out.add(brief(c, u));
        return out;
    }

    List<JSONObject> comments(String itemId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : comments) {
            if (!c.getString("item_id").equals(itemId)) continue;
            JSONObject o = (JSONObject) c.clone();
            Accounts.User author = null;
            for (Accounts.User u : s.accounts.byMobile.values()) if (u.id == c.getIntValue("user_id")) author = u;
            o.put("user_name", author == null ? "" : author.info.getString("user_nickname"));
            o.put("user_photo", author == null ? "" : author.info.getString("user_photo"));
            out.add(0, o);
        }
        out.sort((x, y) -> y.getIntValue("is_top") - x.getIntValue("is_top"));
        return out;
    }

    JSONObject mine(JSONObject c) {
        JSONObject it = items.get(c.getString("item_id"));
        return obj("id", c.getString("id"), "title", it.getString("title"), "content", c.getString("user_message"),
                "time", c.getString("time"), "is_top", c.getIntValue("is_top"), "top_num", c.getIntValue("is_top"),
                "is_reply", c.getString("reply").isEmpty() ? 0 : 1, "reply", c.getString("reply"));
    }

    /** The HTML pages: articles, column details, share pages, the activity page. */
    String page(String path, String query) {
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
        if (path.startsWith("article/") || path.startsWith("share/item/")) {
            JSONObject it = items.get(name);
            if (it == null) return null;
            JSONObject c = columns.get(it.getString("column_id"));
            return Media.html(it.getString("title"), "<p>" + Media.esc(c.getString("expert_name")) + " · " + Media.esc(it.getString("time"))
                    + "</p><p>" + Media.esc(it.getString("text")) + "</p>");
        }
        if (path.startsWith("column/") || path.startsWith("share/column/")) {
            JSONObject c = columns.get(name);
            if (c == null) return null;
            StringBuilder b = new StringBuilder("<p>" + Media.esc(c.getString("detail")) + "</p><ol>");
            for (Object o : c.getJSONArray("items")) b.append("<li>").append(Media.esc(((JSONObject) o).getString("title"))).append("</li>");
            return Media.html(c.getString("name"), b + "</ol>");
        }
        if (path.equals("portal/share/activity")) {
            String id = query == null ? "" : query.replaceAll(".*\\bid=([^&]*).*", "$1");
            for (Object o : s.data.getJSONArray("activities")) {
                JSONObject act = (JSONObject) o;
                if (!act.getString("id").equals(id)) continue;
                return Media.html(act.getString("name"), "<p>" + Media.esc(act.getString("desc")) + "</p>"
                        + "<p><a href=\"galtatix://card?couponId=" + act.getString("coupon_id") + "\">领取优惠券</a></p>"
                        + "<p><a href=\"galtatix://column?columnId=" + act.getString("column_id") + "&type=3\">查看专栏</a></p>");
            }
            return null;
        }
        if (path.startsWith("page/") || path.startsWith("portal/share/")) {
            JSONObject pages = s.data.getJSONObject("pages");
            return pages.containsKey(name) ? Media.html(pages.getJSONObject(name).getString("title"), "<p>"
                    + Media.esc(pages.getJSONObject(name).getString("text")) + "</p>") : null;
        }
        if (path.startsWith("share/coupon/")) {
            return Media.html("好友送你一张优惠券", "<p>注册即可领取。</p>");
        }
        return null;
    }
}
