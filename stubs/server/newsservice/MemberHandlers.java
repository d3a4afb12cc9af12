// Part of the news-service stand-in (see NewsServer): SMS codes, registration, login (by password or
// a third-party openid), password, phone and profile changes, favourites, reading history, the
// member's dynamic, system notices and the unread check.
package newsservice;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

class MemberHandlers {
    private final NewsServer s;
    private final Random random = new Random();

    MemberHandlers(NewsServer s) {
        this.s = s;
        s.on("app.system.sendsmscode", this::smsCode);
        s.on("uservip.member.register", this::register);
        s.on("uservip.member.login", this::login);
        s.on("uservip.member.otherlogin", this::otherLogin);
        s.on("uservip.member.otherregister", this::otherRegister);
        s.on("uservip.member.findpwd", this::findPassword);
        s.on("uservip.member.modifypwd", this::changePassword);
        s.on("uservip.member.updateinfo", this::updateInfo);
        s.on("news.content.addcollect", this::addFavourite);
        s.on("news.content.getcollectlist", this::favourites);
        s.on("set.delete.collection", this::deleteFavourite);
        s.on("uservip.member.readloglist", this::readRecords);
        s.on("set.member.readrecord", this::clearReadRecords);
        s.on("uservip.member.getactive", this::dynamic);
        s.on("uservip.member.systemnotice", c -> NewsServer.page(NewsServer.plainTimes(s.list("notices"), "addtime"), c.req));
        s.on("uservip.member.getnoticenum", this::unread);
    }

    /** The member as the app keeps it: everything but the password. */
    private static JSONObject view(JSONObject member) {
        JSONObject v = NewsServer.copy(member);
        v.remove("password");
        v.remove("openid");
        v.put("nowtime", NewsServer.now());
        return v;
    }

    private JSONObject loggedIn(JSONObject member, String msg) {
        JSONObject r = NewsServer.answer(1, msg, Collections.singletonList(view(member)));
        r.put("gift", "");
        return r;
    }

    private JSONObject byAccount(Object account) {
        return s.find("members", "account", account);
    }

    private boolean codeMatches(Object mobile, Object code) {
        String sent = s.lastSmsCode(NewsServer.str(mobile));
        return sent != null && sent.equals(NewsServer.str(code).trim());
    }

    /** type 0: a new number (register, new phone); type 2: a registered one (forgotten password). */
    private JSONObject smsCode(NewsServer.Call c) {
        String mobile = NewsServer.str(c.req.get("mobile")).trim();
        if (!mobile.matches("1\\d{10}")) return NewsServer.fail("Please enter a valid phone number");
        int type = NewsServer.num(c.req.get("type"), 0);
        if (type == 0 && byAccount(mobile) != null) return NewsServer.fail("This number is already registered");
        if (type == 2 && byAccount(mobile) == null) return NewsServer.fail("This number is not registered");
        String code = String.valueOf(100000 + random.nextInt(900000));
        s.setSmsCode(mobile, code);
        return NewsServer.ok("Code sent");
    }

    private JSONObject newMember(String mobile, String password) {
        JSONObject m = new JSONObject(true);
        m.put("userid", s.newId());
        m.put("homeid", 0);
        m.put("account", mobile);
        m.put("password", password);
        m.put("locke", "Reader " + mobile.substring(Math.max(0, mobile.length() - 4)));
        m.put("headimg", "");
        m.put("sex", 0);
        m.put("email", "");
        m.put("referralcode", "");
        s.list("members").add(m);
        return m;
    }

    private JSONObject register(NewsServer.Call c) {
        String mobile = NewsServer.str(c.req.get("mobile")).trim();
        if (!codeMatches(mobile, c.req.get("code"))) return NewsServer.fail("Wrong verification code");
        if (byAccount(mobile) != null) return NewsServer.fail("This number is already registered");
        String password = NewsServer.str(c.req.get("password"));
        if (password.length() < 6) return NewsServer.fail("Password too short");
        return loggedIn(newMember(mobile, password), "Registered");
    }

    private JSONObject login(NewsServer.Call c) {
        JSONObject m = byAccount(NewsServer.str(c.req.get("username")).trim());
        if (m == null || !m.getString("password").equals(NewsServer.str(c.req.get("password")))) {
            return NewsServer.fail("Wrong account or password");
        }
        return loggedIn(m, "Logged in");
    }

    /** A third-party login finds the member bound to the openid; unbound ones must register a phone. */
    private JSONObject otherLogin(NewsServer.Call c) {
        JSONObject m = s.find("members", "openid", c.req.get("openid"));
        if (m == null || NewsServer.str(c.req.get("openid")).isEmpty()) return NewsServer.fail("Please bind a phone number");
        return loggedIn(m, "Logged in");
    }

    private JSONObject otherRegister(NewsServer.Call c) {
        String mobile = NewsServer.str(c.req.get("usermobile")).trim();
        if (!codeMatches(mobile, c.req.get("code"))) return NewsServer.fail("Wrong verification code");
        JSONObject m = byAccount(mobile);
        if (m == null) m = newMember(mobile, NewsServer.str(c.req.get("password")));
        m.put("openid", NewsServer.str(c.req.get("openid")));
        if (!NewsServer.str(c.req.get("realname")).isEmpty()) m.put("locke", c.req.get("realname"));
        if (!NewsServer.str(c.req.get("icon")).isEmpty()) m.put("headimg", c.req.get("icon"));
        return loggedIn(m, "Phone number bound");
    }

    private JSONObject findPassword(NewsServer.Call c) {
        JSONObject m = byAccount(NewsServer.str(c.req.get("mobile")).trim());
        if (m == null) return NewsServer.fail("This number is not registered");
        if (!codeMatches(m.get("account"), c.req.get("code"))) return NewsServer.fail("Wrong verification code");
        m.put("password", NewsServer.str(c.req.get("newpwd")));
        return NewsServer.ok("Password reset");
    }

    /** Checks the old password; sets the new one when given. */
    private JSONObject changePassword(NewsServer.Call c) {
        JSONObject m = s.find("members", "userid", c.req.get("userid"));
        if (m == null) return NewsServer.fail("Please log in first");
        if (!m.getString("password").equals(NewsServer.str(c.req.get("oldpwd")))) return NewsServer.fail("Wrong password");
        String newPassword = NewsServer.str(c.req.get("newpwd"));
        if (!newPassword.isEmpty()) m.put("password", newPassword);
        return NewsServer.ok(newPassword.isEmpty() ? "Password correct" : "Password changed");
    }

    private JSONObject updateInfo(NewsServer.Call c) {
        JSONObject m = s.find("members", "userid", c.req.get("userid"));
        if (m == null) return NewsServer.fail("Please log in first");
        if (c.req.get("phone") != null) {
            String phone = NewsServer.str(c.req.get("phone")).trim();
            if (!codeMatches(phone, c.req.get("code"))) return NewsServer.fail("Wrong verification code");
            JSONObject other = byAccount(phone);
            if (other != null && other != m) return NewsServer.fail("This number is already registered");
            m.put("account", phone);
        }
        if (c.req.get("headimage") != null) m.put("headimg", c.req.get("headimage"));
        if (c.req.get("nickname") != null) m.put("locke", c.req.get("nickname"));
        if (c.req.get("realname") != null) m.put("realname", c.req.get("realname"));
        if (c.req.get("usersex") != null) m.put("sex", NewsServer.num(c.req.get("usersex"), 0));
        if (c.req.get("email") != null) m.put("email", c.req.get("email"));
        return NewsServer.ok("Saved");
    }

    // ---- favourites ----

    static boolean isFavourite(NewsServer s, Object userid, Object id) {
        for (JSONObject f : s.where("favourites", "userid", userid)) {
            if (NewsServer.str(f.get("connectid")).equals(NewsServer.str(id))) return true;
        }
        return false;
    }

    /** What the id names: a news item, picture set, topic, government info or question. */
    private JSONObject describe(String id) {
        JSONObject f = new JSONObject(true);
        JSONObject n = s.find("news", "newsid", id);
        JSONObject a = s.find("atlases", "atlasid", id);
        JSONObject p = s.find("topics", "projectid", id);
        JSONObject i = s.find("infos", "infoid", id);
        JSONObject q = s.find("questions", "qid", id);
        f.put("newsid", id);
        f.put("connectid", id);
        if (n != null) {
            f.put("connectid", n.get("connectid") == null || n.getString("connectid").isEmpty() ? id : n.get("connectid"));
            f.put("connecttype", n.get("linktype"));
            f.put("conntitle", n.get("title"));
            f.put("listimg", n.get("breviaryimges"));
            f.put("clickNum", n.get("clicknum"));
        } else if (a != null) {
            f.put("connecttype", 6);
            f.put("conntitle", a.get("title"));
            f.put("listimg", a.get("listimg"));
        } else if (p != null) {
            f.put("connecttype", 8);
            f.put("conntitle", p.get("projectname"));
            f.put("listimg", p.get("projectimage"));
        } else if (i != null) {
            f.put("connecttype", 17);
            f.put("conntitle", i.get("title"));
            f.put("listimg", i.get("indeximg"));
        } else if (q != null) {
            f.put("connecttype", 18);
            f.put("conntitle", q.get("title"));
        }
        return f;
    }

    /** Adds the item, or removes it when already there (state 2). */
    private JSONObject addFavourite(NewsServer.Call c) {
        JSONObject m = s.find("members", "userid", c.req.get("userid"));
        if (m == null) return NewsServer.fail("Please log in first");
        String id = NewsServer.str(c.req.get("newsid") != null ? c.req.get("newsid") : c.req.get("albumid"));
        for (JSONObject f : s.where("favourites", "userid", m.get("userid"))) {
            if (f.getString("newsid").equals(id) || f.getString("connectid").equals(id)) {
                s.list("favourites").remove(f);
                JSONObject r = NewsServer.ok("Removed from favourites");
                r.put("state", 2);
                r.getJSONArray("data").getJSONObject(0).put("state", 2);
                return r;
            }
        }
        JSONObject f = describe(id);
        f.put("collectid", s.newId());
        f.put("userid", m.get("userid"));
        f.put("locke", m.get("locke"));
        f.put("faceimg", m.get("headimg"));
        f.put("addtime", NewsServer.now());
        s.list("favourites").add(f);
        return NewsServer.ok("Added to favourites");
    }

    private JSONObject favourites(NewsServer.Call c) {
        List<JSONObject> l = new ArrayList<>(s.where("favourites", "userid", c.req.get("userid")));
        Collections.reverse(l);
        return NewsServer.page(l, c.req);
    }

    /** Removes one item (by its news or connect id), or all of them with connectid "all". */
    private JSONObject deleteFavourite(NewsServer.Call c) {
        String id = NewsServer.str(c.req.get("connectid"));
        List<JSONObject> gone = new ArrayList<>();
        for (JSONObject f : s.where("favourites", "userid", c.req.get("userid"))) {
            if (id.equals("all") || f.getString("newsid").equals(id) || f.getString("connectid").equals(id)) gone.add(f);
        }
        if (gone.isEmpty()) return NewsServer.fail("Not in favourites");
        s.list("favourites").removeAll(gone);
        return NewsServer.ok("Removed from favourites");
    }

    // ---- reading history, dynamic, messages ----

    /** Records that a member opened an item (kept once, newest first). */
    static void read(NewsServer s, Object userid, String newsid, String connid, String title, int conntype) {
        if (!NewsServer.isUser(userid)) return;
        for (JSONObject r : s.where("reads", "userid", userid)) {
            if (r.getString("newsid").equals(newsid)) s.list("reads").remove(r);
        }
        JSONObject r = new JSONObject(true);
        r.put("userid", NewsServer.str(userid));
        r.put("newsid", newsid);
        r.put("connid", connid);
        r.put("title", title);
        r.put("conntype", conntype);
        r.put("addtime", NewsServer.now());
        r.put("time", r.get("addtime"));
        s.list("reads").add(r);
    }

    private JSONObject readRecords(NewsServer.Call c) {
        List<JSONObject> l = new ArrayList<>(s.where("reads", "userid", c.req.get("userid")));
        Collections.reverse(l);
        return NewsServer.page(l, c.req);
    }

    private JSONObject clearReadRecords(NewsServer.Call c) {
        s.list("reads").removeAll(s.where("reads", "userid", c.req.get("userid")));
        return NewsServer.ok("History cleared");
    }

    /** The member's comments as their dynamic; state carries the count. */
    private JSONObject dynamic(NewsServer.Call c) {
        List<JSONObject> l = new ArrayList<>();
        List<JSONObject> mine = s.where("comments", "userid", c.req.get("userid"));
        for (int i = mine.size() - 1; i >= 0; i--) {
            JSONObject m = mine.get(i);
            JSONObject n = s.find("news", "newsid", m.get("newsid"));
            JSONObject d = new JSONObject(true);
            d.put("listid", m.get("newsid"));
            d.put("conntype", n != null && n.getIntValue("linktype") == 6 ? 12 : 6);
            d.put("connid", n != null ? n.get("connectid") : "");
            d.put("title", n != null ? n.get("title") : "");
            d.put("listimg", n != null ? n.get("breviaryimges") : "");
            d.put("aid", m.get("commentid"));
            d.put("dotime", m.get("addtime"));
            d.put("dowhat", "commented");
            d.put("bodys", m.get("bodys"));
            d.put("praisenum", m.get("support"));
            l.add(d);
        }
        JSONObject r = NewsServer.page(l, c.req);
        r.put("state", l.size());
        return r;
    }

    /** New push messages and notices since the times the app last looked. */
    private JSONObject unread(NewsServer.Call c) {
        JSONObject d = new JSONObject(true);
        d.put("homeid", 0);
        d.put("newmessage", newer(s.list("pushmsgs"), c.req.get("messagelasttime")));
        d.put("newnotify", newer(s.list("notices"), c.req.get("notifylasttime")));
        d.put("newinvite", 0);
        d.put("severtel", s.seed.getString("servicetel"));
        return NewsServer.list(Collections.singletonList(d));
    }

    private static int newer(List<JSONObject> items, Object since) {
        int n = 0;
        for (JSONObject o : items) {
            if (NewsServer.str(o.get("addtime")).compareTo(NewsServer.str(since)) > 0) n++;
        }
        return n;
    }
}
