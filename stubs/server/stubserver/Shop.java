// Stand-in backend for the app (test/run support), not part of the app.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static stubserver.Housing.list;
import static stubserver.Housing.newest;
import static stubserver.Housing.row;
import static stubserver.StubServer.*;

/**
 * The shop half: home, goods and categories, cart, favourites, addresses, orders, evaluations.
 * Orders: Status "1" unpaid, "2" to deliver, "3" to receive, "0" completed, "4" cancelled;
 * PayType 0 offline, 1 WeChat, 2 Alipay. Nothing marks an order paid (the billing stand-ins never pay).
 */
final class Shop {

    private Shop() {
    }

    static void register(StubServer s) {
        for (JSONObject o : s.t("orders")) if (str(o.get("OrderTime")).isEmpty()) o.put("OrderTime", now());  // a seed order placed at start
        s.route("/mall/GetHomeImg", r -> ok(s.t("homeimgs")));
        s.route("/mall/GetTimeSet", r -> ok(s.t("timesets")));

        // ---- categories and goods. A category row's ParentID is the key that filters the goods
        // list to that row (the screen sends it back as ParentCID): the row's own CID. ----
        s.route("/mall/GetAttributesDataTable", r -> {
            String cid = r.s("CID");
            JSONArray out = new JSONArray();
            for (JSONObject c : s.t("categories")) {
                boolean top = eq(c, "Parent", 0);
                JSONObject typed = top ? c : s.find("categories", "CID", c.get("Parent"));
                boolean want = "other".equals(cid) ? top : "all".equals(cid) ? !top : eq(c, "Parent", cid);
                if (want && typed != null && (r.s("Type").isEmpty() || eq(typed, "Type", r.s("Type"))))
                    out.add(row("CID", c.get("CID"), "ClassName", c.get("ClassName"), "ParentID", str(c.get("CID")), "ImageUrl", str(c.get("ImageUrl")), "AddTime", str(c.get("AddTime"))));
            }
            return ok(out);
        });
        s.route("/mall/GetProductDataTable", r -> {
            String key = r.s("Key").trim(), parent = r.s("ParentCID");
            List<JSONObject> rows = s.where("goods", g -> (r.s("Type").isEmpty() || eq(g, "Type", r.s("Type")))
                    && (parent.isEmpty() || eq(g, "CID", parent) || eq(category(s, g), "CID", parent))
                    && str(g.get("ProductName")).contains(key));
            Comparator<JSONObject> by;
            switch (r.s("OrderType")) {
                case "2": by = Comparator.comparingInt(g -> -comments(s, g, "0").size()); break;
                case "3": by = Comparator.comparingInt(g -> -num(g.get("BuyCount"))); break;
                case "4": by = Comparator.comparingDouble(g -> ("0".equals(r.s("Order")) ? -1 : 1) * dbl(g.get("Price"))); break;
                default: by = Comparator.comparing((JSONObject g) -> str(g.get("AddTime"))).reversed();
            }
            rows.sort(by.thenComparingInt(g -> -num(g.get("ProID"))));
            JSONArray out = new JSONArray();
            for (Object o : page(rows, r)) out.add(goods(s, (JSONObject) o));
            return ok(out);
        });
        s.route("/mall/GetProductDetail", r -> {
            JSONObject g = s.find("goods", "ProID", r.s("ID"));
            return g == null ? fail("商品不存在") : ok(list(goods(s, g)));
        });
        s.route("/mall/GetProductCommentCountDetail", r -> {
            JSONObject g = s.find("goods", "ProID", r.s("ID"));
            if (g == null) return fail("商品不存在");
            return ok(list(row("GoodCount", "" + comments(s, g, "1").size(), "NormalCount", "" + comments(s, g, "2").size(), "BadCount", "" + comments(s, g, "3").size())));
        });
        s.route("/mall/GetProductCommentDetail", r -> {
            JSONObject g = s.find("goods", "ProID", r.s("ID"));
            if (g == null) return fail("商品不存在");
            JSONArray out = new JSONArray();
            List<JSONObject> rows = comments(s, g, r.s("Type"));
            rows.sort(Comparator.comparing((JSONObject c) -> str(c.get("AddTime"))).reversed());   // newest first
            for (Object o : page(rows, r)) {
                JSONObject c = copy((JSONObject) o);
                JSONObject u = s.find("users", "UserID", c.get("UserID"));
                c.put("UserName", u == null ? "" : str(u.get("NickName")));
                c.put("HeadUrl", u == null ? "" : str(u.get("HeadUrl")));
                out.add(c);
            }
            return ok(out);
        });

        // ---- cart ----
        s.route("/mall/GetShopCartDataTable", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : s.where("carts", c -> eq(c, "UserID", r.s("UserID")))) {
                JSONObject g = s.find("goods", "ProID", c.get("ProID"));
                if (g != null) out.add(row("SCID", c.get("SCID"), "ProID", g.get("ProID"), "BuyNum", c.get("BuyNum"), "price", g.get("Price"),
                        "ProductName", g.get("ProductName"), "StockCount", g.get("StockCount"), "ImageUrl", first(g), "UserID", c.get("UserID"),
                        "PCType", str(g.get("Type")), "IsStatus", str(g.get("IsStatus")), "UnitName", str(g.get("UnitName"))));
            }
            return ok(out);
        });
        s.route("/mall/AddShopCart", r -> {
            JSONObject g = s.find("goods", "ProID", r.s("ProID"));
            if (s.find("users", "UserID", r.s("UserID")) == null) return fail("请先登录");
            if (g == null || eq(g, "IsStatus", "0")) return fail("该商品已下架");
            JSONObject line = null;
            for (JSONObject c : s.where("carts", c -> eq(c, "UserID", r.s("UserID")) && eq(c, "ProID", r.s("ProID")))) line = c;
            int count = Math.max(1, r.i("Count", 1)), have = line == null ? 0 : num(line.get("BuyNum"));
            if (have + count > num(g.get("StockCount"))) return ok("超出库存数量.", null);
            if (line == null) s.t("carts").add(row("SCID", s.nextId("carts", "SCID"), "UserID", num(r.s("UserID")), "ProID", num(g.get("ProID")), "BuyNum", count, "AddTime", now()));
            else line.put("BuyNum", have + count);
            return ok("添加成功.", null);
        });
        s.route("/mall/UpdateShopCartData", r -> {
            JSONObject line = s.find("carts", "SCID", r.s("SCID"));
            JSONObject g = line == null ? null : s.find("goods", "ProID", line.get("ProID"));
            if (g == null || r.i("Num", 0) < 1) return fail("操作失败");
            if (r.i("Num", 0) > num(g.get("StockCount"))) return ok("超出库存数量.", null);
            line.put("BuyNum", r.i("Num", 0));
            return ok("操作成功.", null);
        });
        s.route("/mall/DeleteShopCartData", r -> {
            List<String> ids = ids(r.s("SCID"));
            boolean all = "0".equals(r.s("Type")) || ids.contains("0");
            s.t("carts").removeIf(c -> (r.s("UserID").isEmpty() || eq(c, "UserID", r.s("UserID"))) && (all || ids.contains(str(c.get("SCID")))));
            return ok("操作成功.", null);
        });

        // ---- favourite goods ----
        s.route("/mall/IsCollect", r -> ok(collect(s, r) != null ? "该商品已收藏." : "该商品未收藏.", null));
        s.route("/mall/AddCollectData", r -> {
            if (s.find("users", "UserID", r.s("UserID")) == null || s.find("goods", "ProID", r.s("ProID")) == null) return fail("收藏失败");
            if (collect(s, r) != null) return ok("该商品已收藏.", null);
            s.t("goodscollects").add(row("CollectID", s.nextId("goodscollects", "CollectID"), "UserID", num(r.s("UserID")), "ProID", num(r.s("ProID")), "CollectDate", now()));
            return ok("收藏成功.", null);
        });
        s.route("/mall/DeleteCollectData", r -> {
            JSONObject c = "2".equals(r.s("Type")) ? collect(s, r) : s.find("goodscollects", "CollectID", r.s("CollectID"));
            return c != null && s.t("goodscollects").remove(c) ? ok("操作成功.", null) : fail("操作失败");
        });
        s.route("/mall/GetCollectProductDataTable", r -> {
            JSONArray out = new JSONArray();
            for (Object o : page(newest(s.where("goodscollects", c -> eq(c, "UserID", r.s("UserID")))), r)) {
                JSONObject c = (JSONObject) o, g = s.find("goods", "ProID", c.get("ProID"));
                if (g != null) out.add(row("CollectID", c.get("CollectID"), "row_id", c.get("CollectID"), "UserID", c.get("UserID"), "ProID", g.get("ProID"),
                        "ProductName", g.get("ProductName"), "ImageUrl", first(g), "Price", g.get("Price"), "UnitName", str(g.get("UnitName")),
                        "CommentCount", comments(s, g, "0").size(), "CollectDate", c.get("CollectDate")));
            }
            return ok(out);
        });

        // ---- addresses: Type "1" lists all (default first); any other Type gives the default one ----
        s.route("/address/GetStreet", r -> ok(s.t("streets")));
        s.route("/address/GetAddressDataTable", r -> {
            List<JSONObject> rows = s.where("addresses", a -> eq(a, "UserID", r.s("UserID")));
            rows.sort(Comparator.comparing(a -> eq(a, "IsDefault", "Y") ? 0 : 1));
            return ok("1".equals(r.s("Type")) || rows.isEmpty() ? rows : rows.subList(0, 1));
        });
        s.route("/address/GetAddressDetail", r -> {
            JSONObject a = s.find("addresses", "AddressID", r.s("AddressID"));
            return a == null ? fail("地址不存在") : ok(list(a));
        });
        s.route("/address/AddAddress", r -> {
            if (s.find("users", "UserID", r.s("UserID")) == null) return fail("请先登录");
            JSONObject a = row("AddressID", s.nextId("addresses", "AddressID"), "UserID", num(r.s("UserID")), "AddTime", now(), "PostCode", "");
            String err = fill(s, a, r);
            if (err != null) return fail(err);
            s.t("addresses").add(a);
            return ok("操作成功.", list(a));
        });
        s.route("/address/EditAddress", r -> {
            JSONObject a = s.find("addresses", "AddressID", r.s("AddressID"));
            if (a == null) return fail("地址不存在");
            String err = fill(s, a, r);
            return err != null ? fail(err) : ok("操作成功.", list(a));
        });
        s.route("/address/DeleteAddressData", r ->
                s.t("addresses").removeIf(a -> eq(a, "AddressID", r.s("AddressID"))) ? ok("操作成功.", null) : fail("操作失败"));

        // ---- orders ----
        s.route("/order/AddOrderData", r -> {
            if (s.find("users", "UserID", r.s("UserID")) == null) return fail("请先登录");
            List<String> pro = ids(r.s("ProID")), nums = ids(r.s("Num"));
            if (pro.isEmpty()) return fail("请选择商品");
            JSONArray items = new JSONArray();
            double total = 0;
            for (int i = 0; i < pro.size(); i++) {
                JSONObject g = s.find("goods", "ProID", pro.get(i));
                if (g == null || eq(g, "IsStatus", "0")) return fail("商品已经下架暂时无法购买!");
                int n = i < nums.size() ? num(nums.get(i)) : 1;
                if (n < 1 || n > num(g.get("StockCount"))) return fail("超出库存数量.");
                items.add(row("ProID", num(g.get("ProID")), "Num", n, "Price", dbl(g.get("Price"))));
                total += n * dbl(g.get("Price"));
            }
            for (Object o : items) {
                JSONObject it = (JSONObject) o, g = s.find("goods", "ProID", it.get("ProID"));
                g.put("StockCount", num(g.get("StockCount")) - num(it.get("Num")));
                g.put("BuyCount", num(g.get("BuyCount")) + num(it.get("Num")));
                s.t("carts").removeIf(c -> eq(c, "UserID", r.s("UserID")) && eq(c, "ProID", it.get("ProID")));
            }
            int id = s.nextId("orders", "OrderID"), pay = r.i("PayType", 1);
            double ship = dbl(r.s("Shipment"));
            JSONObject a = s.find("addresses", "AddressID", r.s("Address"));
            JSONObject o = row("OrderID", id, "OrderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id, "UserID", num(r.s("UserID")),
                    "Status", pay == 0 ? "2" : "1", "PayType", pay, "OrderTime", now(), "DeliveryTime", r.s("DeliveryTime"), "Remark", r.s("Remark"),
                    "Address", a == null ? r.s("Address") : addressText(a), "Shipment", String.format("%.2f", ship),
                    "TotalAmount", String.format("%.2f", total), "ActualAmount", String.format("%.2f", total + ship), "PayTime", "", "PayNo", "", "Items", items);
            s.t("orders").add(o);
            return payReply(o, pay, true);
        });
        s.route("/order/GetOrderDataTable", r -> {
            JSONArray out = new JSONArray();
            for (Object o : page(newest(s.where("orders", o -> eq(o, "UserID", r.s("UserID")) && eq(o, "Status", r.s("Status")))), r)) {
                JSONObject d = (JSONObject) o;
                out.add(row("OrderID", str(d.get("OrderID")), "row_id", str(d.get("OrderID")), "OrderNo", d.get("OrderNo"), "TotalAmount", d.get("TotalAmount"),
                        "ActualAmount", d.get("ActualAmount"), "PayType", d.get("PayType"), "ProID", d.getJSONArray("Items").getJSONObject(0).get("ProID"),
                        "OrderTime", d.get("OrderTime"), "Detals", detals(s, d), "Shipment", d.get("Shipment")));
            }
            return ok(out);
        });
        s.route("/order/GetOrderDetail", r -> {
            JSONObject d = s.find("orders", "OrderID", r.s("OrderID"));
            if (d == null) return fail("订单不存在");
            JSONObject o = copy(d, "Items", "Status", "UserID");
            for (String k : o.keySet()) o.put(k, str(o.get(k)));
            o.put("OrderStatus", str(d.get("Status")));
            o.put("PayAmount", "0.00");
            o.put("PayStatus", "0");
            o.put("LastUpdateTime", str(d.get("OrderTime")));
            o.put("Detals", detals(s, d));
            Reply rep = ok(list(o));
            rep.other = list(o);
            return rep;
        });
        s.route("/order/GetIsStatus", r -> {
            JSONObject d = s.find("orders", "OrderID", r.s("OrderID"));
            return d == null ? fail("订单不存在") : ok(list(row("IsStatus", payable(d) ? "1" : "0")));
        });
        s.route("/order/PayOrderData", r -> {
            JSONObject d = s.find("orders", "OrderID", r.s("OrderID"));
            if (d == null || !payable(d)) return fail("订单已失效");
            return payReply(d, r.i("PayType", num(d.get("PayType"))), false);
        });
        s.route("/order/OperateOrderData", r -> {
            JSONObject d = s.find("orders", "OrderID", r.s("OrderID"));
            if (d == null) return fail("操作失败");
            if ("1".equals(r.s("Type")) && (eq(d, "Status", "1") || eq(d, "Status", "2") && eq(d, "PayType", 0))) {
                d.put("Status", "4");
                for (Object o : d.getJSONArray("Items")) {
                    JSONObject it = (JSONObject) o, g = s.find("goods", "ProID", it.get("ProID"));
                    if (g != null) g.put("StockCount", num(g.get("StockCount")) + num(it.get("Num")));
                }
            } else if ("2".equals(r.s("Type")) && eq(d, "Status", "3")) {
                d.put("Status", "0");
            } else {
                return fail("操作失败");
            }
            return ok("操作成功.", null);
        });
        s.route("/order/GoComment", r -> {
            JSONObject d = s.find("orders", "OrderID", r.s("OrderID"));
            if (d == null) return fail("订单不存在");
            JSONArray out = new JSONArray();
            for (Object o : d.getJSONArray("Items")) {
                JSONObject it = (JSONObject) o, g = s.find("goods", "ProID", it.get("ProID")), c = orderComment(s, d, it.get("ProID"));
                out.add(row("OrderID", d.get("OrderID"), "ProID", it.get("ProID"), "ProductName", g == null ? "" : g.get("ProductName"),
                        "ImageUrl", g == null ? "" : first(g), "CommentID", c == null ? 0 : c.get("CommentID"), "Comment", c == null ? 0 : 1));
            }
            return ok(out);
        });
        s.route("/order/AddCommentData", r -> {
            JSONObject d = s.find("orders", "OrderID", r.s("OrderID"));
            if (d == null || !eq(d, "UserID", r.s("UserID")) || orderItem(d, r.s("ProID")) == null) return fail("评价失败");
            if (orderComment(s, d, r.s("ProID")) != null) return fail("该商品已评价");
            s.t("goodscomments").add(row("CommentID", s.nextId("goodscomments", "CommentID"), "ProID", num(r.s("ProID")), "UserID", num(r.s("UserID")),
                    "OrderID", num(r.s("OrderID")), "Quality", dbl(r.s("Quality")), "Attitude", dbl(r.s("Attitude")), "Speed", dbl(r.s("Speed")),
                    "Overview", dbl(r.s("Overview")), "IsIncognito", "Y".equals(r.s("Incognito")) ? "Y" : "N", "ImageUrl", r.s("Imgurl").replaceAll(",+$", ""),
                    "Remark", r.s("Remark"), "IsValid", "1", "AddTime", now()));
            return ok("操作成功.", null);
        });
        s.route("/order/GetCommentData", r -> {
            JSONObject c = s.find("goodscomments", "CommentID", r.s("CommentID"));
            return c == null ? fail("评价不存在") : ok(list(c));
        });
    }

    // ---- helpers ----

    static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String p : csv.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    private static String first(JSONObject g) {
        return str(g.get("ImageUrl")).split(",")[0];
    }

    private static JSONObject category(StubServer s, JSONObject g) {
        JSONObject sub = s.find("categories", "CID", g.get("CID"));
        JSONObject top = sub == null ? null : s.find("categories", "CID", sub.get("Parent"));
        return top == null ? new JSONObject() : top;
    }

    /** Goods as the list, detail and cart read them. */
    private static JSONObject goods(StubServer s, JSONObject g) {
        JSONObject o = copy(g);
        JSONObject sub = s.find("categories", "CID", g.get("CID"));
        o.put("row_id", g.get("ProID"));
        o.put("FirstImage", first(g));
        o.put("CommentCount", comments(s, g, "0").size());
        o.put("ClassName", sub == null ? "" : sub.get("ClassName"));
        o.put("ParentID", str(category(s, g).get("CID")));
        return o;
    }

    /** The goods' comments: Type "1" good (Overview 12-15), "2" middle (7-11), "3" bad (up to 6), else all. */
    private static List<JSONObject> comments(StubServer s, JSONObject g, String type) {
        return s.where("goodscomments", c -> {
            double v = dbl(c.get("Overview"));
            return eq(c, "ProID", g.get("ProID")) && ("1".equals(type) ? v >= 12 : "2".equals(type) ? v >= 7 && v < 12 : !"3".equals(type) || v < 7);
        });
    }

    private static JSONObject collect(StubServer s, StubServer.Req r) {
        List<JSONObject> l = s.where("goodscollects", c -> eq(c, "UserID", r.s("UserID")) && eq(c, "ProID", r.s("ProID")));
        return l.isEmpty() ? null : l.get(0);
    }

    /** Fills an address from the form; returns the complaint, or null. */
    private static String fill(StubServer s, JSONObject a, StubServer.Req r) {
        if (r.s("Name").trim().isEmpty()) return "收货人不能为空";
        if (!r.s("Phone").matches("1\\d{10}")) return "手机号码格式不正确";
        if (r.s("Address").trim().isEmpty()) return "详细地址不能为空";
        JSONObject st = s.find("streets", "SID", r.s("SID"));
        a.put("UserName", r.s("Name"));
        a.put("Phone", r.s("Phone"));
        a.put("Province", r.s("Province"));
        a.put("City", r.s("City"));
        a.put("County", r.s("County"));
        a.put("Address", r.s("Address"));
        a.put("SID", r.s("SID"));
        a.put("StreetName", st == null ? "" : st.get("StreetName"));
        a.put("Shipment", st == null ? "0" : str(st.get("Shipment")));
        a.put("IsDefault", "Y".equals(r.s("IsDefault")) ? "Y" : "N");
        if ("Y".equals(a.get("IsDefault")))
            for (JSONObject o : s.where("addresses", o -> eq(o, "UserID", a.get("UserID")) && o != a)) o.put("IsDefault", "N");
        return null;
    }

    private static String addressText(JSONObject a) {
        return str(a.get("Province")) + str(a.get("City")) + str(a.get("County")) + str(a.get("StreetName")) + str(a.get("Address"))
                + " " + str(a.get("UserName")) + " " + str(a.get("Phone"));
    }

    /** Unpaid and placed less than 20 minutes ago. */
    private static boolean payable(JSONObject d) {
        try {
            long placed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(d.get("OrderTime"))).getTime();
            return eq(d, "Status", "1") && System.currentTimeMillis() - placed < 20 * 60 * 1000L;
        } catch (Exception e) {
            return false;
        }
    }

    /** WeChat: other = the prepay object (key "package", and the order's OrderID), message = the fee; Alipay: the order info; offline: other = tn, message = rid. */
    private static Reply payReply(JSONObject d, int pay, boolean placing) {
        String fee = str(d.get("ActualAmount"));
        if (pay == 1) {
            Reply rep = ok(fee, null);
            // The prepay fields hold fixed appid, partnerid and sign values and a prepayid made
            // from the order number, unlike a real WeChat Pay backend, which gets the prepay id
            // from WeChat and signs these fields with the merchant key.
            rep.other = row("appid", "stub-appid", "partnerid", "stub-partner", "prepayid", "wx" + d.get("OrderNo"), "noncestr", UUID.randomUUID().toString().replace("-", ""),
                    "timestamp", "" + System.currentTimeMillis() / 1000, "package", "Sign=WXPay", "sign", "stub-sign", "OrderID", str(d.get("OrderID")));
            return rep;
        }
        // The Alipay order string is plain and unsigned, holding only out_trade_no, total_amount
        // and subject, unlike the order string an Alipay app payment expects, which the server
        // builds with the merchant's app id and signs.
        String info = "out_trade_no=" + d.get("OrderNo") + "&total_amount=" + fee + "&subject=order" + d.get("OrderID");
        Reply rep = ok(pay == 2 ? (placing ? fee : info) : str(d.get("OrderID")), null);
        rep.other = pay == 2 ? info : str(d.get("OrderNo"));
        return rep;
    }

    private static JSONObject orderItem(JSONObject d, Object proId) {
        for (Object o : d.getJSONArray("Items")) if (eq((JSONObject) o, "ProID", proId)) return (JSONObject) o;
        return null;
    }

    private static JSONObject orderComment(StubServer s, JSONObject d, Object proId) {
        List<JSONObject> l = s.where("goodscomments", c -> eq(c, "OrderID", d.get("OrderID")) && eq(c, "ProID", proId));
        return l.isEmpty() ? null : l.get(0);
    }

    /** "status,ProID,xNum,lineTotal,unitPrice,UnitName,ProductName,Type" per item, joined by ";" (status "5" = evaluated). */
    private static String detals(StubServer s, JSONObject d) {
        StringBuilder b = new StringBuilder();
        for (Object o : d.getJSONArray("Items")) {
            JSONObject it = (JSONObject) o, g = s.find("goods", "ProID", it.get("ProID"));
            if (g == null) continue;
            double price = dbl(it.get("Price"));
            if (b.length() > 0) b.append(';');
            b.append(orderComment(s, d, it.get("ProID")) != null ? "5" : "1").append(',').append(it.get("ProID")).append(",x").append(it.get("Num"))
                    .append(',').append(String.format("%.2f", price * num(it.get("Num")))).append(',').append(String.format("%.2f", price))
                    .append(',').append(clean(g.get("UnitName"))).append(',').append(clean(g.get("ProductName"))).append(',').append(str(g.get("Type")));
        }
        return b.toString();
    }

    private static String clean(Object o) {
        return str(o).replace(',', '，').replace(';', '；');
    }
}
