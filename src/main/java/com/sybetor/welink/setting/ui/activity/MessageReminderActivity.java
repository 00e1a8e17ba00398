/*
 * Shows and edits the user's notification settings kept in UserPrefs: a master message switch with
 * release, attention and chat sub-switches, plus sound, vibration and ringtone choices. initData
 * copies the stored flags into each icon's selected state, where 0 means off and any other value
 * means on. A message switch tap flips the icon and the stored flag at once, then uploadSettings
 * posts all four message flags with a request tag. httpRequestCallBack uses that tag to put the
 * changed flag back when the reply is empty or its code is not "200". Sound and vibration are
 * stored only locally, and the ringtone comes from the system picker through onActivityResult.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sybetor.welink.R;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

@DbColumn(index = R.layout.message_reminder)
public class MessageReminderActivity extends BaseActivity implements HttpRequest.HttpCallback {

	@DbColumn(index = R.id.iv_message_reminder_return)
	private ImageView returnButton;
	
	@DbColumn(index = R.id.iv_news)
	private ImageView newsIcon;
	
	@DbColumn(index = R.id.rl_release_news)
	private RelativeLayout releaseNewsLayout;
	
	@DbColumn(index = R.id.iv_release_news)
	private ImageView releaseNewsIcon;
	
	@DbColumn(index = R.id.rl_attention_news)
	private RelativeLayout attentionNewsLayout;
	
	@DbColumn(index = R.id.iv_attention_news)
	private ImageView attentionNewsIcon;
	
	@DbColumn(index = R.id.rl_chat_news)
	private RelativeLayout chatNewsLayout;
	
	@DbColumn(index = R.id.iv_chat_news)
	private ImageView chatNewsIcon;
	
	@DbColumn(index = R.id.iv_voice)
	private ImageView voiceIcon;
	
	@DbColumn(index = R.id.iv_shock)
	private ImageView shockIcon;
	
	@DbColumn(index = R.id.rl_bell)
	private RelativeLayout bellLayout;
	
	@DbColumn(index = R.id.tv_bell)
	private TextView bellText;
	
	private ReminderClickListener clickListener;
	
	private UserPrefs user;
	
	/**
	 * Copies of the release (notifyState), attention (setState), chat and master message flags,
	 * read once in initData; the click handler reads UserPrefs directly afterwards, not these
	 * copies.
	 */
	private int notifyState;
	
	private int setState;
	
	private int chatState;
	
	private int messageState;
	
	/**
	 * Values 0 to 7 match the request tags passed to uploadSettings, each naming the state to
	 * restore if that upload fails: turning release on sends 2 (releaseOffCode), and a failed
	 * reply sets release back to 0. The switch in httpRequestCallBack uses the literal values.
	 */
	private final int newsOffCode = 0;
	
	private final int newsOnCode = 1;
	
	private final int releaseOffCode = 2;
	
	private final int releaseOnCode = 3;
	
	private final int attentionOffCode = 4;
	
	private final int attentionOnCode = 5;
	
	private final int chatOffCode = 6;
	
	private final int chatOnCode = 7;
	
	private static final int REQUEST_RINGTONE = 1;
	
	/**
	 * Set only by applyRingtone and never from the stored ring URL, so until a pick is made here
	 * the picker opens at the system default ringtone.
	 */
	private String ringtoneUri = null;
	
	@Override
	protected void initData() {
		super.initData();
		// The listener must exist before initListener runs, since initListener hands this field to
		// every clickable view.
		clickListener = new ReminderClickListener();
		user = UserPrefs.getInstance();
		messageState = user.getNews();
		notifyState = user.getRelease();
	    setState = user.getAttention();
		chatState = user.getChat();
		
		// With the master switch off the sub-rows are hidden and their icons left unset; their
		// stored flags are applied when the master switch is turned on.
		if (messageState==0) {
			newsIcon.setSelected(false);
			attentionNewsLayout.setVisibility(View.GONE);
			chatNewsLayout.setVisibility(View.GONE);
			releaseNewsLayout.setVisibility(View.GONE);
		}else {
			newsIcon.setSelected(true);
			if (notifyState==0) {
				releaseNewsIcon.setSelected(false);
			}else {
				releaseNewsIcon.setSelected(true);
			}
			if (setState==0) {
				attentionNewsIcon.setSelected(false);
			}else {
				attentionNewsIcon.setSelected(true);
			}
			
			if (chatState==0) {
				chatNewsIcon.setSelected(false);
			}else {
				chatNewsIcon.setSelected(true);
			}
		}
		if (user.getVoice()==0) {
			voiceIcon.setSelected(false);
			bellLayout.setVisibility(View.GONE);
		}else {
			voiceIcon.setSelected(true);
			// An empty stored URL leaves bellText as the layout defines it; otherwise the
			// ringtone's title is looked up from that URI.
			String uri = user.getRingUrl();
			if (!uri.equals("")) {
				Ringtone ring = RingtoneManager.getRingtone(MessageReminderActivity.this, Uri.parse(uri));
				String title = ring.getTitle(MessageReminderActivity.this);
				bellText.setText(title);
			}
		}
		if (user.getShock()==0) {
			shockIcon.setSelected(false);
		}else {
			shockIcon.setSelected(true);
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		newsIcon.setOnClickListener(clickListener);
		releaseNewsIcon.setOnClickListener(clickListener);
		attentionNewsIcon.setOnClickListener(clickListener);
		chatNewsIcon.setOnClickListener(clickListener);
		voiceIcon.setOnClickListener(clickListener);;
		shockIcon.setOnClickListener(clickListener);;
		bellLayout.setOnClickListener(clickListener);;
		returnButton.setOnClickListener(clickListener);
	}

	private class ReminderClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_news:
				// Turning the master switch off hides the three sub-rows and sends tag 1, so a
				// failed upload turns it back on. Turning it on shows them, restores each icon
				// from its stored flag and sends tag 0, so a failure turns it back off.
				if (newsIcon.isSelected()) {
					newsIcon.setSelected(false);
					user.setNews(0);
					attentionNewsLayout.setVisibility(View.GONE);
					chatNewsLayout.setVisibility(View.GONE);
					releaseNewsLayout.setVisibility(View.GONE);
					uploadSettings(1);
				}else {
					newsIcon.setSelected(true);
					user.setNews(1);
					attentionNewsLayout.setVisibility(View.VISIBLE);
					chatNewsLayout.setVisibility(View.VISIBLE);
					releaseNewsLayout.setVisibility(View.VISIBLE);
					if (user.getRelease()==0) {
						releaseNewsIcon.setSelected(false);
					}else {
						releaseNewsIcon.setSelected(true);
					}
					
					if (user.getAttention()==0) {
						attentionNewsIcon.setSelected(false);
					}else {
						attentionNewsIcon.setSelected(true);
					}
					
					if (user.getChat()==0) {
						chatNewsIcon.setSelected(false);
					}else {
						chatNewsIcon.setSelected(true);
					}
					uploadSettings(0);
				}
				break;
				
			case R.id.iv_release_news:
				// Each sub-switch follows the same pattern: update the icon and stored flag first,
				// then upload with the tag that restores the old value, e.g. turning release off
				// sends 3 and a failure sets release back to 1.
				if (releaseNewsIcon.isSelected()) {
					releaseNewsIcon.setSelected(false);
					user.setRelease(0);
					uploadSettings(3);
				}else {
					releaseNewsIcon.setSelected(true);
					user.setRelease(1);
					uploadSettings(2);
				}
				break;
				
			case R.id.iv_attention_news:
				if (attentionNewsIcon.isSelected()) {
					attentionNewsIcon.setSelected(false);
					user.setAttention(0);
					uploadSettings(5);

				}else {
					attentionNewsIcon.setSelected(true);
					user.setAttention(1);
					uploadSettings(4);

				}
				break;
				
			case R.id.iv_chat_news:
				if (chatNewsIcon.isSelected()) {
				    chatNewsIcon.setSelected(false);
				    user.setChat(0);
					uploadSettings(7);
				}else {
					chatNewsIcon.setSelected(true);
					user.setChat(1);
					uploadSettings(6);

				}
				break;
				
			// Voice has no upload; hiding the bell row along with it keeps the ringtone choice out
			// of reach while sound is off.
			case R.id.iv_voice:
				if (voiceIcon.isSelected()) {
					voiceIcon.setSelected(false);
					user.setVoice(0);
					bellLayout.setVisibility(View.GONE);
				}else {
					voiceIcon.setSelected(true);
					user.setVoice(1);
					bellLayout.setVisibility(View.VISIBLE);
				}
				break;
				
			case R.id.rl_bell:
				// The picker lists ringtones with a default entry and no silent entry, starting at
				// ringtoneUri when set and at the system default otherwise.
				Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (ringtoneUri != null ? Uri.parse(ringtoneUri)
					:RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)));
				startActivityForResult(intent, REQUEST_RINGTONE);
				break;
				
			case R.id.iv_shock:
				if (shockIcon.isSelected()) {
					shockIcon.setSelected(false);
					user.setShock(0);
				}else {
					shockIcon.setSelected(true);
					user.setShock(1);
				}
				break;
				
			case R.id.iv_message_reminder_return:
				finish();
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Every upload carries all four message flags as read from UserPrefs at send time, so it
	 * already includes the change just stored; tag only selects the rollback in
	 * httpRequestCallBack.
	 */
	private void uploadSettings(int tag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", user.getUserId());
		map.put("message", user.getNews()+"");
		map.put("notify", user.getRelease()+"");
		map.put("set", user.getAttention()+"");
		map.put("chat", user.getChat()+"");
		HttpRequest.sendRequest("common/upset.do", map, MessageReminderActivity.this, tag);
	}

	@Override
	public void httpRequestCallBack(String result, int tag) {
		// Each case undoes one change on failure, meaning a null or empty reply or a code whose
		// string form is not "200"; a numeric 200 also matches through toString. On success
		// nothing more happens, since the new value is already stored and shown.
		switch (tag) {
		case 0:
			if(result!=null&&!result.equals("")){
				Object code = JSON.parseObject(result).get("code");			
				if(!(code.toString().equals("200"))){
					user.setNews(0);
					newsIcon.setSelected(false);
				}
				}else{
					user.setNews(0);
					newsIcon.setSelected(false);
				}
			break;
		case 1:
			if(result!=null&&!result.equals("")){
				Object code = JSON.parseObject(result).get("code");			
				if(!(code.toString().equals("200"))){
					user.setNews(1);
					newsIcon.setSelected(true);
				}
				}else{
					user.setNews(1);
					newsIcon.setSelected(true);
				}
			break;				
		case 2:
			if(result!=null&&!result.equals("")){
				Object code = JSON.parseObject(result).get("code");			
				if(!(code.toString().equals("200"))){
					user.setRelease(0);
					releaseNewsIcon.setSelected(false);
				}
				}else{
					user.setRelease(0);
					releaseNewsIcon.setSelected(false);
				}
			break;				
		case 3:
			if(result!=null&&!result.equals("")){
				Object code = JSON.parseObject(result).get("code");			
				if(!(code.toString().equals("200"))){
					user.setRelease(1);
					releaseNewsIcon.setSelected(true);
				}
				}else{
					user.setRelease(1);
					releaseNewsIcon.setSelected(true);
				}
			break;				
		case 4:
			if(result!=null&&!result.equals("")){
				Object code = JSON.parseObject(result).get("code");			
				if(!(code.toString().equals("200"))){
					user.setAttention(0);
					attentionNewsIcon.setSelected(false);
				}
				}else{
					user.setAttention(0);
					attentionNewsIcon.setSelected(false);
				}
			break;				
		case 5:
			if(result!=null&&!result.equals("")){
				Object code = JSON.parseObject(result).get("code");			
				if(!(code.toString().equals("200"))){
					user.setAttention(1);
					attentionNewsIcon.setSelected(true);
				}
				}else{
					user.setAttention(1);
					attentionNewsIcon.setSelected(true);
				}
			break;				
		case 6:
			if(result!=null&&!result.equals("")){
				Object code = JSON.parseObject(result).get("code");			
				if(!(code.toString().equals("200"))){
					user.setChat(0);
				    chatNewsIcon.setSelected(false);
				}
				}else{
					user.setChat(0);
				    chatNewsIcon.setSelected(false);
				}
			break;				
		case 7:
			if(result!=null&&!result.equals("")){
				Object code = JSON.parseObject(result).get("code");			
				if(!(code.toString().equals("200"))){
					user.setChat(1);
				    chatNewsIcon.setSelected(true);
				}
				}else{
					user.setChat(1);
				    chatNewsIcon.setSelected(true);
				}
			break;				
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled picks are ignored, leaving the label and the stored URL as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_RINGTONE:
				Uri uri= intent.getParcelableExtra( RingtoneManager.EXTRA_RINGTONE_PICKED_URI );
				applyRingtone(uri);
				break;
			}
	        
		}
	}
	
	private void applyRingtone( Uri uri )
	{
	    // A null pick or the picker's default entry clears ringtoneUri and shows the
	    // default_ringtone string without touching the stored URL, so an earlier stored ringtone
	    // stays in UserPrefs.
	    if ( uri == null || RingtoneManager.isDefault( uri ) )
	    {
	    	ringtoneUri = null;
	    }
	    else
	    {
	    	ringtoneUri = uri.toString();
	    }

	    // Only a specific ringtone is stored, and its title replaces the bell label.
	    if ( ringtoneUri != null )
	    {
	    	LogUtils.logInfo(ringtoneUri+" ~~~~~~~~~");
			Ringtone ring = RingtoneManager.getRingtone(MessageReminderActivity.this, uri);
			String title = ring.getTitle(MessageReminderActivity.this);
			bellText.setText(title);
			user.setRingUrl(ringtoneUri);
	    }
	    else
	    {
	    	bellText.setText(getString(R.string.default_ringtone));
	    }
	}

}
