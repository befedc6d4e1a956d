// Stand-in backend for the app (test/run support), not part of the app.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.List;

import static stubserver.Housing.published;
import static stubserver.StubServer.*;

/**
 * The *.aspx pages the WebViews load, as plain HTML built from the tables. The listing pages hold
 * the links that HouseInfoActivity's WebViewClient catches ("action:_:value:_:value..."):
 * lookimg, lookhximg, otherresale, otherrent, houseexpert, communication, opentraffic,
 * openlifeset, isvisible, calculate, tel, openhousemsg.
 */
final class Pages {

    private static final String[] CLASS = {"", "新房", "二手房", "租房", "商铺", "写字楼", "厂房"};

    private Pages() {
    }

    static void register(StubServer s) {
        for (String p : new String[]{"newHouse_details", "resold_apartment", "rent_details", "shop_details", "office_details"})
            s.route("/" + p + ".aspx", r -> listing(s, r));
        s.route("/polite_send.aspx", r -> {
            JSONObject a = s.find("articles", "ArtID", r.s("ArtID"));
            if (a == null) return page("资讯", "<p>文章不存在</p>");
            a.put("BrowserCount", "" + (num(a.get("BrowserCount")) + 1));
            return page(str(a.get("Title")), "<h2>" + esc(a.get("Title")) + "</h2><p>" + esc(a.get("PostDate")) + " 浏览 " + esc(a.get("BrowserCount"))
                    + "</p><img src=\"" + esc(a.get("ImageUrl")) + "\" width=\"100%\"/><div>" + a.get("Contents") + "</div>");
        });
        s.route("/traffic_line.aspx", r -> community(s, r, "交通路线", "Traffic"));
        s.route("/traffic.aspx", r -> community(s, r, "生活配套", "Life"));
        s.route("/tools_house.aspx", r -> loan(r, "tools_house", "商业贷款", 4.9, false));
        s.route("/reserved_funds.aspx", r -> loan(r, "reserved_funds", "公积金贷款", 3.25, false));
        s.route("/portfolio_credit.aspx", r -> loan(r, "portfolio_credit", "组合贷款", 4.9, true));
        s.route("/tax_calculation.aspx", r -> {
            double price = val(r, "price", 100), area = val(r, "area", 90), years = val(r, "years", 5);
            boolean firstHome = !"0".equals(r.s("first"));
            double deed = price * 10000 * (firstHome ? (area <= 90 ? 0.01 : 0.015) : 0.03), vat = years >= 2 ? 0 : price * 10000 * 0.053;
            return page("税费计算", "<h2>税费计算</h2><form action=\"tax_calculation.aspx\">" + input("price", "房屋总价(万元)", price)
                    + input("area", "面积(平方米)", area) + input("years", "房产证年限", years) + input("first", "首套(1是/0否)", firstHome ? 1 : 0)
                    + "<input type=\"submit\" value=\"计算\"/></form><p id=\"result\">契税：" + fmt(deed) + "元　增值税：" + fmt(vat) + "元　合计：" + fmt(deed + vat) + "元</p>");
        });
    }

    private static String listing(StubServer s, StubServer.Req r) throws Exception {
        JSONObject h = s.find("houses", "PutID", r.s("PutID"));
        if (h == null) return page("房源详情", "<p>房源不存在或已删除</p>");
        String id = str(h.get("PutID")), cls = str(h.get("PutClass")), type = str(h.get("PutType")), community = str(h.get("CommunityName"));
        String user = r.s("UserID");
        if (s.find("users", "UserID", user) != null && !user.equals(str(h.get("UserID")))) {
            s.t("browses").removeIf(b -> eq(b, "UserID", user) && eq(b, "PutID", id));
            s.t("browses").add(Housing.row("UserID", user, "PutID", id, "PostDate", now()));
            h.put("BrowserSum", "" + (num(h.get("BrowserSum")) + 1));
        }
        boolean rent = "2".equals(type);
        double area = dbl(h.get("AreaOf"));
        StringBuilder b = new StringBuilder("<h2>" + esc(h.get("Title")) + "</h2><p>" + (rent ? "出租" : "出售") + " · " + esc(label(cls)) + "　");
        b.append(rent ? fmt(dbl(h.get("Price"))) + "元/月" : esc(h.get("Price")) + "万元（" + (area > 0 ? fmt(dbl(h.get("Price")) * 10000 / area) : "-") + "元/m²）").append("</p>");
        pictures(b, "lookimg", str(h.get("ImgUrl")));
        b.append("<table>");
        String[] rooms = (str(h.get("Apartment")) + ",,").split(",", -1);
        String[][] facts = {{"小区", community}, {"区域", Housing.areaName(s, h)}, {"地址", str(h.get("Address"))}, {"面积", h.get("AreaOf") + "m²"},
                {"户型", rooms[0].isEmpty() ? "" : rooms[0] + "房" + rooms[1] + "厅" + rooms[2] + "卫"}, {"楼层", str(h.get("Floor"))},
                {"装修", str(h.get("Decoration"))}, {"朝向", str(h.get("Face"))}, {"电梯", "1".equals(str(h.get("Islift"))) ? "有" : "无"},
                {"标签", str(h.get("Tags"))}, {"建成", str(h.get("BuildDate"))}, {"开售", str(h.get("StartDate"))}, {"浏览", str(h.get("BrowserSum"))}};
        for (String[] f : facts) b.append("<tr><td>").append(f[0]).append("</td><td>").append(esc(f[1])).append("</td></tr>");
        b.append("</table><p>").append(esc(h.get("PutInfo"))).append("</p><h3>户型图</h3>");
        pictures(b, "lookhximg", str(h.get("ApartmentImgUrl")));
        int inCommunity = others(s, h, "CommunityName").size(), inArea = others(s, h, "AreaID").size();
        b.append("<h3>小区</h3><p>").append(esc(h.get("CommunityIntro"))).append("</p>")
                .append(link("otherresale:_:" + id + ":_:" + cls + ":_:" + type + ":_:" + inCommunity, "本小区其他房源(" + inCommunity + ")"))
                .append(link("otherrent:_:" + id + ":_:" + cls + ":_:" + type + ":_:" + inArea, "本区域其他房源(" + inArea + ")"))
                .append(link("opentraffic:_:" + enc(community), "交通路线")).append(link("openlifeset:_:" + enc(community), "生活配套"))
                .append(link("calculate:", "购房计算器"))
                .append("<h3>联系</h3><p>").append(esc(h.get("ContactsName"))).append(" ").append(esc(h.get("Phone"))).append("</p>")
                .append(link("tel:" + h.get("Phone"), "拨打电话")).append(link("communication:_:" + h.get("UserID"), "在线咨询"));
        List<JSONObject> comments = s.where("comments", c -> eq(c, "PutID", id) && !eq(c, "IsShow", "false"));
        b.append("<h3>点评</h3>").append(link("houseexpert:_:" + id, "蚂蚁专家点评(" + comments.size() + ")")).append(link("isvisible:", "写评论")).append("<ul>");
        for (JSONObject c : comments) {
            JSONObject u = s.find("users", "UserID", c.get("UserID"));
            b.append("<li class=\"comment\">").append(esc(u == null ? "匿名用户" : u.get("NickName"))).append("：").append(esc(c.get("Contents"))).append("</li>");
        }
        b.append("</ul><h3>推荐房源</h3>");
        int n = 0;
        for (JSONObject o : s.where("houses", o -> published(o) && eq(o, "PutClass", cls) && !eq(o, "PutID", id))) {
            if (n++ == 3) break;
            b.append(link("openhousemsg:_:" + o.get("PutID") + ":_:" + enc("2".equals(str(o.get("PutType"))) ? "出租" : "出售") + ":_:" + enc(label(cls))
                    + ":_:" + enc(o.get("CommunityName")) + ":_:" + str(o.get("ImgUrl")).split(",")[0], str(o.get("Title"))));
        }
        return page(str(h.get("Title")), b.toString());
    }

    /** Other published listings of the same class and type sharing the given field (the community or the area). */
    private static List<JSONObject> others(StubServer s, JSONObject h, String field) {
        return s.where("houses", o -> published(o) && o != h && eq(o, field, h.get(field)) && eq(o, "PutClass", h.get("PutClass")) && eq(o, "PutType", h.get("PutType")));
    }

    private static void pictures(StringBuilder b, String action, String urls) {
        String[] pics = urls.isEmpty() ? new String[0] : urls.split(",");
        b.append("<div>");
        for (int i = 0; i < pics.length; i++)
            b.append("<a href=\"").append(esc(action + ":_:" + (i + 1) + ":_:" + urls)).append("\"><img src=\"").append(esc(pics[i])).append("\" width=\"120\"/></a>");
        b.append("</div>");
    }

    private static String community(StubServer s, StubServer.Req r, String title, String field) {
        JSONObject c = s.find("communities", "CommunityName", r.s("CName"));
        if (c == null) return page(title, "<p>没有找到小区 " + esc(r.s("CName")) + "</p>");
        return page(title, "<h2>" + esc(c.get("CommunityName")) + " · " + title + "</h2><p>" + esc(c.get(field)) + "</p>");
    }

    private static String loan(StubServer.Req r, String page, String title, double defRate, boolean both) {
        double amount = val(r, "amount", 100), years = val(r, "years", 20), rate = val(r, "rate", defRate);
        double fund = both ? val(r, "fund", 50) : 0, fundRate = val(r, "fundrate", 3.25);
        double monthly = monthly(amount, years, rate) + monthly(fund, years, fundRate), total = monthly * years * 12;
        String form = "<form action=\"" + page + ".aspx\">" + input("amount", both ? "商业贷款(万元)" : "贷款金额(万元)", amount) + input("years", "年限", years)
                + input("rate", "年利率(%)", rate) + (both ? input("fund", "公积金贷款(万元)", fund) + input("fundrate", "公积金利率(%)", fundRate) : "")
                + "<input type=\"submit\" value=\"计算\"/></form>";
        return page(title, "<h2>" + title + "</h2>" + form + "<p id=\"result\">等额本息 月供：" + fmt(monthly) + "元　总利息：" + fmt(total - (amount + fund) * 10000)
                + "元　还款总额：" + fmt(total) + "元</p>");
    }

    private static double monthly(double wan, double years, double ratePct) {
        double p = wan * 10000, i = ratePct / 1200, n = years * 12;
        return p <= 0 || n <= 0 ? 0 : i == 0 ? p / n : p * i * Math.pow(1 + i, n) / (Math.pow(1 + i, n) - 1);
    }

    private static double val(StubServer.Req r, String k, double def) {
        return r.s(k).trim().isEmpty() ? def : dbl(r.s(k));
    }

    private static String input(String name, String label, double v) {
        return "<p>" + label + " <input name=\"" + name + "\" value=\"" + (v == Math.floor(v) ? "" + (long) v : "" + v) + "\"/></p>";
    }

    private static String label(String cls) {
        int i = num(cls);
        return i > 0 && i < CLASS.length ? CLASS[i] : "房源";
    }

    private static String link(String href, String text) {
        return "<p><a href=\"" + esc(href) + "\">" + esc(text) + "</a></p>";
    }

    private static String fmt(double v) {
        return String.format("%.2f", v);
    }

    private static String enc(Object o) throws Exception {
        return URLEncoder.encode(str(o), "UTF-8");
    }

    static String esc(Object o) {
        return str(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width\"/><title>" + esc(title)
                + "</title></head><body>" + body + "</body></html>";
    }
}
