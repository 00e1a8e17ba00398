/*
 * Screen for writing a new share or forwarding an existing share or release. initData reads the
 * optional "share" and "release" extras: with neither, the quoted-original area is hidden;
 * otherwise the original is shown, the text box is prefilled, and the share object's release
 * fields are filled so later steps treat both sources alike. The grid is driven by PhotoAdapter
 * over picPaths and location and offers up to five photos, an add-photo cell and a location cell.
 * One ShareWriteClickListener handles the taps on the buttons and grid cells by view id. Pressing
 * OK either posts share/share.do directly or starts one FileUploadTask per picture;
 * httpRequestCallBack completes the returned Share with local data, hands it back through
 * setResult and an EventBus ShareResult, and closes the screen.
 */
package com.sybetor.welink.share.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.general.AppExecutors;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.map.domain.LocationHelper;
import com.sybetor.welink.map.domain.Position;
import com.sybetor.welink.map.ui.activity.MapActivity;
import com.sybetor.welink.map.ui.activity.MapPreviewActivity;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.release.domain.eventbus.ShareResult;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.ui.activity.ImagePreview;
import com.sybetor.welink.share.domain.Share;
import com.sybetor.welink.share.engine.ShareEngine;
import com.sybetor.welink.share.platform.TextHighlighter;
import com.sybetor.welink.utils.BeanFactory;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.popup.PopupUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 转发编辑界面
 */
@DbColumn(index = R.layout.share_write_activity)
public class ShareWriteActivity extends BaseActivity implements HttpRequest.HttpCallback{
	UserPrefs currentUser;
	PhotoAdapter adapter;
	// 添加图片按钮点击事件标记
	private final int TYPE_ADD_PHOTO = 0;
	// 图片显示类型标记
	private final int TYPE_DEFAULT = 0;
	// 添加地点按钮点击事件标记
	private final int TYPE_ADD_LOCATION = 1;
	// 显示地点事件标记
	private final int TYPE_LOCATION_PREVIEW = 2;
	// 显示图片事件标记
	private final int TYPE_PHOTO_PREVIEW = 3;
	// 转发内容显示区域
	@DbColumn(index = R.id.et_share_write)
	EditText contentEdit;
	// 确定按钮
	@DbColumn(index = R.id.tv_share_write_ok)
	TextView okButton;
	// gridView
	@DbColumn(index = R.id.gv_share_write)
	private GridView picGrid;
	// 原文图片
	@DbColumn(index = R.id.iv_share_write_purl)
	private ImageView originalAvatar;
	// 原作者标识
	@DbColumn(index = R.id.tv_original_share_write_nick)
	private TextView originalNick;
	// 原文内容区域
	@DbColumn(index = R.id.tv_original_share_write_content)
	private TextView originalContent;
	// 原文的布局对象
	@DbColumn(index = R.id.ll_original_share_write)
	private LinearLayout originalLayout;
	// 返回按钮
	@DbColumn(index = R.id.iv_share_activity_return)
	private ImageView returnButton;
	// 顶部标题栏对象
	@DbColumn(index = R.id.tv_share_write_title)
	private TextView titleView;
	// 储存从图片选择子页面中获取的图片地址
	List<String> picPaths = new ArrayList<String>();
	// 记录上传后到服务器回来的图片地址
	List<String> uploadedUrls = new ArrayList<String>();
	// 保存选择的地点信息
	String location = "";
	// 记录需要上传的图片数
	int picCount = 0;
	// 临时字符串
	String tempText = "";
	// 图片上传取消标记
	boolean uploadCancelled = false;

	/**
	 * Its text becomes the picture list of the Share returned in httpRequestCallBack.
	 */
	StringBuilder picUrlBuilder = new StringBuilder();
	// 转发引用的share对象
	Share share = null;
	// 转发的文本
	private String forwardText;
	// 传入的release对象
	private Release release;
	// 网格单元的边长
	private int gridItemSize;
	/**
	 * A single instance serves the OK button, the return button and every grid cell's views, so it
	 * must tell them apart by view id and by the ItemTag stored on each view.
	 */
	private ShareWriteClickListener clickHandler;
	private DisplayImageOptions imageOptions;
	private ShareEngine shareEngine;
	protected Bitmap placeholderBitmap;

	public ShareWriteActivity() {
	}

	@Override
	protected void initData() {
		super.initData();
		// 图片加载属性
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_pic_de_square).showImageOnFail(R.drawable.img_pic_de_square).cacheInMemory(true).cacheOnDisk(false)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Used only to parse the share/share.do response in httpRequestCallBack.
		shareEngine = BeanFactory.createBean(ShareEngine.class);

		currentUser = UserPrefs.getInstance();
		clickHandler = new ShareWriteClickListener();
		// 计算图片边长
		int gridWidth = UserPrefs.getInstance(ShareWriteActivity.this).getWindowWidth() - (DensityUtils.dip2px(ShareWriteActivity.this, 11.0F) * 2);
		gridItemSize = gridWidth / 3;
		// 取得传过来的固定属性
		share = (Share) this.getIntent().getSerializableExtra("share");
		release = (Release) this.getIntent().getSerializableExtra("release");

		// Fresh post with nothing to quote: only in this branch does OK start disabled, and
		// enabling it is left to ShareWriteTextWatcher; in forward mode OK stays enabled.
		if (share == null && release == null) {
			// 隐藏原文区域
			originalLayout.setVisibility(View.GONE);
			// 添加文本改变通知
			contentEdit.addTextChangedListener(new ShareWriteTextWatcher(this));
			okButton.setEnabled(false);
		} else {
			// 加载原文
			titleView.setText("");

			// 传入的是share
			if (share != null && ((share.getReleaseId() != null && !share.getReleaseId().equals(""))||(share.getShId()!=null&&!share.getShId().equals("")))) {
				LogUtils.logInfo(share.toString());
				// 读取图片
				if (share.getSharePics() != null
						&& !share.getSharePics().equals("")) {
					String[] sharePics = share.getSharePics().split(",");
					for (int i = 0; i < sharePics.length; i++) {
						String purl = sharePics[i];
						picPaths.add(purl);
					}
				}
				// 获取位置
				if (share.getPos() != null && !share.getPos().equals("")) {
					location = share.getPos();
				}
			}
			// 设置原图
			if (share != null) {
				// Same test as above: the quoted original here is the share's release fields, not
				// the share's own text.
				if ((share.getReleaseId() != null && !share.getReleaseId()
						.equals(""))||(share.getShId()!=null&&!share.getShId().equals(""))) {
					// releaseid或shid不为空时显示引用的原文
					// 设置原图
					if (share.getReleasePurl() != null) {
						ImageLoader.getInstance().displayImage(
								ImageUtils2.getSmallThumbPath(share.getReleasePurl()), originalAvatar);
					}
					originalNick.setText("@" + share.getReleaseNickName());;
					originalContent.setMovementMethod(LinkMovementMethod.getInstance());
					String text = TextHighlighter
							.extractNames(share.getReleaseTextContent(),
									new char[] {'@'}, new char[] {':'});
					SpannableString msp = new SpannableString(text);
					originalContent.setText(msp,
							BufferType.SPANNABLE);
					TextHighlighter.highlightMentions(ShareWriteActivity.this,
							originalContent, new char[] {'@'}, new char[] {':'});
					if (share.getOtherUsername()!=null&&!share.getOtherUsername().equals("")) {
						// Forward text chains the current user before the old text, e.g. nickname
						// "nick", id "7" and text "hi" give "//@nick7:hi". The same '@' and ':'
						// delimiters are then used for highlighting.
						forwardText = "//@" + currentUser.getNickname() + ""
								+ currentUser.getUserId() + ":"
								+ share.getTextContent();
					} else {
						forwardText = "//@" + currentUser.getNickname() + ""
								+ currentUser.getUserId() + ":" + share.getTextContent();
					}
					String forwardSpanText = TextHighlighter.extractNames(forwardText,
							new char[] {'@'}, new char[] {':'});
					SpannableString etsp = new SpannableString(forwardSpanText);
					contentEdit.setText(
							etsp,  BufferType.SPANNABLE);
					TextHighlighter.highlightMentions(ShareWriteActivity.this,
							contentEdit, new char[] {'@'}, new char[] {':'});
				     
					System.out.println(forwardText);
				} else {
					// 没有releaseid和shid时，转发的是别人的分享
					// 设置图片
					if (share.getSharePics() != null
							&& !share.getSharePics().equals("")) {
						String[] sharePics = share.getSharePics().split(",");
						ImageLoader.getInstance().displayImage(
								ImageUtils2
										.getSmallThumbPath(sharePics[0]),
								originalAvatar);
					} else {
						ImageLoader.getInstance().displayImage(
								ImageUtils2.getSmallThumbPath(share.getHeadPath()), originalAvatar);
					}
					// 分享别人发的微博所配的文字
					// 作者是微博的发布者
					originalNick.setText("@" + share.getNickName());
					originalContent.setMovementMethod(LinkMovementMethod.getInstance());
					String text = TextHighlighter.extractNames(share
							.getTextContent(), new char[] {'@'},
							new char[] {':'});
					SpannableString msp = new SpannableString(text);
					originalContent.setText(msp,
							BufferType.SPANNABLE);
					TextHighlighter.highlightMentions(ShareWriteActivity.this,
							originalContent, new char[] {'@'}, new char[] {':'});
					// 将shid设置为share本身的shareid
					share.setShId(share.getShareId());
					share.setReleaseUserName(share.getUsername());
					share.setReleaseNickName(share.getNickName());
					if (share.getPictureUrls() != null
							&& share.getPictureUrls().size() > 0) {
						share.setReleasePurl(share.getPictureUrls().get(0));
					} else {
						share.setReleasePurl(share.getHeadPath());
					}
					share.setReleaseTextContent(share.getTextContent());
				}
			}
			// A release overrides any release fields already set from a share. A Share is created
			// when none was passed, so submit still sends iid and area.
			if (release != null) {
				LogUtils.logInfo(release.toString());
				// 获取原图
				if (release.getPictureUrls() != null
						&& release.getPictureUrls().size() > 0) {
					ImageLoader.getInstance().displayImage(
							ImageUtils2.getSmallThumbPath(release.getPictureUrls().get(0)),
							originalAvatar);
				} else {
					ImageLoader.getInstance().displayImage(
							ImageUtils2.getSmallThumbPath(release.getReleaseHeader()),
							originalAvatar);
				}
				// 获取原文
				if (release.getNickname() != null
						&& !release.getNickname().equals("")) {
					originalNick.setText("@" + release.getNickname());
				} else {
					originalNick.setText("@" + release.getUsername());
				}
				originalContent.setMovementMethod(LinkMovementMethod.getInstance());
				String text = TextHighlighter.extractNames(release.getTitle(),
						new char[] {'@'}, new char[] {':'});
				SpannableString msp = new SpannableString(text);
				originalContent.setText(msp,
						BufferType.SPANNABLE);
				TextHighlighter.highlightMentions(ShareWriteActivity.this,
						originalContent, new char[] {'@'}, new char[] {':'});
				if (share == null) {
					share = new Share();
				}
				// Concatenation with "" turns the release id into the String that submit checks
				// for emptiness.
				share.setReleaseId(release.getReleaseId() + "");
				share.setReleaseUserName(release.getUsername());
				share.setReleaseNickName(release.getNickname());
				if (release.getPictureUrls() != null
						&& release.getPictureUrls().size() > 0) {
					share.setReleasePurl(release.getPictureUrls().get(0));
				} else {
					share.setReleasePurl(release.getReleaseHeader());
				}
				share.setReleaseTextContent(release.getTitle());
			}
		}

		// Created after picPaths and location are preloaded, so the grid shows forwarded pictures
		// at once.
		adapter = new PhotoAdapter();
		picGrid.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		super.initListener();
		// 确定分享
		okButton.setOnClickListener(clickHandler);
		// 返回
		returnButton.setOnClickListener(clickHandler);
	}

	// 接收从图片选择activity和地图选择返回的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// -1 is Activity.RESULT_OK; cancelled pickers leave the state unchanged.
		if (resultCode == -1) {
			switch (requestCode) {
			case 0:
				// Request 0 is the photo picker; it returns its paths under "cameras".
				ArrayList<String> arrayList = data.getStringArrayListExtra("cameras");
				// 将返回的地址直接添加到显示列表里面去
				picPaths.addAll(arrayList);
				// 超过5张时移除最早的图片
				while (picPaths.size() > 5) {
					picPaths.remove(0);
				}
				if (picPaths.size() > 0) {
					if (adapter == null) {
						adapter = new PhotoAdapter();
						picGrid.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				break;
			// Result for request 19 starts ShareImageSaveTask on the shared executor instead of
			// touching picPaths here.
			case 19:
					// 保存照片
					new ShareImageSaveTask(this).executeOnExecutor(AppExecutors.executor);
				break;
			// 选择地图返回
			case 20:
				// Request 20 is MapActivity, started from the add-location cell. A blank "pos"
				// keeps any earlier location.
				String string = data.getStringExtra("pos");
				LogUtils.logInfo("选择地图返回的值：" + string);
				if (!JsonResponseUtils.isBlank(string)) {
					// 显示为地点图片
					this.location = string;
					if (adapter == null) {
						adapter = new PhotoAdapter();
						picGrid.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	}

	/**
	 * Two empty labels are shown, and ShareMediaPickListener acts on whichever is picked.
	 */
	private void showPhotoPicker() {
		List<String> items = new ArrayList<String>();
		items.add("");
		items.add("");
		PopupUtils.showOtherPopup(this, items, new ShareMediaPickListener(this));
	}

	class PhotoAdapter extends BaseAdapter {

		private PhotoAdapter() {
		}

		@Override
		public int getCount() {
			// One cell per picture plus an add-photo cell and a location cell. For example, 2
			// pictures give 4 cells: 0 and 1 are photos, 2 is add-photo and 3 is location. With 5
			// pictures the add-photo cell is dropped, giving 6 cells.
			int size = picPaths.size() + 2;
			// 最多5张，满5张时不显示添加图片按钮
			if (picPaths.size() == 5) {
				size -= 1;
			}
			return size;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Listeners are attached only when a cell is inflated, because they dispatch on view
			// id and read per-position data from tags that are reset on every bind.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ShareWriteActivity.this,
						R.layout.item_attribute_choosepic, null);
				holder.photoView = (ImageView) convertView.findViewById(R.id.iv);
				holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);
				holder.tagView = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
				// 按钮注册事件
				holder.tagView.setOnClickListener(clickHandler);
				holder.photoView.setOnClickListener(clickHandler);
				holder.deleteView.setOnClickListener(clickHandler);
				GridView.LayoutParams params = new GridView.LayoutParams(
						gridItemSize, gridItemSize);
				convertView.setLayoutParams(params);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// flag decides whether the photo and its delete badge are shown. All three views are
			// hidden first so a recycled cell does not keep its previous role.
			boolean flag = false;
			// A fresh tag on each bind means a recycled view never carries a stale index into
			// preview or delete.
			ItemTag tag = new ItemTag();
			holder.photoView.setVisibility(View.GONE);
			holder.deleteView.setVisibility(View.GONE);
			holder.tagView.setVisibility(View.GONE);

			// Full grid: positions 0 to 4 are photos and position 5 is the location cell.
			if (picPaths.size() == 5) {
				if (position < picPaths.size()) {
					tag.type = TYPE_PHOTO_PREVIEW;
					tag.index = position;
					holder.photoView.setTag(tag);
					holder.deleteView.setTag(tag);
					flag = true;
					// 判断是否为网络地址
					Pattern compile = Pattern.compile("http://");
					Matcher matcher = compile.matcher(picPaths.get(position));
					if (matcher.find()) {
						ImageLoader.getInstance().displayImage(ImageUtils2.getSmallThumbPath(picPaths.get(position)), holder.photoView);
					} else {
						ImageLoader.getInstance().displayImage("file://" + picPaths.get(position), holder.photoView);
					}
				} else {
					if (location != null && !location.equals("")) {
						tag.type = TYPE_LOCATION_PREVIEW;
						holder.photoView.setTag(tag);
						holder.deleteView.setTag(tag);
						flag = true;
						String path = "drawable://" + R.drawable.ic_expression_location;
						ImageLoader.getInstance().displayImage(path,
								holder.photoView, imageOptions);
					} else {
						LogUtils.logInfo("准备地图选择");
						// With no location, the text view becomes the add-location button, and its
						// tag routes the tap to MapActivity.
						holder.tagView.setVisibility(View.VISIBLE);
						holder.tagView.setBackground(getResources().getDrawable(R.drawable.ic_place_add));
						holder.tagView.setText("");
						tag.type = TYPE_ADD_LOCATION;
						holder.tagView.setTag(tag);
						flag = false;
					}
				}
			} else {
				// Not full: photos come first, then the add-photo cell at index picPaths.size(),
				// then the location cell one past it.
				if (position < picPaths.size()) {
					tag.type = TYPE_PHOTO_PREVIEW;
					tag.index = position;
					holder.photoView.setTag(tag);
					holder.deleteView.setTag(tag);
					flag = true;
					// 判断地址是否为全称
					Pattern compile = Pattern.compile("http://");
					Matcher matcher = compile.matcher(picPaths.get(position));
					if (matcher.find()) {
						ImageLoader.getInstance().displayImage(ImageUtils2.getSmallThumbPath(picPaths.get(position)), holder.photoView);
					} else {
						ImageLoader.getInstance().displayImage("file://" + picPaths.get(position), holder.photoView);
					}
				} else if (position == picPaths.size()) {
					holder.tagView.setVisibility(View.VISIBLE);
					holder.tagView.setText("");
					// TYPE_ADD_PHOTO has the same value as TYPE_DEFAULT; the click handler only
					// ever compares it against TYPE_ADD_LOCATION.
					tag.type = TYPE_ADD_PHOTO;
					holder.tagView.setTag(tag);
					flag = false;
				} else if (position == (picPaths.size() + 1)) {
					if (location != null && !location.equals("")) {
						LogUtils.logInfo("");
						tag.type = TYPE_LOCATION_PREVIEW;
						holder.photoView.setTag(tag);
						holder.deleteView.setTag(tag);
						flag = true;
						String path = "drawable://" + R.drawable.ic_expression_location;
						ImageLoader.getInstance().displayImage(path, holder.photoView, imageOptions);
					} else {
						LogUtils.logInfo("");
						holder.tagView.setVisibility(View.VISIBLE);
						holder.tagView.setText("");
						holder.tagView.setBackground(getResources().getDrawable(R.drawable.ic_place_add));
						tag.type = TYPE_ADD_LOCATION;
						holder.tagView.setTag(tag);
						flag = false;
					}
				}
			}
			// Photo cells and a chosen location show both image and delete badge; add cells use
			// only the text view.
			if (flag) {
				holder.deleteView.setVisibility(View.VISIBLE);
				holder.photoView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		// 图片、添加图片按钮，添加地点按钮
		private class ViewHolder {
			ImageView photoView;
			TextView tagView;
			ImageView deleteView;
		}
	}

	/**
	 * Per-view tap data: type selects the action, and index, left at -1 except for photos, is the
	 * position in picPaths.
	 */
	private class ItemTag {
		int type = -1;
		int index = -1;
	}

	class ShareWriteClickListener implements View.OnClickListener {
		final ShareWriteActivity activity = ShareWriteActivity.this;

		private ShareWriteClickListener() {
		}

		@Override
		public void onClick(View v) {
			Intent intent;
			// R.id.tv is the add cell, R.id.iv a preview tap and R.id.iv_delete a delete tap;
			// every grid cell reuses these ids.
			switch (v.getId()) {
			// 添加图片按钮，添加地点按钮
			case R.id.tv:
				ItemTag tag = (ItemTag) v.getTag();
				// 点击添加照片按钮，弹出界面
				switch (tag.type) {
				case TYPE_ADD_PHOTO:
					// 显示照片选择窗口
					showPhotoPicker();
					break;
				case TYPE_ADD_LOCATION:
					intent = new Intent(ShareWriteActivity.this, MapActivity.class);
					// Request code 20 must match the map case in onActivityResult.
					startActivityForResult(intent, 20);
					break;
				}
				break;
			// 图片 预览
			case R.id.iv:
				ItemTag tag2 = (ItemTag) v.getTag();
				switch (tag2.type) {
				case TYPE_LOCATION_PREVIEW:
					// 进入地图预览界面
					Intent intent2 = new Intent(ShareWriteActivity.this, MapPreviewActivity.class);
					intent2.putExtra("pos", location);
					intent2.putExtra("type", true);
					ShareWriteActivity.this.startActivity(intent2);
					break;
				case TYPE_PHOTO_PREVIEW:
					// 进入图片预览界面
					Intent intent3 = new Intent(ShareWriteActivity.this, ImagePreview.class);
					// The cast holds because picPaths is created as an ArrayList; the tapped index
					// is sent as a String under "position".
					intent3.putStringArrayListExtra("images", (ArrayList<String>) picPaths);
					intent3.putExtra("type", true);
					intent3.putExtra("position", tag2.index + "");
					ShareWriteActivity.this.startActivity(intent3);
					break;
				}
				break;
			case R.id.iv_delete:
				ItemTag tag1 = (ItemTag) v.getTag();
				switch (tag1.type) {
				// 图片删除
				case TYPE_PHOTO_PREVIEW:
					// Removes by the index stored at bind time. Dropping below five pictures
					// brings the add-photo cell back after the refresh.
					picPaths.remove(tag1.index);
					adapter.notifyDataSetChanged();
					break;
				// 地点删除
				case TYPE_LOCATION_PREVIEW:
					// An empty location turns the last cell back into the add-location button on
					// refresh.
					location = "";
					adapter.notifyDataSetChanged();
					break;
				}
				break;
			// 返回上一级页面
			case R.id.iv_share_activity_return:
				// 返回上一级
				ShareWriteActivity.this.finish();
				break;
			// 确定发布
			case R.id.tv_share_write_ok:
				// Resets the cancel flag and records how many pictures must be uploaded before the
				// post can be sent.
				uploadCancelled = false;
				picCount = picPaths.size();
				
				DialogUtils.showLoading(ShareWriteActivity.this, "",
						"");
				// 没有图片直接提交其他字段
				if (picPaths.size() == 0) {
					StringBuilder sb = new StringBuilder();
					if (uploadedUrls.size() > 0) {
						for (int i = 0; i < uploadedUrls.size(); i++) {
							String url = uploadedUrls.get(i);
							sb.append(url);
							sb.append(",");
						}
					}
					String urls = "";
					if (sb.length() > 0) {
						urls = sb.substring(0, sb.length() - 1);
					}
					String content = contentEdit.getText().toString();
					Map<String, String> paramsMap = new HashMap<String, String>();
					// For a fresh post share is null, so iid, area and shid are left out of the
					// request.
					if (share != null) {
						if (share.getReleaseId() != null
								&& !share.getReleaseId().equals("")) {
							// 使用releaseid
							paramsMap.put("iid", share.getReleaseId()
									.toString());
							// area is sent as "area|latitude,longitude" from the saved position,
							// e.g. "X|30.5,114.3".
							Position position = LocationHelper
									.getSavedPosition();
							paramsMap
									.put("area",
											position.getArea()
													+ "|"
													+position.getLatitude()
													+ ","
													+position.getLongitude());
						} else {
							paramsMap.put("iid", "");
							paramsMap.put("area", "");
						}
						if (share.getShId() != null
								&& !share.getShId().equals("")) {
							// 使用shid
							paramsMap.put("shid", share.getShId().toString());
						} else {
							paramsMap.put("shid", "");
						}
					}

					// Fields sent on every post; the response comes back to httpRequestCallBack as
					// type 0.
					paramsMap.put("uid", currentUser.getUserId());
					paramsMap.put("stype", "2");
					paramsMap.put("content", content);
					paramsMap.put("suid", "");
					paramsMap.put("purl", urls);
					paramsMap.put("pos", location);
					paramsMap.put("path", "");
					HttpRequest.sendRequest("share/share.do",
							paramsMap, ShareWriteActivity.this, 0);
				} else {
					// 此处上传不同的图片，图片先上传，解析图片地址，然后发出去。
					for (String path : picPaths) {
						// 在所有请求完成之前，如果全部取消就直接跳出，
						if (uploadCancelled) {
							uploadCancelled = false;
							uploadedUrls.clear();
							break;
						}
						new FileUploadTask(this).executeOnExecutor(AppExecutors.executor, new String[] { path });
					}
				}
				break;
			}
		}
	}
	@Override
	public void httpRequestCallBack(String obj, int typeResource) {
		switch (typeResource) {
		case 0:
			// Type 0 is the share/share.do response; the loading dialog shown on OK is dismissed
			// in every outcome.
			DialogUtils.dismissLoading();
			if (!JsonResponseUtils.isBlank(obj)) {
				Share parseShare = shareEngine.parseShare(obj);
				// A non-empty shareId is the only success test. Blank or unparsed-id responses
				// show an error and keep the screen open.
				if (parseShare.getShareId()!=null&&!parseShare.getShareId().equals("")) {
						WerlinkApplication.getInstance().showError("");
					// 用当前用户的信息补全返回的share
					parseShare
							.setUsername(currentUser.getUserId());
					parseShare
							.setTextContent(contentEdit.getText().toString());
					parseShare.setNickName(currentUser.getNickname());
					parseShare.setHeadPath(currentUser.getHeadpath());
					parseShare.setTime(parseShare.getTime());
					// 设置图片路径
					parseShare.setSharePics(picUrlBuilder.toString());
					if (location != null && !location.equals("")) {
						parseShare.setPos(location);
					}
					// Quoted-original data comes from share, which initData filled for both share
					// and release forwards.
					if (share != null) {
						parseShare.setReleasePurl(share.getReleasePurl());
						parseShare.setReleaseTextContent(share
								.getReleaseTextContent());
						parseShare.setReleaseNickName(share
								.getReleaseNickName());
						parseShare.setReleaseUserName(share
								.getReleaseUserName());
						if (share.getReleaseId() != null
								&& !share.getReleaseId().equals("")) {
							parseShare.setReleaseId(share.getReleaseId());
						}
						if (share.getShId() != null
								&& !share.getShId().equals("")) {
							parseShare.setShId(share.getShId());
						}

					}
					// The result reaches the caller through setResult with the "share" extra, and
					// other screens through a ShareResult(true) event, before this screen closes.
					Intent intent = new Intent();
					intent.putExtra("share", parseShare);
					setResult(RESULT_OK, intent);
					EventBus.getDefault().post(new ShareResult(true));
					this.finish();
				} else {
					WerlinkApplication.getInstance().showError("");
				}
			} else {
				WerlinkApplication.getInstance().showError("");
			}
			LogUtils.logInfo(obj);
			break;
		}
	}
}
