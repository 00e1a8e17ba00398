/*
 * Shows a user's head or cover image as a screen-wide square and, on the user's own profile, lets
 * the title start a re-pick. The title opens a two-item popup, and the picked photo returns under
 * request code 0, 19 or CAMERA_CODE. Each route launches ImageTailorActivity with type 0 (head) or
 * 1 (cover) and a matching crop request code. The crop result then reloads the image, and leaving
 * via the return button or back key reports bHead to the caller.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.media.DialogUtil;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.popup.PopupUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 头像预览Activity
 */
@DbColumn(index = R.layout.head_preview)
public class HeadPreviewActivity extends BaseActivity {

	@DbColumn(index = R.id.iv_head_preview_return)
	private ImageView returnView;

	@DbColumn(index = R.id.tv_head_preview)
	private TextView titleView;

	@DbColumn(index = R.id.iv_head_preview)
	private ImageView imageView;

	private String imageUrl;
	
	private boolean isHead;

	private HeadPreviewClickListener clickListener;

	private int screenWidth;
	
	// 用户ID
	private String uid;
	
	private DisplayImageOptions headOptions;
	
	private DisplayImageOptions coverOptions;

	@Override
	protected void initData() {
		super.initData();

		// Head and cover differ only in placeholder, used while loading, on failure and for an
		// empty URI. RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving memory.
		headOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_head_310)
		.showImageOnFail(R.drawable.img_head_310)
		.cacheInMemory(true)
		.showImageForEmptyUri(R.drawable.img_head_310).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		
		coverOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_cover_personal)
		.showImageOnFail(R.drawable.img_cover_personal)
		.cacheInMemory(true)
		.showImageForEmptyUri(R.drawable.img_cover_personal).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		clickListener = new HeadPreviewClickListener();
		imageUrl = getIntent().getStringExtra("headUrl");
		
		// 判断是否是头像不是头像就是封面
		isHead = getIntent().getBooleanExtra("head", false);
		
		// 获取用户ID
		uid = getIntent().getStringExtra("uid");

		// 获取当前手机的分辨率
		screenWidth = UserPrefs.getInstance(this).getWindowWidth();
		
		// Both sides are set to the screen width, e.g. 1080 gives a 1080x1080 view. The cast
		// requires the parent to supply margin layout params.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
		lp.width = screenWidth;
		lp.height = screenWidth;
		imageView.setLayoutParams(lp);
		
		
		// Only the logged-in user's own uid makes the title a "set head/cover" action; for anyone
		// else the title is hidden, so it cannot be tapped.
		if(uid.equals(UserPrefs.getInstance().getUserId())){

			if(isHead){
				titleView.setText("设置头像");
			}
			
			else{
				titleView.setText("设置封面");
			}
		}
		
		else{
			titleView.setVisibility(View.GONE);
		}
		
		if(isHead){
			ImageLoader.getInstance().displayImage(ImageUtils2.getLargeThumbPath(imageUrl), imageView, headOptions);
		}
		
		else{
			ImageLoader.getInstance().displayImage(ImageUtils2.getLargeThumbPath(imageUrl), imageView, coverOptions);
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		returnView.setOnClickListener(clickListener);
		titleView.setOnClickListener(clickListener);
	}

	private class HeadPreviewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.iv_head_preview_return:
				Intent intent = new Intent();
				if(isHead){
					intent.putExtra("bHead", true);
				}
				else{
					intent.putExtra("bHead", false);
				}
				// RESULT_OK is sent with bHead on every return, so the caller learns which image
				// kind was viewed.
				setResult(RESULT_OK, intent);
				finish();
				break;

			case R.id.tv_head_preview:
				if(isHead){
					showPickDialog();
				}
				
				else{
					showPickDialog();
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The result is set but the event is not consumed, so super still handles back and closes
		// the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			if(isHead){
				intent.putExtra("bHead", true);
			}
			else{
				intent.putExtra("bHead", false);
			}
			setResult(RESULT_OK, intent);
			
		}
		return super.onKeyDown(keyCode, event);
	}
	
    /**
     * Both codes must differ from 0, 19 and DialogUtil.CAMERA_CODE, since Java rejects duplicate
     * case labels in onActivityResult.
     */
    private static final int REQUEST_COVER_CROP = 10013;
    private static final int REQUEST_HEAD_CROP = 10012;
    
	/**
	 * Used as the image path for the request-code-19 crop; it starts empty.
	 */
	String pendingPath = "";
	/**
	 * 保存回来的相册/拍照的图片路径
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			switch (requestCode) 
			{
			case 0:
				// Takes the first path of the "cameras" list returned by the picker.
				String cameraPath = data.getStringArrayListExtra("cameras").get(0);
				Intent intent = new Intent(this, ImageTailorActivity.class);
				intent.putExtra("imageurl", cameraPath);
				if(isHead){
					intent.putExtra("type", 0);
					startActivityForResult(intent, REQUEST_HEAD_CROP);
				}
				
				else{
					intent.putExtra("type", 1);
					startActivityForResult(intent, REQUEST_COVER_CROP);
				}
				break;
			case 19:
				Intent intent1 = new Intent(this, ImageTailorActivity.class);
				intent1.putExtra("imageurl", pendingPath);
				if(isHead){
					intent1.putExtra("type", 0);
					startActivityForResult(intent1, REQUEST_HEAD_CROP);
				}
				
				else{
					intent1.putExtra("type", 1);
					startActivityForResult(intent1, REQUEST_COVER_CROP);
				}
				break;
				
			case DialogUtil.CAMERA_CODE:
				Intent intent2 = new Intent(this, ImageTailorActivity.class);
				// The camera code always crops as a head, whatever isHead is.
				intent2.putExtra("imageurl", DialogUtil.cameraImagePath);
				intent2.putExtra("type", 0);
				startActivityForResult(intent2, REQUEST_HEAD_CROP);
				break;
			
			case REQUEST_HEAD_CROP:
				// Reloads the head from the path saved in UserPrefs rather than from the returned
				// intent.
				String path = UserPrefs.getInstance().getHeadpath();
				
				ImageLoader.getInstance().displayImage(ImageUtils2.getLargeThumbPath(path), imageView, headOptions);
				break;
				
	
			/** 返回修改的封面信息 */
	        case REQUEST_COVER_CROP:
	        	 // The cover path comes back in the crop result's extras, and the success message
	        	 // is shown through showError.
	        	 String pPicturePath = data.getStringExtra("pPicturePath");
	        	 ImageLoader.getInstance().displayImage(ImageUtils2.getLargeThumbPath(pPicturePath), imageView, coverOptions);
				WerlinkApplication.getInstance().showError("上传封面成功");
         	break;
	        
			default:
				break;
			}
		}
	}
	
	/**
	 * 显示修改头像的对话框
	 */
	private void showPickDialog() {
		// The popup shows the album entry first and the camera entry second;
		// PhotoSourceClickListener receives this activity to act on the choice.
		List<String> menus=new ArrayList<String>();
		menus.add("相册选择");
		menus.add("拍摄照片");
		PopupUtils.showOtherPopup(this, menus, new PhotoSourceClickListener(this));	
	}
}
