// Part of the news-service stand-in (see NewsServer): ads (also the ad service's Methods), the app
// version, the push device, push messages, uploads, the about/agreement texts and feedback.
package newsservice;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SystemHandlers {
    private final NewsServer s;

    SystemHandlers(NewsServer s) {
        this.s = s;
        s.on("get.ad.list", this::adList);
        s.on("get.newsad.list", this::newsAdList);
        s.on("app.system.getversion", c -> NewsServer.list(Collections.singletonList(s.seed.getJSONObject("version"))));
        s.on("app.system.getargement", this::text);
        s.on("set.mobile.pushuser", this::pushUser);
        s.on("app.system.pushmsg", c -> NewsServer.page(s.list("pushmsgs"), c.req));
        s.on("app.system.feedbackadd", this::feedback);
        s.on("app.system.pictureadd", this::upload);
        s.on("app.system.videoadd", this::upload);
        s.on("app.system.audioadd", this::upload);
    }

    /** Ads of the asked adtype (the pop-up ad, the article-page ads). */
    private JSONObject adList(NewsServer.Call c) {
        return NewsServer.list(s.where("ads", "adtype", c.req.get("adtype")));
    }

    /** The news list's inline ads and carousel for one channel (adcolumnid). */
    private JSONObject newsAdList(NewsServer.Call c) {
        JSONObject d = new JSONObject(true);
        d.put("adlist", s.where("newsads", "adcolumnid", c.req.get("adcolumnid")));
        d.put("lunbolist", s.where("carouselads", "adcolumnid", c.req.get("adcolumnid")));
        return NewsServer.list(Collections.singletonList(d));
    }

    /** About (atype 1) and agreement texts. */
    private JSONObject text(NewsServer.Call c) {
        JSONObject t = s.find("texts", "atype", c.req.get("atype"));
        return NewsServer.list(t == null ? new ArrayList<>() : Collections.singletonList(t));
    }

    private JSONObject pushUser(NewsServer.Call c) {
        JSONObject old = s.find("pushusers", "sn", c.req.get("sn"));
        if (old != null) s.list("pushusers").remove(old);
        s.list("pushusers").add(c.req);
        return NewsServer.ok("Device registered");
    }

    private JSONObject feedback(NewsServer.Call c) {
        if (NewsServer.str(c.req.get("userfeedback")).trim().isEmpty()) return NewsServer.fail("Please write your feedback");
        JSONObject f = NewsServer.copy(c.req);
        f.put("addtime", NewsServer.now());
        s.list("feedback").add(f);
        return NewsServer.ok("Thank you for your feedback");
    }

    /**
     * Keeps the file and answers its address in msg, path, spath and url. The state tells how the
     * file came: 1 when it came in the field its Params name (img, the picture field), 2 when it came
     * in a field the Params don't name (a plain file upload, such as a part named "file").
     */
    private JSONObject upload(NewsServer.Call c) {
        if (c.file == null || c.file.length == 0) return NewsServer.fail("No file");
        String name = c.fileName;
        if (name == null) name = NewsServer.str(c.req.get("picturename") != null ? c.req.get("picturename")
                : c.req.get("videoname") != null ? c.req.get("videoname") : c.req.get("audioname"));
        String address = s.keepFile(c.file, name);
        int state = c.filePart != null && c.req.containsKey(c.filePart) ? 1 : 2;
        JSONObject d = new JSONObject(true);
        d.put("state", state);
        d.put("msg", address);
        d.put("path", address);
        d.put("spath", address);
        d.put("url", address);
        JSONObject kept = new JSONObject(true);
        kept.put("method", c.method);
        kept.put("name", name);
        kept.put("url", address);
        s.list("uploads").add(kept);
        List<JSONObject> data = new ArrayList<>();
        data.add(d);
        return NewsServer.answer(state, address, data);
    }
}
