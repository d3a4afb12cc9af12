/*
 * Backs a RecyclerView of live-activity comments, binding the speaker name, a shortened speak
 * time, HTML-rendered content and a round head image. Tapping a row opens a ZhiboChoiceDialog
 * whose options depend on whether the signed-in user wrote the comment. The adapter also holds
 * audio playback state shared by all rows: currentPlayer, a map of players keyed by clip URL, and
 * the last clicked voice position. voiceListener and mpOnCompletionListener read and write this
 * state, and addData, setStopVoice and unregisterAdapterDataObserver stop or release the current
 * player. ViewHolder fixes media heights from the screen width once, when each holder is created.
 */
package com.drabetro.zzrb.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.dialog.ZhiboChoiceDialog;
import com.drabetro.zzrb.live.DanVideoActivity;
import com.drabetro.zzrb.responbean.GetLiveActivityListRsp;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class HudongAdapter extends RecyclerView.Adapter<HudongAdapter.ViewHolder> {
    /**
     * Overwritten on every onCreateViewHolder and passed to each row's click listener to build the
     * dialog.
     */
    Context context;
    ArrayList<GetLiveActivityListRsp> array;
    View view;
    /**
     * Handed to every dialog together with the row position, so the callback knows which comment
     * was chosen.
     */
    ZhiboChoiceDialog.ZhiboChoiceOnClick choiceOnClick;

    /**
     * Initialising array and players here lets getItemCount and the map lookup in voiceListener
     * work before addData is ever called.
     */
    public HudongAdapter(ZhiboChoiceDialog.ZhiboChoiceOnClick choiceOnClick) {
        array = new ArrayList<>();
        this.choiceOnClick = choiceOnClick;
        players = new HashMap<>();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView zhibo_name, zhibo_time, zhibo_content, childName, child_content;
        TextView[] itemTag;
        LinearLayout child_layout2, child_layout3, zhiboVoice_Layout;

        FrameLayout child_zhibo_item1, child_zhibo_item2, child_zhibo_item3, child_zhibo_item4, child_zhibo_item5, child_zhibo_item6;
        CheckedTextView zhibo_voice;
        TextView zhibo_voice_timer;
        FrameLayout child_layout, videoPlaylayout;
        ImageView child_zhiboTag, headImg, imgVideoPlayBg;
        ImageView[] itemImg;
        ImageView videoPlay;


        public ViewHolder(View itemView) {
            super(itemView);

            child_layout2 = (LinearLayout) itemView.findViewById(R.id.child_layout2);
            child_layout3 = (LinearLayout) itemView.findViewById(R.id.child_layout3);

            child_zhibo_item1 = (FrameLayout) itemView.findViewById(R.id.child_zhibo_item1);
            child_zhibo_item2 = (FrameLayout) itemView.findViewById(R.id.child_zhibo_item2);
            child_zhibo_item3 = (FrameLayout) itemView.findViewById(R.id.child_zhibo_item3);
            child_zhibo_item4 = (FrameLayout) itemView.findViewById(R.id.child_zhibo_item4);
            child_zhibo_item5 = (FrameLayout) itemView.findViewById(R.id.child_zhibo_item5);
            child_zhibo_item6 = (FrameLayout) itemView.findViewById(R.id.child_zhibo_item6);

            // The six frames are gathered into an array so that their tag and image lookups, and
            // the height rules, run in one loop.
            FrameLayout[] child_zhibo_items = new FrameLayout[]{
                    child_zhibo_item1, child_zhibo_item2, child_zhibo_item3,
                    child_zhibo_item4, child_zhibo_item5, child_zhibo_item6
            };

            itemTag = new TextView[child_zhibo_items.length];
            itemImg = new ImageView[child_zhibo_items.length];
            for (int i = 0; i < child_zhibo_items.length; i++) {
                itemTag[i] = (TextView) child_zhibo_items[i].findViewById(R.id.itemTag);
                itemImg[i] = (ImageView) child_zhibo_items[i].findViewById(R.id.itemImg);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemImg[i].getLayoutParams();
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                // On a 1080px-wide screen, slot 0 gets (int)(1080 / 2.2) = 490px, slots 1 and 2
                // get 1080 / 3 = 360px, and slots 3 to 5 get (int)(1080 / 3.2) = 337px; every slot
                // fills the parent's width.
                if (i == 0) {
                    params.height = (int) (ScreenUtil.getScreenWidth(itemView.getContext()) / 2.2);
                } else if (i > 0 && i < 3) {
                    params.height = ScreenUtil.getScreenWidth(itemView.getContext()) / 3;
                } else {
                    params.height = (int) (ScreenUtil.getScreenWidth(itemView.getContext()) / 3.2);
                }

            }


            child_layout = (FrameLayout) itemView.findViewById(R.id.child_layout);
            zhibo_name = (TextView) itemView.findViewById(R.id.zhibo_name);
            zhibo_time = (TextView) itemView.findViewById(R.id.zhibo_time);
            zhibo_content = (TextView) itemView.findViewById(R.id.zhibo_content);
            headImg = (ImageView) itemView.findViewById(R.id.headImg);

            childName = (TextView) itemView.findViewById(R.id.childName);
            child_content = (TextView) itemView.findViewById(R.id.child_content);

            child_zhiboTag = (ImageView) itemView.findViewById(R.id.child_zhiboTag);
            LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) headImg.getLayoutParams();
            // Makes the head image a square whose side is the intrinsic width of photo_70, the
            // same drawable used as its placeholder.
            headParams.width = ContextCompat.getDrawable(itemView.getContext(), R.drawable.photo_70).getIntrinsicWidth();
            headParams.height = headParams.width;

            //视频播放布局
            videoPlay = (ImageView) itemView.findViewById(R.id.videoPlay);
            videoPlaylayout = (FrameLayout) itemView.findViewById(R.id.videoPlaylayout);
            imgVideoPlayBg = (ImageView) itemView.findViewById(R.id.imgVideoPlayBg);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgVideoPlayBg.getLayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            // The video background height is the screen width divided by 1.8, so 1080px gives
            // 600px.
            layoutParams.height = (int) (ScreenUtil.getScreenWidth(itemView.getContext()) / 1.8);

            //音频播放布局元素初始化
            zhiboVoice_Layout = (LinearLayout) itemView.findViewById(R.id.zhiboVoice_Layout);
            zhibo_voice = (CheckedTextView) itemView.findViewById(R.id.zhibo_voice);
            zhibo_voice_timer = (TextView) itemView.findViewById(R.id.zhibo_voice_timer);

        }
    }


    /**
     * Replaces the list; if a clip is playing, it is stopped and released before the rows are
     * redrawn.
     */
    public void addData(ArrayList<GetLiveActivityListRsp> array) {
        this.array = array;

        if (null != currentPlayer) {

            boolean playerFlg = false;
            // isPlaying throws IllegalStateException on a released player. In that case the field
            // is given a fresh idle player, which leaves playerFlg false, so nothing is stopped.
            try {
                playerFlg = currentPlayer.isPlaying();
            } catch (IllegalStateException e) {
                currentPlayer = null;
                currentPlayer = new MediaPlayer();
            }

            if (playerFlg) {
                currentPlayer.stop();
                currentPlayer.release();
                currentPlayer = null;
            }
        }

        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return array != null ? array.size() : 0;
    }

    public GetLiveActivityListRsp getItem(int position) {
        // Returns null for an empty list; a position past the end of a non-empty list still
        // throws.
        return array.size() > 0 ? array.get(position) : null;
    }

    /**
     * The player most recently created by a voice click; it may point to a player that has already
     * been released, which is why the isPlaying checks catch IllegalStateException.
     */
    MediaPlayer currentPlayer;

    int voicePosition = -1;
    /**
     * Holds one player per clip URL; put replaces an earlier entry for the same URL, and that
     * earlier player has already been released by voiceListener.
     */
    HashMap<String, MediaPlayer> players;

    /**
     * Releases the current player, drops every map entry and redraws the rows.
     */
    public void setStopVoice() {
        if (null != currentPlayer) currentPlayer.release();
        players = new HashMap<>();
        notifyDataSetChanged();
    }

    /**
     * Runs when an observer detaches, for example when a RecyclerView drops this adapter, and
     * releases the current player at that point.
     */
    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        if (null != currentPlayer) currentPlayer.release();
        super.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.zhibo_name.setText(getItem(position).locke);
        // For a speaktime shaped like yyyy-MM-dd HH:mm:ss, characters 5 to 15 give MM-dd HH:mm,
        // which is shown as MM/dd HH:mm; a string shorter than 19 characters shows nothing.
        holder.zhibo_time.setText(getItem(position).speaktime.length() >= 19 ? getItem(position).speaktime.substring(5, 16).replace("-", "/") : "");

        holder.zhibo_content.setText(Html.fromHtml(getItem(position).speakcontent));

        GlideTools.GlideRound(getItem(position).headimg,
                holder.headImg, R.drawable.photo_70);

        // Gets a new listener on each bind, so a recycled holder always reports its current
        // position.
        holder.itemView.setOnClickListener(new zhiboOnClickListener(context, position));

        // Hides the child, image and layout sections on every bind, so only the comment itself is
        // shown.
        holder.child_layout.setVisibility(View.GONE);
        holder.child_zhibo_item1.setVisibility(View.GONE);
        holder.child_layout2.setVisibility(View.GONE);
        holder.child_layout3.setVisibility(View.GONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hudong, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Opens a dialog for the row: the comment's author gets only the delete option, with the first
     * label null, and everyone else gets reply and report.
     */
    class zhiboOnClickListener implements View.OnClickListener {
        Context context;
        int position;

        public zhiboOnClickListener(Context context, int position) {
            this.context = context;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Compares the signed-in user's id string with the comment's userid turned into a
            // string; with nobody signed in, the reply and report dialog opens.
            if (App.getInstance().getCurrentUser() != null &&
                    App.getInstance().getCurrentUser().userid.equals(String.valueOf(getItem(position).userid))) {
                new ZhiboChoiceDialog(context, null, "删除评论", choiceOnClick, position).show();
            } else {
                new ZhiboChoiceDialog(context, "回复", "举报", choiceOnClick, position).show();
            }
        }
    }

    /**
     * Opens DanVideoActivity with the clip path under the key "videoPath".
     */
    class onImgVideoPlayClick implements View.OnClickListener {
        String path;
        Context context;


        public onImgVideoPlayClick(Context context, String path) {
            this.path = path;
            this.context = context;
        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(context, DanVideoActivity.class);
            intent.putExtra("videoPath", path);
            context.startActivity(intent);
        }
    }

    /**
     * Bound to one row's voice button and records which clip URL and position that button plays.
     */
    class voiceListener implements View.OnClickListener {

        String voiceUrl;
        CheckedTextView textView;
        int position;


        public voiceListener(CheckedTextView textView, String voiceUrl, int position) {
            this.voiceUrl = voiceUrl;
            this.textView = textView;
            this.position = position;
        }

        /**
         * Any clip already playing is stopped before the button flips. Checked releases the players
         * it replaces and starts a new player from position 0. Unchecked creates no player.
         */
        @Override
        public void onClick(View v) {

            voicePosition = position;

            // Stops and releases a clip that is still playing, using the same recovery as addData,
            // then redraws the rows.
            if (null != currentPlayer) {
                boolean playerFlg = false;
                try {
                    playerFlg = currentPlayer.isPlaying();
                } catch (IllegalStateException e) {
                    currentPlayer = null;
                    currentPlayer = new MediaPlayer();
                }

                System.out.println("6=" + playerFlg);
                if (playerFlg) {
                    currentPlayer.stop();
                    currentPlayer.release();
                    currentPlayer = null;
                }

                notifyDataSetChanged();
            }


            // After the toggle, checked means a start was requested and unchecked means only the
            // stop above applies.
            textView.toggle();

            MediaPlayer mpItem = players != null ? players.get(voiceUrl) : null;


            if (textView.isChecked()) {

                // A current player that differs from this URL's map entry is released here; the
                // entry for this URL is released on the next line, so no old player for this clip
                // survives.
                if (currentPlayer != mpItem && currentPlayer != null) {
                    currentPlayer.release();
                    currentPlayer = null;
                }
                if (mpItem != null) mpItem.release();

                MediaPlayer mediaPlayer = MediaPlayer.create(App.getInstance(), Uri.parse(voiceUrl));

                // The new player is stored and made current before the null check, so a failed
                // load leaves a null map entry and a null currentPlayer.
                players.put(voiceUrl, mediaPlayer);

                currentPlayer = mediaPlayer;

                // create gives null when the clip can't be loaded or prepared.
                if (mediaPlayer == null) {
                    textView.setChecked(false);
                    return;
                }

                mediaPlayer.seekTo(0);
                mediaPlayer.start();

                // Unchecks the button once the clip finishes.
                mediaPlayer.setOnCompletionListener(new mpOnCompletionListener(textView));
            }
        }
    }

    /**
     * When a clip finishes, unchecks its button, redraws the rows, then stops and releases the
     * finished player. currentPlayer and the map keep pointing at it afterwards.
     */
    class mpOnCompletionListener implements MediaPlayer.OnCompletionListener {
        CheckedTextView textView;

        public mpOnCompletionListener(CheckedTextView textView) {
            this.textView = textView;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {

            textView.setChecked(false);
            notifyDataSetChanged();
            if (null != mp) {
                mp.stop();
                mp.release();
            }
        }
    }


    /**
     * Turns a millisecond count given as text into minutes'seconds''. Input that is not a number
     * makes Integer.valueOf throw NumberFormatException. For example, "125000" gives 125 s, which
     * is 2 min 5 s, shown as "02'05''". For "3700000", 3700 s gives 61 minutes, which wraps to 1,
     * shown as "01'40''".
     */
    private static String formatLongToTimeStr(String millis) {
        int minute = 0, second = 0;
        int i = Integer.valueOf(millis);
        i = i / 1000;
        second = i;

        String strtime = "";

        if (second > 60) {

            minute = second / 60;
            second = second % 60;

            if (minute > 60) {
                minute = minute % 60;
            }

        }

        strtime = getTwoLength(minute) + "'" + getTwoLength(second) + "''";

        return strtime;
    }

    /**
     * Adds a leading zero to values below 10, so 5 becomes "05" and 12 stays "12".
     */
    private static String getTwoLength(int data) {
        if (data < 10) {
            return "0" + data;
        } else {
            return "" + data;
        }
    }
}
