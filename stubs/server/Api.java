/*
 * Serves the app's HTTP endpoints from an in-memory store. install registers each space-separated
 * path, with a login flag, through on; the handlers read the request, change the store's JSON rows
 * and either return data or throw Fail with a status and a message. Orders are built from the cart
 * by fromCart or by newOrder, then handed to pay. pay settles wallet payments at once and leaves
 * Alipay and WeChat payments pending; settle then applies what each order kind does once it is
 * paid. Nothing here contacts Alipay or WeChat: their responses are built locally.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static server.Server.*;

/**
 * The endpoints of the stand-in server (see Server): paths as HttpService, the bizs layer,
 * BUG_URL and BANK_INFO call them, each doing its work on the in-memory store.
 */
final class Api {
    private Api() {}

    private static final String[] HIDDEN = {"password", "payPassword", "wxOpenId", "voucher", "typeManageTop", "partner", "lastLogin"};

    static void install(Server S) {
        // ---- accounts -------------------------------------------------------------------
        on(S, "backstage/login", false, q -> {
            JsonObject u = S.get("users", "phone", q.need("username"));
            if (u == null || !s(u, "password").equals(q.s("password"))) throw new Fail(400, "账号或密码错误");
            u.add("lastLogin", o("addressMap", q.s("addressMap"), "version", q.s("version"), "phoneCode", q.s("phoneCode"),
                    "systemVersion", q.s("systemVersion"), "phoneBrand", q.s("phoneBrand")));
            S.login(q, u);
            return new Res(user(u)).m("登录成功");
        });
        on(S, "seller/logout", true, q -> { S.tokens.remove(q.token); return "退出成功"; });
        on(S, "seller/select/usermessage", true, q -> user(q.user));
        on(S, "regist/smsCode", false, q -> {
            String phone = phone(q.s("phone")), type = q.s("type", "0");
            JsonObject u = S.get("users", "phone", phone);
            if (type.equals("0") && u != null) throw new Fail(409, "该手机号已注册");
            if (type.equals("1") && u == null) throw new Fail(404, "该手机号未注册");
            S.sendCode(phone, type);
            if (!type.equals("2")) return new Res("验证码已发送").m("验证码已发送");
            return o("isExist", u == null ? "0" : "1", "isBindingWx", u == null || s(u, "wxOpenId").isEmpty() ? "0" : "1");
        });
        on(S, "app/v2/msg", false, q -> {
            String phone = phone(q.s("phone"));
            S.need("users", "phone", phone, "用户");
            S.sendCode(phone, "7");
            return new Res(null).m("验证码已发送");
        });
        on(S, "regist/user", false, q -> {
            String phone = phone(q.s("phone"));
            if (S.get("users", "phone", phone) != null) throw new Fail(409, "该手机号已注册");
            if (q.s("password").length() < 6) throw new Fail(400, "密码至少6位");
            S.checkCode(phone, "0", q.s("smsCode"));
            S.add("users", newUser(S, phone, q.s("password"), "用户" + phone.substring(7))).add("referrerStoreId", j(q.p.get("storeId")));
            return new Res("注册成功").m("注册成功");
        });
        on(S, "seller/forgetpassword", false, q -> {
            String phone = phone(q.s("phone"));
            if (q.s("password").length() < 6) throw new Fail(400, "密码至少6位");
            JsonObject u = S.need("users", "phone", phone, "用户");
            S.checkCode(phone, "1", q.s("smsCode"));
            u.addProperty("password", q.s("password"));
            return "密码已重置";
        });
        on(S, "seller/updatepassword", true, q -> {
            if (!s(q.user, "password").equals(q.s("oldpassword"))) throw new Fail(400, "原密码错误");
            if (q.s("password").length() < 6) throw new Fail(400, "密码至少6位");
            q.user.addProperty("password", q.s("password"));
            return "修改成功";
        });
        on(S, "backstage/client/check_password", true, q -> { payPwd(q.user, q.s("passWord")); return null; });
        on(S, "backstage/client/insert_password", true, q -> {
            if (!s(q.user, "payPassword").isEmpty()) throw new Fail(409, "支付密码已设置");
            if (!q.s("payPassword").matches("\\d{6}")) throw new Fail(400, "支付密码为6位数字");
            q.user.addProperty("payPassword", q.s("payPassword"));
            return "设置成功";
        });
        on(S, "backstage/client/update_password", true, q -> {
            if (!q.s("newPayPassword").matches("\\d{6}")) throw new Fail(400, "支付密码为6位数字");
            S.checkCode(s(q.user, "phone"), "7", q.s("verCode"));
            q.user.addProperty("payPassword", q.s("newPayPassword"));
            return "修改成功";
        });
        on(S, "wxLogin/login", false, q -> {
            // The wxCode is used directly as the WeChat openId, and an unknown one creates a user
            // on the spot. In WeChat's OAuth flow the server would first exchange the code with
            // WeChat for the openid.
            String openId = q.need("wxCode");
            JsonObject u = S.get("users", "wxOpenId", openId);
            if (u == null) u = S.add("users", put(newUser(S, "", "", "微信用户"), "wxOpenId", openId));
            S.login(q, u);
            return new Res(user(u)).m("登录成功");
        });
        on(S, "wxLogin/bindingWx", false, q -> {
            String phone = phone(q.s("phone"));
            JsonObject cur = q.user, acct = S.get("users", "phone", phone);
            if (acct == null && q.s("password").length() < 6) throw new Fail(400, "请设置至少6位的登录密码");
            S.checkCode(phone, "2", q.s("smsCode"));
            if (acct == null) {
                acct = cur != null && s(cur, "phone").isEmpty() ? cur : S.add("users", newUser(S, phone, "", "用户" + phone.substring(7)));
                put(acct, "phone", phone, "password", q.s("password"));
            } else if (cur != null && cur != acct && !s(cur, "wxOpenId").isEmpty()) {
                acct.addProperty("wxOpenId", s(cur, "wxOpenId"));
                cur.remove("wxOpenId");
                if (s(cur, "phone").isEmpty()) S.t("users").remove(cur);
            }
            S.tokens.values().removeIf(v -> cur != null && v.equals(s(cur, "uid")) && S.get("users", "uid", v) == null);
            S.login(q, acct);
            return new Res(user(acct)).m("绑定成功");
        });
        on(S, "wxLogin/phoneBindingWx", true, q -> {
            // As in wxLogin/login, the wxCode is stored as the openId as it stands, with no
            // exchange with WeChat.
            JsonObject other = S.get("users", "wxOpenId", q.need("wxCode"));
            if (other != null && other != q.user) throw new Fail(409, "该微信已绑定其他账号");
            q.user.addProperty("wxOpenId", q.s("wxCode"));
            return o("isBindingWx", "1", "isExist", "1");
        });

        // ---- profile --------------------------------------------------------------------
        on(S, "regist/bindReferrerId", true, q -> {
            if (!s(q.user, "referrerId").isEmpty()) throw new Fail(409, "已绑定推荐人");
            JsonObject r = S.need("users", "uid", q.s("referrerId"), "推荐人");
            if (r == q.user) throw new Fail(400, "不能绑定自己");
            q.user.addProperty("referrerId", s(r, "uid"));
            return "绑定成功";
        });
        on(S, "regist/bindReferrerStoreId", true, q -> {
            if (!s(q.user, "referrerStoreId").isEmpty()) throw new Fail(409, "已绑定推荐商家");
            q.user.addProperty("referrerStoreId", s(S.need("stores", "id", q.s("storeId"), "商家"), "id"));
            return "绑定成功";
        });
        on(S, "seller/update/usermessage", true, q -> {
            if (!q.s("name").isEmpty()) put(q.user, "name", q.s("name"), "useName", q.s("name"));
            if (!q.s("photo").isEmpty()) q.user.addProperty("userPhoto", q.s("photo"));
            return "修改成功";
        });
        on(S, "user/updateUserTypeManageTop", true, q -> { q.user.addProperty("typeManageTop", q.s("typeManageTop")); return "保存成功"; });
        on(S, "user/selectUserTypeManageTop", true, q -> {
            List<JsonObject> r = new ArrayList<>();
            for (String id : s(q.user, "typeManageTop").split(",")) {
                JsonObject n = typeNode(S, id);
                if (n != null) r.add(o("id", l(n, "id"), "name", s(n, "label"), "url", s(n, n.has("url") ? "url" : "icon")));
            }
            return r;
        });
        on(S, "backstage/updateUserVoiceAnnouncements", true, q -> { q.user.addProperty("voiceAnnouncements", q.i("voiceAnnouncements", 0)); return null; });

        // ---- home: categories, banners, stores -------------------------------------------
        on(S, "storeTypeManage storeTypeManage/v2 storeTypeNew/selectFirstTypeAll storeTypeNew/selectFirstTypeNotPage storeTypeNew/selectFirstTypeNearBy", false,
                q -> S.t("storeTypes").stream().map(Api::category).collect(Collectors.toList()));
        on(S, "storeTypeNew/selectSecondTypeByFristId client/findalltwotype questAllStoreSecondType", false, q -> {
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject f : S.t("storeTypes"))
                if (q.s("firstTradeId").isEmpty() || q.s("firstTradeId").equals(s(f, "id")))
                    for (JsonElement c : f.getAsJsonArray("children")) r.add(category(c.getAsJsonObject()));
            return r;
        });
        on(S, "selectStoreTypeTree", false, q -> {
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject f : S.t("storeTypes")) {
                JsonObject c = f.deepCopy();
                for (JsonElement x : c.getAsJsonArray("children")) x.getAsJsonObject().add("children", new JsonArray());
                r.add(c);
            }
            return r;
        });
        on(S, "client/findalllabel", false, q -> S.t("labels"));
        on(S, "client/searchHomeStore/v2", false, q -> {
            List<String> labels = Arrays.asList(q.s("labelId").split(","));
            List<JsonObject> r = stores(S, q, st -> (q.s("cid1").isEmpty() || q.s("cid1").equals(s(st, "firstType")))
                    && (q.s("cid2").isEmpty() || q.s("cid2").equals(s(st, "secondType")))
                    && s(st, "name").contains(q.s("storeName"))
                    && (q.s("labelId").isEmpty() || Arrays.stream(s(st, "labels").split(",")).anyMatch(labels::contains)));
            String k = new String[]{"distance", "rating", "aveprice", "aveprice", "storeBrowse"}[Math.min(4, Math.max(0, q.i("sorting", 0)))];
            Comparator<JsonObject> c = Comparator.comparingDouble(o -> d(o, k));
            r.sort(q.i("sorting", 0) == 0 || q.i("sorting", 0) == 3 ? c : c.reversed());
            return S.off(q, r);
        });
        on(S, "client/findrecommended/store/v2", false, q -> stores(S, q, st -> q.s("typemanageId").isEmpty() || q.s("typemanageId").equals(s(st, "firstType"))));
        on(S, "client/findrecommended/store/v3 client/findrecommended/store/v4 client/findrecommended/store/v5", false, q -> {
            List<JsonObject> r = stores(S, q, st -> q.s("areaName").isEmpty() || q.s("areaName").equals(s(st, "city")));
            return r.isEmpty() ? stores(S, q, st -> true) : r;
        });
        on(S, "clientQuestStoreByFirstTrade", false, q -> stores(S, q, st -> q.s("firstTrade").equals(s(st, "firstType"))));
        on(S, "seller/select/recommend/store/v2", false, q -> stores(S, q, st -> !q.s("storeId").equals(s(st, "id"))));
        on(S, "clientQuestEnterStoreByStoreId", false, q -> store(S, S.need("stores", "id", q.s("storeId"), "商家"), q));
        on(S, "adver/new/v2/AppAdverList/v2 client/bannerList", false, q -> S.where("banners",
                b -> s(b, "slot").equals(q.s("id", q.s("type"))) && s(b, "storeid").equals(q.s("storeid"))));
        on(S, "adver/new/v2/AppAdverList/v3 adver/new/platformAdverByProvince", false, q -> {
            String slot = q.s("id", q.s("localtion")), city = q.s("areaName", q.s("provinceName"));
            List<JsonObject> r = S.where("banners", b -> s(b, "slot").equals(slot) && s(b, "storeid").isEmpty() && s(b, "city").equals(city));
            r.addAll(S.where("banners", b -> s(b, "slot").equals(slot) && s(b, "storeid").isEmpty() && s(b, "city").isEmpty()));
            return r;
        });
        on(S, "adver/new/appGetting", false, q -> o("nearby", o("limit", "0", "status", "0"), "hot", o("limit", "1", "status", "0")));

        // ---- stores: menus, favourites, waiters -----------------------------------------
        on(S, "questCommodityType", false, q -> {
            String store = q.need("storeId"), ot = q.s("scopeType", "1");
            List<JsonObject> r = new ArrayList<>();
            if (q.s("enableExcellent").equals("1"))
                r.add(o("typeId", "0", "typeName", "精品推荐", "sort", "0", "storeId", store));
            for (JsonObject t : S.where("menuTypes", "storeId", store)) r.add(t.deepCopy());
            for (JsonObject t : r) {
                List<JsonObject> ds = dishes(S, q, store, s(t, "typeId"), ot);
                put(t, "commodityList", ds, "menus", ds, "commodityNumber", String.valueOf(ds.size()));
            }
            return r;
        });
        on(S, "clientQuestCommodityByClassify", false, q -> dishes(S, q, q.need("storeId"), q.s("typeId"), q.s("scopeType", "1")));
        on(S, "clientQuestCommodityByName", false, q -> {
            List<JsonObject> r = dishes(S, q, q.need("storeId"), q.s("excellent").equals("1") ? "0" : null, q.s("scopeType", "1"));
            r.removeIf(x -> !s(x, "name").contains(q.s("name")));
            return q.p.containsKey("pn") ? S.page(q, r, 10) : r;
        });
        on(S, "getCommodityById", false, q -> dish(S, q, S.need("dishes", "id", q.s("commodityId"), "商品"), "1"));
        on(S, "seller/selectCommodityNewOnLine", false, q -> {
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject p : S.where("spus", "sellerId", q.s("storeId"))) {
                JsonObject k = spu(S, p);
                r.add(o("id", l(p, "id"), "commodityId", s(p, "id"), "commodityName", s(p, "title"), "commodityInfo", s(p, "subTitle"),
                        "commodityBackground", s(p, "mainImage"), "commodityMaterialUrl", s(p, "mainImage"), "salesVolume", s(p, "salesVolume"),
                        "lowestPrice", l(k, "lowestPrice"), "highestPrice", l(k, "highestPrice"), "sellerId", l(p, "sellerId"),
                        "lowestElectronicCouponPrice", l(k, "lowestElectronicCouponPrice"), "created", l(p, "created")));
            }
            r.sort(Comparator.comparingLong(x -> -l(x, "created")));
            return r;
        });
        on(S, "selectAllByUid", true, q -> S.off(q, S.where("favs", "uid", q.uid()).stream()
                .map(f -> store(S, S.get("stores", "id", s(f, "storeId")), q)).collect(Collectors.toList())));
        on(S, "insertCollect", true, q -> {
            String store = s(S.need("stores", "id", q.s("storeid"), "商家"), "id");
            S.t("favs").removeIf(f -> q.owns(f) && s(f, "storeId").equals(store));
            if (q.s("status").equals("true")) S.add("favs", o("uid", q.user.get("uid"), "storeId", store));
            return q.s("status").equals("true") ? "收藏成功" : "已取消收藏";
        });
        on(S, "seller/select/waiter", false, q -> S.where("waiters", "storeId", q.s("storeId")));
        on(S, "seller/waiter/rating", true, q -> {
            JsonObject w = S.need("waiters", "empId", q.s("waiterId"), "服务员");
            int n = i(w, "ratings"), r = Math.max(1, Math.min(5, q.i("rating", 5)));
            put(w, "rating", Math.round((d(w, "rating") * n + r) / (n + 1)), "ratings", n + 1);
            return "评价成功";
        });

        // ---- dish cart and takeout ------------------------------------------------------
        on(S, "clientBuyer/add client_buyer/reduce", true, q -> {
            JsonObject dish = S.need("dishes", "id", q.s("id"), "商品");
            String ot = q.s("orderType", "1");
            JsonObject line = cartLine(S, q.user, s(dish, "storeId"), ot, s(dish, "id"));
            int n = line == null ? 0 : i(line, "amount");
            if (q.path.endsWith("add")) {
                if (n + 1 > i(dish, "stock")) throw new Fail(410, "该商品已售罄");
                if (line == null) line = S.add("carts", o("uid", q.user.get("uid"), "storeId", s(dish, "storeId"), "orderType", ot, "dishId", s(dish, "id")));
                line.addProperty("amount", n + 1);
            } else if (n <= 1) S.t("carts").remove(line);
            else line.addProperty("amount", n - 1);
            return o("id", s(dish, "id"), "storeId", s(dish, "storeId"), "commodityList", cart(S, q, s(dish, "storeId"), ot));
        });
        on(S, "client_buyer/toBuyCart", true, q -> cart(S, q, q.need("storeId"), q.s("orderType", "1")));
        on(S, "seller/insertTakeoutOrders", true, q -> {
            JsonObject a = S.need("addresses", "addressId", q.s("addressId"), "收货地址");
            JsonObject st = S.need("stores", "id", q.s("storeId"), "商家");
            JsonObject ord = fromCart(S, q, st, q.s("orderType", "2"), "takeout");
            List<JsonObject> lines = lines(ord);
            put(ord, "tid", s(ord, "id"), "carryState", 3, "takeOutFood", lines, "takeOutFood2", lines, "bookingDate", String.valueOf(l(ord, "created")),
                    "address", s(a, "address") + s(a, "doorplate"), "shName", s(a, "linkman"), "shSex", i(a, "sex"), "shPhone", s(a, "phone"),
                    "lat", a.has("latitude") ? d(a, "latitude") : d(st, "latitude") + 0.01, "lon", a.has("longitude") ? d(a, "longitude") : d(st, "longitude") + 0.01);
            return s(ord, "orderNum");
        });
        on(S, "seller/findAllTakeoutOrdersByUid", true, q -> S.off(q, mine(S, q, "takeout")));
        on(S, "seller/findTakeoutOrdersByTid", true, q -> myOrder(S, q, q.s("tid")));
        on(S, "client/marki/coordinates", true, q -> {
            JsonObject ord = myOrder(S, q, q.s("orderId")), st = S.get("stores", "id", s(ord, "storeId"));
            double f = l(ord, "paidAt") == 0 ? 0 : Math.min(1, (System.currentTimeMillis() - l(ord, "paidAt")) / 1800000.0);
            return o("latitude", d(st, "latitude") + (d(ord, "lat") - d(st, "latitude")) * f, "longitude", d(st, "longitude") + (d(ord, "lon") - d(st, "longitude")) * f);
        });
        on(S, "storeRating", true, q -> {
            JsonObject ord = myOrder(S, q, q.s("orderNum"));
            if (!s(ord, "rating").isEmpty()) throw new Fail(409, "已评价");
            int r = Math.max(1, Math.min(5, q.i("rating", 5)));
            ord.addProperty("rating", r);
            JsonObject st = S.get("stores", "id", s(ord, "storeId"));
            List<JsonObject> rated = S.where("orders", o -> s(o, "storeId").equals(s(st, "id")) && !s(o, "rating").isEmpty());
            st.addProperty("score", String.format("%.1f", rated.stream().mapToDouble(o -> d(o, "rating")).average().orElse(r)));
            return new ArrayList<>();
        });

        // ---- dine-in: tables, in-store and reservation orders ---------------------------
        on(S, "seller/clientfindareacounter seller/clientfindareacounter/V2", false, q -> S.where("areas", a -> s(a, "storeId").equals(q.s("storeId"))
                && (q.s("areaId").isEmpty() || q.s("areaId").equals(s(a, "id")))).stream().flatMap(a -> tables(S, a).stream()).collect(Collectors.toList()));
        on(S, "seller/clientfindareacounter/V3 seller/clientfindareacounter/V4", true, q -> {
            JsonObject ord = myOrder(S, q, q.s("orderId"));
            JsonObject t = S.need("tables", "id", s(ord, "counterId"), "餐桌"), a = S.get("areas", "id", s(t, "areaId"));
            return o("id", l(t, "id"), "counterNumber", i(t, "counterNumber"), "counterName", s(t, "counterName"), "name", s(t, "counterName"),
                    "peopleNum", s(ord, "peoples"), "areaId", l(a, "id"), "areaName", s(a, "areaName"), "counterSeatNumber", i(t, "counterSeatNumber"));
        });
        on(S, "seller/client/insertorder", true, q -> {
            JsonObject st = S.need("stores", "id", q.s("storeId"), "商家");
            JsonObject t = S.need("tables", "id", q.s("counterId"), "餐桌");
            if (!s(t, "storeId").equals(s(st, "id"))) throw new Fail(404, "餐桌不存在");
            if (s(t, "counterState").equals("1")) throw new Fail(409, "该餐桌已有人就餐");
            JsonObject ord = fromCart(S, q, st, q.s("orderType", "1"), "dine");
            JsonObject a = S.get("areas", "id", s(t, "areaId"));
            put(ord, "counterId", s(t, "id"), "counterNumber", s(t, "counterNumber"), "counterName", s(t, "counterName"),
                    "areaId", s(a, "id"), "areaName", s(a, "areaName"), "peoples", q.s("peoples", "1"), "appointment_time", s(ord, "orderTime"));
            put(t, "counterState", "1", "peopleNum", q.s("peoples", "1"), "time", now("HH:mm"), "orderId", s(ord, "id"));
            return s(ord, "id");
        });
        on(S, "seller/addCommodity", true, q -> {
            JsonObject ord = myOrder(S, q, q.s("id"));
            if (s(ord, "orderState").equals("2") || s(ord, "orderState").equals("3")) throw new Fail(409, "订单已结束");
            JsonObject add = fromCart(S, q, S.get("stores", "id", s(ord, "storeId")), q.s("orderType", "1"), null);
            JsonArray l = ord.getAsJsonArray("storeOrderCommodities");
            for (JsonObject x : lines(add)) l.add(x);
            put(ord, "orderState", "0", "isPay", 0, "payType", 0, "remark", (s(ord, "remark") + " " + q.s("remark")).trim());
            totals(ord);
            return s(ord, "id");
        });
        on(S, "seller/client/storeorder/commidity", true, q -> {
            JsonObject ord = myOrder(S, q, q.s("id"));
            if (!s(ord, "orderState").equals("0")) throw new Fail(409, "订单已支付");
            JsonArray l = ord.getAsJsonArray("storeOrderCommodities");
            for (int k = l.size() - 1; k >= 0; k--) {
                JsonObject x = l.get(k).getAsJsonObject();
                if (s(x, "id").equals(q.s("commodityId"))) { if (q.i("number", 0) <= 0) l.remove(k); else x.addProperty("amount", q.i("number", 0)); }
            }
            totals(ord);
            return "修改成功";
        });
        on(S, "client/insertonlineorder", true, q -> {
            JsonObject ord = fromCart(S, q, S.need("stores", "id", q.s("storeId"), "商家"), q.s("orderType", "1"), "online");
            put(ord, "appointment_time", q.need("appointmentTime"), "bookingOrderDate", q.s("appointmentTime"), "orderOnlineState", "0", "peoples", q.s("peoples", "1"));
            return s(ord, "orderNum");
        });
        on(S, "seller/client/selectorderdetails", true, q -> myOrder(S, q, q.s("id")));
        on(S, "seller/client/selectorder", true, q -> S.off(q, mine(S, q, "dine", "online").stream()
                .filter(o -> q.s("orderState").equals("2") == (s(o, "orderState").equals("2") || s(o, "orderState").equals("3")))
                .collect(Collectors.toList())));
        on(S, "seller/cancelStoreOrder", true, q -> {
            if (q.s("orderType").equals("2")) {
                JsonObject t = S.need("queue", "id", q.s("orderId"), "排号");
                if (!q.owns(t)) throw new Fail(404, "排号不存在");
                if (i(t, "numeralState") != 0) throw new Fail(409, "排号已结束");
                t.addProperty("numeralState", 2);
                return "已取消";
            }
            JsonObject ord = myOrder(S, q, q.s("orderId"));
            if (!s(ord, "orderState").equals("0") || d(ord, "paidCash") > 0) throw new Fail(409, "订单已支付，不能取消");
            ord.addProperty("orderState", "3");
            freeTable(S, ord);
            return "已取消";
        });
        on(S, "client/time/list", false, q -> {
            JsonObject st = S.need("stores", "id", q.s("storeId"), "商家");
            List<String> all = new ArrayList<>(), later = new ArrayList<>();
            String nowHm = now("HH:mm");
            for (String range : s(st, "businesshours").split(" ")) {
                String[] se = range.split("-");
                if (se.length < 2) continue;
                for (int m = mins(se[0]); m <= mins(se[1]) - 30; m += 30) {
                    String hm = String.format("%02d:%02d", m / 60, m % 60);
                    all.add(hm);
                    if (hm.compareTo(nowHm) > 0) later.add(hm);
                }
            }
            return later.isEmpty() ? all : later;
        });

        // ---- payments ---------------------------------------------------------------------
        on(S, "seller/payType seller/client/storePayOrder client/payonlineorer seller/waiter/storePayOrder seller/waiter/payQuickPayOrder activityNew/payOrder group/payGroupOrders", true,
                q -> pay(S, q, myOrder(S, q, q.need("orderid"), q.path.equals("seller/payType") ? "takeout" : q.path.startsWith("activityNew") ? "discount"
                        : q.path.startsWith("group") ? "group" : "dine online quick"), q.s("id"), q.s("voucherType").equals("1")));
        on(S, "order-in-store/consolidated-payment", true, q -> {
            List<JsonObject> orders = new ArrayList<>();
            for (String k : q.need("orderIds").split(",")) if (!k.trim().isEmpty()) orders.add(myOrder(S, q, k.trim(), "dine online"));
            JsonObject batch = newOrder(S, q.user, S.get("stores", "id", s(orders.get(0), "storeId")), "batch");
            batch.add("children", j(orders.stream().map(o -> s(o, "id")).collect(Collectors.toList())));
            for (JsonObject o : orders) {
                if (i(o, "isPay") == 1) throw new Fail(409, "订单已支付");
                put(batch, "cash", r2(d(batch, "cash") + d(o, "cash") - d(o, "paidCash")), "vouch", r2(d(batch, "vouch") + d(o, "vouch") - d(o, "paidVouch")));
            }
            return pay(S, q, batch, q.s("payType"), q.s("voucherType").equals("1"));
        });
        on(S, "client/user/quickPayOrder", true, q -> {
            JsonObject st = S.need("stores", "id", q.s("storeId"), "商家");
            if (i(st, "storeQuickState") != 0) throw new Fail(403, "该商家暂未开通快捷支付");
            if (q.d("sumPrice") + q.d("sumVoucher") <= 0) throw new Fail(400, "请输入金额");
            JsonObject ord = newOrder(S, q.user, st, "quick");
            put(ord, "cash", r2(q.d("sumPrice")), "vouch", r2(q.d("sumVoucher")), "sumPrice", yuan(q.d("sumPrice")), "sumVoucher", yuan(q.d("sumVoucher")));
            Res r = pay(S, q, ord, q.s("payType"), q.s("voucherType").equals("2"));
            put((JsonObject) r.data, "orderId", s(ord, "orderNum"), "orderNum", s(ord, "orderNum"), "storeId", s(st, "id"),
                    "sumMoney", s(ord, "sumPrice"), "voucher", s(ord, "sumVoucher"), "payType", q.s("payType"), "voucherType", q.s("voucherType"), "type", "quick");
            return r;
        });
        on(S, "seller/waiter/appOrderInfo", true, q -> {
            JsonObject ord = myOrder(S, q, q.s("orderId"));
            List<JsonObject> l = lines(ord);
            return o("orderId", s(ord, "orderNum"), "storeName", s(ord, "storeName"), "storePicture", s(ord, "storePicture"),
                    "commodityPicture", l.isEmpty() ? s(ord, "storePicture") : s(l.get(0), "picture"));
        });
        on(S, "quickPay/waiter/userQuickPayOrderList", true, q -> S.page(q, mine(S, q, "quick").stream()
                .map(o -> put(o.deepCopy(), "orderId", s(o, "orderNum"), "payType", s(o, "payType"))).collect(Collectors.toList()), 10));

        // ---- queue numbers and bookings ---------------------------------------------------
        on(S, "client/insertnumeralorder", true, q -> {
            JsonObject st = S.need("stores", "id", q.s("storeId"), "商家");
            int n = q.i("repastNumber", 0);
            if (n <= 0) throw new Fail(400, "请输入就餐人数");
            String prefix = n <= 4 ? "A" : n <= 8 ? "B" : "C";
            long seq = S.where("queue", t -> s(t, "storeId").equals(s(st, "id")) && s(t, "orderNumber").startsWith(prefix)).size() + 1;
            JsonObject t = S.add("queue", o("id", S.id(), "uid", q.user.get("uid"), "storeId", s(st, "id"), "orderNumber", prefix + String.format("%03d", seq),
                    "repastNumber", q.s("repastNumber"), "repastName", q.s("repastName"), "contactPhone", q.s("contactPhone"), "gender", q.i("gender", 0),
                    "remark", q.s("remark"), "numeralState", 0, "created", System.currentTimeMillis(), "waitingTime", now("yyyy-MM-dd HH:mm")));
            return new Res(s(t, "orderNumber")).m("取号成功");
        });
        on(S, "client/finddetails", true, q -> {
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject t : S.where("queue", "uid", q.uid())) {
                if ((i(t, "numeralState") == 0) != q.s("numeralState", "0").equals("0")) continue;
                long ahead = S.where("queue", x -> s(x, "storeId").equals(s(t, "storeId")) && i(x, "numeralState") == 0
                        && s(x, "orderNumber").charAt(0) == s(t, "orderNumber").charAt(0) && l(x, "created") < l(t, "created")).size();
                r.add(put(t.deepCopy(), "waitTable", ahead, "waitMinutes", String.valueOf(ahead * 10),
                        "estimatedTime", date(System.currentTimeMillis() + ahead * 600000, "HH:mm"), "store", store(S, S.get("stores", "id", s(t, "storeId")), q)));
            }
            return S.off(q, r);
        });
        on(S, "insertBookingOrder", true, q -> {
            JsonObject st = S.need("stores", "id", q.s("storeId"), "商家");
            if (!q.s("bookingDate").matches("\\d+")) throw new Fail(400, "请选择就餐时间");
            if (q.i("number", 0) <= 0) throw new Fail(400, "请输入就餐人数");
            long id = S.id();
            S.add("bookings", o("id", id, "bid", String.valueOf(id), "uid", q.user.get("uid"), "storeId", s(st, "id"), "storeName", s(st, "name"),
                    "storePicture", s(st, "picture"), "bookingDate", q.s("bookingDate"), "number", q.s("number"), "phone", q.s("phone"),
                    "sex", q.s("sex"), "name", q.s("name"), "remark", q.s("remark"), "bookingState", 2, "orderTime", now("yyyy-MM-dd HH:mm:ss")));
            return new Res(String.valueOf(id)).m("订座成功");
        });
        on(S, "findBookingDetailByUid", true, q -> S.off(q, S.where("bookings", b -> q.owns(b)
                && (i(b, "bookingState") == 2) == q.s("orderStatus", "0").equals("0"))));
        on(S, "cancelBookingOrder", true, q -> {
            JsonObject b = S.need("bookings", "bid", q.s("bId"), "订座");
            if (!q.owns(b)) throw new Fail(404, "订座不存在");
            if (i(b, "bookingState") != 2) throw new Fail(409, "订座已结束");
            b.addProperty("bookingState", 0);
            return "已取消";
        });

        // ---- group deals ------------------------------------------------------------------
        on(S, "group/selectAllByStoreId", false, q -> S.where("deals", "storeId", q.s("id")).stream().map(x -> deal(S, q, x)).collect(Collectors.toList()));
        on(S, "group/selectDetailsById", false, q -> deal(S, q, S.need("deals", "id", q.s("id"), "团购")));
        on(S, "group/group-goods/platform", false, q -> o("list", S.page(q, S.where("deals", x -> s(x, "reviewStatus").equals(q.s("reviewStatus", "1"))
                && (q.s("showAppIndex").isEmpty() || q.s("showAppIndex").equals(s(x, "showAppIndex")))).stream().map(x -> deal(S, q, x)).collect(Collectors.toList()), 10)));
        on(S, "group/insert", true, q -> {
            JsonObject deal = S.need("deals", "id", q.s("goodsId"), "团购");
            int n = Math.max(1, q.i("num", 1));
            JsonObject st = S.get("stores", "id", s(deal, "storeId"));
            JsonObject ord = newOrder(S, q.user, st, "group");
            JsonObject dr = deal(S, q, deal);
            put(ord, "goodsId", s(deal, "id"), "num", n, "groupGoodsName", s(deal, "groupGoodsName"), "groupGoodsImg", s(deal, "groupGoodsImg"),
                    "goodsOriginalPrice", d(deal, "goodsOriginalPrice"), "goodsCurrentPrice", d(deal, "goodsCurrentPrice"), "goodsVoucher", s(deal, "goodsVoucher"),
                    "cash", r2(d(deal, "goodsCurrentPrice") * n), "vouch", r2(d(deal, "goodsVoucher") * n), "orderBianhao", s(ord, "orderNum"),
                    "orderTime", String.valueOf(l(ord, "created")), "payStatus", 0, "orderStatus", 0, "remark", q.s("remark"),
                    "storeAddress", s(st, "address"), "list", dr.get("list"), "lists", dr.get("list"), "serviceTime", s(deal, "serviceTime"),
                    "durationTime", s(deal, "durationTime"), "regulations", s(deal, "regulations"));
            put(ord, "orderMoney", d(ord, "cash"), "voucher", yuan(d(ord, "vouch")), "sumPrice", yuan(d(ord, "cash")));
            return new Res(s(ord, "orderNum")).d2(s(ord, "id"));
        });
        on(S, "group/selectByUid", true, q -> S.off(q, mine(S, q, "group").stream()
                .filter(o -> (i(o, "orderStatus") == 0 && i(o, "payStatus") != 3) == q.s("type", "0").equals("0")).collect(Collectors.toList())));
        on(S, "group/selectOrderDetailById", true, q -> myOrder(S, q, q.s("id")));
        on(S, "group/groupRefund", true, q -> {
            JsonObject ord = myOrder(S, q, q.s("id"));
            if (i(ord, "payStatus") != 1 || i(ord, "orderStatus") != 0) throw new Fail(409, "该订单不能退款");
            refund(S, ord, "团购退款");
            ord.addProperty("payStatus", 3);
            return "退款成功";
        });

        // ---- discount activities ------------------------------------------------------------
        on(S, "activityNew/selectDetailsByid", false, q -> S.where("discounts", "activityId", q.s("id")));
        on(S, "activityNew/selectAllByLocaltion activityNew/selectDetailsByStoreId adverTitle/selectAdverTitleBanner", false,
                q -> S.where("discounts", "storeId", q.s("storeid", q.s("storeId"))));
        on(S, "activityNew/payActivityCommodity", true, q -> {
            JsonObject it = S.need("discounts", "id", q.s("id"), "活动商品");
            JsonObject ord = newOrder(S, q.user, S.get("stores", "id", s(it, "storeId")), "discount");
            for (String k : new String[]{"commodityName", "commodityPicture", "commodityCurrentPrice", "commodityOriginalPrice", "commodityTicket", "activityName"})
                ord.add(k, it.get(k));
            put(ord, "cash", d(it, "commodityCurrentPrice"), "vouch", d(it, "commodityTicket"), "sumPrice", d(it, "commodityCurrentPrice"),
                    "sumVoucher", s(it, "commodityTicket"), "goodsNum", 1);
            return s(ord, "orderNum");
        });
        on(S, "activityNew/ActivityOrderList", true, q -> S.off(q, mine(S, q, "discount")));

        // ---- collage (team buying) ------------------------------------------------------------
        Collage.install(S);

        // ---- new-retail mall ------------------------------------------------------------------
        Retail.install(S);

        // ---- red packets and shakes -----------------------------------------------------------
        on(S, "client_redpacket/count", true, q -> {
            JsonObject vip = S.get("vips", "memberLevel", s(q.user, "memberLevel"));
            List<JsonObject> grabs = S.where("grabs", "uid", q.uid());
            long today = grabs.stream().filter(g -> date(l(g, "at"), "yyyyMMdd").equals(now("yyyyMMdd"))).count();
            return o("count", Math.max(0, i(vip, "memberRpacket") - today), "total", Math.max(0, i(vip, "memberDpacket") * 30 - grabs.size()),
                    "sum", r2(S.t("redPackets").stream().mapToDouble(p -> d(p, "left")).sum()));
        });
        on(S, "client_redpacket/v3", false, q -> {
            String area = q.s("adcode").length() >= 4 ? q.s("adcode").substring(0, 4) : "";
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject p : S.where("redPackets", p -> s(p, "adcode").startsWith(area))) {
                JsonObject st = S.get("stores", "id", s(p, "storeId"));
                boolean got = q.user != null && S.where("grabs", g -> s(g, "packet").equals(s(p, "id")) && q.owns(g)).size() > 0;
                r.add(put(p.deepCopy(), "storeid", s(p, "storeId"), "storeName", s(st, "name"), "storePicture", s(st, "picture"), "storeFirsttrade", i(st, "storeFirsttrade"),
                        "newRetail", i(st, "newRetail"), "money", d(p, "left"), "redPacketStatus", got ? 1 : i(p, "leftNum") > 0 ? 0 : 2));
            }
            return r;
        });
        on(S, "robredpacket", true, q -> {
            JsonObject p = S.need("redPackets", "id", q.s("redpacketId"), "红包");
            JsonObject vip = S.get("vips", "memberLevel", s(q.user, "memberLevel"));
            List<JsonObject> grabs = S.where("grabs", "uid", q.uid());
            if (grabs.stream().anyMatch(g -> s(g, "packet").equals(s(p, "id")))) throw new Fail(409, "您已抢过该红包");
            if (grabs.stream().filter(g -> date(l(g, "at"), "yyyyMMdd").equals(now("yyyyMMdd"))).count() >= i(vip, "memberRpacket"))
                throw new Fail(403, "今日抢红包次数已用完");
            if (i(p, "leftNum") <= 0) throw new Fail(409, "红包已被抢完");
            double m = i(p, "leftNum") == 1 ? d(p, "left") : r2(d(p, "left") / i(p, "leftNum"));
            put(p, "left", r2(d(p, "left") - m), "leftNum", i(p, "leftNum") - 1);
            S.add("grabs", o("packet", s(p, "id"), "uid", q.user.get("uid"), "money", m, "at", System.currentTimeMillis()));
            JsonObject st = S.get("stores", "id", s(p, "storeId"));
            credit(S, q.user, m, "抢红包", s(st, "name"), null);
            return put(p.deepCopy(), "money", m, "storeName", s(st, "name"), "storePicture", s(st, "picture"), "storeid", s(p, "storeId"));
        });
        on(S, "select/repacket/record", false, q -> S.where("grabs", "packet", q.s("repackedId")).stream().map(g -> {
            JsonObject u = S.get("users", "uid", s(g, "uid"));
            return o("useName", s(u, "useName"), "userPhoto", s(u, "userPhoto"), "money", d(g, "money"), "date", l(g, "at"));
        }).collect(Collectors.toList()));
        on(S, "platform/repacket_find_set", false, q -> Arrays.asList(o("timeSet", s(S.settings, "timeSet"))));
        on(S, "RedpacketCountSort RedpacketCountSort/v2", false, q -> {
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject st : S.t("stores")) {
                int n = S.where("redPackets", "storeId", s(st, "id")).size();
                if (n > 0) r.add(o("storeid", s(st, "id"), "storeId", s(st, "id"), "storeName", s(st, "name"), "storePicture", s(st, "picture"),
                        "countNum", String.valueOf(n), "storeFirsttrade", i(st, "storeFirsttrade"), "newRetail", i(st, "newRetail")));
            }
            r.sort(Comparator.comparingInt(x -> -i(x, "countNum")));
            return r;
        });
        on(S, "shakes/check-activity", true, q -> {
            JsonObject ord = myOrder(S, q, q.s("orderId"));
            return o("code", paid(ord) && S.get("shakes", "order", s(ord, "id")) == null ? 1 : 0);
        });
        on(S, "shakes/prize-draw", true, q -> {
            JsonObject ord = myOrder(S, q, q.s("orderId"));
            if (!paid(ord)) throw new Fail(409, "订单未支付");
            if (S.get("shakes", "order", s(ord, "id")) != null) return o("prizeType", 0, "electronicCoupon", 0);
            JsonObject r = l(ord, "id") % 2 == 0 ? o("prizeType", 2, "electronicCoupon", 1 + l(ord, "id") % 5, "freeAmount", 0)
                    : o("prizeType", 1, "electronicCoupon", 0, "freeAmount", 1.88);
            if (i(r, "prizeType") == 2) q.user.addProperty("voucher", r2(d(q.user, "voucher") + d(r, "electronicCoupon")));
            else credit(S, q.user, 1.88, "摇一摇红包", s(ord, "storeName"), s(ord, "orderNum"));
            S.add("shakes", put(r.deepCopy(), "order", s(ord, "id"), "uid", q.user.get("uid")));
            return r;
        });

        // ---- wallet, cards, vouchers, recharge ------------------------------------------------
        on(S, "backstage/findMoneyById", true, q -> r2(d(q.user, "money")));
        on(S, "backstage/findMoneyDetailById", true, q -> S.off(q, S.where("ledger", "uid", q.uid())));
        on(S, "backstage/findMoneyDetailByIdV2", true, q -> {
            Map<String, List<JsonObject>> months = new LinkedHashMap<>();
            for (JsonObject e : S.page(q, S.where("ledger", "uid", q.uid()), 30))
                months.computeIfAbsent(date(l(e, "useDate"), "yyyy-MM"), k -> new ArrayList<>()).add(e);
            return months.entrySet().stream().map(e -> o("userYearMoth", e.getKey(), "moneyUseTypes", e.getValue())).collect(Collectors.toList());
        });
        on(S, "client/selectBankList", true, q -> S.where("cards", "uid", q.uid()));
        on(S, "client/insertUserBank", true, q -> {
            String no = q.s("bankNumber").replace(" ", "");
            if (!no.matches("\\d{12,19}")) throw new Fail(400, "银行卡号不正确");
            if (q.s("userName").isEmpty() || q.s("bankName").isEmpty()) throw new Fail(400, "请填写持卡人和开户行");
            if (S.where("cards", c -> q.owns(c) && s(c, "bankNumber").equals(no)).size() > 0) throw new Fail(409, "该银行卡已添加");
            S.add("cards", o("id", S.id(), "uid", q.user.get("uid"), "bankNumber", no, "bankName", q.s("bankName"), "bankPhone", q.s("bankPhone"), "userName", q.s("userName")));
            return "添加成功";
        });
        on(S, "client/deleteUserBank", true, q -> {
            S.t("cards").removeIf(c -> s(c, "id").equals(q.s("id")) && q.owns(c));
            return "删除成功";
        });
        on(S, "client/insertReflect", true, q -> {
            double m = r2(q.d("sumMoney"));
            JsonObject c = S.where("cards", x -> q.owns(x) && (s(x, "id").equals(q.s("bankId")) || s(x, "bankNumber").equals(q.s("bankId"))))
                    .stream().findFirst().orElseThrow(() -> new Fail(404, "银行卡不存在"));
            if (m <= 0) throw new Fail(400, "请输入提现金额");
            if (m > d(q.user, "money")) throw new Fail(402, "余额不足");
            long now = System.currentTimeMillis();
            credit(S, q.user, -m, "提现", null, null);
            JsonObject r = S.add("reflects", o("serialNumber", now * 10 + S.id() % 10, "uid", q.user.get("uid"), "sumMoney", m, "bankName", s(c, "bankName"),
                    "bankId", s(c, "id"), "userName", s(c, "userName"), "reflectStatus", 0, "confirmStatus", "审核中", "reflectTime", now,
                    "withdrawalTime", now, "predictTime", now + 2 * 86400000L, "reflectDay", 2));
            if (q.s("bankName").isEmpty() && q.s("useName").isEmpty()) return new Res("提现申请已提交").m("提现申请已提交");
            return r;
        });
        on(S, "client/selectUserReflectList", true, q -> {
            Map<String, List<JsonObject>> months = new LinkedHashMap<>();
            for (JsonObject e : S.page(q, S.where("reflects", "uid", q.uid()), 10))
                months.computeIfAbsent(date(l(e, "reflectTime"), "yyyy-MM"), k -> new ArrayList<>()).add(e);
            return months.entrySet().stream().map(e -> o("userYearMoth", e.getKey(), "reflects", e.getValue())).collect(Collectors.toList());
        });
        on(S, "select/bank/list", false, q -> S.t("banks"));
        on(S, "validateAndCacheCardInfo.json", false, q -> {
            String no = q.s("cardNo");
            JsonObject bin = S.t("cardBins").stream().filter(b -> no.startsWith(s(b, "prefix"))).max(Comparator.comparingInt(b -> s(b, "prefix").length())).orElse(null);
            JsonArray msgs = new JsonArray();
            if (bin == null) msgs.add(o("errorCodes", "CARD_BIN_NOT_MATCH", "name", "cardNo"));
            return new Raw(o("cardType", s(bin, "cardType"), "bank", bin == null ? null : s(bin, "bank"), "key", no, "validated", bin != null, "stat", "ok", "messages", msgs));
        });
        on(S, "backstage/insertMoneyByOrder", true, q -> {
            if (q.d("money") <= 0) throw new Fail(400, "请输入充值金额");
            JsonObject ord = newOrder(S, q.user, null, "recharge");
            put(ord, "cash", r2(q.d("money")), "money", r2(q.d("money")));
            return s(ord, "orderNum");
        });
        on(S, "backstage/client/topupPay", true, q -> {
            if (q.s("id").equals("3")) throw new Fail(400, "请选择微信或支付宝");
            return pay(S, q, myOrder(S, q, q.need("orderId"), "recharge"), q.s("id"), false);
        });
        on(S, "backstage/client/giving/select/user", true, q -> {
            JsonObject u = S.get("users", "phone", q.s("phone"));
            if (u == null) throw new Fail(404, "该用户不存在");
            return o("uid", u.get("uid"), "name", s(u, "name"), "useName", s(u, "useName"), "userPhoto", s(u, "userPhoto"), "phone", s(u, "phone"));
        });
        on(S, "backstage/client/giving/volume", true, q -> {
            payPwd(q.user, q.s("password"));
            JsonObject to = S.need("users", "phone", q.s("phone"), "用户");
            double n = r2(q.d("number"));
            if (to == q.user) throw new Fail(400, "不能赠送给自己");
            if (n <= 0) throw new Fail(400, "请输入赠送数量");
            if (n > d(q.user, "voucher")) throw new Fail(402, "电子券不足");
            q.user.addProperty("voucher", r2(d(q.user, "voucher") - n));
            to.addProperty("voucher", r2(d(to, "voucher") + n));
            return "赠送成功";
        });
        on(S, "backstage/findPtSecurityById", true, q -> r2(d(q.user, "voucher")));
        on(S, "backstage/findPtSecurityDetailById", true, q -> Arrays.asList(o("typeName", "通用券", "money", yuan(d(q.user, "voucher")), "tySecurities", d(q.user, "voucher"))));
        on(S, "backstage/findZySecurityDetailById", true, q -> {
            if (!q.p.containsKey("storeId")) return S.off(q, storeVouchers(S, q.user));
            return storeVouchers(S, q.user).stream().filter(v -> s(v, "storeId").equals(q.s("storeId"))).findFirst()
                    .orElse(o("storeId", q.s("storeId"), "money", "0.00"));
        });
        on(S, "backstage/findZySecurityDetailById/v2", true, q -> S.off(q, storeVouchers(S, q.user)));
        on(S, "backstage/findBy/user/coupon", true, q -> r2(S.where("svouchers", "uid", q.uid()).stream().mapToDouble(v -> d(v, "money")).sum()));

        // ---- VIP ----------------------------------------------------------------------------
        on(S, "client/selct/Member", false, q -> S.t("vips"));
        on(S, "backstage/select/member_Text", false, q -> o("memberText", s(S.settings, "memberText")));
        on(S, "client/selct/creatMemberOrder", true, q -> {
            JsonObject v = S.need("vips", "memberId", q.s("memberId"), "会员等级");
            if (i(v, "memberLevel") <= i(q.user, "memberLevel")) throw new Fail(409, "您已是该等级或更高等级会员");
            JsonObject ord = newOrder(S, q.user, null, "vip");
            put(ord, "cash", d(v, "memberMoney"), "memberId", s(v, "memberId"), "memberName", s(v, "memberName"));
            return s(ord, "orderNum");
        });
        on(S, "client/payMemberOrder", true, q -> pay(S, q, myOrder(S, q, q.need("orderid"), "vip"), q.s("id"), false));

        // ---- invitations, partner, profit and equity -------------------------------------------
        on(S, "share", true, q -> S.url() + "h5/share?referrerId=" + q.s("id", q.uid()));
        on(S, "regist/invite/list", true, q -> {
            List<JsonObject> us = S.where("users", "referrerId", q.uid());
            return new Res(S.off(q, us.stream().map(u -> o("id", l(u, "uid"), "useName", s(u, "useName"), "userPhoto", s(u, "userPhoto"), "phone", s(u, "phone"),
                    "date", date(l(u, "created"), "yyyy-MM-dd"), "money", profitFrom(S, q.user, "2", s(u, "uid")), "referrerNote", s(u, "referrerNote"))).collect(Collectors.toList())))
                    .d2(String.valueOf(us.size()));
        });
        on(S, "regist/updateReferrerNote", true, q -> {
            JsonObject u = S.need("users", "uid", q.s("uId"), "用户");
            if (!s(u, "referrerId").equals(q.uid())) throw new Fail(403, "不是您推荐的用户");
            u.addProperty("referrerNote", q.s("RNote"));
            return "备注成功";
        });
        on(S, "client/selectearnings", true, q -> o("uid", q.uid(), "price", yuan(profits(S, q, "", "").stream().mapToDouble(p -> d(p, "earningsDetailsPrice")).sum())));
        on(S, "client/selectearningsdetails", true, q -> S.page(q, profits(S, q, q.s("status"), q.s("type")), 10));
        on(S, "userPartnerRank/checkPartner", true, q -> s(q.user, "partner").isEmpty() ? "0" : s(q.user, "partner"));
        on(S, "userBenefitsInfo/inviteUser", true, q -> invitedUsers(S, q.user));
        on(S, "userBenefitsInfo/inviteStore", true, q -> invitedStores(S, q));
        on(S, "userBenefitsInfo/statistics", true, q -> {
            List<JsonObject> us = invitedUsers(S, q.user), ss = invitedStores(S, q);
            double su = us.stream().mapToDouble(x -> d(x, "sumProfit")).sum(), sm = ss.stream().mapToDouble(x -> d(x, "sumProfit")).sum();
            return o("countUserProfit1", us.size(), "sumUserProfit1", yuan(su), "countStoreProfit1", ss.size(), "sumStoreProfit", yuan(sm), "sumProfit", yuan(su + sm));
        });
        on(S, "userBenefitsInfo/setUpRemarks", true, q -> {
            if (q.s("settingType").equals("1")) {
                JsonObject st = S.need("stores", "id", q.s("storeId"), "商家");
                if (!s(st, "referrerUid").equals(q.uid())) throw new Fail(403, "不是您推荐的商家");
                st.addProperty("referrerNote", q.s("remarks"));
            } else {
                JsonObject u = S.need("users", "uid", q.s("storeId"), "用户");
                if (!s(u, "referrerId").equals(q.uid())) throw new Fail(403, "不是您推荐的用户");
                u.addProperty("referrerNote", q.s("remarks"));
            }
            return "备注成功";
        });
        on(S, "backstage/platform/selectStockSetOnline", false, q -> o("stockStatus", i(S.settings, "stockStatus")));
        on(S, "seller/select/stockList", true, q -> S.page(q, S.where("stocks", x -> q.owns(x) && s(x, "type").equals(q.s("type", "1"))), 10));
        on(S, "seller/select/stockStatistics", true, q -> {
            List<JsonObject> l = S.where("stocks", x -> q.owns(x) && s(x, "type").equals(q.s("type", "1")));
            return o("total", String.valueOf(l.size()), "moneySum", yuan(l.stream().mapToDouble(x -> d(x, "finalMoney")).sum()),
                    "stockSum", String.valueOf(l.stream().mapToDouble(x -> d(x, "customerStock")).sum()),
                    "beneficiaryStock", String.valueOf(l.stream().mapToDouble(x -> d(x, "beneficiaryStock")).sum()),
                    "beneficiaryName", s(q.user, "name"), "stockIllustrate", s(S.settings, "stockIllustrate"));
        });

        // ---- addresses ------------------------------------------------------------------------
        on(S, "seller/insertAdress seller/user/update_address", true, q -> {
            if (q.s("linkman").isEmpty() || !q.s("phone").matches("1\\d{10}") || q.s("details").isEmpty() && q.s("address").isEmpty())
                throw new Fail(400, "请填写完整的联系人、手机号和地址");
            boolean upd = q.path.endsWith("update_address");
            JsonObject a = upd ? myAddress(S, q) : S.add("addresses", o("addressId", String.valueOf(S.id()), "uid", q.user.get("uid"), "name", ""));
            put(a, "linkman", q.s("linkman"), "name", q.s("linkman"), "sex", q.i("sex", 0), "phone", q.s("phone"), "city", q.s("city"), "details", q.s("details"),
                    "address", q.s("address", q.s("city") + q.s("details")), "doorplate", q.s("doorplate"), "isdefault", q.i("isdefault", 1));
            if (!q.s("latitude").isEmpty()) put(a, "latitude", q.d("latitude"), "longitude", q.d("longitude"));
            if (i(a, "isdefault") == 0)
                for (JsonObject x : S.where("addresses", "uid", q.uid())) if (x != a) x.addProperty("isdefault", 1);
            return upd ? "修改成功" : "添加成功";
        });
        on(S, "seller/findAddressById", true, q -> S.where("addresses", "uid", q.uid()));
        on(S, "seller/user/delete/address", true, q -> { S.t("addresses").remove(myAddress(S, q)); return "删除成功"; });
        on(S, "seller/user/address/details", true, q -> myAddress(S, q));
        on(S, "seller/user/city", false, q -> S.where("cities", c -> q.s("parentId").isEmpty() || q.s("parentId").equals(s(c, "parentId"))));

        // ---- messages and feedback ------------------------------------------------------------
        on(S, "seller/userstoreFeedBack", true, q -> {
            JsonObject st = q.s("storeId").equals("0") ? o("id", "0", "name", "平台") : S.need("stores", "id", q.s("storeId"), "商家");
            if (q.s("contact").trim().isEmpty()) throw new Fail(400, "请输入内容");
            S.add("feedback", o("feedBackId", String.valueOf(S.id()), "uid", q.uid(), "storeId", s(st, "id"), "contact", q.s("contact"), "type", "1",
                    "time", now("yyyy-MM-dd HH:mm:ss"), "useName", s(q.user, "useName"), "userName", s(q.user, "name"), "userPhoto", s(q.user, "userPhoto"),
                    "storeName", s(st, "name"), "storePicture", s(st, "picture")));
            return "发送成功";
        });
        on(S, "seller/selectUserStore seller/selectuserstoreFeedBack", true, q -> {
            List<JsonObject> l = S.where("feedback", f -> q.owns(f) && (q.s("storeId").isEmpty() || s(f, "storeId").equals(q.s("storeId"))));
            java.util.Collections.reverse(l);
            return S.off(q, l);
        });
        on(S, "systemMessageAndOrderMessage", true, q -> S.off(q, S.where("messages", m -> (s(m, "uid").equals("0") || q.owns(m))
                && (q.s("type").isEmpty() || q.s("type").equals(s(m, "type"))))));

        // ---- jobs, videos, versions, platform ----------------------------------------------------
        on(S, "selectAll", false, q -> S.off(q, S.where("jobs", x -> s(x, "jobName").contains(q.s("name"))).stream().map(x -> job(S, x)).collect(Collectors.toList())));
        on(S, "selectAllByStoreId", false, q -> S.off(q, S.where("jobs", "storeId", q.s("storeId")).stream().map(x -> job(S, x)).collect(Collectors.toList())));
        on(S, "selectById", false, q -> job(S, S.need("jobs", "id", q.s("id"), "职位")));
        on(S, "storeVideo/getStarStoreVideo", false, q -> S.t("videos").stream().map(v -> {
            JsonObject st = S.get("stores", "id", s(v, "storeId"));
            return put(v.deepCopy(), "storeName", s(st, "name"), "storeFirsttrade", i(st, "storeFirsttrade"), "newRetail", i(st, "newRetail"),
                    "typemanageFirstTrade", typeLabel(S, s(st, "firstType")));
        }).collect(Collectors.toList()));
        on(S, "find/app_update version/versionInfoV2", false, q -> S.t("versions").get(0));
        on(S, "version/storeSmallVersionInfo", false, q -> {
            JsonObject v = S.t("versions").get(0);
            return o("version", s(v, "version"), "name", s(v, "name"), "versionDescribe", s(v, "versionDescribe"), "url", s(v, "url"), "created", new java.text.SimpleDateFormat("yyyy-MM-dd").parse(s(v, "created")).getTime(),
                    "smallVersion", i(v, "smallVersion"), "force", "0", "storeId", q.s("storeId"), "userName", "platform");
        });
        on(S, "version/historyVersionInfo", false, q -> S.where("versions", "isSeller", q.s("isSeller", "0")));
        on(S, "getAboutUs", false, q -> s(S.settings, "about"));
        on(S, "platform/agreement", false, q -> s(S.settings, "agreement"));
        on(S, "platform/tel", false, q -> s(S.settings, "tel"));
        on(S, "uploadPicture", true, q -> {
            if (q.file == null || q.file.length == 0) throw new Fail(400, "请选择图片");
            String key = "files/u" + S.id() + ".png";
            S.files.put(key, q.file);
            return S.url() + key;
        });
        on(S, "logs/insert", false, q -> {
            S.add("bugs", o("title", q.s("title"), "info", q.s("info"), "time", now("yyyy-MM-dd HH:mm:ss")));
            System.out.println("[server] bug report " + q.s("title") + ": " + q.s("info"));
            return null;
        });
        // The SMS code a person would read on the phone, for a run by hand (the tests call Server.lastSmsCode).
        on(S, "__stub/sms", false, q -> lastSmsCode(q.s("phone")));
    }

    static void on(Server S, String paths, boolean auth, H h) {
        for (String p : paths.split(" ")) S.routes.put(p, new Route(auth, h));
    }

    // ---- shared helpers -------------------------------------------------------------------

    static String phone(String p) {
        if (!p.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
        return p;
    }

    static void payPwd(JsonObject u, String pwd) {
        if (s(u, "payPassword").isEmpty()) throw new Fail(403, "请先设置支付密码");
        if (!s(u, "payPassword").equals(pwd)) throw new Fail(400, "支付密码错误");
    }

    static JsonObject newUser(Server S, String phone, String pwd, String name) {
        return o("uid", S.id(), "phone", phone, "password", pwd, "name", name, "useName", name, "memberLevel", "0", "memberName", "普通会员",
                "userPhoto", S.url() + "img/u0.png", "money", 0.0, "voucher", 0.0, "voiceAnnouncements", 1, "stockYieldType", 0, "partner", "0",
                "created", System.currentTimeMillis());
    }

    /** The user as UserBean reads it. */
    static JsonObject user(JsonObject u) {
        JsonObject r = u.deepCopy();
        for (String k : HIDDEN) r.remove(k);
        return put(r, "isPayment", !s(u, "payPassword").isEmpty(), "isBindingWx", s(u, "wxOpenId").isEmpty() ? "0" : "1",
                "isBindingPhone", s(u, "phone").isEmpty() ? "0" : "1", "isExist", "1", "username", s(u, "phone"), "isSuccess", true);
    }

    static JsonObject typeNode(Server S, String id) {
        for (JsonObject f : S.t("storeTypes")) {
            if (s(f, "id").equals(id)) return f;
            for (JsonElement c : f.getAsJsonArray("children")) if (s(c.getAsJsonObject(), "id").equals(id)) return c.getAsJsonObject();
        }
        return null;
    }

    static String typeLabel(Server S, String id) { return s(typeNode(S, id), "label"); }

    /** A store-type node as CategoryBean / FirstCateforyEntity read it. */
    static JsonObject category(JsonObject n) {
        String img = s(n, n.has("icon") ? "icon" : "url");
        return o("id", s(n, "id"), "name", s(n, "label"), "firstTrade", s(n, "label"), "icon", img, "typemanageId", l(n, "id"),
                "typemanageFirstTrade", s(n, "label"), "typemanageIcon", img, "secondTradeId", s(n, "id"), "secondTradeName", s(n, "label"),
                "typemanageSecondtradeid", l(n, "id"), "typemanageSecondtradename", s(n, "label"), "typeManageSecondPicture", img, "typemanageFirstid", l(n, "pid"));
    }

    static double dist(Req q, JsonObject st) {
        double la1 = q.p.containsKey("latitude") ? q.d("latitude") : 30.660067, lo1 = q.p.containsKey("longitude") ? q.d("longitude") : 104.072366;
        double la2 = d(st, "latitude"), lo2 = d(st, "longitude"), r = Math.PI / 180;
        double a = Math.pow(Math.sin((la2 - la1) * r / 2), 2) + Math.cos(la1 * r) * Math.cos(la2 * r) * Math.pow(Math.sin((lo2 - lo1) * r / 2), 2);
        return r2(6371 * 2 * Math.asin(Math.sqrt(a)));
    }

    /** A store as SellerBean, RecommendListEntity and CytjShopBean read it. */
    static JsonObject store(Server S, JsonObject st, Req q) {
        JsonObject r = st.deepCopy();
        String type = typeLabel(S, s(st, "firstType"));
        List<JsonObject> shows = S.where("dishes", "storeId", s(st, "id")).stream().limit(3).map(x -> o("name", s(x, "name"),
                "voucher", s(x, "voucher"), "commoditynowPrice", s(x, "nowPrice"), "commoditypicture", s(x, "picture"))).collect(Collectors.toList());
        return put(r, "storeName", s(st, "name"), "storePicture", s(st, "picture"), "StorePicture", s(st, "picture"), "storeAddress", s(st, "address"),
                "lat", s(st, "latitude"), "lon", s(st, "longitude"), "locationPoint", s(st, "longitude") + "," + s(st, "latitude"),
                "storeAveprice", d(st, "aveprice"), "typemanageFirstTrade", type, "typeManageFirstTrade", type,
                "secondTradeName", typeLabel(S, s(st, "secondType")), "distance", dist(q, st), "commodityShows", shows,
                "collect", q.user != null && S.where("favs", f -> q.owns(f) && s(f, "storeId").equals(s(st, "id"))).size() > 0);
    }

    /** Stores that pass the filter, nearest first. */
    static List<JsonObject> stores(Server S, Req q, java.util.function.Predicate<JsonObject> f) {
        List<JsonObject> r = S.where("stores", f).stream().map(st -> store(S, st, q)).collect(Collectors.toList());
        r.sort(Comparator.comparingDouble(x -> d(x, "distance")));
        return r;
    }

    static JsonObject cartLine(Server S, JsonObject u, String store, String ot, String dish) {
        return S.where("carts", c -> s(c, "uid").equals(s(u, "uid")) && s(c, "storeId").equals(store) && s(c, "orderType").equals(ot)
                && s(c, "dishId").equals(dish)).stream().findFirst().orElse(null);
    }

    /** A dish as MenuBean and its CommodityListBean read it; amount is the user's cart quantity. */
    static JsonObject dish(Server S, Req q, JsonObject x, String ot) {
        JsonObject c = q.user == null ? null : cartLine(S, q.user, s(x, "storeId"), ot, s(x, "id"));
        return put(x.deepCopy(), "amount", c == null ? 0 : i(c, "amount"), "count", i(x, "stock"), "commodityVolume", i(x, "commoditySales"),
                "commodityName", s(x, "name"), "commodityPicture", s(x, "picture"), "commodityOriginalPrice", d(x, "originalPrice"), "price", d(x, "nowPrice"));
    }

    /** Dishes of a store: all (type null), the excellent ones (type "0") or one menu type. */
    static List<JsonObject> dishes(Server S, Req q, String store, String type, String ot) {
        return S.where("dishes", x -> s(x, "storeId").equals(store) && (type == null || type.isEmpty()
                || (type.equals("0") ? i(x, "excellent") == 1 : s(x, "typeId").equals(type))))
                .stream().map(x -> dish(S, q, x, ot)).collect(Collectors.toList());
    }

    static List<JsonObject> cart(Server S, Req q, String store, String ot) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : S.where("carts", c -> q.owns(c) && s(c, "storeId").equals(store) && s(c, "orderType").equals(ot)))
            r.add(dish(S, q, S.get("dishes", "id", s(c, "dishId")), ot));
        return r;
    }

    static List<JsonObject> lines(JsonObject ord) {
        List<JsonObject> r = new ArrayList<>();
        JsonArray a = ord.getAsJsonArray("storeOrderCommodities");
        if (a != null) for (JsonElement e : a) r.add(e.getAsJsonObject());
        return r;
    }

    /** Recomputes the money and voucher parts of an order from its lines. */
    static void totals(JsonObject ord) {
        double cash = 0, vouch = 0;
        for (JsonObject x : lines(ord)) { cash += d(x, "nowPrice") * i(x, "amount"); vouch += d(x, "voucher") * i(x, "amount"); }
        put(ord, "cash", r2(cash), "vouch", r2(vouch), "sumPrice", r2(cash), "sumVoucher", yuan(vouch), "money", r2(cash), "price", yuan(cash));
    }

    static JsonObject newOrder(Server S, JsonObject u, JsonObject st, String kind) {
        long id = S.id(), now = System.currentTimeMillis();
        String no = String.valueOf(8800000000L + id);
        return S.add("orders", o("id", id, "orderNum", no, "onlineOrderingNumber", no, "orderBianHao", no, "orderNumber", no, "kind", kind,
                "uid", u.get("uid"), "storeId", st == null ? null : s(st, "id"), "storeName", s(st, "name"), "storePicture", s(st, "picture"),
                "storePhoto", s(st, "picture"), "orderState", "0", "isPay", 0, "payType", 0, "payWay", 0, "cash", 0.0, "vouch", 0.0,
                "created", now, "orderTime", date(now, "yyyy-MM-dd HH:mm:ss"), "remark", ""));
    }

    /** An order (kind null: only its lines) made from the user's cart, which it empties; takes the stock. */
    static JsonObject fromCart(Server S, Req q, JsonObject st, String ot, String kind) {
        List<JsonObject> cart = cart(S, q, s(st, "id"), ot);
        if (cart.isEmpty()) throw new Fail(400, "购物车为空");
        for (JsonObject x : cart) {
            JsonObject dish = S.get("dishes", "id", s(x, "id"));
            if (i(dish, "stock") < i(x, "amount")) throw new Fail(410, s(dish, "name") + "库存不足");
        }
        for (JsonObject x : cart) {
            JsonObject dish = S.get("dishes", "id", s(x, "id"));
            put(dish, "stock", i(dish, "stock") - i(x, "amount"), "commoditySales", i(dish, "commoditySales") + i(x, "amount"));
        }
        S.t("carts").removeIf(c -> q.owns(c) && s(c, "storeId").equals(s(st, "id")) && s(c, "orderType").equals(ot));
        JsonObject ord = kind == null ? new JsonObject() : newOrder(S, q.user, st, kind);
        put(ord, "storeOrderCommodities", cart, "orderType", ot, "remark", q.s("remark"));
        totals(ord);
        return ord;
    }

    static List<JsonObject> mine(Server S, Req q, String... kinds) {
        List<String> k = Arrays.asList(kinds);
        return S.where("orders", o -> q.owns(o) && k.contains(s(o, "kind")));
    }

    static JsonObject myOrder(Server S, Req q, String key) { return myOrder(S, q, key, null); }

    /** The user's order with this id or number, of one of the kinds (space-separated; null: any). */
    static JsonObject myOrder(Server S, Req q, String key, String kinds) {
        JsonObject o = S.order(key);
        if (o == null || !q.owns(o) || kinds != null && !Arrays.asList(kinds.split(" ")).contains(s(o, "kind")))
            throw new Fail(404, "订单不存在");
        return o;
    }

    static boolean paid(JsonObject o) { return i(o, "isPay") == 1; }

    static void freeTable(Server S, JsonObject ord) {
        JsonObject t = S.get("tables", "id", s(ord, "counterId"));
        if (t != null && s(t, "orderId").equals(s(ord, "id"))) put(t, "counterState", "0", "peopleNum", "0", "time", "", "orderId", "");
    }

    static List<JsonObject> tables(Server S, JsonObject a) {
        return S.where("tables", "areaId", s(a, "id")).stream().map(t -> put(t.deepCopy(), "areaName", s(a, "areaName"),
                "type", i(t, "counterState"), "peopleNum", s(t, "peopleNum").isEmpty() ? "0" : s(t, "peopleNum"), "time", s(t, "time"))).collect(Collectors.toList());
    }

    static int mins(String hm) {
        String[] p = hm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    static JsonObject deal(Server S, Req q, JsonObject x) {
        JsonObject st = S.get("stores", "id", s(x, "storeId"));
        List<JsonObject> items = new ArrayList<>();
        for (String id : s(x, "items").split(",")) { JsonObject dd = S.get("dishes", "id", id); if (dd != null) items.add(dish(S, q, dd, "1")); }
        return put(x.deepCopy(), "goodsStoreId", s(x, "storeId"), "storeName", s(st, "name"), "storeAddress", s(st, "address"), "storePicture", s(st, "picture"),
                "latitude", d(st, "latitude"), "longitude", d(st, "longitude"), "list", items, "lists", items, "commodityOriginalPrice", s(x, "goodsOriginalPrice"));
    }

    static JsonObject job(Server S, JsonObject x) {
        JsonObject st = S.get("stores", "id", s(x, "storeId"));
        return put(x.deepCopy(), "storeName", s(st, "name"), "typemanageFirstTrade", typeLabel(S, s(st, "firstType")));
    }

    static JsonObject myAddress(Server S, Req q) {
        JsonObject a = S.need("addresses", "addressId", q.s("addressId"), "地址");
        if (!q.owns(a)) throw new Fail(404, "地址不存在");
        return a;
    }

    static List<JsonObject> storeVouchers(Server S, JsonObject u) {
        return S.where("svouchers", "uid", s(u, "uid")).stream().map(v -> {
            JsonObject st = S.get("stores", "id", s(v, "storeId"));
            return o("storeId", s(v, "storeId"), "money", yuan(d(v, "money")), "storeName", s(st, "name"), "storePicture", s(st, "picture"),
                    "typeManageFirstTrade", typeLabel(S, s(st, "firstType")), "storeFirsttrade", i(st, "storeFirsttrade"), "newRetail", i(st, "newRetail"), "typeName", "专用券");
        }).collect(Collectors.toList());
    }

    static List<JsonObject> profits(Server S, Req q, String status, String type) {
        long[] spans = {0, 86400000L, 7 * 86400000L, 30 * 86400000L, 90 * 86400000L};
        int st = status.matches("[1-4]") ? Integer.parseInt(status) : 0;
        long since = st == 0 ? 0 : System.currentTimeMillis() - spans[st];
        return S.where("profits", p -> q.owns(p) && (type.isEmpty() || type.equals(s(p, "type"))) && l(p, "ms") >= since)
                .stream().map(p -> put(p.deepCopy(), "price", s(p, "earningsDetailsPrice"))).collect(Collectors.toList());
    }

    static double profitFrom(Server S, JsonObject me, String type, String from) {
        return S.where("profits", p -> s(p, "uid").equals(s(me, "uid")) && s(p, "type").equals(type) && s(p, "from").equals(from))
                .stream().mapToDouble(p -> d(p, "earningsDetailsPrice")).sum();
    }

    static List<JsonObject> invitedUsers(Server S, JsonObject me) {
        return S.where("users", "referrerId", s(me, "uid")).stream().map(u -> o("uid", l(u, "uid"), "useName", s(u, "useName"), "userPhoto", s(u, "userPhoto"),
                "phone", s(u, "phone"), "registerTime", date(l(u, "created"), "yyyy-MM-dd"), "referrerNote", s(u, "referrerNote"), "referrerId", s(me, "uid"),
                "sumProfit", yuan(profitFrom(S, me, "2", s(u, "uid"))))).collect(Collectors.toList());
    }

    static List<JsonObject> invitedStores(Server S, Req q) {
        return S.where("stores", "referrerUid", q.uid()).stream().map(st -> o("storeId", s(st, "id"), "storeName", s(st, "name"),
                "storePicture", s(st, "picture"), "storeTime", s(st, "storeTime"), "sumProfit", yuan(profitFrom(S, q.user, "3", s(st, "id"))),
                "typemanageFirstTrade", typeLabel(S, s(st, "firstType")), "storeFirsttrade", i(st, "storeFirsttrade"), "viewType", s(st, "newRetail"),
                "storeAveprice", s(st, "aveprice"), "remarks", s(st, "referrerNote"))).collect(Collectors.toList());
    }

    // ---- money ----------------------------------------------------------------------------

    /** Moves money in (amount > 0) or out of the wallet and writes a ledger row (type 1 = out). */
    static void credit(Server S, JsonObject u, double amount, String what, String store, String orderNo) {
        u.addProperty("money", r2(d(u, "money") + amount));
        long now = System.currentTimeMillis();
        S.add("ledger", o("id", S.id(), "uid", u.get("uid"), "type", amount < 0 ? 1 : 2, "typeName", what, "money", Math.abs(amount),
                "useMoney", Math.abs(amount), "date", date(now, "yyyy-MM-dd HH:mm:ss"), "useDate", now, "storeName", store, "orderNumber", orderNo));
    }

    static JsonObject poolOf(Server S, JsonObject u, JsonObject ord) {
        return S.where("svouchers", v -> s(v, "uid").equals(s(u, "uid")) && s(v, "storeId").equals(s(ord, "storeId"))).stream().findFirst().orElse(null);
    }

    /**
     * Pays what is due on an order: the voucher part from the chosen pool (store-specific or
     * general), any shortfall added to the cash part. Wallet (3) pays at once; Alipay (1) and
     * WeChat (2) stay pending: only a test confirms them, playing the payer (Server.confirmPayment).
     */
    static Res pay(Server S, Req q, JsonObject ord, String payType, boolean storePool) {
        if (paid(ord)) throw new Fail(409, "订单已支付");
        if (s(ord, "orderState").equals("3") || i(ord, "payStatus") == 3 || i(ord, "payState") == 2 || i(ord, "status") == 0 && s(ord, "kind").equals("retail"))
            throw new Fail(409, "订单已取消");
        double vouch = r2(d(ord, "vouch") - d(ord, "paidVouch"));
        JsonObject sp = poolOf(S, q.user, ord);
        double pool = storePool ? d(sp, "money") : d(q.user, "voucher");
        double useV = Math.min(vouch, pool), cash = r2(d(ord, "cash") - d(ord, "paidCash") + vouch - useV);
        put(ord, "dueCash", cash, "dueVouch", r2(useV), "pool", storePool ? "store" : "general", "voucherType", storePool ? "2" : "1", "channel", payType);
        S.t("payments").removeIf(p -> s(p, "orderNum").equals(s(ord, "orderNum")) && !s(p, "state").equals("1"));
        switch (payType) {
            case "3":
                if (cash > d(q.user, "money")) throw new Fail(402, "余额不足");
                settle(S, ord);
                return new Res(o("orderNum", s(ord, "orderNum"), "payType", 3, "isPay", 1, "finalMoney", s(ord, "finalMoney"), "finalVoucher", s(ord, "finalVoucher"))).m("支付成功");
            case "1":
                S.add("payments", o("orderNum", s(ord, "orderNum"), "channel", "alipay", "amount", cash, "state", "0"));
                // Alipay app payment takes an order string signed with the merchant's key. This
                // one carries a fixed app_id and a fixed sign value, so it can't be used with
                // Alipay; the payment row stays pending until something confirms it.
                return new Res(o("orderNum", s(ord, "orderNum"), "orderInfo", "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no="
                        + s(ord, "orderNum") + "&total_amount=" + yuan(cash) + "&sign=standin"));
            case "2":
                S.add("payments", o("orderNum", s(ord, "orderNum"), "channel", "wechat", "amount", cash, "state", "0"));
                JsonObject wx = S.settings.getAsJsonObject("wxPay");
                // WeChat Pay issues the prepay_id from its unified order call and expects a signed
                // set of fields with a random nonce. Here the prepay_id is built from the order
                // number, the sign is a fixed string, and nonce_str is derived from the order id,
                // so it repeats for the same order.
                return new Res(o("orderNum", s(ord, "orderNum"), "appid", s(wx, "appid"), "mch_id", s(wx, "mch_id"), "prepay_id", "wx" + s(ord, "orderNum"),
                        "nonce_str", Long.toHexString(l(ord, "id") * 7919), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "STANDIN",
                        "trade_type", "APP", "result_code", "SUCCESS", "return_code", "SUCCESS"));
            default:
                throw new Fail(400, "不支持的支付方式");
        }
    }

    /** Completes a payment: debits the voucher pool (and the wallet when paid from it), then what the order kind does once paid. */
    static void settle(Server S, JsonObject ord) {
        JsonObject u = S.get("users", "uid", s(ord, "uid"));
        double cash = d(ord, "dueCash"), v = d(ord, "dueVouch");
        if (s(ord, "pool").equals("store")) {
            JsonObject sp = poolOf(S, u, ord);
            v = Math.min(v, d(sp, "money"));
            if (sp != null) sp.addProperty("money", r2(d(sp, "money") - v));
        } else {
            v = Math.min(v, d(u, "voucher"));
            u.addProperty("voucher", r2(d(u, "voucher") - v));
        }
        int pt = i(ord, "channel");
        if (pt == 3) credit(S, u, -cash, payName(ord), s(ord, "storeName"), s(ord, "orderNum"));
        long now = System.currentTimeMillis();
        put(ord, "isPay", 1, "payType", pt, "payWay", pt, "paidAt", now, "paidCash", r2(d(ord, "paidCash") + cash), "paidVouch", r2(d(ord, "paidVouch") + v),
                "finalMoney", yuan(d(ord, "paidCash") + cash), "finalVoucher", yuan(d(ord, "paidVouch") + v));
        switch (s(ord, "kind")) {
            case "dine": ord.addProperty("orderState", "1"); freeTable(S, ord); break;
            case "takeout": put(ord, "orderState", "1", "carryState", 0); break;
            case "group": put(ord, "payStatus", 1, "orderVerificationCode", String.valueOf(100000000000L + l(ord, "id") * 7919 % 899999999999L)); break;
            case "recharge": credit(S, u, d(ord, "money"), "充值", null, s(ord, "orderNum")); ord.addProperty("orderState", "1"); break;
            case "vip": {
                JsonObject vip = S.get("vips", "memberId", s(ord, "memberId"));
                put(u, "memberLevel", s(vip, "memberLevel"), "memberName", s(vip, "memberName"), "voucher", r2(d(u, "voucher") + d(vip, "memberSecurities")));
                ord.addProperty("orderState", "1");
                break;
            }
            case "batch":
                for (JsonElement c : ord.getAsJsonArray("children")) {
                    JsonObject o = S.order(c.getAsString());
                    put(o, "isPay", 1, "payType", pt, "orderState", "1", "paidCash", d(o, "cash"), "paidVouch", d(o, "vouch"), "consolidatedsPaymentId", l(ord, "id"),
                            "finalMoney", yuan(d(o, "cash")), "finalVoucher", yuan(d(o, "vouch")));
                    freeTable(S, o);
                }
                break;
            case "collage": Collage.paid(S, ord); break;
            case "retail": Retail.paid(S, ord); break;
            default: ord.addProperty("orderState", "1");
        }
    }

    static String payName(JsonObject ord) {
        switch (s(ord, "kind")) {
            case "vip": return "购买会员";
            case "takeout": return "外卖消费";
            case "group": return "团购消费";
            case "collage": return "拼团消费";
            case "retail": return "商城消费";
            default: return "到店消费";
        }
    }

    /** Gives a paid order's money back to the wallet (when paid from it) and its vouchers back to their pool. */
    static void refund(Server S, JsonObject ord, String what) {
        JsonObject u = S.get("users", "uid", s(ord, "uid"));
        if (i(ord, "payType") == 3) credit(S, u, d(ord, "paidCash"), what, s(ord, "storeName"), s(ord, "orderNum"));
        JsonObject sp = poolOf(S, u, ord);
        if (s(ord, "pool").equals("store") && sp != null) sp.addProperty("money", r2(d(sp, "money") + d(ord, "paidVouch")));
        else u.addProperty("voucher", r2(d(u, "voucher") + d(ord, "paidVouch")));
    }

    static JsonObject spu(Server S, JsonObject p) {
        List<JsonObject> skus = S.where("skus", "spuId", s(p, "id"));
        return o("lowestPrice", skus.stream().mapToLong(k -> l(k, "price")).min().orElse(0), "highestPrice", skus.stream().mapToLong(k -> l(k, "price")).max().orElse(0),
                "lowestOriginalPrice", skus.stream().mapToLong(k -> l(k, "originalPrice")).min().orElse(0),
                "highestOriginalPrice", skus.stream().mapToLong(k -> l(k, "originalPrice")).max().orElse(0),
                "lowestElectronicCouponPrice", skus.stream().mapToLong(k -> l(k, "electronicCouponPrice")).min().orElse(0),
                "highestElectronicCouponPrice", skus.stream().mapToLong(k -> l(k, "electronicCouponPrice")).max().orElse(0), "skus", skus);
    }

}
