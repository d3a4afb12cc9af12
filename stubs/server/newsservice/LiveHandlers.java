// Part of the news-service stand-in (see NewsServer): live events: the live list and page, host posts
// (with replies), audience interaction, deleting and pinning posts, flowers, and hosts/guests.
// It also runs the lives' chat socket: a TCP port on 127.0.0.1 (the address a live's detail gives
// as serverip/serverport) where each client sends one join line naming its liveid; whenever a post
// is added to a live, one JSON line {liveid, type, speakid} is pushed to the clients that joined it.
package newsservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class LiveHandlers {
    private final NewsServer s;
    /** Flowers each member holds (earned over time, spent on a live). */
    private final Map<String, Integer> flowers = new HashMap<>();
    private final ServerSocket chat;
    /** Chat clients and the liveid each joined. */
    private final Map<Socket, String> joined = new ConcurrentHashMap<>();

    LiveHandlers(NewsServer s) {
        this.s = s;
        try {
            chat = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        daemon(this::accept);
        s.on("live.item.getlist", this::lives);
        s.on("live.item.getdetial", this::live);
        s.on("live.item.getmainspeak", this::hostPosts);
        s.on("live.item.getspeak", this::talks);
        s.on("live.item.addspeak", this::addTalk);
        s.on("set.live.masterspeak", this::addHostPost);
        s.on("set.live.delspeak", this::delete);
        s.on("set.live.speaktop", this::pin);
        s.on("live.item.addflowers", this::earnFlower);
        s.on("live.item.sendflowers", this::sendFlower);
        s.on("get.live.mastersguestlist", this::guests);
    }

    /** The live list, in the list's own field names. */
    private JSONObject lives(NewsServer.Call c) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject v : s.list("lives")) {
            JSONObject d = new JSONObject(true);
            d.put("LiveID", v.get("liveid"));
            d.put("LiveName", v.get("title"));
            d.put("liveimage", v.get("bannerimg"));
            d.put("LiveStartTime", v.get("begintime"));
            d.put("LiveEndTime", v.get("endtime"));
            d.put("LiveTime", v.get("begintime"));
            d.put("LiveState", v.get("livestate"));
            d.put("LiveType", v.get("livetype"));
            d.put("LiveModel", NewsServer.str(v.get("livemodel")));
            d.put("LiveIntroduce", v.get("notes"));
            d.put("LiveOnlinePeople", v.get("actualpeople"));
            d.put("dayinfo", v.get("dayinfo"));
            d.put("stateinfo", v.get("stateinfo"));
            l.add(d);
        }
        return NewsServer.page(l, c.req);
    }

    private JSONObject live(NewsServer.Call c) {
        JSONObject v = s.find("lives", "liveid", c.req.get("liveid"));
        if (v == null) return NewsServer.list(new ArrayList<>());
        v.put("actualpeople", v.getIntValue("actualpeople") + 1);
        JSONObject d = NewsServer.copy(v);
        if (NewsServer.num(v.get("serverport"), 0) == 0) d.put("serverport", chat.getLocalPort());
        d.put("userflower", flowersOf(c.req.get("userid")));
        return NewsServer.list(Collections.singletonList(d));
    }

    private int flowersOf(Object userid) {
        Integer n = flowers.get(NewsServer.str(userid));
        return n == null ? 0 : n;
    }

    /**
     * Host posts of a live, newest first (orderby 1: oldest first); ishot 1: pinned only. The app
     * finds a post's media in its text (livespeak): each picture as an img tag, the voice between
     * [audio] markers and the video after [video]; imgs is kept as well.
     */
    private JSONObject hostPosts(NewsServer.Call c) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : s.where("speaks", "liveid", c.req.get("liveid"))) {
            if (NewsServer.num(c.req.get("ishot"), 0) == 1 && p.getIntValue("istop") != 1) continue;
            StringBuilder text = new StringBuilder(NewsServer.str(p.get("speakcontent")));
            for (Object img : p.getJSONArray("imgs")) text.append("<img src=\"").append(img).append("\">");
            if (!NewsServer.str(p.get("audio")).isEmpty()) text.append("[audio]").append(p.get("audio")).append("[audio]");
            if (!NewsServer.str(p.get("video")).isEmpty()) text.append("[video]").append(p.get("video"));
            JSONObject d = NewsServer.copy(p);
            d.remove("speakcontent");
            d.put("livespeak", text.toString());
            l.add(d);
        }
        if (NewsServer.num(c.req.get("orderby"), 0) != 1) Collections.reverse(l);
        return NewsServer.page(l, c.req);
    }

    private JSONObject talks(NewsServer.Call c) {
        List<JSONObject> l = new ArrayList<>(s.where("talks", "liveid", c.req.get("liveid")));
        if (NewsServer.num(c.req.get("orderby"), 0) != 1) Collections.reverse(l);
        // the interaction list shows characters 5 to 16 of speaktime ("MM-dd HH:mm")
        return NewsServer.page(NewsServer.plainTimes(l, "speaktime"), c.req);
    }

    private JSONObject addTalk(NewsServer.Call c) {
        JSONObject m = s.find("members", "userid", c.req.get("userid"));
        if (m == null) return NewsServer.fail("Please log in first");
        if (s.find("lives", "liveid", c.req.get("liveid")) == null) return NewsServer.fail("No such live");
        String text = NewsServer.str(c.req.get("content")).trim();
        if (text.isEmpty()) return NewsServer.fail("Please write something");
        JSONObject t = new JSONObject(true);
        t.put("speakid", s.newId());
        t.put("liveid", NewsServer.str(c.req.get("liveid")));
        t.put("userid", m.get("userid"));
        t.put("locke", m.get("locke"));
        t.put("headimg", m.get("headimg"));
        t.put("speakcontent", text);
        t.put("imgs", new ArrayList<>());
        t.put("speaktime", NewsServer.now());
        s.list("talks").add(t);
        push(t, "talk");
        return NewsServer.ok("Posted");
    }

    /** A host post (text, pictures, video, voice); with headid, a reply under that post. */
    private JSONObject addHostPost(NewsServer.Call c) {
        JSONObject m = s.find("members", "userid", c.req.get("userid"));
        if (m == null) return NewsServer.fail("Please log in first");
        if (s.find("lives", "liveid", c.req.get("liveid")) == null) return NewsServer.fail("No such live");
        String text = NewsServer.str(c.req.get("content"));
        String images = NewsServer.str(c.req.get("images"));
        List<String> imgs = images.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(images.split(",")));
        JSONObject head = s.find("speaks", "speakid", c.req.get("headid"));
        if (head != null) {
            JSONObject r = new JSONObject(true);
            r.put("speakid", NewsServer.num(s.newId(), 0));
            r.put("userid", NewsServer.num(m.get("userid"), 0));
            r.put("username", m.get("locke"));
            r.put("portait", m.get("headimg"));
            r.put("usertype", "1");
            r.put("livespeak", text);
            r.put("speakimage", images);
            r.put("speakvideo", NewsServer.str(c.req.get("video")));
            r.put("speakvideoimg", NewsServer.str(c.req.get("videoimg")));
            r.put("audio", NewsServer.str(c.req.get("audio")));
            r.put("audiolength", NewsServer.str(c.req.get("audiolength")));
            JSONArray replies = head.getJSONArray("nextreply");
            if (replies == null) {
                replies = new JSONArray();
                head.put("nextreply", replies);
            }
            replies.add(r);
            push(head, "main");
            return NewsServer.ok("Posted");
        }
        if (text.trim().isEmpty() && imgs.isEmpty() && c.req.get("video") == null && c.req.get("audio") == null) {
            return NewsServer.fail("Please write something");
        }
        JSONObject p = new JSONObject(true);
        p.put("speakid", s.newId());
        p.put("liveid", NewsServer.str(c.req.get("liveid")));
        p.put("userid", m.get("userid"));
        p.put("locke", m.get("locke"));
        p.put("headimg", m.get("headimg"));
        p.put("mroletype", 1);
        p.put("type", c.req.get("type"));
        p.put("speakcontent", text);
        p.put("imgs", imgs);
        p.put("video", c.req.get("video"));
        p.put("videoimg", c.req.get("videoimg"));
        p.put("audio", c.req.get("audio"));
        p.put("audiolength", c.req.get("audiolength"));
        p.put("speaktime", NewsServer.now());
        p.put("istop", 0);
        p.put("nextreply", new JSONArray());
        s.list("speaks").add(p);
        push(p, "main");
        return NewsServer.ok("Posted");
    }

    /** Deletes a host post or an interaction post: one's own, or any when usertype names a host. */
    private JSONObject delete(NewsServer.Call c) {
        for (String name : new String[]{"speaks", "talks"}) {
            JSONObject p = s.find(name, "speakid", c.req.get("speakid"));
            if (p == null) continue;
            boolean own = NewsServer.str(p.get("userid")).equals(NewsServer.str(c.req.get("userid")));
            if (!own && NewsServer.num(c.req.get("usertype"), 0) == 0) return NewsServer.fail("Not your post");
            s.list(name).remove(p);
            return NewsServer.ok("Deleted");
        }
        return NewsServer.fail("No such post");
    }

    /** Pins a host post to the top, or unpins it. */
    private JSONObject pin(NewsServer.Call c) {
        JSONObject p = s.find("speaks", "speakid", c.req.get("speakid"));
        if (p == null) return NewsServer.fail("No such post");
        p.put("istop", p.getIntValue("istop") == 1 ? 0 : 1);
        return NewsServer.ok(p.getIntValue("istop") == 1 ? "Pinned" : "Unpinned");
    }

    /** A logged-in member earns a flower (the app asks every five minutes). */
    private JSONObject earnFlower(NewsServer.Call c) {
        if (s.find("members", "userid", c.req.get("userid")) == null) return NewsServer.fail("Log in to collect flowers");
        flowers.put(NewsServer.str(c.req.get("userid")), flowersOf(c.req.get("userid")) + 1);
        return NewsServer.ok("You got a flower");
    }

    /** Gives one of the member's flowers to the live; with none left, data is empty. */
    private JSONObject sendFlower(NewsServer.Call c) {
        JSONObject v = s.find("lives", "liveid", c.req.get("liveid"));
        int have = flowersOf(c.req.get("userid"));
        if (v == null || have <= 0) return NewsServer.answer(0, "No flowers left", new ArrayList<>());
        flowers.put(NewsServer.str(c.req.get("userid")), have - 1);
        v.put("flowers", v.getIntValue("flowers") + 1);
        return NewsServer.ok("Flower sent");
    }

    /** Hosts and guests of a live (mgrole filters). */
    private JSONObject guests(NewsServer.Call c) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : s.where("guests", "liveid", c.req.get("liveid"))) {
            if (c.req.get("mgrole") != null && NewsServer.num(c.req.get("mgrole"), 0) != 0 && g.getIntValue("mgrole") != NewsServer.num(c.req.get("mgrole"), 0)) continue;
            l.add(g);
        }
        return NewsServer.page(l, c.req);
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "live-chat");
        t.setDaemon(true);
        t.start();
    }

    private void accept() {
        while (true) {
            try {
                Socket client = chat.accept();
                daemon(() -> join(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the client's join line (stored in "chatjoins"), then keeps it joined until it closes. */
    private void join(Socket client) {
        try (client) {
            BufferedReader r = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            String line = r.readLine();
            if (line == null) return;
            JSONObject j = JSON.parseObject(line);
            joined.put(client, NewsServer.str(j.get("liveid")));
            synchronized (s) {
                s.list("chatjoins").add(j);
            }
            while (r.readLine() != null) {
                // the client only listens
            }
        } catch (Exception e) {
            // a client that went away
        } finally {
            joined.remove(client);
        }
    }

    /** Tells the clients of the post's live that it was added: type "main" (host posts) or "talk". */
    private void push(JSONObject post, String type) {
        JSONObject m = new JSONObject(true);
        m.put("liveid", post.get("liveid"));
        m.put("type", type);
        m.put("speakid", post.get("speakid"));
        byte[] line = (m.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8);
        for (Map.Entry<Socket, String> e : joined.entrySet()) {
            if (!e.getValue().equals(NewsServer.str(post.get("liveid")))) continue;
            try {
                e.getKey().getOutputStream().write(line);
                e.getKey().getOutputStream().flush();
            } catch (IOException ignored) {
                // the reader thread drops it
            }
        }
    }
}
