/*
 * Shows a user's profile page, either the signed-in user's own or another user's, chosen by
 * comparing the uid passed in the intent with the logged-in account. Startup sends one request,
 * and httpRequestCallBack fills every view from the parsed User once the reply arrives. Follow,
 * unfollow and relation lookups go through the same callback and are told apart by request tag 0
 * to 3. Screens opened for a result (editing, head or cover preview, note) report back through
 * onActivityResult, which patches the shared user field and the visible views without reloading.
 * The user field is null until the tag-0 reply succeeds, so click handlers that read it depend on
 * that reply having arrived.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.sybetor.welink.R;
import com.sybetor.welink.Session;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.session.ChatLauncher;
import com.sybetor.welink.chat.ui.activity.ChatActivity;
import com.sybetor.welink.chat.ui.activity.SendAddContactMsgActivity;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.http.HttpRequest.HttpCallback;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.media.DialogUtil;
import com.sybetor.welink.setting.dodate.User;
import com.sybetor.welink.setting.engine.UserEngine;
import com.sybetor.welink.setting.engine.imp.UserEngineImpl;
import com.sybetor.welink.utils.BeanFactory;
import com.sybetor.welink.utils.DensityUtil;
import com.sybetor.welink.utils.ImagePathUtil;
import com.sybetor.welink.utils.ProgressDialogUtil;
import com.sybetor.welink.utils.popup.PopupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人资料页
 *
 */
@DbColumn(index = R.layout.personal_data)
public class PersonalActivity extends BaseActivity implements HttpCallback{

	/**
	 * Each view field names its layout id in DbColumn; this class never assigns these fields
	 * itself, so they must already be set when initData runs.
	 */
	@DbColumn(index = R.id.pb_personal_data)
	private ProgressBar loadingProgress;
	@DbColumn(index = R.id.rl_personal)
	private RelativeLayout personalLayout;
	@DbColumn(index = R.id.scrollview)
	private ScrollView scrollView;
	@DbColumn(index = R.id.iv_backGround)
	private ImageView backgroundImage;
	@DbColumn(index = R.id.iv_personal_head)
	private ImageView headImage;
	@DbColumn(index = R.id.iv_tie_boy)
	private ImageView blueTieImage;
	@DbColumn(index = R.id.iv_tie_red)
	private ImageView redTieImage;
	@DbColumn(index = R.id.iv_menu)
	private ImageView menuImage;
	@DbColumn(index = R.id.tv_personal_nick_note)
	private TextView noteText;
	@DbColumn(index = R.id.tv_nick)
	private TextView nickText;
	@DbColumn(index = R.id.tv_personal_uid)
	private TextView uidText;
	@DbColumn(index = R.id.iv_personal_return)
	private ImageView returnImage;
	@DbColumn(index = R.id.tv_personal_area)
	private TextView areaText;
	@DbColumn(index = R.id.tv_personal_interest)
	private TextView interestText;
	@DbColumn(index = R.id.tv_career)
	private TextView careerText;
	@DbColumn(index = R.id.tv_sign)
	private TextView signText;
	@DbColumn(index = R.id.rl_presonal_data_relation)
	private RelativeLayout relationLayout;
	@DbColumn(index = R.id.tv_relation)
	TextView relationText;
	@DbColumn(index = R.id.tv_concern)
	private TextView concernText;
	@DbColumn(index = R.id.tv_fans)
	private TextView fansText;
	@DbColumn(index = R.id.view_relation)
	private View relationView;
	
	@DbColumn(index = R.id.rl_totalscore)
	private RelativeLayout totalScoreLayout;
	@DbColumn(index = R.id.view_totalscore)
	private View totalScoreView;
	@DbColumn(index = R.id.tv_totalscore)
	private TextView totalScoreText;
	@DbColumn(index = R.id.bt_personal_update)
	private Button updateButton;
	
	@DbColumn(index = R.id.rl_nick)
	private RelativeLayout nickLayout;
	
	@DbColumn(index = R.id.iv_attention)
	ImageView attentionImage;
	@DbColumn(index = R.id.tv_personal_attention)
	TextView attentionText;
	@DbColumn(index = R.id.ll_personal_attention)
    private LinearLayout attentionLayout;
	
	@DbColumn(index = R.id.iv_friend)
	ImageView friendImage;
	@DbColumn(index = R.id.ll_personal_friends)
    private LinearLayout friendsLayout;

	@DbColumn(index = R.id.ll_personal_fans)
	private LinearLayout fansLayout;

	/**
	 * Logged-in account prefs; own-profile loads also write the nick, head, career and interest
	 * back into it.
	 */
	private UserPrefs loginAccount;
	private DisplayImageOptions coverOptions;
	private DisplayImageOptions headOptions;
	private PersonalClickListener clickListener;
	/**
	 * Request code for the profile editor; onActivityResult matches on it to read back the edited
	 * User.
	 */
	private static final int REQUEST_UPDATE_DATA=1001;
	/**
	 * Profile being shown, filled by the tag-0 reply or by the editor result, and updated in place
	 * when a follow or unfollow succeeds.
	 */
	User user;
	private UserEngine userEngine;
	
	/**
	 * Relation codes are compared as strings against user.getRelation(), for example
	 * RELATION_FOLLOWED+"" gives "1".
	 */
	private final int RELATION_STRANGER=0;  //陌生人
	private final int RELATION_FOLLOWED=1;  //关注的人
	private final int RELATION_FRIEND=2;   //哈友
	private final int RELATION_MUTUAL=3;
	
	/**
	 * Uid of the profile owner, read from the "name" extra; every own-versus-other branch compares
	 * it with the logged-in uid.
	 */
	String targetUserId;
	@Override
	protected void initData() {
		super.initData();
		setTitle(0);
		userEngine=BeanFactory.createBean(UserEngine.class);
		loginAccount=UserPrefs.getInstance(this);
		// Head and cover options differ only in placeholder; the same drawable is used while
		// loading, on failure and for an empty URI, and RGB_565 halves bitmap memory compared with
		// ARGB_8888.
		headOptions=new DisplayImageOptions.Builder()//
		.showImageOnLoading(R.drawable.img_head_310)//
		.showImageOnFail(R.drawable.img_head_310)//
		.cacheInMemory(true)//
		.showImageForEmptyUri(R.drawable.img_head_310)
		.cacheOnDisk(true)//
		.bitmapConfig(Bitmap.Config.RGB_565)//
		.build();
		coverOptions=new DisplayImageOptions.Builder()//
		.showImageOnLoading(R.drawable.img_cover_personal)//
		.showImageOnFail(R.drawable.img_cover_personal)//
		.cacheInMemory(true)//
		.showImageForEmptyUri(R.drawable.img_cover_personal)
		.cacheOnDisk(true)//
		.bitmapConfig(Bitmap.Config.RGB_565)//
		.build();
		clickListener=new PersonalClickListener();
		// Stays hidden until the tag-0 callback succeeds; loadingProgress is shown meanwhile.
		personalLayout.setVisibility(View.GONE);
		// The intent must carry the target uid under "name"; it is read without any check.
		targetUserId=getIntent().getExtras().getString("name");
		Map<String,String> params=new HashMap<String,String>();
		// Own profile needs only its uid; another user's profile also sends the viewer as uid and
		// the target as suid, so the server can report the relation between them.
		if(targetUserId.equals(loginAccount.getUserId())){
			params.put("uid",targetUserId);
			HttpRequest.sendRequest("user/getinfo.do", params, this,0);
		}else{
			params.put("uid",loginAccount.getUserId());
			params.put("suid",targetUserId);
			HttpRequest.sendRequest("user/gethisinfo.do", params, this,0);
		}
		// Touch handling for the scroll view is delegated to PersonalTouchListener, which receives
		// this activity.
		scrollView.setOnTouchListener(new PersonalTouchListener(this));
	}

	@Override
	protected void initListener() {
		super.initListener();
		updateButton.setOnClickListener(clickListener);
		returnImage.setOnClickListener(clickListener);
		menuImage.setOnClickListener(clickListener);
		fansLayout.setOnClickListener(clickListener);
		friendsLayout.setOnClickListener(clickListener);
		attentionImage.setOnClickListener(clickListener);
		friendImage.setOnClickListener(clickListener);
		backgroundImage.setOnClickListener(clickListener);
		headImage.setOnClickListener(clickListener);
	}
	@Override
	protected void onResume() {
		//友盟页面计数
		if(targetUserId.equals(loginAccount.getUserId())){
			MobclickAgent.onPageStart("wdzy");
		}else{
			MobclickAgent.onPageStart("zy_0");
		}
		super.onResume();
	}
	@Override
	protected void onPause() {
		//友盟页面计数
		if(targetUserId.equals(loginAccount.getUserId())){
			MobclickAgent.onPageEnd("wdzy");
		}else{
			MobclickAgent.onPageEnd("zy_0");
		}
		super.onPause();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case REQUEST_UPDATE_DATA:
				// The editor returns the whole edited User, which replaces the field, but the head
				// path and nickname are read from UserPrefs instead.
				user=(User)data.getSerializableExtra("user");
				UserPrefs userPrefs=UserPrefs.getInstance();
				String headpath=userPrefs.getHeadpath();
				ImageLoader.getInstance().displayImage(ImagePathUtil.getLargeThumbPath(user.getAvartar()), backgroundImage, coverOptions);
				// An empty URI makes the image loader show the empty-URI placeholder, so a missing
				// head path falls back to the default head image.
				if(headpath==null || headpath.equals("")){
					ImageLoader.getInstance().displayImage("", headImage, headOptions);
				}else{
					ImageLoader.getInstance().displayImage(ImagePathUtil.getSmallThumbPath(headpath), headImage, headOptions);
				}
				noteText.setText(userPrefs.getNickname());
				signText.setText(user.getPsign());
				// An empty sex hides both tie icons; values other than the two matched strings
				// leave the icons as they were.
				if (user.getSex().equals("")) {
					blueTieImage.setVisibility(View.GONE);
					redTieImage.setVisibility(View.GONE);
				} else if(user.getSex().equals("男")){
					blueTieImage.setVisibility(View.VISIBLE);
					redTieImage.setVisibility(View.GONE);
				}else if(user.getSex().equals("女")){
					blueTieImage.setVisibility(View.GONE);
					redTieImage.setVisibility(View.VISIBLE);
				}
				// With no city, the area line is hidden and the uid line moves down to 114dp to
				// fill the gap; when a city returns, the margin goes back to 48dp, but only if the
				// area line had been hidden.
				if(user.getCity().equals("")){
					areaText.setVisibility(View.GONE);
					ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams) uidText.getLayoutParams();
					params.topMargin=DensityUtil.dip2px(this, 114);
					uidText.setLayoutParams(params);
				}else{
					if(areaText.getVisibility()==View.GONE){
						areaText.setVisibility(View.VISIBLE);
						ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams) uidText.getLayoutParams();
						params.topMargin=DensityUtil.dip2px(this, 48);
						uidText.setLayoutParams(params);
					}
					areaText.setText(user.getCity());
				}
				break;
			case 21:
				// Shows the returned note as the main name and makes sure the nick row is visible
				// below it with the real nick.
				String note=data.getStringExtra("note");
				noteText.setText(note);
				if(nickLayout.getVisibility()==View.VISIBLE){
					nickText.setText(user.getNick());
				}else{
					nickLayout.setVisibility(View.VISIBLE);
					nickText.setText(user.getNick());
				}
				break;
			case 25:
				// Reply from HeadPreviewActivity; it only applies when the viewer owns this
				// profile, and bHead tells whether the head or the cover changed, matching the
				// "head" extra sent at launch.
				if(Session.getInstance().account.equals(targetUserId)){
					boolean bHead=data.getBooleanExtra("bHead", false);
					if(bHead){
						String head=UserPrefs.getInstance().getHeadpath();
					    user.setHeadpath(head);
					    ImageLoader.getInstance().displayImage(ImagePathUtil.getSmallThumbPath(head), headImage, headOptions);
					}else{
						String cover=UserPrefs.getInstance().getCoverpath();
						user.setAvartar(cover);
						ImageLoader.getInstance().displayImage(ImagePathUtil.getLargeThumbPath(cover), backgroundImage, coverOptions);
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Single click handler for every interactive view on the page; it reads the activity's user
	 * and relation state at click time.
	 */
	class PersonalClickListener implements View.OnClickListener{
		final PersonalActivity activity = PersonalActivity.this;

		private PersonalClickListener() {
		}

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.bt_personal_update:
				// The button label tells the cases apart: the tag-0 callback sets it to the chat
				// label only for other users, so on one's own page the button opens the editor and
				// otherwise opens a chat, passing on the caller's "contact" extra (default 0).
				if(!updateButton.getText().toString().equals("聊一聊")){
					intent=new Intent(PersonalActivity.this, UpdatePersonalDataActivity.class);
					intent.putExtra("user", user);
					startActivityForResult(intent,REQUEST_UPDATE_DATA);
				}else{
					intent=new Intent(PersonalActivity.this, ChatActivity.class);
					intent.putExtra("userId", targetUserId);
					intent.putExtra("contact", getIntent().getIntExtra("contact", 0));
					ChatLauncher.startActivityIfConnected(PersonalActivity.this, intent);
				}
				
				break;
			// Cover and head preview share request code 25; the "head" flag, false here and true
			// below, is echoed back as bHead.
			case R.id.iv_backGround:
				intent=new Intent(PersonalActivity.this, HeadPreviewActivity.class);
				intent.putExtra("headUrl", user.getAvartar());
				intent.putExtra("head", false);
				intent.putExtra("uid", user.getUid());
				startActivityForResult(intent, 25);
				break;
			case R.id.iv_personal_head:
				intent=new Intent(PersonalActivity.this, HeadPreviewActivity.class);
				intent.putExtra("headUrl", user.getHeadpath());
				intent.putExtra("head", true);
				intent.putExtra("uid", user.getUid());
				startActivityForResult(intent, 25);
				break;
			case R.id.iv_attention:
				// A stranger gets a follow request (tag 2) and a followed user gets an unfollow
				// request (tag 3); relations 2 and 3 send nothing.
				if(user.getRelation().equals(RELATION_STRANGER+"")){
					MobclickAgent.onEvent(PersonalActivity.this, "zy_tjgz");
					ProgressDialogUtil.showLoading(PersonalActivity.this, "添加关注", "正在添加关注…");
					Map<String, String> params=new HashMap<String, String>();
					params.put("uid", targetUserId);
					params.put("owner", loginAccount.getUserId());
					HttpRequest.sendRequest("friend/fans.do", params, PersonalActivity.this,2);
				}else if(user.getRelation().equals(RELATION_FOLLOWED+"")){
					ProgressDialogUtil.showLoading(PersonalActivity.this, "取消关注", "正在取消关注…");
					Map<String, String> params=new HashMap<String, String>();
					params.put("uid", targetUserId);
					params.put("owner", loginAccount.getUserId());
					HttpRequest.sendRequest("friend/delfans.do", params, PersonalActivity.this,3);
				}
				break;
			case R.id.iv_friend:
				// Only relation "2" offers the delete-contact confirmation; every other code,
				// including "3", opens the add-contact screen for the target uid.
				if(user.getRelation().equals("2")){
					DialogUtil.showLeapDialog("将对方通讯录中删除","同时删除双方聊天记录","确认", PersonalActivity.this, new PersonalDeleteCallback(this));
				}else{
					MobclickAgent.onEvent(PersonalActivity.this, "zy_tjhy");
					intent=new Intent(PersonalActivity.this, SendAddContactMsgActivity.class);
			        intent.putExtra("UID", targetUserId);
			        startActivity(intent);
				}
				break;
			case R.id.iv_menu:
				List<String> labels=new ArrayList<String>();
				// The menu choice rests on the displayed relation label, not on the user's
				// relation code; that label is used for both codes 2 and 3 and gives an extra note
				// entry.
				if(relationText.getText().equals("哈友")){
					labels.add("设置备注");
					labels.add("举报");
					PopupUtils.showOtherPopup(PersonalActivity.this, labels, new PersonalItemClickListener(this));
				}else{
					labels.add("举报");
					PopupUtils.showOtherPopup(PersonalActivity.this, labels, new PersonalReportItemListener(this));
				}
				break;
			case R.id.iv_personal_return:
				// Both this button and the back key return RESULT_OK to the caller.
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}		
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_OK and then leaves the default handling, which closes the activity.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			setResult(RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Returns a new RGB_565 bitmap where each inner pixel is the mean of its 3x3 neighbourhood;
	 * the outermost rows and columns are never written and keep the new bitmap's initial content,
	 * and images under 3 pixels on a side get no written pixels at all.
	 */
	private Bitmap blurBitmap(Bitmap image) {
		int imgHeight = image.getHeight();
		int imgWidth = image.getWidth();
		Bitmap rtnBmp = Bitmap.createBitmap(imgWidth, imgHeight,
				Bitmap.Config.RGB_565);
		int[][] pixel = new int[9][3];
		for (int i = 1; i < imgWidth - 1; i++) {
			for (int j = 1; j < imgHeight - 1; j++) {
				// Cases 0 to 7 walk the eight neighbours clockwise from the top-left and case 8 is
				// the centre; the order does not matter because the nine values are only summed.
				for (int k = 0; k < 9; k++) {
					int x = 0, y = 0;
					switch (k) {
					case 0:
						x = i - 1;
						y = j - 1;
						break;
					case 1:
						x = i;
						y = j - 1;
						break;
					case 2:
						x = i + 1;
						y = j - 1;
						break;
					case 3:
						x = i + 1;
						y = j;
						break;
					case 4:
						x = i + 1;
						y = j + 1;
						break;
					case 5:
						x = i;
						y = j + 1;
						break;
					case 6:
						x = i - 1;
						y = j + 1;
						break;
					case 7:
						x = i - 1;
						y = j;
						break;
					case 8:
						x = i;
						y = j;
						break;
					}
					int pix = image.getPixel(x, y);
					pixel[k][0] = Color.red(pix);
					pixel[k][1] = Color.green(pix);
					pixel[k][2] = Color.blue(pix);
				}

				int r = 0, g = 0, b = 0;
				for (int l = 0; l < 9; l++) {
					r += pixel[l][0];
					g += pixel[l][1];
					b += pixel[l][2];
				}
				// The compound assignment divides as a double and truncates back to int, for
				// example 908 / 9.0 = 100.88 becomes 100.
				r /= 9.0;
				g /= 9.0;
				b /= 9.0;
				r = Math.min(255, Math.max(0, r));
				g = Math.min(255, Math.max(0, g));
				b = Math.min(255, Math.max(0, b));
				rtnBmp.setPixel(i, j, Color.argb(255, r, g, b));
			}
		}
		return rtnBmp;
	}
	
	@Override
	public void httpRequestCallBack(String result, int requestTag) {
		switch (requestTag) {
		case 0:
			// A null parse result means the load failed; the else branch keeps the content hidden
			// and shows an error.
			user=UserEngineImpl.parseUser(result);
			if(user!=null){
				// Copies the profile into the chat module's User record and passes it to the
				// shared chatData cache so that chat screens get the new nick, head, cover and
				// note.
				com.sybetor.welink.chat.data.User chatUser=new com.sybetor.welink.chat.data.User();
				chatUser.uid=user.getUid();
				chatUser.setNick(user.getNick());
				chatUser.setUsername(user.getUid());
				chatUser.headpath=user.getHeadpath();
				chatUser.setAvartar(user.getAvartar());
				chatUser.note=user.getNote();
				WerlinkApplication.chatData.updateUser(chatUser);
				loadingProgress.setVisibility(View.GONE);
				personalLayout.setVisibility(View.VISIBLE);
				// On one's own profile the relation, follow and friend controls are hidden and the
				// total score is shown instead; the fresh nick, head and labels are saved into the
				// account prefs.
				if(user.getUid().equals(loginAccount.getUserId())){
					MobclickAgent.onEvent(PersonalActivity.this, "wdzy");
					attentionLayout.setVisibility(View.GONE);
					friendsLayout.setVisibility(View.GONE);
					menuImage.setVisibility(View.GONE);
					relationLayout.setVisibility(View.GONE);
					
					totalScoreView.setVisibility(View.GONE);
					relationView.setVisibility(View.VISIBLE);
					totalScoreLayout.setVisibility(View.VISIBLE);
					
					totalScoreText.setText(user.getTotalscore());
					loginAccount.setNickname(user.getNick());
					loginAccount.setHeadpath(user.getHeadpath());
					loginAccount.setCareerlabel(user.getCareerLabel());
					loginAccount.setInterestlabel(user.getInterest());
					// With no nick, the uid is shown as the name.
					if(!user.getNick().equals("")){
						noteText.setText(user.getNick());
					}else{
						noteText.setText(user.getUid());
					}
					
					
				}else{
					MobclickAgent.onEvent(PersonalActivity.this, "zy_0");
					menuImage.setVisibility(View.VISIBLE);
					attentionLayout.setVisibility(View.VISIBLE);
					friendsLayout.setVisibility(View.VISIBLE);
					relationLayout.setVisibility(View.VISIBLE);
					relationView.setVisibility(View.VISIBLE);
					updateButton.setVisibility(View.VISIBLE);
					totalScoreView.setVisibility(View.GONE);
					// This label is what the update-button click handler tests to choose chat over
					// editing.
					updateButton.setText("聊一聊");
					// Each relation code sets the relation label and follow button look; codes 2
					// and 3 share one label and also mark the friend button, and unknown codes
					// leave the layout defaults.
					if (user.getRelation().equals(RELATION_STRANGER + "")) {
						relationText.setText("陌生人");
						attentionText.setText("关注");
						attentionImage.setBackground(getResources().getDrawable(R.drawable.btn_follow_personal));
					} else if (user.getRelation().equals(RELATION_FOLLOWED + "")) {
						relationText.setText("关注的人");
						attentionText.setText("关注");
						attentionImage.setBackground(getResources().getDrawable(R.drawable.btn_follow_personal_p));
					} else if (user.getRelation().equals(RELATION_FRIEND + "")) {
						relationText.setText("哈友");
						attentionText.setText("关注");
						attentionImage.setEnabled(true);
						attentionImage.setBackground(getResources().getDrawable(R.drawable.btn_follow_personal_not));
						attentionText.setTextColor(getResources().getColor(
								R.color.color4));
						attentionText.setAlpha(0.6f);
						friendImage.setBackground(getResources().getDrawable(R.drawable.btn_follow_personal_p));
					} else if (user.getRelation().equals(RELATION_MUTUAL + "")) {
						relationText.setText("哈友");
						attentionText.setText("关注");
						attentionImage.setEnabled(true);
						attentionText.setAlpha(0.6f);
						attentionImage.setBackground(getResources().getDrawable(R.drawable.btn_follow_personal_not));
						friendImage.setBackground(getResources().getDrawable(R.drawable.btn_follow_personal_p));
					}
					// A non-empty note becomes the main name, with the real nick in the secondary
					// row; otherwise the nick is shown, or the uid if the nick is empty.
					if(!user.getNote().equals("")){
						nickLayout.setVisibility(View.VISIBLE);
						nickText.setText(user.getNick());
						noteText.setText(user.getNote());
					}else{
						if(!user.getNick().equals("")){
							noteText.setText(user.getNick());
						}else{
							noteText.setText(user.getUid());
						}
					}
				}
				
				// Same empty-city layout shift as the editor result; there is no restore branch
				// because the area line starts visible on a fresh load.
				if(user.getCity().equals("")){
					areaText.setVisibility(View.GONE);
					ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams) uidText.getLayoutParams();
					params.topMargin=DensityUtil.dip2px(this, 114);
					uidText.setLayoutParams(params);
				}else{
					areaText.setText(user.getCity());
				}
				if (user.getSex().equals("")) {
					blueTieImage.setVisibility(View.GONE);
					redTieImage.setVisibility(View.GONE);
				} else if(user.getSex().equals("男")){
					blueTieImage.setVisibility(View.VISIBLE);
					redTieImage.setVisibility(View.GONE);
				}else if(user.getSex().equals("女")){
					blueTieImage.setVisibility(View.GONE);
					redTieImage.setVisibility(View.VISIBLE);
				}
                interestText.setText(user.getInterest());
                careerText.setText(user.getCareerLabel());
                signText.setText(user.getPsign());
                fansText.setText(user.getFans());
                concernText.setText(user.getConcern());
                uidText.setText("百事哈哈号："+user.getUid());
				// The head uses the small thumbnail path and the cover the large one, the same
				// split as in onActivityResult.
				ImageLoader.getInstance().displayImage(ImagePathUtil.getSmallThumbPath(user.getHeadpath()), headImage, headOptions);
				ImageLoader.getInstance().displayImage(ImagePathUtil.getLargeThumbPath(user.getAvartar()), backgroundImage, coverOptions);
			}else{
				loadingProgress.setVisibility(View.GONE);
				personalLayout.setVisibility(View.GONE);
				WerlinkApplication.getInstance().showError("获取用户信息失败");
			}
			break;
		case 1:
			// Only the relation label is updated; the follow button and user.getRelation() keep
			// their current state.
			String relation = userEngine.getIsFans(result);
			if (relation != null) {
				if (relation.equals("0")) {
					relationText.setText("陌生人");
				} else if (relation.equals("1")) {
					relationText.setText("关注的人");
				} else if (relation.equals("2")) {
					relationText.setText("哈友");
				} else if (relation.equals("3")) {
					relationText.setText("哈友");
				}
			}
			break;
		case 2:
			String message=userEngine.parseMessage(result);
			// The loading dialog is dismissed before the result is checked, so it also closes when
			// the call fails; only a "200" message changes state.
			ProgressDialogUtil.dismissLoading();
			if(message!=null && message.equals("200")){
				// Recording the new relation makes the next tap on the follow button send an
				// unfollow instead.
				user.setRelation(RELATION_FOLLOWED+"");
				WerlinkApplication.getInstance().showError("添加关注成功");
				attentionImage.setBackground(getResources().getDrawable(R.drawable.btn_follow_personal_p));
				relationText.setText("关注的人");
			}
			break;
		case 3:
			// Parsed with the quiet variant, then handled like the follow reply but moving the
			// relation back to stranger.
			String message1=userEngine.parseMessageQuiet(result);
			ProgressDialogUtil.dismissLoading();
			if(message1!=null && message1.equals("200")){
				user.setRelation(RELATION_STRANGER+"");
				WerlinkApplication.getInstance().showError("取消关注成功");
				attentionImage.setBackground(getResources().getDrawable(R.drawable.btn_follow_personal));
				relationText.setText("陌生人");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Asks for the relation between the viewer and the target, answered under tag 1; here uid is
	 * the viewer and owner the target, the reverse of the follow requests.
	 */
	private void loadConcernState(){
		Map<String,String> params=new HashMap<String,String>();
		params.put("uid",loginAccount.getUserId());
		params.put("owner", targetUserId);
		HttpRequest.sendRequest("file/isconcern.do", params, this,1);
	}
	
	/**
	 * Redraws the relation label and both buttons for the stranger and followed codes only; for
	 * any other code the views are left unchanged.
	 */
	private void refreshRelationViews(){
		if(user.getRelation().equals(RELATION_STRANGER+"")){
			relationText.setText("陌生人");
			attentionText.setText("关注");
			attentionImage.setBackground(getResources().getDrawable(R.drawable.btn_follow_personal));
			friendImage.setBackground(getResources().getDrawable(R.drawable.btn_follow_personal));
		}else if(user.getRelation().equals(RELATION_FOLLOWED+"")){
			relationText.setText("关注的人");
			attentionText.setText("关注");
			attentionImage.setBackground(getResources().getDrawable(R.drawable.btn_follow_personal_p));
			friendImage.setBackground(getResources().getDrawable(R.drawable.btn_follow_personal));
		}
	}

}
