package server;

import com.google.gson.JsonElement;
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

/** The stand-in server's new-retail mall endpoints (money in cents); see Server. */
final class Retail {
    private Retail() {}

    static void install(Server S) {
        on(S, "newretail/store", false, q -> {
            JsonObject st = S.need("stores", "id", q.s("sellerId"), "商家");
            return put(st.deepCopy(), "storeId", l(st, "id"), "storeAddress", s(st, "address"), "storePicture", s(st, "picture"),
                    "locationPoint", s(st, "longitude") + "," + s(st, "latitude"), "typemanageFirstTrade", Api.typeLabel(S, s(st, "firstType")));
        });
        on(S, "newretail/category/list", false, q -> S.where("retailCategories", "sellerId", q.s("sellerId")).stream()
                .map(c -> put(c.deepCopy(), "created", 1700000000000L, "updated", 1700000000000L)).collect(Collectors.toList()));
        on(S, "newretail/goods/app/page", false, q -> {
            List<JsonObject> l = S.where("spus", p -> s(p, "sellerId").equals(q.s("sellerId")) && s(p, "title").contains(q.s("title"))
                    && (q.s("superiorId").isEmpty() || q.s("superiorId").equals(s(p, "cid")))).stream().map(p -> spu(S, p)).collect(Collectors.toList());
            String k = q.s("sortBy").toLowerCase().contains("price") ? "lowestPrice" : q.s("sortBy").toLowerCase().contains("sale") ? "salesVolume" : "id";
            Comparator<JsonObject> c = Comparator.comparingDouble(x -> d(x, k));
            l.sort(q.s("desc").equals("true") || q.s("desc").equals("1") ? c.reversed() : c);
            return o("list", S.page(q, l, 10));
        });
        on(S, "newretail/goods/spu/*", false, q -> spu(S, S.need("spus", "id", q.tail, "商品")));
        on(S, "newretail/ShoppingCart/listCount", true, q -> lines(S, q, q.s("sellerId")).stream().mapToInt(x -> i(x, "number")).sum());
        on(S, "newretail/ShoppingCart/list", true, q -> {
            JsonObject st = S.get("stores", "id", q.s("sellerId"));
            return o("storeName", s(st, "name"), "newRetail", 1, "shoppingCartSpuVOS", lines(S, q, q.s("sellerId")).stream().map(x -> {
                JsonObject k = S.get("skus", "skuId", s(x, "skuId")), p = S.get("spus", "id", s(k, "spuId"));
                return o("skuId", s(k, "skuId"), "title", s(p, "title"), "subTitle", s(p, "subTitle"), "skuTitle", s(k, "title"), "mainImage", s(p, "mainImage"),
                        "number", s(x, "number"), "skuPrice", s(k, "price"), "electronicCouponPrice", s(k, "electronicCouponPrice"), "brand", s(p, "brand"),
                        "itemNo", s(p, "itemNo"), "weight", s(p, "weight"), "sellerId", l(p, "sellerId"), "newRetail", 1);
            }).collect(Collectors.toList()));
        });
        on(S, "newretail/ShoppingCart/add newretail/ShoppingCart/update", true, q -> {
            JsonObject k = S.need("skus", "skuId", q.s("skuId"), "商品");
            JsonObject line = S.where("rcarts", x -> q.owns(x) && s(x, "skuId").equals(s(k, "skuId"))).stream().findFirst().orElse(null);
            int n = q.i("number", 1) + (q.path.endsWith("add") && line != null ? i(line, "number") : 0);
            if (n > i(k, "stock")) throw new Fail(410, "库存不足");
            if (n <= 0) { S.t("rcarts").remove(line); return null; }
            if (line == null) line = S.add("rcarts", o("uid", q.user.get("uid"), "skuId", s(k, "skuId")));
            line.addProperty("number", n);
            return new Res(null).m(q.path.endsWith("add") ? "加入购物车成功" : "修改成功");
        });
        on(S, "newretail/ShoppingCart/delete", true, q -> {
            List<String> ids = java.util.Arrays.asList(q.s("skuId").split(","));
            S.t("rcarts").removeIf(x -> q.owns(x) && ids.contains(s(x, "skuId")));
            return null;
        });
        on(S, "newretail/goods/order", true, q -> {
            JsonObject b = q.body == null ? new JsonObject() : q.body;
            int type = i(b, "orderType");
            if (type < 1 || type > 3 || !b.has("skuList") || b.getAsJsonArray("skuList").size() == 0) throw new Fail(400, "订单信息不完整");
            List<JsonObject> items = new ArrayList<>();
            JsonObject st = null;
            for (JsonElement e : b.getAsJsonArray("skuList")) {
                JsonObject k = S.need("skus", "skuId", s(e.getAsJsonObject(), "skuId"), "商品"), p = S.get("spus", "id", s(k, "spuId"));
                int n = i(e.getAsJsonObject(), "quantity");
                if (n <= 0 || n > i(k, "stock")) throw new Fail(410, s(k, "title") + "库存不足");
                st = S.get("stores", "id", s(p, "sellerId"));
                items.add(o("skuId", l(k, "skuId"), "title", s(k, "title"), "image", s(p, "mainImage"), "price", l(k, "price"), "quantity", n,
                        "ownSpec", s(k, "ownSpec"), "electronicCoupon", l(k, "electronicCouponPrice"), "totalPrice", l(k, "price") * n));
            }
            JsonObject a = type == 2 ? S.need("addresses", "addressId", s(b, "addressId"), "收货地址") : null;
            for (JsonObject x : items) { JsonObject k = S.get("skus", "skuId", s(x, "skuId")); k.addProperty("stock", i(k, "stock") - i(x, "quantity")); }
            long total = items.stream().mapToLong(x -> l(x, "price") * i(x, "quantity")).sum();
            long coupon = items.stream().mapToLong(x -> l(x, "electronicCoupon") * i(x, "quantity")).sum();
            long post = type == 2 ? l(st, "postFee") : 0;
            JsonObject ord = Api.newOrder(S, q.user, st, "retail");
            put(ord, "orderId", s(ord, "id"), "sellerId", s(st, "id"), "status", 10, "orderType", type, "shippingMethod", type == 1 ? 1 : type == 2 ? 2 : 0,
                    "buyerMessage", s(b, "buyerMessage"), "postFee", post, "totalPay", total, "actualPay", total + post, "electronicCoupon", coupon,
                    "totalElectronicCoupon", coupon, "cash", (total + post) / 100.0, "vouch", coupon / 100.0, "orderItemDTOList", items, "orderItemList", items,
                    "quantity", items.stream().mapToInt(x -> i(x, "quantity")).sum(), "giftToken", null);
            if (a != null) put(ord, "receiverName", s(a, "linkman"), "receiverMobile", s(a, "phone"), "receiverCity", s(a, "city"), "receiverSex", i(a, "sex"),
                    "receiverAddress", s(a, "address") + s(a, "doorplate"), "fullAddress", s(a, "address") + s(a, "doorplate"));
            return s(ord, "id");
        });
        on(S, "newretail/goods/order/user", true, q -> {
            String f = q.s("orderStatus");
            return o("list", S.page(q, Api.mine(S, q, "retail").stream().filter(o -> f.isEmpty() || f.equals(s(o, "status"))
                    || f.equals("21") && (i(o, "status") == 20 || i(o, "status") == 30)).map(o -> put(o.deepCopy(), "shippingMethod", s(o, "shippingMethod"), "consignTime", o.get("consignAt")))
                    .collect(Collectors.toList()), 10));
        });
        on(S, "newretail/goods/order/order-detail", true, q -> myOrder(S, q, q.s("orderId")));
        on(S, "newretail/goods/order/user/cancel", true, q -> {
            JsonObject o = myOrder(S, q, q.s("orderId"));
            if (i(o, "status") != 10) throw new Fail(409, "订单不能取消");
            o.addProperty("status", 0);
            for (JsonElement e : o.getAsJsonArray("orderItemDTOList")) {
                JsonObject k = S.get("skus", "skuId", s(e.getAsJsonObject(), "skuId"));
                k.addProperty("stock", i(k, "stock") + i(e.getAsJsonObject(), "quantity"));
            }
            return new Res(null).m("订单已取消");
        });
        on(S, "newretail/goods/order/user/confirm", true, q -> {
            JsonObject o = myOrder(S, q, q.s("orderId"));
            if (i(o, "status") != 20 && i(o, "status") != 30) throw new Fail(409, "订单不能确认收货");
            put(o, "status", 50, "endTime", now("yyyy-MM-dd HH:mm:ss"));
            return new Res(null).m("已确认收货");
        });
        on(S, "newretail/logistics/logisticsInfo", true, q -> {
            JsonObject o = myOrder(S, q, q.s("orderNo"));
            List<JsonObject> traces = new ArrayList<>();
            traces.add(o("acceptStation", "订单已提交", "acceptTime", s(o, "orderTime")));
            if (l(o, "paidAt") > 0) traces.add(o("acceptStation", "订单已支付，商家备货中", "acceptTime", date(l(o, "paidAt"), "yyyy-MM-dd HH:mm:ss")));
            if (!s(o, "consignTime").isEmpty()) traces.add(o("acceptStation", "商家已发货，配送员正在派送", "acceptTime", s(o, "consignTime")));
            if (i(o, "status") == 50) traces.add(o("acceptStation", "已签收", "acceptTime", s(o, "endTime")));
            JsonObject st = S.get("stores", "id", s(o, "storeId"));
            return o("isSuccess", true, "success", true, "shipperName", "同城配送", "shipperCode", "LOCAL", "logisticCode", s(o, "shippingCode"),
                    "state", i(o, "status") == 50 ? "3" : s(o, "consignTime").isEmpty() ? "0" : "2", "traces", traces, "Traces", traces,
                    "storeShipmentPeriod", s(st, "storeShipmentPeriod"), "orderCode", s(o, "orderNum"),
                    "orderShippings", java.util.Collections.singletonList(o("orderId", l(o, "id"), "created", l(o, "created"), "receiverName", s(o, "receiverName"),
                            "receiverMobile", s(o, "receiverMobile"), "receiverAddress", s(o, "receiverAddress"), "fullAddress", s(o, "fullAddress"),
                            "receiverSex", s(o, "receiverSex"))));
        });
        on(S, "newretail/goods/order/pay", true, q -> {
            JsonObject o = myOrder(S, q, q.need("orderId"), "retail");
            String pt = q.s("payPlatform").equals("1") ? "3" : q.s("payPlatform").equals("2") ? "2" : "1";
            if (pt.equals("3")) payPwd(q.user, q.s("payPassword"));
            return pay(S, q, o, pt, q.s("volumeType").equals("2"));
        });
    }

    /** A SKU as SkuListBean reads it. */
    static JsonObject sku(Server S, JsonObject k) {
        String img = s(S.get("spus", "id", s(k, "spuId")), "mainImage");
        return put(k.deepCopy(), "skuId", s(k, "skuId"), "mainImage", img, "images", img);
    }

    /** An SPU with its SKUs and price range, as SpuPO items and NewSellerGoodsDetailsEntity read it. */
    static JsonObject spu(Server S, JsonObject p) {
        JsonObject r = put(p.deepCopy(), "spuId", l(p, "id"), "newRetail", 1, "saleable", 1);
        JsonObject range = Api.spu(S, p);
        for (String k : range.keySet()) if (!k.equals("skus")) r.add(k, range.get(k));
        r.add("skuList", j(S.where("skus", "spuId", s(p, "id")).stream().map(k -> sku(S, k)).collect(Collectors.toList())));
        return r;
    }

    static List<JsonObject> lines(Server S, Server.Req q, String seller) {
        return S.where("rcarts", x -> q.owns(x)
                && s(S.get("spus", "id", s(S.get("skus", "skuId", s(x, "skuId")), "spuId")), "sellerId").equals(seller));
    }

    /** A retail order was paid: awaiting pickup (with a code), delivery (shipped at once by the store) or gifting (with a token). */
    static void paid(Server S, JsonObject o) {
        put(o, "status", 20, "paymentTime", now("yyyy-MM-dd HH:mm:ss"), "electronicCouponPay", Math.round(d(o, "paidVouch") * 100));
        int t = i(o, "orderType");
        if (t == 1) o.addProperty("pickUpCode", String.valueOf(100000 + l(o, "id") * 7919 % 900000));
        if (t == 2) put(o, "consignTime", now("yyyy-MM-dd HH:mm:ss"), "consignAt", System.currentTimeMillis(), "shippingCode", "SF" + s(o, "orderNum"), "shippingName", "同城配送");
        if (t == 3) o.addProperty("giftToken", Long.toHexString(l(o, "id") * 104729 + 0x5f3759dfL));
    }
}
