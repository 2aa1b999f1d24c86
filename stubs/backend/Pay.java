// Stand-in backend: coupons, balance, buying columns and recharge orders; Alipay/WeChat orders stay unpaid unless test code marks them paid.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.Server.obj;
import static backend.Server.ok;

/**
 * Keeps orders, coupons and balances in memory only, so they are lost when the server stops.
 * Paying from the balance completes at once. An Alipay or WeChat order stays unpaid until markPaid
 * is called. markPaid then tops up the balance, or grants the column and marks its coupon used.
 */
class Pay {
    final Server s;
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    final Map<String, Accounts.User> owners = new LinkedHashMap<>();
    final Map<String, List<JSONObject>> coupons = new LinkedHashMap<>();   // mobile-independent: by user id
    int nextOrder = 1, nextCoupon = 1;

    Pay(Server s) {
        this.s = s;
        Map<String, Server.Handler> a = s.api;
        a.put("user/myCouponList", r -> {
            Accounts.User u = r.user();
            // the coupon screen sends the text "null": all coupons, for no column
            JSONObject c = r.has("column_id") && !r.get("column_id").equals("null") ? s.columns.column(r.get("column_id")) : null;
            JSONArray usable = new JSONArray(), expired = new JSONArray();
            for (JSONObject k : coupons(u)) {
                if (k.getIntValue("status") != 0 || k.getString("expire_time").compareTo(Server.today()) < 0) expired.add(k);
                else if (c == null || fits(k, new BigDecimal(c.getString("price")))) usable.add(k);
            }
            return ok(obj("list", usable, "expire_list", expired, "share_url", s.media.url("share/coupon/" + u.id + ".html")));
        });
        a.put("coupon/getFissionCoupon", r -> {
            Accounts.User u = r.user();
            u.shares++;
            return ok(obj("share_url", s.media.url("share/coupon/" + u.id + "_" + r.get("coupon_id") + ".html"), "coupon_id", r.get("coupon_id")));
        });
        a.put("coupon/obtain", r -> {
            Accounts.User u = r.user();
            JSONObject t = template(r.get("coupon_id"));
            for (JSONObject k : coupons(u)) {
                if (k.getString("coupon_id").equals(t.getString("id"))) return ok(obj("message", "您已领取过该优惠券"));
            }
            give(u, t);
            return ok("领取成功", obj("message", "领取成功"));
        });
        a.put("user/myAccount", r -> ok(obj("amount", money(r.user().balance))));
        a.put("Userbuy/calculatePrice", r -> {
            Accounts.User u = r.user();
            JSONObject c = s.columns.column(r.get("column_id"));
            return ok(obj("amount", money(u.balance), "order_money", Columns.price(c), "price", Columns.price(c), "name", c.getString("name")));
        });
        a.put("Userbuy/newBuy", this::buy);
        a.put("Userbuy/buy", this::buy);
        a.put("UserRecharge/makeOrder", r -> {
            Accounts.User u = r.user();
            BigDecimal m;
            try {
                m = new BigDecimal(r.get("money"));
            } catch (NumberFormatException e) {
                throw new Server.Fail(30501, "金额不正确");
            }
            if (m.signum() <= 0) throw new Server.Fail(30501, "金额不正确");
            JSONObject o = order(u, "recharge", null, m, r.get("type"), "");
            return ok("下单成功", obj("info", payInfo(o), "order_sn", o.getString("order_sn")));
        });
        a.put("user/buyList", r -> {
            List<JSONObject> out = new ArrayList<>(r.user().records);
            java.util.Collections.reverse(out);
            return ok(Server.list(out));
        });
    }

    static String money(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    List<JSONObject> coupons(Accounts.User u) {
        return coupons.computeIfAbsent(String.valueOf(u.id), k -> new ArrayList<>());
    }

    JSONObject template(String id) {
        for (Object o : s.data.getJSONArray("coupons")) if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        throw new Server.Fail(30538, "优惠券不存在");
    }

    void welcome(Accounts.User u) {
        for (Object o : s.data.getJSONArray("coupons")) if (((JSONObject) o).getIntValue("welcome") == 1) give(u, (JSONObject) o);
    }

    void give(Accounts.User u, JSONObject t) {
        JSONObject k = (JSONObject) t.clone();
        k.remove("id");
        k.remove("welcome");
        k.remove("days");
        k.put("coupon_id", t.getString("id"));
        k.put("coupon_sn", "C" + (10000 + nextCoupon++));
        k.put("expire_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + t.getLongValue("days") * 86400000L)));
        k.put("status", 0);
        coupons(u).add(k);
    }

    static boolean fits(JSONObject k, BigDecimal price) {
        String full = k.getString("full_amount");
        return full == null || full.isEmpty() || price.compareTo(new BigDecimal(full)) >= 0;
    }

    /** Buys a column: with the balance at once, with Alipay/WeChat as an order that stays unpaid here. */
    private Object buy(Server.Req r) {
        Accounts.User u = r.user();
        JSONObject c = s.columns.column(r.get("column_id"));
        if (u.bought.contains(c.getString("id"))) throw new Server.Fail(30534, "您已订阅该专栏");
        BigDecimal price = new BigDecimal(c.getString("price"));
        JSONObject coupon = null;
        if (r.has("coupon_sn")) {
            for (JSONObject k : coupons(u)) if (k.getString("coupon_sn").equals(r.get("coupon_sn"))) coupon = k;
            if (coupon == null || coupon.getIntValue("status") != 0 || coupon.getString("expire_time").compareTo(Server.today()) < 0
                    || !fits(coupon, price)) {
                throw new Server.Fail(30539, "优惠券不可用");
            }
        }
        BigDecimal due = coupon == null ? price : price.subtract(new BigDecimal(coupon.getString("amount"))).max(BigDecimal.ZERO);
        String type = r.get("type");
        if (due.signum() == 0 || type.equals("money") || type.equals("balance")) {
            if (u.balance.compareTo(due) < 0) throw new Server.Fail(30530, "余额不足");
            if (coupon != null) coupon.put("status", 1);
            u.balance = u.balance.subtract(due);
            grant(u, c, due, "购买专栏");
            return ok("支付成功", obj("info", obj("status", 1), "is_bought", 1));
        }
        JSONObject o = order(u, "column", c, due, type, coupon == null ? "" : coupon.getString("coupon_sn"));
        return ok("下单成功", obj("info", payInfo(o), "order_sn", o.getString("order_sn")));
    }

    JSONObject order(Accounts.User u, String kind, JSONObject column, BigDecimal due, String type, String couponSn) {
        if (!type.equals("wx") && !type.equals("ali")) throw new Server.Fail(30501, "支付方式不正确");
        String sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++);
        JSONObject o = obj("order_sn", sn, "kind", kind, "column_id", column == null ? "" : column.getString("id"),
                "subject", column == null ? "账户充值" : column.getString("name"), "money", money(due), "pay_type", type,
                "coupon_sn", couponSn, "status", 0, "create_time", Server.now());
        orders.put(sn, o);
        owners.put(sn, u);
        return o;
    }

    /** What the app hands to the Alipay or WeChat SDK. */
    JSONObject payInfo(JSONObject o) {
        String sn = o.getString("order_sn");
        if (o.getString("pay_type").equals("wx")) {
            // The app ids and the signature are fixed texts and not real signed values, so a real
            // Alipay or WeChat SDK cannot complete a payment with them.
            return obj("appid", "wx_stand_in", "partnerid", "1000000000", "prepayid", "wx" + sn, "package", "Sign=WXPay",
                    "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", "stand-in", "order_sn", sn);
        }
        return obj("app_id", "stand-in", "method", "alipay.trade.app.pay", "charset", "utf-8", "sign_type", "RSA2", "version", "1.0",
                "timestamp", Server.now(), "notify_url", s.base() + "/api/pay/notify", "out_trade_no", sn, "order_sn", sn,
                "total_amount", o.getString("money"), "subject", o.getString("subject"), "body", o.getString("subject"));
    }

    boolean markPaid(String sn) {
        JSONObject o = orders.get(sn);
        if (o == null || o.getIntValue("status") == 1) return false;
        Accounts.User u = owners.get(sn);
        o.put("status", 1);
        BigDecimal m = new BigDecimal(o.getString("money"));
        if (o.getString("kind").equals("recharge")) {
            credit(u, m, "recharge", "账户充值");
        } else {
            for (JSONObject k : coupons(u)) if (k.getString("coupon_sn").equals(o.getString("coupon_sn"))) k.put("status", 1);
            if (!u.bought.contains(o.getString("column_id"))) grant(u, s.columns.column(o.getString("column_id")), m, "购买专栏");
        }
        return true;
    }

    void grant(Accounts.User u, JSONObject c, BigDecimal paid, String how) {
        u.bought.add(c.getString("id"));
        u.records.add(obj("type", "buy", "amount", money(paid), "name", how + "：" + c.getString("name"), "create_time", Server.now()));
        s.accounts.message(u, "订阅成功", "您已成功订阅《" + c.getString("name") + "》。");
    }

    void credit(Accounts.User u, BigDecimal m, String type, String name) {
        u.balance = u.balance.add(m);
        u.records.add(obj("type", type, "amount", money(m), "name", name, "create_time", Server.now()));
    }
}
