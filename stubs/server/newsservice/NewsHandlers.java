// Part of the news-service stand-in (see NewsServer): channels, news lists and banners, article
// pages, related news, comments, topics, picture sets, videos and search keywords.
package newsservice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class NewsHandlers {
    private final NewsServer s;

    NewsHandlers(NewsServer s) {
        this.s = s;
        s.on("news.content.catelist", this::channels);
        s.on("news.content.getlist", this::newsList);
        s.on("news.content.indexplace", c -> banner("1"));
        s.on("news.content.placelist", c -> banner(NewsServer.str(c.req.get("cateid"))));
        s.on("news.content.getdetail", this::detail);
        s.on("news.news.aboutlist", this::related);
        s.on("news.comment.getlist", this::comments);
        s.on("news.comment.add", this::addComment);
        s.on("news.comment.addsupport", this::like);
        s.on("news.comment.del", this::deleteComment);
        s.on("news.project.getdetail", this::topic);
        s.on("news.atlas.getlist", c -> NewsServer.page(NewsServer.plainTimes(s.list("atlases"), "createtime"), c.req));
        s.on("news.atlas.getdetail", this::atlas);
        s.on("news.video.getdetail", c -> NewsServer.list(s.where("videos", "videoid", c.req.get("videoid"))));
        s.on("news.content.keywordlist", this::keywords);
    }

    /** The channels under mobilecolumnid (0: the channel bar). */
    private JSONObject channels(NewsServer.Call c) {
        return NewsServer.list(s.where("channels", "headid", NewsServer.num(c.req.get("mobilecolumnid"), 0)));
    }

    /** News by channel (coulmntype; the app always sends it, 0 for none), district (area), place, or title keyword (searchkey), newest first. */
    private JSONObject newsList(NewsServer.Call c) {
        String key = NewsServer.str(c.req.get("searchkey")).trim();
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject n : s.list("news")) {
            if (!key.isEmpty() && !n.getString("title").toLowerCase().contains(key.toLowerCase())) continue;
            if (NewsServer.num(c.req.get("coulmntype"), 0) != 0 && !NewsServer.str(n.get("categoryid")).equals(NewsServer.str(c.req.get("coulmntype")))) continue;
            if (c.req.get("area") != null && !NewsServer.str(n.get("area")).equals(NewsServer.str(c.req.get("area")))) continue;
            if (c.req.get("place") != null && !NewsServer.str(n.get("place")).equals(NewsServer.str(c.req.get("place")))) continue;
            l.add(n);
        }
        l.sort(Comparator.comparing((JSONObject n) -> n.getString("releasetime")).reversed());
        return NewsServer.page(l, c.req);
    }

    /** The banner items of a channel, as one list inside data. */
    private JSONObject banner(String cateid) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject n : s.list("news")) {
            if (n.getIntValue("banner") == 1 && NewsServer.str(n.get("categoryid")).equals(cateid)) l.add(n);
        }
        return NewsServer.list(Collections.singletonList(l));
    }

    private JSONObject detail(NewsServer.Call c) {
        JSONObject n = s.find("news", "newsid", c.req.get("newsid"));
        if (n == null) return NewsServer.list(new ArrayList<>());
        n.put("clicknum", n.getIntValue("clicknum") + 1);
        JSONObject d = NewsServer.copy(n);
        d.put("commentnum", s.where("comments", "newsid", n.get("newsid")).size());
        d.put("iscollection", MemberHandlers.isFavourite(s, c.req.get("userid"), n.get("newsid")) ? 1 : 0);
        d.put("relatenews", sameChannel(n, 3));
        MemberHandlers.read(s, c.req.get("userid"), n.getString("newsid"), n.getString("connectid"), n.getString("title"), n.getIntValue("linktype"));
        return NewsServer.list(Collections.singletonList(d));
    }

    private List<JSONObject> sameChannel(JSONObject n, int count) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : s.where("news", "categoryid", n.get("categoryid"))) {
            if (o != n && l.size() < count) l.add(o);
        }
        return l;
    }

    private JSONObject related(NewsServer.Call c) {
        JSONObject n = s.find("news", "newsid", c.req.get("newsid"));
        return NewsServer.list(n == null ? new ArrayList<>() : sameChannel(n, NewsServer.num(c.req.get("rowsnumber"), 3)));
    }

    /** Comments of an article, newest first; a reply carries its parent as hd* fields. */
    private JSONObject comments(NewsServer.Call c) {
        List<JSONObject> l = new ArrayList<>();
        List<JSONObject> all = s.where("comments", "newsid", c.req.get("newsid"));
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject m = all.get(i);
            if (NewsServer.num(c.req.get("ishot"), 0) == 1 && m.getIntValue("ishot") != 1) continue;
            JSONObject d = NewsServer.copy(m);
            d.put("issupport", s.marked("like:" + m.get("commentid") + ":" + c.req.get("userid")) ? 1 : 0);
            d.put("isfirst", d.getIntValue("issupport") == 0);
            JSONObject head = s.find("comments", "commentid", m.get("headid"));
            if (head != null) {
                d.put("hdcommentid", head.get("commentid"));
                d.put("hduserid", head.get("userid"));
                d.put("hdbodys", head.get("bodys"));
                d.put("hdheadimg", head.get("headimg"));
                d.put("hdlocke", head.get("userlocke"));
            }
            l.add(d);
        }
        return NewsServer.page(l, c.req);
    }

    private JSONObject addComment(NewsServer.Call c) {
        JSONObject member = s.find("members", "userid", c.req.get("userid"));
        if (member == null) return NewsServer.fail("Please log in first");
        String text = NewsServer.str(c.req.get("comment")).trim();
        if (text.isEmpty()) return NewsServer.fail("Please write a comment");
        JSONObject m = new JSONObject(true);
        m.put("commentid", s.newId());
        m.put("newsid", NewsServer.str(c.req.get("newsid") != null ? c.req.get("newsid") : c.req.get("albumid")));
        m.put("headid", NewsServer.str(c.req.get("headid")));
        m.put("userid", member.get("userid"));
        m.put("userlocke", member.get("locke"));
        m.put("headimg", member.get("headimg"));
        m.put("bodys", text);
        m.put("addtime", NewsServer.now());
        m.put("support", 0);
        m.put("ishot", 0);
        s.list("comments").add(m);
        JSONObject r = NewsServer.ok("Comment posted");
        r.put("gift", "");
        return r;
    }

    /** A like counts once per member. */
    private JSONObject like(NewsServer.Call c) {
        Object id = c.req.containsKey("commentid") ? c.req.get("commentid") : c.req.get("commendid");
        JSONObject m = s.find("comments", "commentid", id);
        if (m == null) return NewsServer.fail("No such comment");
        if (!NewsServer.isUser(c.req.get("userid"))) return NewsServer.fail("Please log in first");
        if (!s.mark("like:" + m.get("commentid") + ":" + c.req.get("userid"))) return NewsServer.fail("Already liked");
        m.put("support", m.getIntValue("support") + 1);
        return NewsServer.ok("Liked");
    }

    /** Deletes one's own comment and its replies. */
    private JSONObject deleteComment(NewsServer.Call c) {
        JSONObject m = s.find("comments", "commentid", c.req.get("commentid"));
        if (m == null) return NewsServer.fail("No such comment");
        if (!NewsServer.str(m.get("userid")).equals(NewsServer.str(c.req.get("userid")))) return NewsServer.fail("Not your comment");
        s.list("comments").removeAll(s.where("comments", "headid", m.get("commentid")));
        s.list("comments").remove(m);
        return NewsServer.ok("Deleted");
    }

    /** A topic with its columns' news filled in from the news list. */
    private JSONObject topic(NewsServer.Call c) {
        JSONObject p = s.find("topics", "projectid", c.req.get("id") != null ? c.req.get("id") : c.req.get("newsid"));
        if (p == null) return NewsServer.list(new ArrayList<>());
        p.put("readnum", p.getIntValue("readnum") + 1);
        JSONObject d = NewsServer.copy(p);
        JSONArray columns = new JSONArray();
        for (Object o : p.getJSONArray("column")) {
            JSONObject col = NewsServer.copy((JSONObject) o);
            List<JSONObject> news = new ArrayList<>();
            for (Object id : col.getJSONArray("news")) {
                JSONObject n = s.find("news", "newsid", id);
                if (n == null) continue;
                JSONObject b = NewsServer.copy(n);
                b.put("releaseTime", n.get("releasetime"));
                news.add(b);
            }
            col.put("news", news);
            columns.add(col);
        }
        d.put("column", columns);
        return NewsServer.list(Collections.singletonList(d));
    }

    /** A picture set, by its id or by the news item that links to it. */
    private JSONObject atlas(NewsServer.Call c) {
        JSONObject a = s.find("atlases", "atlasid", c.req.get("id"));
        JSONObject n = s.find("news", "newsid", c.req.get("newsid"));
        if (a == null && n != null) a = s.find("atlases", "atlasid", n.get("connectid"));
        if (a == null) return NewsServer.list(new ArrayList<>());
        a.put("readnum", a.getIntValue("readnum") + 1);
        String newsid = n != null ? n.getString("newsid") : a.getString("atlasid");
        JSONObject d = NewsServer.copy(a);
        d.put("newsid", newsid);
        d.put("commentnum", s.where("comments", "newsid", newsid).size());
        d.put("iscollection", MemberHandlers.isFavourite(s, c.req.get("userid"), a.get("atlasid"))
                || MemberHandlers.isFavourite(s, c.req.get("userid"), newsid) ? 1 : 0);
        MemberHandlers.read(s, c.req.get("userid"), newsid, a.getString("atlasid"), a.getString("title"), 6);
        return NewsServer.list(Collections.singletonList(d));
    }

    /** The most used keywords, topnum of them. */
    private JSONObject keywords(NewsServer.Call c) {
        List<JSONObject> l = new ArrayList<>(s.list("keywords"));
        l.sort(Comparator.comparing((JSONObject k) -> k.getIntValue("useNum")).reversed());
        int top = NewsServer.num(c.req.get("topnum"), 0);
        return NewsServer.list(top > 0 && top < l.size() ? l.subList(0, top) : l);
    }
}
