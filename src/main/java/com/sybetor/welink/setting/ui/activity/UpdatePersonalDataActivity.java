/*
 * Edits the profile that arrives in the "user" intent extra and hands the changed User back to the
 * caller. The back button and the return icon both do this through setResult. Each field opens its
 * own child activity with startActivityForResult, and onActivityResult matches the result by
 * request code. Most edits only change the local user and the screen. An area change is sent to
 * the server at once, and its city is stored only when httpRequestCallBack sees code "200". Head
 * and cover pictures pass through ImageTailorActivity, with isHeadUpload choosing which of the two
 * a picked image is for.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.http.HttpRequest.HttpCallback;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.view.area.SelectAreaGeneralActivity;
import com.sybetor.welink.setting.dodate.User;
import com.sybetor.welink.setting.engine.imp.UserEngineImpl;
import com.sybetor.welink.setting.media.DialogUtil;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.popup.PopupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 更新个人资料
 */
@DbColumn(index = R.layout.update_personal_data)
public class UpdatePersonalDataActivity extends BaseActivity implements HttpCallback {

	@DbColumn(index = R.id.iv_update_personal_return)
	private ImageView returnButton;

	@DbColumn(index = R.id.tv_update_personal_nick)
	private TextView nickText;

	// 更新头像
	@DbColumn(index = R.id.rl_update_personal_head)
	private RelativeLayout headLayout;

	// 更新性别
	@DbColumn(index = R.id.tv_update_personal_sex)
	private TextView sexText;
	@DbColumn(index = R.id.rl_sex)
	private RelativeLayout sexLayout;

	// 更新昵称
	@DbColumn(index = R.id.rl_nick)
	private RelativeLayout nickLayout;

	// 更新个性签名
	@DbColumn(index = R.id.rl_character)
	private RelativeLayout psginLayout;

	// 个性签名
	@DbColumn(index = R.id.tv_update_personal_character)
	private TextView psginText;

	@DbColumn(index = R.id.iv_update_personal_head)
	private ImageView headImage;

	// 头像的ImageLoaderOptions
	private DisplayImageOptions headOptions;

	// 各控件的点击监听器
	private PersonalDataClickListener clickListener;

	@DbColumn(index = R.id.rl_update_personal_data_cover)
	private RelativeLayout coverLayout;

	// 封面的ImageLoaderOptions
	private DisplayImageOptions coverOptions;

	@DbColumn(index = R.id.iv_cover)
	private ImageView coverImage;

	private UserPrefs account;

	/**
	 * Request codes come out as 10010 for nick, 10011 for signature, 10012 for head crop and 10013
	 * for cover crop. Other children use the literal codes 4, 11, 12, 22, 0 and 19, all in the
	 * same switch, so any new code must avoid every one of these values.
	 */
	private static final int REQUEST_NICK = 10010;
	private static final int REQUEST_PSIGN = REQUEST_NICK + 1;
	private static final int REQUEST_TAILOR_HEAD = REQUEST_NICK + 2;
	private static final int REQUEST_TAILOR_COVER = REQUEST_NICK + 3;

	private final int baseValue = 0X0;

	/**
	 * Set from the intent in initData and replaced whole by the sex screen's result; this object
	 * is what goes back to the caller.
	 */
	private User user = new User();;
	@DbColumn(index = R.id.tv_update_personal_area)
	private TextView areaText;
	@DbColumn(index = R.id.rl_select_area)
	private RelativeLayout areaLayout;
	/**
	 * Keeps the picked area while the upload is in flight, so the network callback can copy it
	 * into user only after the server accepts it.
	 */
	private String selectedArea = "";// 用户选择的地区

	@DbColumn(index = R.id.tv_interest_label)
	private TextView interestText;// 兴趣标签

	@DbColumn(index = R.id.tv_career_label)
	private TextView careerText;// 职业标签

	@DbColumn(index = R.id.rl_career)
	private RelativeLayout careerLayout;

	@DbColumn(index = R.id.rl_interest)
	private RelativeLayout interestLayout;

	@Override
	protected void initData() {
		super.initData();
		setTitle(baseValue);
		headOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_head_310)
				.showImageOnFail(R.drawable.img_head_310)
				.showImageForEmptyUri(R.drawable.img_head_310).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// 封面的
		coverOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_cover_personal)
				.showImageOnFail(R.drawable.img_cover_personal).cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.img_cover_personal).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		clickListener = new PersonalDataClickListener();

		user = (User) getIntent().getSerializableExtra("user");
		// Shared preferences supply the interest and career labels and the new head path, instead
		// of reading them from user or from result intents.
		account = UserPrefs.getInstance(this);
		loadUserInfo();
	}

	// 根据User的值对控件进行加载
	private void loadUserInfo() {
		try {
			nickText.setText(user.getNick() + "");

			if (user != null) {
				// A signature that is null, empty or the literal text "null" all show as "未填写".
				if (user.getPsign() != null && !user.getPsign().equals("")
						&& !user.getPsign().equals("null")) {
					psginText.setText(user.getPsign());
				} else {
					psginText.setText("未填写");
				}
				ImageLoader.getInstance().displayImage(
						ImageUtils2.getSmallThumbPath(user.getHeadpath()), headImage,
						headOptions);

				// 封面
				ImageLoader.getInstance().displayImage(
						ImageUtils2.getSmallThumbPath(user.getAvartar()), coverImage,
						coverOptions);
				// The interest and career labels shown here come from preferences, not from the
				// passed-in user.
				interestText.setText(account.getInterestlabel());
				careerText.setText(account.getCareerlabel());
				// 设置性别
				sexText.setText(user.getSex());
				// 设置地区
				areaText.setText(user.getCity());
			}
		} catch (Exception e1) {
			// Any exception is only printed, so the views after the call that failed keep their
			// layout defaults.
			e1.printStackTrace();
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		returnButton.setOnClickListener(clickListener);
		nickLayout.setOnClickListener(clickListener);
		psginLayout.setOnClickListener(clickListener);
		headLayout.setOnClickListener(clickListener);
		// 封面的监听器
		coverLayout.setOnClickListener(clickListener);
		interestLayout.setOnClickListener(clickListener);
		careerLayout.setOnClickListener(clickListener);
		sexLayout.setOnClickListener(clickListener);
		areaLayout.setOnClickListener(clickListener);
	}

	// 封面和头像控件写一体了，要注意一下
	private class PersonalDataClickListener implements View.OnClickListener {

		/**
		 * One Intent field is reused by the branches that start a child activity; each branch
		 * builds a new one before using it.
		 */
		private Intent intent;

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.rl_select_area:
				intent = new Intent(UpdatePersonalDataActivity.this,
						SelectAreaGeneralActivity.class);
				intent.putExtra("_type_textInfo", "省市");
				startActivityForResult(intent, 4);// 设置地区
				break;
			// Same result as the back key: the edited user goes back under "user" with RESULT_OK.
			case R.id.iv_update_personal_return:
				Intent data = new Intent();
				data.putExtra("user", user);
				setResult(RESULT_OK, data);
				finish();
				break;
			// 弹出对话框选择图片来源
			case R.id.rl_update_personal_head:
				// The flag is read only later, when a picked or captured image comes back in
				// onActivityResult, to choose a head or cover crop.
				isHeadUpload = true;
				showPhotoChoice();
				break;
			// 封面选择
			case R.id.rl_update_personal_data_cover:
				showPhotoChoice();
				isHeadUpload = false;
				break;
			// 修改昵称
			case R.id.rl_nick:
				intent = new Intent(UpdatePersonalDataActivity.this,
						UpdateNickActivity.class);
				intent.putExtra("nick", user.getNick());
				startActivityForResult(intent, REQUEST_NICK);
				break;
			// 修改个性签名
			case R.id.rl_character:
				Intent psginIntent = new Intent(UpdatePersonalDataActivity.this,
						UpdatePsginActivity.class);
				psginIntent.putExtra("psgin_content", user.getPsign());
				startActivityForResult(psginIntent, REQUEST_PSIGN);
				break;
			// 修改性别
			case R.id.rl_sex:
				intent = new Intent(UpdatePersonalDataActivity.this,
						UpdateSexActivity.class);
				intent.putExtra("user", user);
				startActivityForResult(intent, 22);
				break;
			case R.id.rl_career:
				intent = new Intent(UpdatePersonalDataActivity.this,
						CareerActivity.class);
				startActivityForResult(intent, 12);
				break;
			case R.id.rl_interest:
				// The label text is split on "、" to rebuild the list that InterestActivity edits.
				// For example, "读书、音乐" gives ["读书","音乐"], "读书" gives ["读书"], and an empty text
				// gives an empty list.
				String interest = interestText.getText().toString();
				Pattern bussnessPattern = Pattern.compile("、");
				Matcher matcher = bussnessPattern.matcher(interest);
				List<String> labels = new ArrayList<String>();
				if (matcher.find()) {
					String[] splits = interest.split("、");
					for (int i = 0; i < splits.length; i++) {
						labels.add(splits[i]);
					}
				} else {
					if (!interest.equals("")) {
						labels.add(interest);
					}
				}
				intent = new Intent(UpdatePersonalDataActivity.this,
						InterestActivity.class);
				intent.putExtra("labels", (ArrayList<String>) labels);
				startActivityForResult(intent, 11);
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled child screen leaves both the view and user unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}

		String areaString = "";
		String array;
		switch (requestCode) {
		// The area case sends the whole profile, not only the city, because resetinfo.do receives
		// every editable field. The text view shows the new area before the server answers.
		case 4:
			areaString = data.getStringExtra("_selectAreaResultInfo");
			selectedArea = areaString;
			areaText.setText(areaString);
			// 设置上传数据的格式
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("uid", user.getUid());
			maps.put("city", areaString);
			maps.put("psign", user.getPsign());
			maps.put("nick", user.getNick());
			maps.put("sex", user.getSex());
			maps.put("proTag", user.getCareerLabel());
			maps.put("interestTag", user.getInterest());
			DialogUtils.showProgressDialog(this, "更新地区", "正在上传，请稍后");
			// Index 0 is the value httpRequestCallBack switches on to finish this upload.
			HttpRequest.sendRequest("user/resetinfo.do", maps, this, 0);
			break;
		// Interest and career screens return nothing in data; the new labels are read back from
		// preferences and copied into user.
		case 11:// 兴趣标签
			interestText.setText(account.getInterestlabel());
			user.setInterest(account.getInterestlabel());
			break;
		case 12:// 职业标签
			careerText.setText(account.getCareerlabel());
			user.setCareerLabel(account.getCareerlabel());
			break;

		// Nick and signature are only applied locally here; they reach the caller through the
		// returned user.
		case REQUEST_NICK:
			String receiveNick = data.getStringExtra("nick");
			nickText.setText(receiveNick);
			// 设置需要改变的属性
			user.setNick(receiveNick);
			break;

		case REQUEST_PSIGN:
			String receivePsign = data.getStringExtra("psgin");
			psginText.setText(receivePsign);
			// 设置需要改变的属性

			user.setPsign(receivePsign);
			break;

		// The cropped head is shown from the head path stored in preferences, not from the result
		// intent.
		case REQUEST_TAILOR_HEAD:
			String headpath = account.getHeadpath();
			ImageLoader.getInstance()
					.displayImage(ImageUtils2.getSmallThumbPath(headpath), headImage,
							headOptions);
			break;

		// The first path in the "cameras" list goes to the cropper, as type 0 for a head or type 1
		// for a cover, depending on isHeadUpload.
		case 0:
			array = data.getStringArrayListExtra("cameras").get(0);
			Intent intentt = new Intent(this, ImageTailorActivity.class);
			intentt.putExtra("imageurl", array);
			if (isHeadUpload) {
				intentt.putExtra("type", 0);
				startActivityForResult(intentt, REQUEST_TAILOR_HEAD);
			} else {
				intentt.putExtra("type", 1);
				startActivityForResult(intentt, REQUEST_TAILOR_COVER);
			}
			break;
		// Same routing as case 0, but the image path comes from the photoPath field.
		case 19:
			Intent intent2 = new Intent(this, ImageTailorActivity.class);
			intent2.putExtra("imageurl", photoPath);
			intent2.putExtra("type", isHeadUpload ? 0 : 1);
			startActivityForResult(intent2, isHeadUpload ? REQUEST_TAILOR_HEAD : REQUEST_TAILOR_COVER);
			break;

		// The cover crop returns its path in "pPicturePath", which becomes the user's cover field
		// and the shown cover thumbnail.
		case REQUEST_TAILOR_COVER:
			String picturePath = data.getStringExtra("pPicturePath");
			ImageLoader.getInstance().displayImage(
					ImageUtils2.getSmallThumbPath(picturePath), coverImage, coverOptions);
			user.setAvartar(picturePath);
			WerlinkApplication.getInstance().showError("上传封面成功");
			break;
		// 修改性别
		case 22:
			// The sex screen returns a whole User, which replaces the local one, so edits made
			// here since it was started are lost.
			user = (User) data.getSerializableExtra("user");
			sexText.setText(user.getSex());
			break;
		// Camera and gallery results from DialogUtil always crop as a head (type 0), whatever
		// isHeadUpload holds.
		case DialogUtil.CAMERA_CODE:
			Intent intent = new Intent(this, ImageTailorActivity.class);
			intent.putExtra("imageurl", DialogUtil.cameraImagePath);
			intent.putExtra("type", 0);
			startActivityForResult(intent, REQUEST_TAILOR_HEAD);
			break;
		case DialogUtil.GALLERY_CODE:
			String fileName = data.getStringArrayListExtra("cameras").get(0);
			Intent intent1 = new Intent(this, ImageTailorActivity.class);
			intent1.putExtra("imageurl", fileName);
			intent1.putExtra("type", 0);
			startActivityForResult(intent1, REQUEST_TAILOR_HEAD);
			break;
		}
	}

	// 按返回键时把修改后的用户返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set but the key is not consumed, so super still handles it, and the
		// activity closes with this user as its result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 获取数据
			Intent intent = new Intent();
			intent.putExtra("user", user);
			setResult(RESULT_OK, intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
			newConfig.setTo(newConfig);
		}
		super.onConfigurationChanged(newConfig);
	}

	// 网络请求回调
	@Override
	public void httpRequestCallBack(String result, int index) {
		switch (index) {
		case 0:
			DialogUtils.dismissProgressDialog();
			String code = UserEngineImpl.parseChangeResult(result);
			// Only a "200" code commits the area to user; any other code shows "修改失败", and the
			// area text keeps showing the rejected value.
			if (code.equals("200")) {
				user.setCity(selectedArea);
			} else {
				WerlinkApplication.getInstance().showError("修改失败");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Defaults to head, so a picture result that comes in before any choice is cropped as a head.
	 */
	private boolean isHeadUpload = true;// 记录是否头像上传

	/** 显示图片获取方式 */
	private void showPhotoChoice() {
		// 需要传入监听器
		List<String> popups = new ArrayList<String>();
		popups.add("相册选择");
		popups.add("拍摄照片");
		// The popup offers album or camera; the item's click handling lives in
		// PersonalDataPhotoClickListener.
		PopupUtils.showOtherPopup(this, popups, new PersonalDataPhotoClickListener(
				this));
	}

	/**
	 * Used as the image path when a result arrives with request code 19.
	 */
	String photoPath = "";

}
