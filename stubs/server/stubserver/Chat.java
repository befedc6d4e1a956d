// Stand-in backend for the app (test/run support), not part of the app.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static stubserver.Housing.list;
import static stubserver.Housing.row;
import static stubserver.StubServer.*;

/**
 * The chat socket and the chat endpoints. Client frames come without terminator, back to back:
 * split on the tokens $HB$, $PQ$, $PR$, query, response and on brace-balanced JSON objects.
 * Type 1 binds the connection to SendTokenID; types 2, 3, 5, 6 are kept and go to the peer as one
 * JSON per write ending with CRLF, and the sender gets presence (type 0, body "1" online, "0"
 * offline); type 100 (order paid) is recorded. Every connection gets "$HB$" every 20 s.
 * Conversations ("says"): one row per user and partner, IsRead "1" = unread; IsType "1" when a
 * customer-service user (IsID "2") takes part, else "0".
 */
final class Chat {

    private static final List<String> TOKENS = Arrays.asList("$HB$", "$PQ$", "$PR$", "query", "response");
    private static final List<String> RELAYED = Arrays.asList("2", "3", "5", "6");

    private final StubServer s;
    private final ServerSocket server;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final Map<String, List<Conn>> online = new HashMap<>();   // guarded by s
    private final ScheduledExecutorService beat = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-chat-heartbeat");
        t.setDaemon(true);
        return t;
    });

    Chat(StubServer s, int port) throws IOException {
        this.s = s;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(StubServer.address(port));
        Thread t = new Thread(this::accept, "stub-chat-accept");
        t.setDaemon(true);
        t.start();
        beat.scheduleAtFixedRate(() -> {
            for (Conn c : conns) c.send("$HB$");
        }, 20, 20, TimeUnit.SECONDS);
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        beat.shutdownNow();
        for (Conn c : conns) c.close();
    }

    int connections(String user) {   // caller holds the server lock
        return online.getOrDefault(user, Collections.<Conn>emptyList()).size();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Conn c = new Conn(server.accept());
                conns.add(c);
                Thread t = new Thread(c::read, "stub-chat-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private final class Conn {
        final Socket so;
        String user;

        Conn(Socket so) {
            this.so = so;
        }

        synchronized void send(String text) {
            try {
                OutputStream out = so.getOutputStream();
                out.write((text + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                so.close();
            } catch (IOException ignored) {
            }
            conns.remove(this);
            synchronized (s) {
                if (user != null && online.containsKey(user)) online.get(user).remove(this);
            }
        }

        void read() {
            StringBuilder b = new StringBuilder();
            char[] buf = new char[8192];
            try (Reader in = new InputStreamReader(so.getInputStream(), StandardCharsets.UTF_8)) {
                for (int n; (n = in.read(buf)) > 0; ) {
                    b.append(buf, 0, n);
                    while (b.length() > 0) {
                        if (Character.isWhitespace(b.charAt(0))) {
                            b.deleteCharAt(0);
                            continue;
                        }
                        String head = b.length() > 8 ? b.substring(0, 8) : b.toString();
                        String tok = null;
                        boolean partial = false;
                        for (String t : TOKENS) {
                            if (head.startsWith(t)) tok = t;
                            else if (t.startsWith(head)) partial = true;
                        }
                        if (tok != null) {
                            b.delete(0, tok.length());
                        } else if (b.charAt(0) == '{') {
                            int end = objectEnd(b);
                            if (end < 0) break;
                            frame(this, b.substring(0, end));
                            b.delete(0, end);
                        } else if (partial) {
                            break;
                        } else {
                            b.deleteCharAt(0);
                        }
                    }
                }
            } catch (IOException ignored) {
            } finally {
                close();
            }
        }
    }

    /** The length of the brace-balanced object at the start, or -1 while it is incomplete. */
    private static int objectEnd(CharSequence b) {
        int depth = 0;
        boolean inString = false, escaped = false;
        for (int i = 0; i < b.length(); i++) {
            char c = b.charAt(i);
            if (inString) {
                if (escaped) escaped = false;
                else if (c == '\\') escaped = true;
                else if (c == '"') inString = false;
            } else if (c == '"') inString = true;
            else if (c == '{') depth++;
            else if (c == '}' && --depth == 0) return i + 1;
        }
        return -1;
    }

    private void frame(Conn c, String text) {
        JSONObject m;
        try {
            m = JSON.parseObject(text);
        } catch (Exception e) {
            return;
        }
        String type = str(m.get("MessageType")), from = str(m.get("SendTokenID")), to = str(m.get("ReceiveTokenID")), body = str(m.get("MessageBody"));
        List<Conn> peers;
        synchronized (s) {
            if ("1".equals(type)) {
                if (from.isEmpty() || "null".equals(from)) return;
                if (c.user != null && online.containsKey(c.user)) online.get(c.user).remove(c);
                c.user = from;
                online.computeIfAbsent(from, k -> new ArrayList<>()).add(c);
                return;
            }
            if ("100".equals(type)) {
                s.t("payments").add(row("UserID", from, "OrderID", body, "PostDT", now()));
                return;
            }
            if (!RELAYED.contains(type) || from.isEmpty() || to.isEmpty()) return;
            peers = new ArrayList<>(online.getOrDefault(to, Collections.<Conn>emptyList()));
            keep(s, type, from, to, body, peers.isEmpty() ? "0" : "1");
            say(s, from, to, body, false, null);
            say(s, to, from, body, true, null);
        }
        String relay = JSON.toJSONString(row("MessageType", num(type), "SendTokenID", from, "ReceiveTokenID", to, "MessageBody", body));
        for (Conn p : peers) p.send(relay);
        c.send(JSON.toJSONString(row("MessageType", 0, "SendTokenID", to, "ReceiveTokenID", from, "MessageBody", peers.isEmpty() ? "0" : "1")));
    }

    private static void keep(StubServer s, String type, String from, String to, String body, String status) {
        s.t("chats").add(row("ProtocolID", "" + s.nextId("chats", "ProtocolID"), "SendObject", from, "ReceiveObject", to, "MessageType", type,
                "MessageBody", body, "PostDT", now(), "SendTime", now(), "Statuts", status));
    }

    /** The conversation row of user with partner, made if missing; marked unread or read. */
    private static JSONObject say(StubServer s, String user, String partner, String body, boolean unread, String isType) {
        JSONObject row = null;
        for (JSONObject o : s.where("says", o -> eq(o, "UserID", user) && eq(o, "TargetUser", partner))) row = o;
        if (row == null) {
            boolean service = isType != null ? "1".equals(isType) : staff(s, user) || staff(s, partner);
            row = row("SayID", "" + s.nextId("says", "SayID"), "UserID", user, "TargetUser", partner, "IsType", service ? "1" : "0",
                    "IsRead", "0", "PostDate", now(), "PostDT", now(), "MessageBody", "");
            s.t("says").add(row);
        }
        if (body != null) {
            row.put("MessageBody", body);
            row.put("PostDate", now());
            row.put("PostDT", now());
        }
        row.put("IsRead", unread ? "1" : "0");
        return row;
    }

    private static boolean staff(StubServer s, String id) {
        JSONObject u = s.find("users", "UserID", id);
        return u != null && eq(u, "IsID", "2");
    }

    /** A contact row of the customer-service list. */
    private static JSONObject service(StubServer s, JSONObject partner, String user) {
        String id = str(partner.get("UserID"));
        JSONObject say = null;
        for (JSONObject o : s.where("says", o -> eq(o, "UserID", user) && eq(o, "TargetUser", id))) say = o;
        return row("ServiceID", id, "NickName", str(partner.get("NickName")), "SNickName", str(partner.get("NickName")), "HeadUrl", str(partner.get("HeadUrl")),
                "UserID", user, "TargetUser", id, "IsRead", say == null ? "0" : str(say.get("IsRead")), "IsType", "1",
                "SayID", say == null ? "" : str(say.get("SayID")), "PostDate", say == null ? "" : str(say.get("PostDate")), "PostDT", say == null ? "" : str(say.get("PostDT")));
    }

    /** Type "1": the customer-service staff (but the caller); otherwise the caller's service conversations. */
    private static JSONArray services(StubServer s, StubServer.Req r, String user, String type) {
        JSONArray out = new JSONArray();
        List<JSONObject> people = new ArrayList<>();
        if ("1".equals(type)) people.addAll(s.where("users", u -> eq(u, "IsID", "2") && !eq(u, "UserID", user)));
        else for (JSONObject o : Housing.newest(s.where("says", o -> eq(o, "UserID", user) && eq(o, "IsType", "1")))) {
            JSONObject u = s.find("users", "UserID", o.get("TargetUser"));
            if (u != null) people.add(u);
        }
        for (Object o : page(people, r)) out.add(service(s, (JSONObject) o, user));
        return out;
    }

    static void register(StubServer s) {
        s.route("/usersay/ReferSprak", r -> {
            JSONArray out = new JSONArray();
            for (Object o : page(Housing.newest(s.where("says", o -> eq(o, "UserID", r.s("UserID")) && (r.s("IsType").isEmpty() || eq(o, "IsType", r.s("IsType"))))), r)) {
                JSONObject c = copy((JSONObject) o), u = s.find("users", "UserID", c.get("TargetUser"));
                c.put("row_id", c.get("SayID"));
                c.put("NickName", u == null ? "" : str(u.get("NickName")));
                c.put("HeadUrl", u == null ? "" : str(u.get("HeadUrl")));
                out.add(c);
            }
            return ok(out);
        });
        s.route("/usersay/AddSpeak", r -> {
            if (s.find("users", "UserID", r.s("UserID")) == null || s.find("users", "UserID", r.s("TargetUser")) == null) return fail("操作失败");
            return ok("操作成功.", list(say(s, r.s("UserID"), r.s("TargetUser"), null, false, r.s("IsType"))));
        });
        s.route("/userprotocol/SeekDeal", r -> ok(s.where("chats", c -> eq(c, "SendObject", r.s("SendObject")) && eq(c, "ReceiveObject", r.s("ReceiveObject"))
                || eq(c, "SendObject", r.s("ReceiveObject")) && eq(c, "ReceiveObject", r.s("SendObject")))));
        s.route("/userprotocol/AddDeal", r -> {
            if (r.s("SendObject").isEmpty() || r.s("ReceiveObject").isEmpty()) return fail("操作失败");
            keep(s, r.s("MessageType"), r.s("SendObject"), r.s("ReceiveObject"), r.s("MessageBody"), r.s("Statuts"));
            return ok("操作成功.", null);
        });
        s.route("/userprotocol/GetUserInfo", r -> {
            JSONObject u = s.find("users", "UserID", r.s("UserID"));
            return u == null ? fail("用户不存在") : ok(list(row("UserID", str(u.get("UserID")), "TargetUser", str(u.get("UserID")),
                    "NickName", str(u.get("NickName")), "HeadUrl", str(u.get("HeadUrl")), "Sex", str(u.get("Sex")))));
        });
        s.route("/file/AddFile", r -> {
            if (r.s("FileContext").isEmpty()) return fail("上传失败");
            Reply rep = ok("上传成功", null);
            rep.other = s.store("chat", r.s("FileName"), r.s("FileContext"), r.s("TokenID"));
            return rep;
        });
        s.route("/customerservice/GetOtherCustomerOnAppByUserID", r -> ok(services(s, r, r.s("UserID"), r.s("Type"))));
        s.route("/customerservice/GetOtherServicersOnApp", r -> ok(services(s, r, r.s("ID"), "1")));
        s.route("/customerservice/GetUserMessage", r -> ok(s.where("chats", c -> eq(c, "ReceiveObject", r.s("ID")))));
    }
}
