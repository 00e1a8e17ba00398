/*
 * Compound LinearLayout that shows a list of pictures, plus an optional map tile, in one of three
 * inflated arrangements: one large image, a four-slot grid or a six-slot grid. showImages first
 * hides everything and sizes each cell to a third of the width minus 3dp, with the single image at
 * twice that. It then picks the arrangement from the total count and loads thumbnails through
 * Universal Image Loader. Each shown view carries its full URL, or the map URL, as its tag.
 * onClick uses that tag to find the position in imgUrlList and to pick TYPE_HTTP or TYPE_LOCAL for
 * the OnImageClickListener. When built from XML, MyImgsPreDrawListener also sets the cell size
 * once before the first draw.
 */
package com.sybetor.welink.search.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.util.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.sybetor.welink.R;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MyImgs extends LinearLayout implements View.OnClickListener {
	public ImageView firstImage, subImage1, subImage2, subImage3, subImage4;
	private LinearLayout sixGridLayout, subGridLayout;
	private ImageView secondImage, thirdImage, fourthImage, fifthImage,
			sixthImage;

	ImageView singleImage;
	private List<ImageView> gridImages = new ArrayList<ImageView>();
	private List<ImageView> subImages = new ArrayList<ImageView>();
	private List<String> imgUrlList;

	/**
	 * Cell side in pixels; replaced by the constructor argument, by showImages when the width is
	 * known and by MyImgsPreDrawListener, which is why it is package-visible.
	 */
	int imageWidth = 100;

	public List<String> getImgUrlList() {
		return imgUrlList;
	}

	public void setImgUrlList(List<String> imgUrlList) {
		this.imgUrlList = imgUrlList;
	}

	private OnImageClickListener clickListener;

	public void setClickListener(OnImageClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public void clearClickListener(){
		clickListener = null;
	}

	/**
	 * Does not register the pre-draw listener, so sizes here come from imgWidth until showImages
	 * sees a laid-out width.
	 */
	public MyImgs(Context context, List<String> imgIds, int imgWidth) {
		super(context);
		// 用于向MyImgs中进行填充xml文件
		this.context = context;
		imgUrlList = imgIds;
		imageWidth = imgWidth;
		View.inflate(context, R.layout.item_my_imgs, this);
		final int imgSpaceWidth = DensityUtil.dip2px(context, 3.0F);

		// 初始化控件
		initViews();
	}

	private DisplayImageOptions displayOptions;
	private Context context;

	/**
	 * 用于在定义控件时，将样式内定义的属性值调用出来，且可以进行设置。—— 一旦控件加载完毕，控件就会根据attrs中的属性集合进行填充
	 * */
	public MyImgs(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 将自定义的依赖控件进行填充
		 View.inflate(context, R.layout.item_my_imgs, this);
		
		this.context = context;

		initViews();
		this.getViewTreeObserver().addOnPreDrawListener(
				new MyImgsPreDrawListener(MyImgs.this, context));
	}

	@SuppressLint("NewApi")
	public MyImgs(Context context, AttributeSet attrs, int defStyle) {
		// Neither inflates the layout nor calls initViews, so the child-view fields stay null.
		super(context, attrs, defStyle);
	}

	/**
	 * Example: w = 100 makes the single image 200 x 200 and every grid cell 100 x 100; each
	 * child's params must be LinearLayout.LayoutParams or the cast throws.
	 */
	void resizeViews(int w) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) singleImage.getLayoutParams();
		lp.width = 2 * w;
		lp.height = 2 * w;
		singleImage.setLayoutParams(lp);
		for (ImageView iv : gridImages) {
			LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) iv.getLayoutParams();
			lp2.width = w;
			lp2.height = w;
			iv.setLayoutParams(lp2);
		}
		for (ImageView iv : subImages) {
			LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) iv.getLayoutParams();
			lp2.width = w;
			lp2.height = w;
			iv.setLayoutParams(lp2);
		}
	}

	/**
	 * 将地图图片加入到imgIds的末尾，标示为地图图片
	 * 
	 * @param imgIds
	 *            图片集合
	 * @param map
	 *            地图URL
	 */
	public void showImages(List<String> imgIds, String map) {
		// Clears the previous call's views first, since the same view can be shown again with
		// other images.
		hideAll();
		final int viewWidth = getWidth();
		final int imgSpaceWidth = DensityUtil.dip2px(context, 3.0F);
		if (viewWidth != 0) {
			// Example: width 1083 px and 3dp = 9 px gives (1083 - 9) / 3 = 358; before layout
			// getWidth() is 0 and the previous imageWidth is kept.
			imageWidth = (viewWidth - imgSpaceWidth) / 3;
		}
		resizeViews(imageWidth);
		//获取图片的个数
		int n = imgIds != null ? imgIds.size() : 0;
		if (!JsonResponseUtils.isBlank(map)) {
			n++;
			LogUtils.logInfo("是否有地图：" + map);
		}
		LogUtils.logInfo("展示的控件数量：" + n);

		imgUrlList = imgIds;

		ImageDownloader.Scheme.FILE.wrap("R.drawable.ic_logo_hh");

		if (n != 0) {
			if (imgIds != null && imgIds.size() != 0) {
				// With images present, n == 1 means exactly one image and no map.
				if (n == 1) {
					//填充第一个图片
					String url = imgIds.get(0);
					String captureImgUrl = ImageUtils2.getLargeThumbPath(url);
					singleImage.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(captureImgUrl,
							singleImage);
					singleImage.setTag(url);// 图片预览显示大图
				} else if (n == 4) {
					//四个imageView展示位
					subGridLayout.setVisibility(View.VISIBLE);
					// Reached with four images and no map, or three images plus a map, so the map
					// lands in slot 3 after images in slots 0 to 2.
					for (int i = 0; i < imgIds.size(); i++) {
						String url = imgIds.get(i);
						String captureImgUrl = ImageUtils2.getSmallThumbPath(url);
						subImages.get(i).setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(captureImgUrl,
								subImages.get(i));
						subImages.get(i).setTag(url);// 图片预览显示大图
					}
					if (!JsonResponseUtils.isBlank(map)) {
						subImages.get(3).setVisibility(View.VISIBLE);
						// The map tile uses displayOptions, so its loading and failure
						// placeholders apply; thumbnails use the loader's defaults.
						ImageLoader.getInstance().displayImage("drawable://2130838341",
								subImages.get(3), displayOptions);
						subImages.get(3).setTag(map);
					}

				} else {
					//六个imageView展示位
					sixGridLayout.setVisibility(View.VISIBLE);
					//imgIds为集合
					for (int i = 0; i < imgIds.size(); i++) {
						// imgIds的i位置
						String url = imgIds.get(i);
						String captureImgUrl = ImageUtils2.getSmallThumbPath(url);
						Log.d("", "myImgs中i = " + i + "  ,imgIdList.size() = "
								+ imgIds.size());
						// Covers every other count, such as 2, 3, 5 or 6 tiles; gridImages has six
						// entries, so more than six images, or six plus a map, throws
						// IndexOutOfBoundsException.
						gridImages.get(i).setVisibility(View.VISIBLE);
						//展示到imageView中
						ImageLoader.getInstance().displayImage(captureImgUrl,
								gridImages.get(i));
						// The tag keeps the original URL, not the thumbnail, so onClick's indexOf
						// matches imgUrlList and the listener gets the full image URL.
						gridImages.get(i).setTag(url);
					}

					if (!JsonResponseUtils.isBlank(map)) {
						LogUtils.logInfo("其他类型中的地图不为空，图片集合大小："
								+ imgIds.size());
						//地图加入到图片集合后一个位置
						gridImages.get(imgIds.size()).setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage("drawable://2130838341",
								gridImages.get(imgIds.size()), displayOptions);
						gridImages.get(imgIds.size()).setTag(map);
					}
					

				}
			} else {
				// Images are empty but n is non-zero, so only a map is present; it takes the
				// single large slot.
				if (!JsonResponseUtils.isBlank(map)) {
					singleImage.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage("drawable://2130838341",
							singleImage, displayOptions);
					singleImage.setTag(map);
				}

			}

		}
	}

	/**
	 * 只展示图片，不带地图。n为1时显示一张大图，n为4时用4个imageView的控件来展示，其他情况用6个imageView的控件来展示。
	 * 
	 * @param imgIds
	 */
	public void setPicUrls(List<String> imgIds) {
		showImages(imgIds, null);
	}

	/**
	 * 初始化所有控件，并设置监听
	 * */
	private void initViews() {
		// One placeholder for loading, failure and empty URI; memory-only cache with RGB_565
		// bitmaps.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_head_310)
				.showImageOnFail(R.drawable.img_head_310)
				.showImageForEmptyUri(R.drawable.img_head_310)
				.cacheInMemory(true).cacheOnDisk(false)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		sixGridLayout = (LinearLayout) findViewById(R.id.linear6_itemLv);
		firstImage = (ImageView) findViewById(R.id.img1_itemLv);
		secondImage = (ImageView) findViewById(R.id.img2_itemLv);
		thirdImage = (ImageView) findViewById(R.id.img3_itemLv);
		fourthImage = (ImageView) findViewById(R.id.img4_itemLv);
		fifthImage = (ImageView) findViewById(R.id.img5_itemLv);
		sixthImage = (ImageView) findViewById(R.id.img6_itemLv);

		subGridLayout = (LinearLayout) findViewById(R.id.linear4_itemLv);
		subImage1 = (ImageView) findViewById(R.id.img41_itemLv);
		subImage2 = (ImageView) findViewById(R.id.img42_itemLv);
		subImage3 = (ImageView) findViewById(R.id.img43_itemLv);
		subImage4 = (ImageView) findViewById(R.id.img44_itemLv);

		singleImage = (ImageView) findViewById(R.id.onlyOne_itemLv);
		LogUtils.logInfo("initView中的Imgone：" + singleImage);

		// Cleared before refilling so repeated calls do not duplicate entries; the add order is
		// the index that showImages matches to imgIds.
		gridImages.clear();
		gridImages.add(firstImage);
		gridImages.add(secondImage);
		gridImages.add(thirdImage);
		gridImages.add(fourthImage);
		gridImages.add(fifthImage);
		gridImages.add(sixthImage);

		subImages.clear();
		subImages.add(subImage1);
		subImages.add(subImage2);
		subImages.add(subImage3);
		subImages.add(subImage4);

		singleImage.setOnClickListener(this);
		for (ImageView imageView : gridImages) {
			imageView.setOnClickListener(this);
		}
		for (ImageView imageView : subImages) {
			imageView.setOnClickListener(this);
		}

		// Nothing is visible until showImages chooses an arrangement.
		hideAll();
	}

	/**
	 * 几个子模块均隐藏
	 * */
	private void hideAll() {
		sixGridLayout.setVisibility(View.GONE);
		firstImage.setVisibility(View.GONE);
		secondImage.setVisibility(View.GONE);
		thirdImage.setVisibility(View.GONE);
		fourthImage.setVisibility(View.GONE);
		fifthImage.setVisibility(View.GONE);
		sixthImage.setVisibility(View.GONE);

		subGridLayout.setVisibility(View.GONE);
		subImage1.setVisibility(View.GONE);
		subImage2.setVisibility(View.GONE);
		subImage3.setVisibility(View.GONE);
		subImage4.setVisibility(View.GONE);

		singleImage.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			// 只有地图时图片集合为空
			int position = imgUrlList != null ? imgUrlList.indexOf((v.getTag())) : -1;
			LogUtils.logInfo("点击的图片的位置：" + position);
			// The tag must be set, which showImages does for every view it shows; a tag shorter
			// than four characters makes substring throw.
			String url = v.getTag().toString();
			// Matches any tag starting with "http", including https URLs; everything else is
			// reported as local.
			if (url.substring(0, 4).equals("http"))
				clickListener.onClick(imgUrlList, position, url,
						OnImageClickListener.TYPE_HTTP);
			else
				clickListener.onClick(imgUrlList, position, url,
						OnImageClickListener.TYPE_LOCAL);
		}
	}

	/**
	 * onClick in this class only ever passes TYPE_HTTP or TYPE_LOCAL.
	 */
	public interface OnImageClickListener {
		int TYPE_HTTP = 1;
		int TYPE_LOCAL = 2;
		int TYPE_THIRD = 3;
		int TYPE_FOURTH = 4;

		void onClick(List<String> urlList, int position, String thisUrl,
				int urlType);
	}
}
