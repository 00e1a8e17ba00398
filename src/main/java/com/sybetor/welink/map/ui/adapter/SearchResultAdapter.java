/*
 * List adapter for Release search results. Each row shows avatar, nickname, category, area,
 * formatted time, and a title and price read from the release's attribute string through
 * FieldMapParser, plus the pictures and position in a MyImgs view. Rows are recycled through a
 * holder in the tag, so each bind resets the visibility, text size and text that an earlier
 * release may have set. Avatar taps open PersonalActivity, while picture and position taps go to a
 * SearchResultClickListener built once in the constructor and shared by all rows.
 */
package com.sybetor.welink.map.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.release.adapter.FieldMapParser;
import com.sybetor.welink.search.domain.Release;
import com.sybetor.welink.search.ui.view.MyImgs;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.TimeUtils;

import java.util.List;
import java.util.Map;

public class SearchResultAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<Release> releases;
	/**
	 * One instance for the whole adapter, attached to every row's MyImgs in getView.
	 */
	private MyImgs.OnImageClickListener imageClickListener;
	private DisplayImageOptions displayOptions;

	public SearchResultAdapter(Context context, List<Release> releases) {
		this.context = context;
		this.releases = releases;

		imageClickListener = new SearchResultClickListener(this, context);
		// Besides the loading and failure fallbacks, showImageForEmptyUri shows the default head
		// when the avatar URI is empty, because getView does no blank check of its own.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_head_310)
				.showImageOnFail(R.drawable.img_head_310)
				.showImageForEmptyUri(R.drawable.img_head_310)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
	}


	@Override
	public int getCount() {
		return releases.size();
	}

	/**
	 * No item is returned here; rows read releases only inside getView.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchResultViewHolder holder = null;
		// A new row is inflated only when none can be recycled, and all its views, including the
		// price and position containers, are cached in the holder.
		if (convertView == null) {
			LogUtils.logInfo("创建新的item");
			convertView = View.inflate(context, R.layout.item_find_search_result_lv, null);
			holder = new SearchResultViewHolder();

			holder.myImgs = (MyImgs) convertView.findViewById(R.id.myImgs_itemSearchResult);
			holder.headImage = (ImageView) convertView.findViewById(R.id.headImg_itemSearchResult);
			holder.nickname = (TextView) convertView.findViewById(R.id.nick_itemSearchResult);
			holder.title = (TextView) convertView.findViewById(R.id.title_itemSearchResult);
			holder.category = (TextView) convertView.findViewById(R.id.leimu_itemSearchResult);
			holder.time = (TextView) convertView.findViewById(R.id.time_itemSearchResult);
			holder.address = (TextView) convertView.findViewById(R.id.address_itemSearchResult);
			holder.price = (TextView) convertView.findViewById(R.id.priceNum_itemSearchResult);
			holder.priceUnit = (TextView) convertView.findViewById(R.id.priceTxt_itemSearchResult);
			
			holder.positionLayout = (RelativeLayout) convertView.findViewById(R.id.positionLayout_itemSearchResult);
			holder.priceLayout = (RelativeLayout) convertView.findViewById(R.id.priceLy_itemSearchResult);
			holder.priceLine = (ImageView) convertView.findViewById(R.id.priceLine_itemSearchResult);
			
			convertView.setTag(holder);
		} else {
			LogUtils.logInfo("复用item");
			// A recycled row brings back its holder with the views already looked up.
			holder = (SearchResultViewHolder) convertView.getTag();
		}

		Release release = releases.get(position);
		Log.d("", "哈哈release " + release.toString());
		String attribute = release.getAttribute();
		
		// 设置头像
		holder.headImage.setTag(release.getOtherUsername());
		holder.headImage.setOnClickListener(this);
		// The avatar URL goes to the loader even when it is empty, relying on the empty-URI option
		// set in the constructor.
		ImageLoader.getInstance().displayImage(ImageUtils2.getSmallThumbPath(release.getReleaseHeader()), holder.headImage,	displayOptions);
		
		// 用户名
		holder.nickname.setText(release.getNickname());
		// 分类
		holder.category.setText(release.getCategory());
		// 地点
		holder.address.setText(Release.getArea(release.getArea()));
		// Hides the area row when there is no area and shows it otherwise.
		if(TextUtils.isEmpty(Release.getArea(release.getArea()))){
			holder.positionLayout.setVisibility(View.GONE);
		} else {
			holder.positionLayout.setVisibility(View.VISIBLE);
		}
		// 时间
		holder.time.setText(TimeUtils.formatTime(release.getTime()));
		// 设置标题和价格
		Map<String, String> attributeMap = FieldMapParser
				.parseFieldMap(attribute);
		// The title comes from the parsed attribute map under the key 标题, not from
		// release.getTitle().
		holder.title.setText(attributeMap.get("标题"));
		// 放大缩小字体
		LogUtils.logError("小尺寸：" + 17.0F + "，大尺寸："
				+ 21.0F + ",原来的尺寸："
				+ holder.price.getTextSize());
		String price;
		// getPriceType names the attribute key that holds the price. With no price type, or no
		// value under that key, the row takes the no-price branch.
		if(release.getPriceType() != null){
			price = attributeMap.get(release.getPriceType());
		} else{
			price = null;
		}
		if(price != null){
			holder.priceLayout.setVisibility(View.VISIBLE);
			holder.priceLine.setVisibility(View.VISIBLE);
			// A '#' separates the amount from the unit: "120#/day" gives amount "120" and unit
			// "/day". A trailing "#" as in "120#" gives only one part, because split drops
			// trailing empty strings.
			if (price.contains("#")) {
				String[] prices = price.split("#");
				holder.price.setText(prices[0]);
				// Amounts of 16 or more characters drop to 17sp and shorter ones use 21sp. Both
				// branches set a size, so a recycled row never keeps the previous size.
				if (prices[0].length() >= 16) {
					holder.price.setTextSize(17.0F);
				} else {
					holder.price.setTextSize(21.0F);
				}
				if (prices.length == 2) { // 带单位的价格
					LogUtils.logInfo(prices[1]);
					holder.priceUnit.setText(prices[1]);
				} else { // 不带单位的价格
					LogUtils.logInfo("有#没有单位的价格：" + price);
				}
	
			} else {
				holder.price.setText(price);
				// The same 16-character threshold applies to a price without '#'.
				if (price.length() >= 16) {
					holder.price.setTextSize(17.0F);
				} else {
					holder.price.setTextSize(21.0F);
				}
				// A plain price has no unit, so any unit left from a recycled row is cleared.
				holder.priceUnit.setText("");
			}
		} else{
			// Both texts are cleared so that a recycled row hides no old price behind the gone
			// layout.
			holder.price.setText("");
			holder.priceUnit.setText("");
			// The price layout and line are hidden here and shown again when a price is set.
			holder.priceLayout.setVisibility(View.GONE);
			holder.priceLine.setVisibility(View.GONE);
		}

		// 设置图片和位置点击监听
		holder.myImgs.showImages(release.getPictureUrls(), release.getPos());
		// The same shared listener is attached again on each bind; MyImgs reports the click type
		// and the picture or position data.
		holder.myImgs.setClickListener(imageClickListener);
		
		LogUtils.logInfo("返回的第" + position + "条视图的标题："	+ release.getTitle());
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the avatar view registers this adapter as its listener; the username is the tag set
		// in getView.
		case R.id.headImg_itemSearchResult:
			String username = v.getTag().toString();
			Intent intent = new Intent(context,PersonalActivity.class);
			intent.putExtra("name", username);
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Inner, non-static class, so each holder keeps a reference to its adapter.
	 */
	class SearchResultViewHolder {
		MyImgs myImgs;
		ImageView headImage;
		TextView nickname;
		TextView title;
		TextView category;
		TextView time;
		TextView address;
		TextView price;
		TextView priceUnit;
		
		// 位置和价格图片的relativeLayout和下划线
		RelativeLayout positionLayout;
		/**
		 * The price container and its line are shown or hidden together in getView, depending on
		 * whether a price was found.
		 */
		RelativeLayout priceLayout;
		ImageView priceLine;
	} 
}
