package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static server.Api.on;
import static server.Api.myOrder;
import static server.Api.pay;
import static server.Api.payPwd;
import static server.Server.*;

/** The stand-in server's collage (team buying) endpoints; see Server. */
final class Collage {
    private Collage() {}

    static void install(Server S) {
        on(S, "collaborationActivities/user/listCollaborationActivities", false, q -> {
            List<JsonObject> l = S.where("collages", c -> (q.s("activitiesType").isEmpty() || q.s("activitiesType").equals(s(c, "activitiesType")))
                    && (q.s("isStart").isEmpty() || (state(c) == 3) == q.s("isStart").equals("1")));
            if (q.i("priceOrderBy", 0) > 0) {
                Comparator<JsonObject> c = Comparator.comparingDouble(x -> d(x, "activitiesPrice"));
                l.sort(q.i("priceOrderBy", 0) == 1 ? c : c.reversed());
            }
            return S.page(q, l, 10).stream().map(c -> put(c.deepCopy(), "state", state(c), "ratio", ratio(c))).collect(Collectors.toList());
        });
        on(S, "collaborationActivities/getH5CollaborationActivities", false, q -> {
            JsonObject c = S.need("collages", "id", q.s("id"), "拼团活动");
            JsonObject mine = q.user == null ? null : open(S, q.user, c);
            List<JsonObject> teams = S.where("orders", o -> s(o, "kind").equals("collage") && s(o, "collaborationActivitiesId").equals(s(c, "id"))
                    && i(o, "isJoinDelegation") == 0 && i(o, "payState") == 1 && i(o, "isSuccesses") == 0 && (mine == null || !team(o).equals(team(mine))))
                    .stream().map(o -> put(o.deepCopy(), "collaborationCount", members(S, o).size())).collect(Collectors.toList());
            List<JsonObject> photos = new ArrayList<>();
            if (mine != null) {
                photos.add(member(S, c, mine));
                for (JsonObject o : members(S, mine)) if (o != mine) photos.add(member(S, c, o));
            }
            List<JsonObject> skus = S.where("skus", "skuId", s(c, "skuId")).stream().map(k -> Retail.sku(S, k)).collect(Collectors.toList());
            return put(c.deepCopy(), "activitiesState", state(c), "thisIsActivities", mine != null && i(mine, "isJoinDelegation") == 0 ? 1 : 0,
                    "thisPayState", mine != null && i(mine, "payState") == 0 ? "1" : "0", "collaborationActivitiesNumber", mine == null ? null : team(mine),
                    "storeName", s(S.get("stores", "id", s(c, "storeId")), "name"), "skuList", skus, "activitiesOrderList", teams,
                    "activitiesUserPhotos", photos, "itemId", s(c, "skuId"), "created", l(c, "activitiesStartTime"), "groupCount", teams.size(),
                    "useStartDate", l(c, "activitiesStartTime"), "endStartDate", l(c, "activitiesEndTime") + l(c, "termValidity") * 86400000L,
                    "useStartTime", date(l(c, "activitiesStartTime"), "yyyy-MM-dd"), "endStartTime", date(l(c, "activitiesEndTime") + l(c, "termValidity") * 86400000L, "yyyy-MM-dd"));
        });
        on(S, "collaborationActivitiesOrder/addCollaborationActivitiesOrder", true, q -> {
            JsonObject c = S.need("collages", "id", q.s("collaborationActivitiesId"), "拼团活动");
            if (state(c) != 3) throw new Fail(409, "活动未开始或已结束");
            JsonObject mine = open(S, q.user, c);
            if (mine != null) {
                boolean unpaid = i(mine, "payState") == 0;
                Fail f = new Fail(409, unpaid ? "您有未支付的拼团订单，请先支付" : "您已在团中");
                f.res.data = unpaid ? "1" : "2";
                f.res.page = l(mine, "id");
                throw f;
            }
            int n = q.i("buyNumber", 1);
            if (n < 1 || l(c, "limitPurchase") > 0 && n > l(c, "limitPurchase")) throw new Fail(400, "超出限购数量");
            if (n > i(c, "stock")) throw new Fail(410, "库存不足");
            String team = null;
            if (q.s("isJoinDelegation").equals("1")) {
                JsonObject lead = S.where("orders", o -> s(o, "kind").equals("collage") && team(o).equals(q.s("collaborationActivitiesNumber"))
                        && i(o, "isJoinDelegation") == 0 && i(o, "payState") == 1).stream().findFirst().orElseThrow(() -> new Fail(404, "该团不存在"));
                if (i(lead, "isSuccesses") == 1 || members(S, lead).size() >= i(c, "successesNumber")) throw new Fail(409, "该团已满");
                if (l(lead, "expirationTime") < System.currentTimeMillis()) throw new Fail(409, "该团已过期");
                team = team(lead);
            }
            JsonObject st = S.get("stores", "id", s(c, "storeId"));
            JsonObject ord = Api.newOrder(S, q.user, st, "collage");
            JsonObject sku = S.get("skus", "skuId", q.s("skuId", s(c, "skuId")));
            long now = l(ord, "created");
            put(ord, "collaborationActivitiesId", l(c, "id"), "collaborationActivitiesNumber", team == null ? String.valueOf(700000 + l(ord, "id")) : team,
                    "isJoinDelegation", team == null ? 0 : 1, "buyNumber", n, "skuId", sku == null ? 0 : l(sku, "skuId"), "skuOwnSpec", s(sku, "ownSpec"),
                    "cash", r2(d(c, "activitiesPrice") * n), "sumPrice", r2(d(c, "activitiesPrice") * n), "sumVoucher", 0, "payState", 0, "isSuccesses", 0,
                    "payExpireTime", now + 15 * 60000L, "itemName", s(c, "title"), "mainImg", s(c, "mainImage"), "mainImage", s(c, "mainImage"),
                    "originalPrice", s(c, "originalPrice"), "activitiesPrice", s(c, "activitiesPrice"), "activitiesVolume", i(c, "activitiesVolume"),
                    "successesNumber", i(c, "successesNumber"), "orderType", i(c, "activitiesType"), "deliverGoodsState", 0, "isNewRetail", i(c, "isNewRetail"),
                    "postage", i(c, "postage"), "userPhoto", s(q.user, "userPhoto"), "useName", s(q.user, "useName"), "userPhone", s(q.user, "phone"),
                    "phone", s(q.user, "phone"), "useDetailedAddress", s(c, "useDetailedAddress"), "unavailableDate", 0);
            ord.addProperty("expirationTime", team == null ? now + 86400000L : l(S.where("orders", o -> team(o).equals(team(ord)) && i(o, "isJoinDelegation") == 0).get(0), "expirationTime"));
            return s(ord, "id");
        });
        on(S, "collaborationActivitiesOrder/payCollaborationActivitiesOrder", true, q -> {
            JsonObject ord = myOrder(S, q, q.need("orderId"), "collage");
            if (q.s("payType").equals("3") && q.p.containsKey("password")) payPwd(q.user, q.s("password"));
            JsonObject a = null;
            if (!q.s("userAddressId").isEmpty()) { q.p.put("addressId", q.s("userAddressId")); a = Api.myAddress(S, q); }
            if (a != null) for (String k : new String[]{"linkman", "phone", "city", "address", "doorplate", "details"}) ord.add(k, a.get(k));
            if (i(ord, "orderType") != 3 && a == null) throw new Fail(400, "请选择收货地址");
            ord.addProperty("message", q.s("remarks"));
            return pay(S, q, ord, q.s("payType"), q.s("voucherType").equals("1"));
        });
        on(S, "collaborationActivitiesOrder/getUserOrderDetails", true, q -> {
            JsonObject o = myOrder(S, q, q.s("id"));
            JsonObject c = S.get("collages", "id", s(o, "collaborationActivitiesId"));
            return put(o.deepCopy(), "count", members(S, o).size(), "itemId", s(c, "skuId"), "useStartDate", l(c, "activitiesStartTime"),
                    "endStartDate", l(c, "activitiesEndTime") + l(c, "termValidity") * 86400000L, "useStartTime", date(l(c, "activitiesStartTime"), "yyyy-MM-dd"),
                    "endStartTime", date(l(c, "activitiesEndTime") + l(c, "termValidity") * 86400000L, "yyyy-MM-dd"));
        });
        on(S, "collaborationActivitiesOrder/paySuccessesShow", true, q -> {
            JsonObject o = myOrder(S, q, q.s("orderId"));
            List<JsonObject> m = members(S, o);
            return o("id", s(o, "id"), "collaborationActivitiesId", s(o, "collaborationActivitiesId"), "collaborationActivitiesNumber", team(o),
                    "activitiesPrice", d(o, "activitiesPrice"), "activitiesVolume", d(o, "activitiesVolume"), "highestPrice", d(o, "originalPrice"),
                    "expirationTime", l(o, "expirationTime"), "isNewRetail", s(o, "isNewRetail"), "isSuccess", i(o, "isSuccesses"), "storeId", s(o, "storeId"),
                    "storeName", s(o, "storeName"), "itemName", s(o, "itemName"), "mainImg", s(o, "mainImg"), "orderSuccessNumber", i(o, "successesNumber"),
                    "orderSuccessCount", m.size(), "itemSuccessSum", m.size(), "collaborationActivitiesUserVos",
                    m.stream().map(x -> o("userPhoto", s(x, "userPhoto"), "isJoinDelegation", i(x, "isJoinDelegation"))).collect(Collectors.toList()));
        });
        on(S, "collaborationActivitiesOrder/getMyCollaborationActivitiesOrder collaborationActivitiesOrder/getUserOrder", true, q -> S.page(q,
                Api.mine(S, q, "collage").stream().filter(o -> (q.s("isJoinDelegation").isEmpty() || q.s("isJoinDelegation").equals(s(o, "isJoinDelegation")))
                        && (q.s("orderType").isEmpty() || q.s("orderType").equals(s(o, "orderType")))
                        && (q.s("orderState").isEmpty() || q.s("orderState").equals(s(o, "payState")))).map(o -> {
                    JsonObject c = S.get("collages", "id", s(o, "collaborationActivitiesId"));
                    return put(o.deepCopy(), "activitiesStartTime", l(c, "activitiesStartTime"), "activitiesEndTime", l(c, "activitiesEndTime"),
                            "useStartDate", l(c, "activitiesStartTime"), "endStartDate", l(c, "activitiesEndTime"), "sumPrice", s(o, "sumPrice"),
                            "useStartTime", date(l(c, "activitiesStartTime"), "yyyy-MM-dd"), "endStartTime", date(l(c, "activitiesEndTime"), "yyyy-MM-dd"));
                }).collect(Collectors.toList()), 10));
        on(S, "collaborationActivitiesOrder/getOtherCollaborationActivities", false, q -> S.where("orders", o -> s(o, "kind").equals("collage")
                && i(o, "isJoinDelegation") == 0 && i(o, "payState") == 1 && i(o, "isSuccesses") == 0 && l(o, "expirationTime") > System.currentTimeMillis()
                && (q.user == null || !q.owns(o))).stream().map(o -> o("id", l(o, "id"),
                "collaborationActivitiesId", s(o, "collaborationActivitiesId"), "collaborationActivitiesNumber", team(o), "itemName", s(o, "itemName"),
                "mainImg", s(o, "mainImg"), "activitiesPrice", s(o, "activitiesPrice"), "originalPrice", s(o, "originalPrice"), "expirationTime", l(o, "expirationTime"),
                "sumPrice", s(o, "sumPrice"), "sumVoucher", "0", "activitiesVolume", s(o, "activitiesVolume"))).collect(Collectors.toList()));
    }

    /** 1 not started, 3 running, 2 ended (as CollageDetailsEntity.activitiesState reads it). */
    static int state(JsonObject c) {
        long now = System.currentTimeMillis();
        return now < l(c, "activitiesStartTime") ? 1 : now > l(c, "activitiesEndTime") || i(c, "stock") <= 0 ? 2 : 3;
    }

    static long ratio(JsonObject c) { return Math.round(d(c, "salesVolume") * 100 / Math.max(1, d(c, "salesVolume") + d(c, "stock"))); }

    static String team(JsonObject o) { return s(o, "collaborationActivitiesNumber"); }

    /** The user's collage order of this activity that is unpaid or waiting for its team, or null. */
    static JsonObject open(Server S, JsonObject u, JsonObject c) {
        return S.where("orders", o -> s(o, "kind").equals("collage") && s(o, "uid").equals(s(u, "uid")) && s(o, "collaborationActivitiesId").equals(s(c, "id"))
                && (i(o, "payState") == 0 || i(o, "payState") == 1 && i(o, "isSuccesses") == 0)).stream().findFirst().orElse(null);
    }

    /** The paid orders of an order's team, leader first. */
    static List<JsonObject> members(Server S, JsonObject ord) {
        List<JsonObject> m = S.where("orders", o -> s(o, "kind").equals("collage") && team(o).equals(team(ord)) && i(o, "payState") == 1);
        m.sort(Comparator.comparingInt(o -> i(o, "isJoinDelegation")));
        return m;
    }

    static JsonObject member(Server S, JsonObject c, JsonObject o) {
        return o("id", l(o, "id"), "payState", i(o, "payState"), "userPhoto", s(o, "userPhoto"), "useName", s(o, "useName"), "expirationTime", l(o, "expirationTime"),
                "skuOwnSpec", s(o, "skuOwnSpec"), "isJoinDelegation", i(o, "isJoinDelegation"), "differenceNumber", i(c, "successesNumber") - members(S, o).size());
    }

    /** A team order was paid: when the team is full every member succeeds and gets a consume code. */
    static void paid(Server S, JsonObject ord) {
        ord.addProperty("payState", 1);
        JsonObject c = S.get("collages", "id", s(ord, "collaborationActivitiesId"));
        put(c, "stock", String.valueOf(i(c, "stock") - i(ord, "buyNumber")), "salesVolume", String.valueOf(i(c, "salesVolume") + i(ord, "buyNumber")));
        List<JsonObject> m = members(S, ord);
        if (m.size() >= i(c, "successesNumber"))
            for (JsonObject o : m) put(o, "isSuccesses", 1, "consumeCode", String.valueOf(10000000L + l(o, "id") * 7919 % 89999999L));
    }
}
