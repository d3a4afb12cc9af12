/*
 * Holds one live-chat message and splits its raw text into display text, image tags, audio entries
 * and a video path. setLivespeak is the entry point: it fills the private image, voice and video
 * fields and writes the cleaned text into speakcontent, which getLivespeak returns. The inner
 * nextreply class repeats this for replies, using its own fields and a harsher cleanup that strips
 * every remaining tag. Image and audio extraction go through CaptureUtil.sourceToList with
 * patterns that carry the &need; token.
 */
package com.drabetro.zzrb.responbean;

import com.drabetro.zzrb.tools.CaptureUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetLiveSpeakRsp implements Serializable {

    public String speakid;
    public String userid;
    public String locke;
    public String speaktime;
    public String headimg;
    public int mroletype;
    public String speakcontent;

    public List<String> imgs;
    public String mid;

    public int istop;

    public String quoteuserid;
    public String quoteuserheadimg;
    public String quoteuserlocke;
    public String quoteuserspeak;

    /**
     * Creating each element needs an enclosing GetLiveSpeakRsp, because nextreply is an inner,
     * non-static class.
     */
    public ArrayList<nextreply> nextreply;

    /**
     * Returns speakcontent, which is setLivespeak's cleaned text if that ran, or whatever was
     * assigned directly.
     */
    public String getLivespeak() {
        return speakcontent;
    }
    /**
     * Null until setLivespeak runs for the first time.
     */
    public List<String[]> getImage() {
        return image;
    }

    /**
     * text must not be null. Only the first call fills image, from the raw text before bracket
     * conversion; voice found once stays when a later call finds none; video is recomputed on
     * every call.
     */
    public void setLivespeak(String text) {
        if (image == null)
            image = getImageList(text);
        // Only "[" before a or v and "]" after o are rewritten, so "[audio]x[audio]" becomes
        // "<audio>x<audio>" and "[video]" becomes "<video>", while other brackets stay.
        text = text.replaceAll("([\\[])a", "<a");
        text = text.replaceAll("o([\\]])", "o>");
        text = text.replaceAll("([\\[])v", "<v");
        text = text.replaceAll("o([\\]])", "o>");
        if (voice == null || voice.isEmpty())
            voice = getVoiceList(text);
        // getVideoPath returns null when the text has no <video> marker, which leaves the text
        // unchanged below.
        video = getVideoPath(text);
        // The appended marker closes a video part that had only an opening tag, so the removal
        // below still catches it: "hi<video>a.mp4" becomes "hi<video>a.mp4<video>" and then "hi".
        if (video != null && video.length() > 0) {
            text = text + "<video>";
        }

        // Strips audio and video sections and img tags from the display copy; image, voice and
        // video were already captured, so that data is kept.
        speakcontent = text.replaceAll("<audio>.*?<audio>", "");
        speakcontent = speakcontent.replaceAll("<video>.*?<video>", "");
        // Drops opening p tags and turns each closing one into a break, so "<p>a</p><p>b</p>"
        // becomes "a<br>b<br>".
        speakcontent = speakcontent.replaceAll("<p.*?>", "");
        speakcontent = speakcontent.replaceAll("</p>", "<br>");
        speakcontent = speakcontent.replaceAll("<img.*?>", "");
        // Removes newline characters, since a regex \n matches a newline.
        speakcontent = speakcontent.replaceAll("\\n", "");
        // Trims every trailing and then every leading <br>, so the example above ends as "a<br>b".
        // Each pass shortens the text, so both loops end.
        while (speakcontent.endsWith("<br>")) {
            speakcontent = speakcontent.substring(0, speakcontent.length() - 4);
        }
        while (speakcontent.startsWith("<br>")) {
            speakcontent = speakcontent.replaceFirst("<br>", "");
        }
    }

    /**
     * Private, with getters only, so setLivespeak is the only way these get filled.
     */
    private List<String[]> image;
    private List<String[]> voice;
    private String video;

    public String getVideo() {
        return video;
    }
    public List<String[]> getVoice() {
        return voice;
    }
    /**
     * Returns whatever CaptureUtil.sourceToList yields for img tags, with the &need; token where
     * the src value sits.
     */
    private List<String[]> getImageList(String data) {
        CaptureUtil imageUtil = new CaptureUtil();
        String regxs = "<img.*?src=\"&need;\".*?>";
        return imageUtil.sourceToList(data, regxs);
    }
    /**
     * Matches only the angle-bracket audio form, so bracket-written audio is found only after
     * setLivespeak's conversion. That is why voice is read after the conversion while image is
     * read before it.
     */
    private List<String[]> getVoiceList(String data) {
        CaptureUtil imageUtil = new CaptureUtil();
        String regxs = "<audio>&need;<audio>";
        return imageUtil.sourceToList(data, regxs);
    }

    /**
     * Returns the text after the first <video> up to the next one, or to the end, so
     * "a<video>b<video>c" gives "b". If <video> ends the text, split drops the empty tail and
     * index 1 throws. That exception, or a null argument, is caught and gives null.
     */
    private String getVideoPath(String str) {
        try {
            if (str.contains("<video>")) {
                return str.split("<video>")[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reply entry that parses its own livespeak text. Unlike the outer class, it recomputes image
     * and voice on every call and borrows the outer getVideoPath.
     */
    public class nextreply implements Serializable{
        public int speakid;
        public int userid;
        public String username;
        public String portait;
        public String usertype;
        public String livespeak;
        public String speakimage;
        public String speakvideo;
        public String speakvideoimg;
        private String video;
        private List<String[]> voice;
        private List<String[]> image;
        public String audio;
        public String audiolength;

        public String getLivespeak() {
            return livespeak;
        }
        public List<String[]> getImage() {
            return image;
        }

        /**
         * text must not be null. This uses the same bracket conversion as the outer method but
         * appends no video marker.
         */
        public void setLivespeak(String text) {
            image = getImageList(text);
            text = text.replaceAll("([\\[])a", "<a");
            text = text.replaceAll("o([\\]])", "o>");
            text = text.replaceAll("([\\[])v", "<v");
            text = text.replaceAll("o([\\]])", "o>");
            voice = getVoiceList(text);
            video = getVideoPath(text);

            livespeak = text.replaceAll("<audio>.*?<audio>", "");
            // The video part goes up to a closing marker or the end, e.g. "hi<video>a.mp4" becomes "hi".
            livespeak = livespeak.replaceAll("<video>.*?(<video>|$)", "");
            // Strips every remaining tag, including img and p, so replies keep no HTML, unlike
            // speakcontent, which keeps <br> breaks.
            livespeak = livespeak.replaceAll("<.*?>", "");
        }

        /**
         * Null when the reply text had no video marker, or only one at its very end.
         */
        public String getVideo() {
            return video;
        }
        public List<String[]> getVoice() {
            return voice;
        }
        /**
         * These copies shadow the outer helpers and use the same patterns, so calls inside
         * nextreply resolve here.
         */
        private List<String[]> getImageList(String data) {
            CaptureUtil imageUtil = new CaptureUtil();
            String regxs = "<img.*?src=\"&need;\".*?>";
            return imageUtil.sourceToList(data, regxs);
        }
        private List<String[]> getVoiceList(String data) {
            CaptureUtil imageUtil = new CaptureUtil();
            String regxs = "<audio>&need;<audio>";
            return imageUtil.sourceToList(data, regxs);
        }

    }
}
