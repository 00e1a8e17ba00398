/*
 * Test screen whose buttons start three background tasks or post fixed sample content to QQ, QZone
 * and Sina Weibo through ShareSDK. No view field is assigned in this class: the class annotation
 * carries the layout id, and each view field carries its view id in a DbColumn annotation.
 * initData creates the single ShareButtonClickListener and initListener attaches it to the
 * buttons, so initData must run first. The listener chooses its action by the clicked view's id.
 */
package com.sybetor.welink.utils;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sybetor.welink.R;
import com.sybetor.welink.general.AppExecutors;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;

import java.util.HashMap;

@DbColumn(index = R.layout.test_hwl)
public class TesthwlActivity extends BaseActivity {
	@DbColumn(index = R.id.tv_attention_test)
	TextView attentionText;
	@DbColumn(index = R.id.bt_set)
	private Button setButton;
	@DbColumn(index = R.id.bt_cancel)
	private Button cancelButton;
	@DbColumn(index = R.id.bt_again)
	private Button againButton;
	@DbColumn(index = R.id.bt_attention)
	private Button attentionButton;
	@DbColumn(index = R.id.bt_wxFriend)
	private Button wxFriendButton;
	@DbColumn(index = R.id.bt_wx)
	private Button wxButton;
	@DbColumn(index = R.id.bt_weibo)
	private Button weiboButton;
	@DbColumn(index = R.id.bt_qqZone)
	private Button qqZoneButton;
	@DbColumn(index = R.id.bt_qq)
	private Button qqButton;
	/**
	 * One instance serves all nine buttons; it is null until initData runs.
	 */
	private ShareButtonClickListener clickListener;
	private String title;
	private DisplayImageOptions imageOptions;//图片显示配置
	
	@Override
	protected void initData() {
		super.initData();
		clickListener = new ShareButtonClickListener();
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		setButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		againButton.setOnClickListener(clickListener);
		attentionButton.setOnClickListener(clickListener);
		qqButton.setOnClickListener(clickListener);
		qqZoneButton.setOnClickListener(clickListener);
		wxButton.setOnClickListener(clickListener);
		wxFriendButton.setOnClickListener(clickListener);
		weiboButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to BaseActivity; no result is handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}
	//分享按钮的点击监听
	class ShareButtonClickListener implements View.OnClickListener {
		/**
		 * The enclosing activity, kept on the listener that is passed to each background task.
		 */
		final TesthwlActivity activity = TesthwlActivity.this;
		
		private ShareButtonClickListener() {}
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.bt_set:
				// Each of the three task buttons passes this listener to its task and runs it on
				// the shared AppExecutors.EXECUTOR rather than AsyncTask's default serial
				// executor.
				new AttentionIdLoader(this).executeOnExecutor(AppExecutors.EXECUTOR);
				break;
			case R.id.bt_cancel:
				new AttentionUnfollowTask(this).executeOnExecutor(AppExecutors.EXECUTOR);
				break;
			case R.id.bt_again:
				new CancelAttentionTask(this).executeOnExecutor(AppExecutors.EXECUTOR);
				break;
			case R.id.bt_qq:// 分享到qq
				try {
					// Builds a QQ share from a fixed title, text, title link and image address;
					// the callbacks only print which outcome occurred.
					QQ.ShareParams params = new QQ.ShareParams();
					
					params.setTitle("asdasd");
					params.setText("哈哈分享测试文本");
					params.setTitleUrl("www.baidu.com");//标题的超链接
					params.setImageUrl("http://img.example:18099/image/headUpload/file/1023/1440466265902.jpg");
					Platform platform = ShareSDK.getPlatform(QQ.NAME);
					platform.setPlatformActionListener(new PlatformActionListener() {
						
						@Override
						public void onError(Platform platform, int action, Throwable throwable) {
							System.out.println("错误的回调");
						}
						
						@Override
						public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
							System.out.println("完成的回调");
						}
						
						@Override
						public void onCancel(Platform platform, int action) {
							System.out.println("取消的回调");
						}
					}); // 设置分享事件回调监听器
					// Exceptions while building or sending are printed and swallowed, so a failed
					// click shows nothing to the user.
					platform.share(params);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.bt_qqZone:// 分享到qqZone
				try {
					// QZone also takes a site name and site address, here filled with fixed sample
					// text.
					QZone.ShareParams sp = new QZone.ShareParams();
					
					sp.setTitle("哈哈分享标题");
					sp.setText("哈哈分享的 文本内容");
					sp.setTitleUrl("http://sharesdk.cn");//标题的超链接
					sp.setImageUrl("http://www.someserver.com/测试图片网络地址.jpg");
					sp.setSite("发布分享的网站名称");

					sp.setSiteUrl("发布分享网站的地址");
					Platform platform = ShareSDK.getPlatform(QZone.NAME);
					platform.setPlatformActionListener(new PlatformActionListener() {
						
						@Override
						public void onError(Platform platform, int action, Throwable throwable) {
							System.out.println("错误的回调");
						}
						
						@Override
						public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
							System.out.println("完成的回调");
						}
						
						@Override
						public void onCancel(Platform platform, int action) {
							System.out.println("取消的回调");
						}
					}); // 设置分享事件回调监听器
					platform.share(sp);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.bt_weibo:// 分享到新浪微博
				// Unlike the QQ and QZone branches, this one has no try/catch, so an exception
				// from ShareSDK propagates out of onClick.
				SinaWeibo.ShareParams siSp = new SinaWeibo.ShareParams();
				siSp.setTitle("哈哈分享标题");
				siSp.setText("哈哈分享的 文本内容");
				siSp.setTitleUrl("http://sharesdk.cn");//标题的超链接
				siSp.setImageUrl("http://img.example:18099/image/headUpload/file/1023/1440466265902.jpg");
				Platform piSiPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
				piSiPlatform.setPlatformActionListener(new PlatformActionListener() {
					
					@Override
					public void onError(Platform platform, int action, Throwable throwable) {
						System.out.println("错误的回调");
					}
					
					@Override
					public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
						System.out.println("完成的回调");
					}
					
					@Override
					public void onCancel(Platform platform, int action) {
						System.out.println("取消的回调");
					}
				}); // 设置分享事件回调监听器
				piSiPlatform.share(siSp);
				break;
			
			// bt_attention, bt_wx and bt_wxFriend have no case of their own and land here, so
			// tapping them does nothing.
			default:
				break;
			}
		}
		
	}
}
