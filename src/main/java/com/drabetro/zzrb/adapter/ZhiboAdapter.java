/*
 * Binds a list of live-broadcast speak records to RecyclerView rows, each showing a name with a
 * role prefix, a time, emoji-expanded HTML text, an avatar, up to three image thumbnails, the
 * first quoted reply, a video entry and a voice clip toggle. addData swaps in a new list, sorting
 * it newest first and setting how many leading rows get a highlighted background when typenext is
 * 0, and it stops a clip that is playing. Voice playback is shared state across rows: players maps
 * each clip URL to the MediaPlayer made for it, current_player holds the one last started, and
 * voicePosition marks the row whose toggle is restored on rebinding. Thumbnail, video and row taps
 * open an image viewer, a video activity or a reply dialog.
 */
package com.drabetro.zzrb.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.dialog.ZhiboChoiceDialog;
import com.drabetro.zzrb.live.DanVideoActivity;
import com.drabetro.zzrb.live.ShowPicDetailActivity;
import com.drabetro.zzrb.live.ZhiboFragment;
import com.drabetro.zzrb.live.view.ExpressionUtil;
import com.drabetro.zzrb.responbean.GetLiveSpeakRsp;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.ScreenUtil;
import com.drabetro.zzrb.tools.TimeType;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class ZhiboAdapter extends RecyclerView.Adapter<ZhiboAdapter.ViewHolder> 
{
	/**
	 * addData stores the caller's list object itself, so the sort there also reorders the caller's
	 * list in place.
	 */
	ArrayList<GetLiveSpeakRsp>array=new ArrayList<GetLiveSpeakRsp>();
	ZhiboChoiceDialog.ZhiboChoiceOnClick choiceOnClick;
	/**
	 * When this equals 1, row taps open no reply dialog.
	 */
	int iscanspeak;
	/**
	 * Count of leading rows drawn with the zhibo_bg colour; it is zero unless the last addData
	 * call passed typenext 0.
	 */
	int lenght;
	/**
	 * Taken from the parent in onCreateViewHolder and used by every bind and click listener.
	 */
	Context context;
	public ZhiboAdapter(int iscanspeak,ZhiboChoiceDialog.ZhiboChoiceOnClick choiceOnClick)
	{
		this.iscanspeak = iscanspeak;
		this.choiceOnClick = choiceOnClick;
		// Created here so the players.get call in onBindViewHolder always has a map to read.
		players = new HashMap<String, MediaPlayer>();
		}
	/**
	 * Example: addData(list, 0, 3) sorts the list and highlights rows 0 to 2, while addData(list,
	 * 1, 5) keeps the given order and highlights nothing.
	 */
	public void addData(ArrayList<GetLiveSpeakRsp> array, int typenext, int lenght) {
		// Reset first so any call with typenext other than 0 clears the highlight.
		this.lenght = 0;
		if (typenext == 0) {
			this.lenght = lenght;
			// newest speak time first
			Collections.sort(array, new Comparator<GetLiveSpeakRsp>() {
				@Override
				public int compare(GetLiveSpeakRsp lhs, GetLiveSpeakRsp rhs) {
					// Parsing stops after the minutes, so speaks within the same minute compare
					// equal and keep their order.
					return stringToDate(rhs.speaktime).compareTo(stringToDate(lhs.speaktime));
				}
			});

		}
		// isPlaying throws IllegalStateException once a player has been released, as setStopVoice
		// and the completion listener do; the catch swaps in a fresh idle player so later calls on
		// current_player have a valid object.
		if(current_player!=null){
			boolean  playing=false;
			try {
				playing= current_player.isPlaying();
			} catch (IllegalStateException e) {
				current_player=null;
				current_player=new MediaPlayer();
			}
			// Only a clip that is still playing is stopped and dropped before the list is
			// replaced.
			if (playing) {
				current_player.stop();
				current_player.release();
				current_player=null;
			}
		}
		this.array = array;
		notifyDataSetChanged();
	}
	@Override
	public int getItemCount()
	{
		// A null list shows as no rows.
		if(array!=null)
		return array.size();
		return 0;
	}
	/**
	 * Returns null for an empty list; an index outside a non-empty list throws.
	 */
	public GetLiveSpeakRsp getitem(int i){
		return array.size()>0?array.get(i):null;
	}
	/**
	 * Row of the last tapped voice toggle, -1 before any tap; only voiceListener changes it.
	 */
	int voicePosition = -1;
	
	
	
	
	/**
	 * Releases the current player and replaces the map with an empty one, so every row then binds
	 * with its toggle unchecked. current_player still refers to the released player afterwards, a
	 * state the isPlaying try/catch blocks handle.
	 */
	public void setStopVoice(){
		if(this.current_player!=null){
			current_player.release();	
		}
		this.players = new HashMap<String, MediaPlayer>();
		this.notifyDataSetChanged();
	}
	/**
	 * Releases the current clip when an observer detaches, as happens when the RecyclerView drops
	 * this adapter.
	 */
	@Override
	public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
		if(current_player!=null){
			current_player.release();
		}
		super.unregisterAdapterDataObserver(observer);
	}
	/**
	 * Clip URL to the MediaPlayer last created for it; an entry can be null when creation failed,
	 * or refer to a released player.
	 */
	HashMap<String, MediaPlayer> players ;
	/**
	 * Attached to both the voice row layout and its CheckedTextView, so a tap on either toggles
	 * the same clip.
	 */
	class voiceListener implements View.OnClickListener{
		String voiceUrl;
		int position;
		CheckedTextView textView;
		public voiceListener(CheckedTextView textView, String voiceUrl, int position){
			this.voiceUrl = voiceUrl;
			this.textView = textView;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// Stops the voice clip the fragment plays first, so only one clip sounds at a time.
			ZhiboFragment.setZhidingVoiceStop();
			voicePosition =   position;
			if(current_player!=null){
				boolean  playing=false;
				try {
					playing=current_player.isPlaying();
				} catch (IllegalStateException e) {
					current_player=null;
					current_player=new MediaPlayer(); 
				}
				System.out.println("6="+playing);
				if(playing){
					current_player.stop();
					current_player.release();
					current_player=null;
				}
				// Rebinding here unchecks the toggle of whichever row was playing, since its
				// player no longer reports playing.
				notifyDataSetChanged();
			}
			// The state after toggling decides the action: an unchecked row tapped becomes checked
			// and starts a new player, while tapping the playing row unchecks it and the method
			// returns after the stop above.
			this.textView.toggle();
			
			
			MediaPlayer mp = null;
			if(players != null){
				mp = players.get(voiceUrl);
			}
			System.out.println("2="+mp);
			System.out.println("3="+current_player);
			// A checked click releases the players it replaces and creates a new one for the URL.
			// An unchecked click creates none: the playing clip was stopped and released above.
			if (this.textView.isChecked()){
				// current_player is released here only when it differs from mp, because mp itself
				// is released just below and must not be released twice.
				if(!(current_player==mp)){
					if(current_player!=null){
						current_player.release();
						current_player=null;
					}
				}
				if(mp!=null){
					mp.release();
				}
				// create prepares the clip synchronously with the application context.
				mp = MediaPlayer.create(App.getInstance(), Uri.parse(voiceUrl));
				// The result is stored even when null, so the row then binds unchecked.
				players.put(voiceUrl, mp);
				current_player = mp;
				// create gives null when the clip can't be loaded or prepared.
				if(mp==null){
					this.textView.setChecked(false);
					return;
				}
				mp.seekTo(0);
				mp.start();
			}else{
				return;
			}
			// Set after start so completion unchecks this row's toggle and frees the player.
			mp.setOnCompletionListener(new mpOnCompletionListener(textView));
		}
	}
	/**
	 * On completion it unchecks the toggle, rebinds all rows and releases the player; the map
	 * entry and current_player may still refer to it afterwards.
	 */
	class mpOnCompletionListener implements MediaPlayer.OnCompletionListener
	{
		CheckedTextView textView;
		
		public mpOnCompletionListener(CheckedTextView textView) 
		{
			this.textView=textView;
		}
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) 
		{
			textView.setChecked(false);
			notifyDataSetChanged();
			if (mediaPlayer != null){
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			}
	}
	/**
	 * Opens the picture viewer with every image of the record, not just the thumbnails shown,
	 * starting at clickPosition.
	 */
	class imgOnClickListener implements View.OnClickListener{
		Context context;
		int position;
		int clickPosition;
		public imgOnClickListener(Context context, int position, int clickPosition){
			this.context = context;
			this.position = position;
			this.clickPosition = clickPosition;
		}
		@Override
		public void onClick(View v) {
			ArrayList<String> list = new ArrayList<String>();
			// Reads the list at position when tapped, so it reflects the list as it is at click
			// time, not at bind time.
			for (int i = 0; i < array.get(position).getImage().size(); i++) {
				// Each image entry is a string array whose first element is the URL used for
				// loading and viewing.
				list.add(array.get(position).getImage().get(i)[0]);
			}
			Log.d("CH", JSON.toJSONString(list));
			Intent intent = new Intent(v.getContext(), ShowPicDetailActivity.class);
			intent.putStringArrayListExtra("showpics", list);
			intent.putExtra("clickPosition", clickPosition);
			v.getContext().startActivity(intent);
		}
	}
	/**
	 * Turns a millisecond count given as text into minutes and seconds; "125000" gives 125
	 * seconds, then minute 2 and second 5, so "02'05''". Text that is not a whole number makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	private static String formatLongToTimeStr(String strLong) {
		int hour = 0;
		int minute = 0;
		int second = Integer.valueOf(strLong) / 1000;
		if (second > 60) {
			minute = second / 60;
			second = second % 60;
		}
		if (minute > 60) {
			hour = minute / 60;
			minute = minute % 60;
		}
		return ( getTwoLength(minute) + "'" + getTwoLength(second) + "''");
	}
	/**
	 * Pads values under 10 with a leading zero; 7 gives "07", 42 gives "42".
	 */
	private static String getTwoLength(final int data) {
		if (data < 10) {
			return "0" + data;
		} else {
			return "" + data;
		}
	}
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position)
	{
		final GetLiveSpeakRsp rsp=array.get(position);
		// Without a video, speakcontent is copied into livespeak and shown as the text; with a
		// video, livespeak stays as received.
		if(rsp.getVideo() == null||rsp.getVideo().length() == 0)
		{
			rsp.setLivespeak(rsp.speakcontent);
		}
		// A mroletype that is not a number throws; values 1 and 2 put a bracketed role label
		// before the name, 3 and 4 show the name alone, and any other value leaves the text from
		// the holder's previous binding.
		switch (Integer.valueOf(rsp.mroletype)) 
		{
		case 1:
			holder.zhibo_name.setText("【主持人】" + rsp.locke);
			break;
		case 2:
			holder.zhibo_name.setText("【嘉宾】" + rsp.locke);
			break;
		case 3:
			holder.zhibo_name.setText(rsp.locke);
			break;
		case 4:
			holder.zhibo_name.setText(rsp.locke);
			break;

		}
		holder.zhibo_time.setText(TimeType.time(rsp.speaktime));
		// The pattern matches "/:" followed by one to eight printable ASCII characters other than
		// space and '/', so "/:ab/:cd" holds two codes.
		SpannableStringBuilder content = ExpressionUtil.getExpressionString(context, rsp.getLivespeak(), "/:[\\x21-\\x2E\\x30-\\x7E]{1,8}");
		holder.zhibo_content.setText(Html.fromHtml(content.toString()));
		// An empty result hides the text view so no blank line is left in the row.
		if (TextUtils.isEmpty(holder.zhibo_content.getText())) {
			holder.zhibo_content.setVisibility(View.GONE);
		}else{
			holder.zhibo_content.setVisibility(View.VISIBLE);
		}

		GlideTools.GlideRound(rsp.headimg, holder.headImg,R.drawable.photo_70);
		// All three image groups are hidden first because holders are recycled and may still show
		// a previous record's images.
		holder.zhibo_item1.setVisibility(View.GONE);
		holder.layout2.setVisibility(View.GONE);
		holder.layout3.setVisibility(View.GONE);
		// One image uses the large slot 0, two use slots 1 and 2, three or more use slots 3 to 5;
		// with more than three, only the first three load and the tag on slot 5 is shown. Each
		// listener passes the image's index in the record so the viewer opens on that image.
		if (rsp.getImage() != null && rsp.getImage().size() != 0) {
			if (rsp.getImage().size() == 1) {
				holder.zhibo_item1.setVisibility(View.VISIBLE);
				holder.layout2.setVisibility(View.GONE);
				holder.layout3.setVisibility(View.GONE);
				GlideTools.GlideGif(context, rsp.getImage().get(0)[0], holder.itemImg[0], R.drawable.xinwen_moren);
				holder.itemImg[0].setOnClickListener(new imgOnClickListener(context, position, 0));
			}else if (rsp.getImage().size() == 2) {
				holder.layout2.setVisibility(View.VISIBLE);
				holder.zhibo_item1.setVisibility(View.GONE);
				holder.layout3.setVisibility(View.GONE);
				GlideTools.GlideGif(context, rsp.getImage().get(0)[0], holder.itemImg[1], R.drawable.zhuenti_liebiao);
				GlideTools.GlideGif(context, rsp.getImage().get(1)[0], holder.itemImg[2], R.drawable.zhuenti_liebiao);
				holder.itemImg[1].setOnClickListener(new imgOnClickListener(context, position, 0));
				holder.itemImg[2].setOnClickListener(new imgOnClickListener(context, position, 1));
				
			}else if (rsp.getImage().size() == 3) {
				holder.layout3.setVisibility(View.VISIBLE);
				holder.zhibo_item1.setVisibility(View.GONE);
				holder.layout2.setVisibility(View.GONE);
				GlideTools.GlideGif(context, rsp.getImage().get(0)[0], holder.itemImg[3], R.drawable.zhuenti_liebiao);
				GlideTools.GlideGif(context, rsp.getImage().get(1)[0], holder.itemImg[4], R.drawable.zhuenti_liebiao);
				GlideTools.GlideGif(context, rsp.getImage().get(2)[0], holder.itemImg[5], R.drawable.zhuenti_liebiao);
				holder.itemImg[3].setOnClickListener(new imgOnClickListener(context, position, 0));
				holder.itemImg[4].setOnClickListener(new imgOnClickListener(context, position, 1));
				holder.itemImg[5].setOnClickListener(new imgOnClickListener(context, position, 2));
			}else {
				holder.layout3.setVisibility(View.VISIBLE);
				holder.zhibo_item1.setVisibility(View.GONE);
				holder.layout2.setVisibility(View.GONE);
				holder.itemTag[5].setVisibility(View.VISIBLE);
				GlideTools.GlideGif(context, rsp.getImage().get(0)[0], holder.itemImg[3], R.drawable.zhuenti_liebiao);
				GlideTools.GlideGif(context, rsp.getImage().get(1)[0], holder.itemImg[4], R.drawable.zhuenti_liebiao);
				GlideTools.GlideGif(context, rsp.getImage().get(2)[0], holder.itemImg[5], R.drawable.zhuenti_liebiao);
				holder.itemImg[3].setOnClickListener(new imgOnClickListener(context, position, 0));
				holder.itemImg[4].setOnClickListener(new imgOnClickListener(context, position, 1));
				holder.itemImg[5].setOnClickListener(new imgOnClickListener(context, position, 2));
			}
		}
		// Only the first reply is quoted; its tag image is given a background but kept hidden.
		ArrayList<GetLiveSpeakRsp.nextreply> next=rsp.nextreply;
		if(next!=null&&next.size()>0){
			holder.parent_zhibo_layout.setVisibility(View.VISIBLE);
			holder.parentName.setText(rsp.nextreply.get(0).username);
			holder.parentName.setTextColor(ContextCompat.getColor(context, R.color.squaregry));
			holder.parent_content.setText(rsp.nextreply.get(0).livespeak);
			holder.parent_zhiboTag.setBackgroundResource(R.drawable.yinyong);
			holder.parent_zhiboTag.setVisibility(View.GONE);
		}else{
			holder.parent_zhibo_layout.setVisibility(View.GONE);
			holder.parent_zhiboTag.setVisibility(View.GONE);
		}
		// Example: with lenght 3, rows 0, 1 and 2 get zhibo_bg and row 3 onward gets the line
		// colour.
		if(lenght!=0&&lenght>position){
			holder.itemView.setBackgroundResource(R.color.zhibo_bg);
		}else {
			holder.itemView.setBackgroundResource(R.color.line);
		}
		
		if(rsp.getVideo() == null||rsp.getVideo().length() == 0)
		{
			holder.videoPlaylayout.setVisibility(View.GONE);
		}
		else
		{
			holder.videoPlaylayout.setVisibility(View.VISIBLE);
			// The record's video path goes to DanVideoActivity as the videoPath extra.
			holder.videoPlaylayout.setOnClickListener(new onImgVideoPlayClick(context, rsp.getVideo()));
		}
		
		if(rsp.getVoice() == null || rsp.getVoice().size() == 0){
			holder.zhiboVoice_Layout.setVisibility(View.GONE);
		}else{
			holder.zhiboVoice_Layout.setVisibility(View.VISIBLE);
			boolean play = false;
			// Only the first voice clip of a record is used; its first string is both the map key
			// and the URL played.
			MediaPlayer mp = players.get(rsp.getVoice().get(0)[0]);
			System.out.println("4="+mp);
			// The toggle is checked only for the row last tapped and only while its player is
			// playing; a released player throws, which is caught and shown as not playing.
			if(voicePosition == position){
				if(mp != null){
					try {
						play = mp.isPlaying();
					} catch (IllegalStateException e) {
						mp = new MediaPlayer();
					}
					if (play) {
						holder.zhibo_voice.setChecked(true);
					}else{
						holder.zhibo_voice.setChecked(false);
					}
				}else{
					holder.zhibo_voice.setChecked(false);
				}
			}else{
				holder.zhibo_voice.setChecked(false);
			}
			holder.zhiboVoice_Layout.setOnClickListener(new voiceListener(holder.zhibo_voice, rsp.getVoice().get(0)[0], position));
			holder.zhibo_voice.setTag(position);
			holder.zhibo_voice.setOnClickListener(new voiceListener(holder.zhibo_voice, rsp.getVoice().get(0)[0], position));
		}
		// A row tap opens the reply dialog for this position unless iscanspeak is 1.
		holder.itemView.setOnClickListener(new zhiboOnClickListener(context, position));
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
	{
		// Kept for onBindViewHolder and the click listeners, which use it for loading, colours and
		// starting activities.
		context = parent.getContext();
		view=LayoutInflater.from(context).inflate(R.layout.layout_zhibo, parent,false);
		return new ViewHolder(view);
	}
	MediaPlayer current_player;
	class zhiboOnClickListener implements View.OnClickListener
	{
		Context context;
		int position;
		public zhiboOnClickListener(Context context,int position) 
		{
			this.context=context;
			this.position=position;
		}
		@Override
		public void onClick(View v) 
		{
			if(iscanspeak!=1){
				// The position reaches the dialog so choiceOnClick can tell which row is being
				// replied to.
				ZhiboChoiceDialog dialog=new ZhiboChoiceDialog(context, "回复", null, choiceOnClick, position);
				dialog.show();
			}
		}
		
	}
	class onImgVideoPlayClick implements View.OnClickListener{
		String path;
		Context context;
		public onImgVideoPlayClick(Context context,String path) {
			this.path=path;
			this.context=context;
		}
		@Override
		public void onClick(View v) 
		{
			Intent intent=new Intent(context,DanVideoActivity.class);
			intent.putExtra("videoPath", path);
			context.startActivity(intent);
		}
	}
	private View view;
	/**
	 * Sizes are set once per holder from the screen width, so binding only toggles visibility and
	 * loads images.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		LinearLayout parent_zhibo_layout, layout2, layout3;
		FrameLayout videoPlaylayout, zhibo_item1, zhibo_item2, zhibo_item3, zhibo_item4, zhibo_item5, zhibo_item6;
		TextView parentName, zhibo_name, parent_content, zhibo_time, zhibo_voice_timer;
		TextView zhibo_content,itemTag[];
		CheckedTextView zhibo_voice;
		LinearLayout zhiboVoice_Layout;
		ImageView parent_zhiboTag, headImg, videoPlay, imgVideoPlayBg,itemImg[];
		public ViewHolder(View itemView) 
		{
			super(itemView);
			int w = ScreenUtil.getScreenWidth(itemView.getContext());
			
			layout2 = (LinearLayout) itemView.findViewById(R.id.layout2);
			layout3 = (LinearLayout) itemView.findViewById(R.id.layout3);
			zhibo_item1 = (FrameLayout) itemView.findViewById(R.id.zhibo_item1);
			zhibo_item2 = (FrameLayout) itemView.findViewById(R.id.zhibo_item2);
			zhibo_item3 = (FrameLayout) itemView.findViewById(R.id.zhibo_item3);
			zhibo_item4 = (FrameLayout) itemView.findViewById(R.id.zhibo_item4);
			zhibo_item5 = (FrameLayout) itemView.findViewById(R.id.zhibo_item5);
			zhibo_item6 = (FrameLayout) itemView.findViewById(R.id.zhibo_item6);
			
			zhiboVoice_Layout = (LinearLayout) itemView.findViewById(R.id.zhiboVoice_Layout);
			zhibo_voice = (CheckedTextView) itemView.findViewById(R.id.zhibo_voice);
			zhibo_voice_timer = (TextView) itemView.findViewById(R.id.zhibo_voice_timer);
			
			// Six image slots match the bind indices: slot 0 for one image, 1 and 2 for two, 3 to
			// 5 for three or more. Each slot layout must contain itemTag and itemImg views.
			FrameLayout [] itemLayout = new FrameLayout[6];
			itemLayout[0] = zhibo_item1;
			itemLayout[1] = zhibo_item2;
			itemLayout[2] = zhibo_item3;
			itemLayout[3] = zhibo_item4;
			itemLayout[4] = zhibo_item5;
			itemLayout[5] = zhibo_item6;
			
			itemTag = new TextView[itemLayout.length];
			itemImg = new ImageView[itemLayout.length];
			
			for (int i = 0; i < itemLayout.length; i++) {
				itemTag[i] = (TextView) itemLayout[i].findViewById(R.id.itemTag);
				itemImg[i] = (ImageView) itemLayout[i].findViewById(R.id.itemImg);
				FrameLayout.LayoutParams  params = (FrameLayout.LayoutParams) itemImg[i].getLayoutParams();
				params.width = FrameLayout.LayoutParams.MATCH_PARENT;
				// With a 1080 pixel wide screen, slot 0 is 490 high, slots 1 and 2 are 360, and
				// slots 3 to 5 are 337, the casts dropping fractions.
				if (i == 0) {
					params.height = (int) (w / 2.2);
				}else if (i > 0 && i < 3) {
					params.height = w / 3;
				}else {
					params.height = (int) (w / 3.2);
				}
			}
			
			
			parent_zhibo_layout = (LinearLayout) itemView.findViewById(R.id.parent_zhibo_layout);
			parent_zhiboTag = (ImageView) itemView.findViewById(R.id.parent_zhiboTag);
			parentName = (TextView) itemView.findViewById(R.id.parentName);
			parent_content = (TextView) itemView.findViewById(R.id.parent_content);
			zhibo_name = (TextView) itemView.findViewById(R.id.zhibo_name);
			zhibo_time = (TextView) itemView.findViewById(R.id.zhibo_time);
			zhibo_content = (TextView) itemView.findViewById(R.id.zhibo_content);
			headImg = (ImageView) itemView.findViewById(R.id.headImg);
			LinearLayout.LayoutParams headImgParams = (LinearLayout.LayoutParams) headImg.getLayoutParams();
			// The avatar is kept square at the intrinsic width of the placeholder drawable.
			headImgParams.width = ContextCompat.getDrawable(itemView.getContext(), R.drawable.photo_70).getIntrinsicWidth();
			headImgParams.height = headImgParams.width;
			
			videoPlay = (ImageView) itemView.findViewById(R.id.videoPlay);
			videoPlaylayout = (FrameLayout) itemView.findViewById(R.id.videoPlaylayout);
			imgVideoPlayBg = (ImageView) itemView.findViewById(R.id.imgVideoPlayBg);
			FrameLayout.LayoutParams vlp = (FrameLayout.LayoutParams) imgVideoPlayBg.getLayoutParams();
			vlp.width = FrameLayout.LayoutParams.MATCH_PARENT;
			// The video preview is full width and screen width divided by 1.8 high, 600 pixels on
			// a 1080 pixel screen.
			vlp.height = (int) (w / 1.8);
		}
	}
	/**
	 * SimpleDateFormat.parse with a ParsePosition returns null instead of throwing when the text
	 * does not match; such a time counts as the oldest. Any text after the minutes is ignored.
	 */
	private Date stringToDate(String string) {
		// A new formatter is built for each call, using the default locale and time zone; the
		// epoch fallback sorts after every parsed time under the newest-first comparator.
		ParsePosition position = new ParsePosition(0);
		Date dateValue = new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.parse(string, position);
		return dateValue != null ? dateValue : new Date(0);
	}
}
