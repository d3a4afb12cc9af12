// Part of the news-service stand-in (see NewsServer): the government section: institution classes
// and lists, subscribing, institution pages, their info list and info pages with comments, and the
// Q&A (questions, asking, question pages, the question rules), and the governors with their infos.
package newsservice;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers one handler per request method on the server and answers from the server's in-memory
 * lists, so writes made here, such as new comments, new questions and visit counts, are seen by
 * later calls. A subscription is only a mark keyed by institution id and member id. subscribed
 * reads one mark, subscribers counts the marks by scanning every member, and withOrder puts both
 * values on a copy of an institution. Comments on info items and on questions share the
 * infocomments list, where infoid holds a question's qid for question comments. Most list handlers
 * filter the records and then hand them to the server's paging.
 */
class GovHandlers {
    private final NewsServer s;

    GovHandlers(NewsServer s) {
        this.s = s;
        s.on("govaffairs.agency.classlist", c -> NewsServer.list(s.list("agencyclasses")));
        s.on("govaffairs.agency.list", this::agencies);
        s.on("govaffairs.agency.detail", this::agency);
        s.on("govaffairs.agency.memberorder", c -> subscribe(c.req.get("userid"), c.req.get("agid"), null));
        s.on("set.media.userorder", c -> subscribe(c.req.get("userid"), c.req.get("mediaid"), c.req.get("type")));
        s.on("govaffairs.agency.subscribelist", this::subscriptions);
        s.on("govaffairs.info.list", this::infos);
        s.on("govaffairs.info.detail", this::info);
        s.on("govaffairs.info.commentadd", this::addComment);
        s.on("set.media.comment", this::addComment);
        s.on("govaffairs.info.commentlist", this::comments);
        s.on("govaffairs.question.classlist", c -> NewsServer.list(s.list("questionclasses")));
        s.on("govaffairs.question.list", this::questions);
        s.on("govaffairs.question.detail", this::question);
        s.on("govaffairs.question.add", this::ask);
        s.on("get.mobile.protocol", c -> NewsServer.list(s.list("questionrules")));
        s.on("govaffairs.governor.list", this::governors);
    }

    private boolean subscribed(Object userid, Object agid) {
        return s.marked("order:" + agid + ":" + userid);
    }

    private int subscribers(Object agid) {
        int n = 0;
        for (JSONObject m : s.list("members")) {
            if (subscribed(m.get("userid"), agid)) n++;
        }
        return n;
    }

    private JSONObject withOrder(JSONObject agency, Object userid) {
        JSONObject d = NewsServer.copy(agency);
        d.put("isorder", subscribed(userid, agency.get("ayid")) ? 1 : 0);
        d.put("ordernum", subscribers(agency.get("ayid")));
        return d;
    }

    /** Institutions by class (cid), hot ones (ishot), or by name (searchkey). */
    private JSONObject agencies(NewsServer.Call c) {
        String key = NewsServer.str(c.req.get("searchkey")).trim();
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : s.list("agencies")) {
            if (c.req.get("cid") != null && NewsServer.num(c.req.get("cid"), 0) != 0 && !NewsServer.str(a.get("cid")).equals(NewsServer.str(c.req.get("cid")))) continue;
            if (NewsServer.num(c.req.get("ishot"), 0) == 1 && a.getIntValue("ishot") != 1) continue;
            if (!key.isEmpty() && !a.getString("ayname").contains(key)) continue;
            l.add(withOrder(a, c.req.get("userid")));
        }
        return NewsServer.page(l, c.req);
    }

    private JSONObject agency(NewsServer.Call c) {
        JSONObject a = s.find("agencies", "ayid", c.req.get("id"));
        if (a == null) return NewsServer.list(new ArrayList<>());
        JSONObject d = new JSONObject(true);
        d.put("id", a.get("ayid"));
        d.put("icon", a.get("icon"));
        d.put("name", a.get("ayname"));
        d.put("note", a.get("intro"));
        return NewsServer.list(Collections.singletonList(d));
    }

    /** Toggles a member's subscription, or sets it when type (1 on, 0 off) is given; data holds text (BaseBeanRsp<String>). */
    private JSONObject subscribe(Object userid, Object agid, Object type) {
        if (s.find("members", "userid", userid) == null) return NewsServer.fail("Please log in first");
        if (s.find("agencies", "ayid", agid) == null) return NewsServer.fail("No such institution");
        boolean on = type != null ? NewsServer.num(type, 1) == 1 : !subscribed(userid, agid);
        if (on) s.mark("order:" + agid + ":" + userid);
        else s.unmark("order:" + agid + ":" + userid);
        return NewsServer.answer(1, on ? "Subscribed" : "Unsubscribed", Collections.singletonList(on ? "Subscribed" : "Unsubscribed"));
    }

    private JSONObject subscriptions(NewsServer.Call c) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : s.list("agencies")) {
            if (!subscribed(c.req.get("userid"), a.get("ayid"))) continue;
            JSONObject d = new JSONObject(true);
            d.put("agid", a.get("ayid"));
            d.put("name", a.get("ayname"));
            d.put("icon", a.get("icon"));
            d.put("ordernum", subscribers(a.get("ayid")));
            List<JSONObject> messages = new ArrayList<>();
            for (JSONObject i : s.where("infos", "agencyid", a.get("ayid"))) {
                JSONObject m = new JSONObject(true);
                m.put("infoid", i.get("infoid"));
                m.put("title", i.get("title"));
                m.put("indeximg", i.get("indeximg"));
                m.put("times", i.get("createtime"));
                messages.add(m);
            }
            d.put("messagesinfo", messages);
            l.add(d);
        }
        int top = NewsServer.num(c.req.get("topnum"), 0);
        return NewsServer.list(top > 0 && top < l.size() ? l.subList(0, top) : l);
    }

    /** Info items of an institution (agid) or the recommended ones. */
    private JSONObject infos(NewsServer.Call c) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject i : s.list("infos")) {
            if (c.req.get("agid") != null && !NewsServer.str(i.get("agencyid")).equals(NewsServer.str(c.req.get("agid")))) continue;
            if (NewsServer.num(c.req.get("isrecommend"), 0) == 1 && i.getIntValue("isrecommend") != 1) continue;
            JSONObject d = NewsServer.copy(i);
            JSONObject a = s.find("agencies", "ayid", i.get("agencyid"));
            d.put("agname", a != null ? a.get("ayname") : "");
            l.add(d);
        }
        return NewsServer.page(l, c.req);
    }

    private JSONObject info(NewsServer.Call c) {
        JSONObject i = s.find("infos", "infoid", c.req.get("infoid"));
        if (i == null) return NewsServer.list(new ArrayList<>());
        i.put("visitcount", i.getIntValue("visitcount") + 1);
        JSONObject d = NewsServer.copy(i);
        JSONObject a = s.find("agencies", "ayid", i.get("agencyid"));
        if (a != null) {
            d.put("name", a.get("ayname"));
            d.put("icon", a.get("icon"));
            d.put("isorder", subscribed(c.req.get("userid"), a.get("ayid")) ? 1 : 0);
            d.put("ordernum", subscribers(a.get("ayid")));
        }
        d.put("commentnum", s.where("infocomments", "infoid", i.get("infoid")).size());
        return NewsServer.list(Collections.singletonList(d));
    }

    /** A comment on an info item (infoid) or a question (infoid is then its qid). */
    private JSONObject addComment(NewsServer.Call c) {
        JSONObject m = s.find("members", "userid", c.req.get("userid"));
        if (m == null) return NewsServer.fail("Please log in first");
        String text = NewsServer.str(c.req.get("comment")).trim();
        if (text.isEmpty()) return NewsServer.fail("Please write a comment");
        JSONObject d = new JSONObject(true);
        d.put("commentid", s.newId());
        d.put("infoid", NewsServer.str(c.req.get("infoid")));
        d.put("userid", m.get("userid"));
        d.put("userlocke", m.get("locke"));
        d.put("userhdimg", m.get("headimg"));
        d.put("addtime", NewsServer.now());
        d.put("bodys", text);
        s.list("infocomments").add(d);
        JSONObject r = NewsServer.ok("Comment posted");
        r.put("gift", "");
        return r;
    }

    private JSONObject comments(NewsServer.Call c) {
        Object id = c.req.get("infoid") != null ? c.req.get("infoid") : c.req.get("qid");
        List<JSONObject> l = new ArrayList<>(s.where("infocomments", "infoid", id));
        Collections.reverse(l);
        return NewsServer.page(l, c.req);
    }

    /** The member's own questions (userid), or checked/recommended ones, newest first. */
    private JSONObject questions(NewsServer.Call c) {
        List<JSONObject> l = new ArrayList<>();
        List<JSONObject> all = s.list("questions");
        for (int k = all.size() - 1; k >= 0; k--) {
            JSONObject q = all.get(k);
            if (NewsServer.isUser(c.req.get("userid")) && !NewsServer.str(q.get("userid")).equals(NewsServer.str(c.req.get("userid")))) continue;
            if (c.req.get("agid") != null && !NewsServer.str(q.get("agid")).equals(NewsServer.str(c.req.get("agid")))) continue;
            if (NewsServer.num(c.req.get("isrecommend"), 0) == 1 && q.getIntValue("isrecommend") != 1) continue;
            if (NewsServer.num(c.req.get("ischecked"), 0) == 1 && q.getIntValue("ischecked") != 1) continue;
            l.add(q);
        }
        return NewsServer.page(l, c.req);
    }

    private JSONObject question(NewsServer.Call c) {
        JSONObject q = s.find("questions", "qid", c.req.get("qid"));
        if (q == null) return NewsServer.list(new ArrayList<>());
        JSONObject d = NewsServer.copy(q);
        d.put("commentnum", s.where("infocomments", "infoid", q.get("qid")).size());
        // the answers show their createtime as it comes; the question's own is read by TimeType
        d.put("answerdata", NewsServer.plainTimes(q.getJSONArray("answerdata"), "createtime"));
        return NewsServer.list(Collections.singletonList(d));
    }

    /** Stores a question for review (its field is the class, cid, of the institution asked) and answers state 2: submitted. */
    private JSONObject ask(NewsServer.Call c) {
        if (s.find("members", "userid", c.req.get("userid")) == null) return NewsServer.fail("Please log in first");
        if (NewsServer.str(c.req.get("title")).trim().isEmpty()) return NewsServer.fail("Please enter a title");
        JSONObject qc = s.find("questionclasses", "cid", c.req.get("questclassid"));
        JSONObject q = new JSONObject(true);
        q.put("qid", s.newId());
        q.put("agid", NewsServer.str(c.req.get("agid")));
        q.put("userid", NewsServer.str(c.req.get("userid")));
        q.put("realname", c.req.get("username"));
        q.put("userphone", c.req.get("userphone"));
        q.put("title", c.req.get("title"));
        q.put("description", c.req.get("notes"));
        q.put("images", c.req.get("images"));
        q.put("audios", c.req.get("audios"));
        q.put("classname", qc != null ? qc.get("classname") : "");
        JSONObject field = s.find("agencyclasses", "cid", c.req.get("cid"));
        q.put("fieldname", field != null ? field.get("classname") : "");
        q.put("createtime", NewsServer.now());
        q.put("state", 1);
        q.put("stateinfo", "Submitted");
        q.put("ischecked", 0);
        q.put("isrecommend", 0);
        q.put("answerdata", new ArrayList<>());
        s.list("questions").add(q);
        return NewsServer.answer(2, "Question submitted", Collections.singletonList(q.getString("qid")));
    }

    /** The governors, paged, each with the titles of his infos (infoids). */
    private JSONObject governors(NewsServer.Call c) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : s.list("governors")) {
            JSONObject d = NewsServer.copy(g);
            List<JSONObject> infos = new ArrayList<>();
            for (Object id : g.getJSONArray("infoids")) {
                JSONObject i = s.find("infos", "infoid", id);
                if (i == null) continue;
                JSONObject m = new JSONObject(true);
                m.put("infoid", NewsServer.str(i.get("infoid")));
                m.put("title", i.get("title"));
                infos.add(m);
            }
            d.remove("infoids");
            d.put("infolist", infos);
            l.add(d);
        }
        return NewsServer.page(l, c.req);
    }
}
