// Stand-in backend for the app (test/run support), not part of the app.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import static stubserver.StubServer.*;

/** The housing half: users, listings, areas, favourites, experts, bookings, articles, messages. */
final class Housing {

    /** Listing IsStatus: "0" in review, "1" published, "2" draft, "3" review failed. My releases' tab type → IsStatus. */
    private static final String[] TAB_STATUS = {"", "2", "1", "0", "3"};
    private static final List<String> ROOMS = Arrays.asList("一房", "二房", "三房", "四房");

    private Housing() {
    }

    static void register(StubServer s) {
        // ---- users ----
        s.route("/user/Login", r -> {
            JSONObject u = s.find("users", "Phone", r.s("phone"));
            if (u == null) return fail("该手机号未注册");
            if (!str(u.get("Password")).equals(r.s("Password"))) return fail("密码错误");
            u.put("LastLoginDate", now());
            return ok("登录成功", users(u));
        });
        s.route("/user/OpenIDLogin", r -> {
            if (r.s("OpenID").isEmpty()) return fail("授权信息不完整");
            JSONObject u = s.find("users", "OpenID", r.s("OpenID"));
            if (u == null) u = newUser(s, "", "", r.s("NickName"), r.s("HeadUrl"), r.s("OpenID"));
            u.put("LastLoginDate", now());
            return ok("登录成功", users(u));
        });
        s.route("/user/SmsCode", r -> {
            if (!r.s("phone").matches("1\\d{10}")) return fail("手机号码格式不正确");
            String code = String.format("%06d", new Random().nextInt(1000000));
            s.t("smscodes").add(row("Phone", r.s("phone"), "Code", code, "PostDate", now()));
            return ok(code, null);
        });
        s.route("/user/UserRegister", r -> {
            if (!r.s("phone").matches("1\\d{10}") || r.s("Password").isEmpty()) return fail("手机号或密码格式不正确");
            if (s.find("users", "Phone", r.s("phone")) != null) return fail("该手机号已注册");
            String phone = r.s("phone");
            return ok("注册成功", users(newUser(s, phone, r.s("Password"), "用户" + phone.substring(7), "", "")));
        });
        s.route("/user/ChangePassWord", r -> {
            JSONObject u = s.find("users", "Phone", r.s("phone"));
            if (u == null) return fail("该手机号未注册");
            if (r.s("Password").isEmpty()) return fail("密码不能为空");
            u.put("Password", r.s("Password"));
            return ok("重置密码成功", null);
        });
        s.route("/user/AmendPassWord", r -> {
            JSONObject u = s.find("users", "UserID", r.s("UserID"));
            if (u == null || !eq(u, "Phone", r.s("phone"))) return fail("手机号与账号不符");
            if (!str(u.get("Password")).equals(r.s("PassWord"))) return fail("原密码错误");
            if (r.s("NewPassWord").isEmpty()) return fail("新密码不能为空");
            u.put("Password", r.s("NewPassWord"));
            return ok("修改密码成功", null);
        });
        s.route("/user/BoundPhone", r -> {
            JSONObject u = s.find("users", "UserID", r.s("UserID"));
            if (u == null) return fail("用户不存在");
            JSONObject other = s.find("users", "Phone", r.s("phone"));
            if (other != null && other != u) return fail("该手机号已被绑定");
            u.put("Phone", r.s("phone"));
            return ok("绑定成功", users(u));
        });
        s.route("/user/UpdateUserMeans", r -> {
            JSONObject u = s.find("users", "UserID", r.s("UserID"));
            if (u == null) return fail("用户不存在");
            for (String k : new String[]{"HeadUrl", "NickName", "Sex"}) if (r.p.containsKey(k)) u.put(k, r.s(k));
            return ok("修改成功", users(u));
        });
        s.route("/user/GetAppVersion", r -> ok(s.where("versions", o -> eq(o, "AppType", r.s("AppType")))));

        // ---- experts ----
        s.route("/user/GetReferrer", r -> {
            JSONObject u = s.find("users", "UserID", r.s("TargetUser"));
            if (u == null) return fail("用户不存在");
            String id = str(u.get("UserID"));
            List<JSONObject> own = s.where("houses", h -> eq(h, "UserID", id) && published(h));
            int views = 0;
            for (JSONObject h : own) views += num(h.get("BrowserSum"));
            JSONObject o = copy(u, "Password");
            o.put("PutTotal", "" + views);
            o.put("AttTotal", "" + s.where("follows", f -> eq(f, "TargetUser", id)).size());
            o.put("IsAttention", s.where("follows", f -> eq(f, "TargetUser", id) && eq(f, "UserID", r.s("UserID"))).isEmpty() ? "0" : "1");
            o.put("CollTotal", "" + s.where("collects", c -> eq(c, "UserID", id)).size());
            o.put("NewTotal", "" + s.where("houses", h -> eq(h, "UserID", id) && published(h) && eq(h, "PutClass", "1")).size());
            o.put("SumPut", "" + own.size());
            return ok(list(o));
        });
        // type 1: listings the expert collected; 2: the expert's new houses; 3: all the expert's listings.
        s.route("/user/GetDiskSumList", r -> {
            String id = r.s("UserID"), type = r.s("type");
            List<JSONObject> rows = "1".equals(type) ? collected(s, "collects", id)
                    : s.where("houses", h -> eq(h, "UserID", id) && published(h) && (!"2".equals(type) || eq(h, "PutClass", "1")));
            return ok(houses(s, page(newest(rows), r), r));
        });
        s.route("/user/GetMyAgent", r -> ok(houses(s, page(newest(s.where("houses", h -> eq(h, "TargetUser", r.s("UserID")) && published(h))), r), r)));
        s.route("/userattention/GetUserAttentionlist", r -> {
            List<JSONObject> experts = s.where("users", u -> eq(u, "IsID", "1"));
            if (!r.s("UserID").isEmpty()) experts.removeIf(u -> s.where("follows", f -> eq(f, "UserID", r.s("UserID")) && eq(f, "TargetUser", u.get("UserID"))).isEmpty());
            JSONArray out = new JSONArray();
            for (Object o : page(experts, r)) out.add(person((JSONObject) o, str(((JSONObject) o).get("Contents"))));
            return ok(out);
        });
        s.route("/userattention/GetFzhuanUrl", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject u : s.where("users", u -> eq(u, "IsID", "1")))
                out.add(row("TargetUser", str(u.get("UserID")), "TargetUsercount", "" + s.where("follows", f -> eq(f, "TargetUser", u.get("UserID"))).size(), "HeadUrl", str(u.get("HeadUrl"))));
            return ok(out);
        });
        s.route("/userattention/InsertAttention", r -> {
            if (s.find("users", "UserID", r.s("UserID")) == null || s.find("users", "UserID", r.s("TargetUser")) == null) return fail("关注失败");
            if (s.where("follows", f -> eq(f, "UserID", r.s("UserID")) && eq(f, "TargetUser", r.s("TargetUser"))).isEmpty())
                s.t("follows").add(row("UserID", r.s("UserID"), "TargetUser", r.s("TargetUser"), "PostDate", now()));
            return ok("关注成功", null);
        });
        s.route("/userattention/DeleteAttention", r ->
                s.t("follows").removeIf(f -> eq(f, "UserID", r.s("UserID")) && eq(f, "TargetUser", r.s("TargetUser"))) ? ok("取消关注成功", null) : fail("取消关注失败"));
        s.route("/userattention/GetHomeUrl", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject b : s.where("banners", b -> eq(b, "Location", r.s("Location")))) {
                JSONObject o = copy(b);
                if (str(b.get("LinkUrl")).startsWith("/")) o.put("LinkUrl", "http://" + r.host + b.get("LinkUrl"));
                out.add(o);
            }
            return ok(out);
        });

        // ---- listings ----
        s.route("/putdisk/Getarea", r -> ok(s.t("areas")));
        s.route("/putdisk/GetPutDiskList", r -> ok(houses(s, page(newest(s.where("houses", h -> published(h) && matches(h, r))), r), r)));
        s.route("/putdisk/Seek", r -> {
            String k = r.s("KeyWord").trim();
            if (k.isEmpty()) return ok(null);
            return ok(houses(s, newest(s.where("houses", h -> published(h)
                    && (str(h.get("Title")) + str(h.get("CommunityName")) + str(h.get("Address")) + areaName(s, h)).contains(k))), r));
        });
        s.route("/putdisk/GetPutdiskSum", r -> {
            JSONObject u = s.find("users", "UserID", r.s("UserID"));
            if (u == null) return fail("用户不存在");
            int[] n = new int[4];
            for (JSONObject h : s.where("houses", h -> eq(h, "UserID", r.s("UserID")))) n[Math.min(3, Math.max(0, num(h.get("IsStatus"))))]++;
            return ok(list(row("UserName", str(u.get("UserName")), "assessor", "" + n[0], "Released", "" + n[1], "Saved", "" + n[2], "Audit", "" + n[3])));
        });
        s.route("/putdisk/GetMyPutList", r -> {
            int type = r.i("type", 0);
            String status = type >= 1 && type <= 4 ? TAB_STATUS[type] : "-";
            return ok(houses(s, page(newest(s.where("houses", h -> eq(h, "UserID", r.s("UserID")) && eq(h, "IsStatus", status))), r), r));
        });
        s.route("/putdisk/SetStatus", r -> {
            JSONObject h = s.find("houses", "PutID", r.s("PutID"));
            if (h == null || published(h)) return fail("发布失败");
            h.put("IsStatus", "0");
            return ok("发布成功", null);
        });
        s.route("/putdisk/DeleteStatus", r -> {
            if (!s.t("houses").removeIf(h -> eq(h, "PutID", r.s("PutID")))) return fail("删除失败");
            s.t("collects").removeIf(c -> eq(c, "PutID", r.s("PutID")));
            s.t("browses").removeIf(c -> eq(c, "PutID", r.s("PutID")));
            return ok("删除成功", null);
        });
        s.route("/putdisk/ReleaseProperty", r -> {
            if (s.find("users", "UserID", r.s("UserID")) == null) return fail("请先登录");
            if (r.s("Title").trim().isEmpty() || r.s("CommunityName").trim().isEmpty() || dbl(r.s("Price")) <= 0 || dbl(r.s("AreaOf")) <= 0)
                return fail("房源信息不完整");
            JSONObject area = s.find("areas", "AreaID", r.s("AreaID"));
            JSONObject c = s.find("communities", "CommunityName", r.s("CommunityName"));
            if (c == null) {
                c = row("CommunityName", r.s("CommunityName"), "AreaID", r.s("AreaID"), "Intro", r.s("CommunityIntro"), "Traffic", "", "Life", "",
                        "Latitude", area == null ? "" : str(area.get("Latitude")), "longitude", area == null ? "" : str(area.get("longitude")));
                s.t("communities").add(c);
            }
            JSONObject h = row("PutID", "" + s.nextId("houses", "PutID"));
            for (String k : new String[]{"PutType", "PutClass", "Title", "CommunityName", "Address", "Price", "AreaOf", "Apartment", "Floor",
                    "Decoration", "Face", "ContactsName", "Phone", "PutInfo", "ImgUrl", "ApartmentImgUrl", "Voice", "Tags", "CommunityIntro",
                    "Sex", "Islift", "BuildDate", "StartDate", "AreaID", "UserID"})
                h.put(k, r.s(k).replaceAll(",+$", ""));
            h.put("IsStatus", "2".equals(r.s("IsStatus")) ? "2" : "0");
            h.put("PostDate", now());
            h.put("BrowserSum", "0");
            h.put("TargetUser", "");
            h.put("IsRecommend", "0");
            h.put("Latitude", str(c.get("Latitude")));
            h.put("longitude", str(c.get("longitude")));
            s.t("houses").add(h);
            return ok("2".equals(h.get("IsStatus")) ? "保存成功" : "放盘成功", list(copy(h)));
        });
        s.route("/putdisk/ProcessRequest", r -> {
            if (r.s("FileContext").isEmpty()) return fail("上传失败");
            Reply rep = ok(s.store("putdisk", r.s("FileName"), r.s("FileContext"), ""), null);
            rep.other = rep.message;
            return rep;
        });
        s.route("/putdisk/GetPutUserComments", r -> {
            JSONArray out = new JSONArray();
            for (Object o : page(newest(s.where("comments", c -> eq(c, "PutID", r.s("PutID")) && !eq(c, "IsShow", "false"))), r)) {
                JSONObject c = (JSONObject) o;
                JSONObject u = s.find("users", "UserID", c.get("UserID"));
                out.add(person(u == null ? row("NickName", "匿名用户") : u, str(c.get("Contents"))));
            }
            return ok(out);
        });
        s.route("/user/UserComments", r -> {
            if (s.find("houses", "PutID", r.s("PutID")) == null || r.s("Contents").trim().isEmpty()) return fail("评论失败");
            s.t("comments").add(row("CommentID", "" + s.nextId("comments", "CommentID"), "PutID", r.s("PutID"), "UserID", r.s("UserID"),
                    "Contents", r.s("Contents").trim(), "IsShow", r.s("IsShow"), "IsRecommend", r.s("IsRecommend"), "PostDate", now()));
            return ok("评论成功", null);
        });

        // ---- map and community ----
        s.route("/area/GetAreaEvery", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject a : s.t("areas")) {
                if (!r.s("AreaID").isEmpty() && !eq(a, "AreaID", r.s("AreaID"))) continue;
                JSONObject o = copy(a);
                o.put("AreaSum", "" + s.where("houses", h -> published(h) && eq(h, "AreaID", a.get("AreaID")) && matches(h, r)).size());
                out.add(o);
            }
            return ok(out);
        });
        s.route("/area/GetCommunityName", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : s.where("communities", c -> eq(c, "AreaID", r.s("AreaID")))) {
                int n = s.where("houses", h -> published(h) && eq(h, "CommunityName", c.get("CommunityName")) && matches(h, r)).size();
                if (n > 0) out.add(row("CommunityName", str(c.get("CommunityName")), "PutSum", "" + n, "Latitude", str(c.get("Latitude")), "longitude", str(c.get("longitude"))));
            }
            return ok(out);
        });
        s.route("/area/GetCommunity", r -> ok(houses(s, page(newest(s.where("houses", h -> published(h)
                && eq(h, "CommunityName", r.s("CommunityName")) && matches(h, r))), r), r)));
        s.route("/area/GetAreaIDAllPutdisk", r -> ok(houses(s, page(newest(s.where("houses", h -> published(h)
                && eq(h, "AreaID", r.s("AreaID")) && matches(h, r))), r), r)));

        // ---- favourites and browse history ----
        s.route("/usercollect/IsUserCollect", r -> ok(isCollected(s, r) ? "已收藏" : "未收藏", null));
        s.route("/usercollect/InsertAttention", r -> {
            if (s.find("users", "UserID", r.s("UserID")) == null || s.find("houses", "PutID", r.s("PutID")) == null) return fail("收藏失败");
            if (!isCollected(s, r)) s.t("collects").add(row("UserID", r.s("UserID"), "PutID", r.s("PutID"), "PostDate", now()));
            return ok("收藏成功", null);
        });
        s.route("/usercollect/DeleteAttention", r ->
                s.t("collects").removeIf(c -> eq(c, "UserID", r.s("UserID")) && eq(c, "PutID", r.s("PutID"))) ? ok("取消收藏成功", null) : fail("取消收藏失败"));
        s.route("/usercollect/GetMyCollectList", r -> ok(houses(s, page(collected(s, "collects", r.s("UserID")), r), r)));
        s.route("/userbrowser/GetMyCollectList", r -> ok(houses(s, page(collected(s, "browses", r.s("UserID")), r), r)));

        // ---- bookings: IsStatus "1" pending, "2" accepted; the user's own list shows "false"/"true" ----
        s.route("/booking/GetUserBooking", r -> {
            JSONArray out = new JSONArray();
            for (Object o : page(bookings(s, "FromUserID", r.s("UserID"), r.s("type")), r)) {
                JSONObject b = copy((JSONObject) o);
                b.put("IsStatus", eq(b, "IsStatus", "1") ? "false" : "true");
                out.add(b);
            }
            return ok(out);
        });
        s.route("/booking/GetTargetUserBooking", r -> ok(page(bookings(s, "UserID", r.s("TargetUser"), r.s("type")), r)));
        s.route("/booking/AdoptBooking", r -> {
            JSONObject b = s.find("bookings", "BookID", r.s("BookID"));
            if (b == null || !eq(b, "UserID", r.s("TargetUser")) || !eq(b, "IsStatus", "1")) return fail("预约失败");
            b.put("IsStatus", "2");
            return ok("预约成功", null);
        });

        // ---- articles and messages ----
        s.route("/article/GetArticleList", r -> ok(page(newest(s.t("articles")), r)));
        s.route("/usermessage/GetCommentList", r -> ok(page(newest(s.where("messages", m -> eq(m, "UserID", r.s("UserID")) && eq(m, "MTID", r.s("Type")))), r)));
        s.route("/usermessage/UpdateCommentListStatus", r -> {
            for (JSONObject m : s.where("messages", m -> eq(m, "UserID", r.s("UserID")))) m.put("IsRead", "1");
            return ok("操作成功.", null);
        });
    }

    // ---- helpers ----

    static JSONObject row(Object... kv) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONArray list(Object... items) {
        return new JSONArray(new ArrayList<>(Arrays.asList(items)));
    }

    static JSONArray users(JSONObject u) {
        return list(copy(u, "Contents", "Remark"));
    }

    private static JSONObject newUser(StubServer s, String phone, String password, String nick, String head, String openId) {
        JSONObject u = row("UserID", "" + s.nextId("users", "UserID"), "UserName", phone, "NickName", nick, "Password", password, "Sex", "",
                "Phone", phone, "IsID", "0", "HeadUrl", head, "LastLoginDate", now(), "RegisterDate", now(), "IsStatus", "1", "OpenID", openId);
        s.t("users").add(u);
        return u;
    }

    /** A person row as the expert and comment lists read it. */
    private static JSONObject person(JSONObject u, String contents) {
        return row("row_id", str(u.get("UserID")), "UserID", str(u.get("UserID")), "Phone", str(u.get("Phone")), "UserName", str(u.get("UserName")),
                "Sex", str(u.get("Sex")), "Remark", str(u.get("Remark")), "Contents", contents, "NickName", str(u.get("NickName")), "HeadUrl", str(u.get("HeadUrl")));
    }

    static boolean published(JSONObject h) {
        return eq(h, "IsStatus", "1");
    }

    static String areaName(StubServer s, JSONObject h) {
        JSONObject a = s.find("areas", "AreaID", h.get("AreaID"));
        return a == null ? "" : str(a.get("AreaName"));
    }

    /** Newest first, by PostDate then by id (rows keep their id as the first field). */
    static List<JSONObject> newest(List<JSONObject> rows) {
        List<JSONObject> l = new ArrayList<>(rows);
        l.sort((a, b) -> {
            int c = str(b.get("PostDate")).compareTo(str(a.get("PostDate")));
            return c != 0 ? c : Integer.compare(num(b.values().iterator().next()), num(a.values().iterator().next()));
        });
        return l;
    }

    /** The listings a user collected or browsed, most recent first. */
    private static List<JSONObject> collected(StubServer s, String table, String userId) {
        List<JSONObject> out = new ArrayList<>();
        List<JSONObject> marks = s.where(table, c -> eq(c, "UserID", userId));
        Collections.reverse(marks);
        for (JSONObject c : marks) {
            JSONObject h = s.find("houses", "PutID", c.get("PutID"));
            if (h != null) out.add(h);
        }
        return out;
    }

    private static boolean isCollected(StubServer s, StubServer.Req r) {
        return !s.where("collects", c -> eq(c, "UserID", r.s("UserID")) && eq(c, "PutID", r.s("PutID"))).isEmpty();
    }

    private static List<JSONObject> bookings(StubServer s, String who, String id, String type) {
        return newest(s.where("bookings", b -> eq(b, who, id) && eq(b, "IsStatus", "2".equals(type) ? "2" : "1")));
    }

    /** Listing rows as the adapters read them: with AreaName and the distance (km) from the caller's location. */
    static JSONArray houses(StubServer s, List<?> rows, StubServer.Req r) {
        JSONArray out = new JSONArray();
        double lon = dbl(r.s("longitude")), lat = dbl(r.s("Latitude"));
        for (Object o : rows) {
            JSONObject h = copy((JSONObject) o);
            h.put("row_id", str(h.get("PutID")));
            h.put("AreaName", areaName(s, h));
            double hl = dbl(h.get("longitude")), ht = dbl(h.get("Latitude"));
            h.put("distance", lat == 0 && lon == 0 || hl == 0 ? "" : String.format("%.2f", km(lat, lon, ht, hl)));
            out.add(h);
        }
        return out;
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The list filters: PutClass, PutType, AreaID, rooms, price, size and decoration, as ranges or as the pop-ups' labels. */
    static boolean matches(JSONObject h, StubServer.Req r) {
        for (String k : new String[]{"PutClass", "PutType", "AreaID"})
            if (!r.s(k).isEmpty() && !eq(h, k, r.s(k))) return false;
        String rooms = r.s("Apartment");
        if (!any(rooms)) {
            int want = ROOMS.indexOf(rooms) + 1, have = num(str(h.get("Apartment")).split(",")[0]);
            if (rooms.contains("以上") ? have <= 4 : want > 0 ? have != want : have != num(rooms)) return false;
        }
        double area = dbl(h.get("AreaOf"));
        double price = eq(h, "PutType", "2") || area == 0 ? dbl(h.get("Price")) : dbl(h.get("Price")) * 10000 / area;
        String deco = r.s("Decoration", "Decoratioon");
        return inRange(r.s("Price"), price) && inRange(r.s("AreaOf"), area) && (any(deco) || eq(h, "Decoration", deco));
    }

    private static boolean any(String v) {
        return v.isEmpty() || "全部".equals(v) || "不限".equals(v);
    }

    /** "0-4999", "5000-", "5000-6000", "5000元以下", "10000元/月以上", "60平方以下"... */
    private static boolean inRange(String spec, double v) {
        if (any(spec)) return true;
        String n = spec.replaceAll("[^0-9.\\-]", "");
        double lo = 0, hi = Double.MAX_VALUE;
        if (spec.contains("以下")) hi = dbl(n);
        else if (spec.contains("以上")) lo = dbl(n);
        else {
            String[] p = n.split("-", -1);
            lo = dbl(p[0]);
            if (p.length > 1 && !p[1].isEmpty()) hi = dbl(p[1]);
            else if (p.length == 1) hi = lo;
        }
        return v >= lo && v <= hi;
    }
}
