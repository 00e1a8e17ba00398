/*
 * Binds Release items to rows of the item_release_dynamic layout, reusing rows through a
 * ReleaseViewHolder kept as the row's tag. getView fills avatar, nickname (falling back to the
 * username when blank), category, area, time, a relationship tag picked by tagType, and title and
 * price read from the attribute map that FieldMapParser builds. The adapter is also the click
 * listener for the avatar and the row: the avatar's tag holds the username and the row layout's
 * tag holds the release id, and onClick opens PersonalActivity or ReleaseDetailActivity from them.
 * Taps on the picture strip go to one shared ReleaseImageClickListener, which starts activities
 * with this adapter's context.
 */
package com.sybetor.welink.release.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.util.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.release.adapter.FieldMapParser;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.release.ui.activity.ReleaseDetailActivity;
import com.sybetor.welink.search.ui.view.MyImgs;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.TimeUtils;

import java.util.List;
import java.util.Map;

/**
 * 发布信息列表适配器
 */

public class ReleaseAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Package-private so ReleaseImageClickListener can start activities with it.
	 */
	Context                        context;
    /**
     * Created once per adapter and attached to every row's MyImgs on each bind.
     */
    private MyImgs.OnImageClickListener imageListener;
	private DisplayImageOptions    displayOptions;   // 图片显示选项
	/**
	 * Held by reference; getCount and getView read it directly.
	 */
	private List<Release> 		   releases;		 // 资讯实体类列表

	public ReleaseAdapter( Context context, List<Release> releases ) {

		this.context       = context;
		this.releases      = releases;
		imageListener = new ReleaseImageClickListener( this );
        displayOptions    = new DisplayImageOptions.Builder()
        .showImageOnLoading( R.drawable.img_head_310 ) // 加载时显示的图片
        .showImageOnFail   ( R.drawable.img_head_310 ) // 加载失败时显示的图片
        .showImageForEmptyUri( R.drawable.img_head_310)
        .cacheInMemory ( true ) // 内存缓存
        .cacheOnDisk   ( true ) // 磁盘缓存
        .bitmapConfig  (Bitmap.Config.RGB_565)
        .build();

	}

	@Override
	public int getCount() {
		return releases.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ReleaseViewHolder holder;

		// With no recycled row available, a new one is inflated and all of its child lookups are
		// cached once in the holder.
		if (convertView == null) {
			LogUtils.logInfo( "创建新的item" );
			convertView = View.inflate(context, R.layout.item_release_dynamic, null);
			holder = new ReleaseViewHolder();
			holder.imagesView = (MyImgs) convertView.findViewById(R.id.myImgs_itemSearchResult);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_release_dynamic);
	        holder.headView = (ImageView) convertView.findViewById(R.id.headImg_itemSearchResult);

	        holder.nickView = (TextView) convertView.findViewById(R.id.nick_itemSearchResult);
	        holder.titleView = (TextView) convertView.findViewById(R.id.title_itemSearchResult);
	        holder.categoryView = (TextView) convertView.findViewById(R.id.leimu_itemSearchResult);
	        holder.timeView = (TextView) convertView.findViewById(R.id.time_itemSearchResult);
	        holder.areaView = (TextView) convertView.findViewById(R.id.address_itemSearchResult);
	        holder.priceNumView = (TextView) convertView.findViewById(R.id.priceNum_itemSearchResult);
	        holder.priceTxtView = (TextView) convertView.findViewById(R.id.priceTxt_itemSearchResult);
	        holder.tagView = (TextView) convertView.findViewById(R.id.tv_label);
	        holder.tagDescView = (TextView) convertView.findViewById(R.id.tv_description_tag);

	        holder.priceLineView = (ImageView) convertView.findViewById(R.id.priceLine_itemSearchResult);
	        holder.priceLayout = (RelativeLayout) convertView.findViewById(R.id.rl_price);
	        holder.divider1 = convertView.findViewById( R.id.v );
	        holder.divider2 = convertView.findViewById( R.id.v1 );
			convertView.setTag( holder );
		} else {
			LogUtils.logInfo( "复用item" );
			holder = (ReleaseViewHolder) convertView.getTag(); // 直接复用convertview
		}

		// The dividers are hidden only under the last row, for example position 4 of five
		// releases; both branches set visibility because a recycled row may come from a different
		// position.
		if ( position == releases.size() - 1 ) {
			holder.divider1.setVisibility( View.GONE );
			holder.divider2.setVisibility( View.GONE );
		} else {
			holder.divider1.setVisibility( View.VISIBLE );
			holder.divider2.setVisibility( View.VISIBLE );
		}
		
		Release release = releases.get( position );

        //将userName和资讯id分别添加到头像和item布局的tag里面，以便于点击时使用
		Log.d("", "哈哈release " + release.toString());
        // Tags are reset on every bind because a recycled view still carries the previous item's
        // username and id.
        holder.headView.setTag( release.getOtherUsername() );
        holder.itemLayout.setTag(release.getReleaseId());
        //给头像和item布局添加点击事件
        holder.headView.setOnClickListener( this );
		holder.itemLayout.setOnClickListener(this);

		ImageLoader.getInstance().displayImage(  ImageUtils2.getSmallThumbPath( release.getReleaseHeader() ), holder.headView, displayOptions );

		String tagType = release.getTagType();
		// Cleared first because the INFO_FANS and INFO_FRIENDS branches set only a background and
		// would otherwise show a recycled row's text.
		holder.tagView.setText( "" );

		/**
		 * 根据tagType设置 头像下面的4种tag
		 */
		if ( tagType.equals( "INFO_FANS" ) ) {
			// Icon tags get a fixed 28dp width, while the interest and professional text tags use
			// wrap_content with a 40dp minimum.
			holder.tagView.getLayoutParams().width = DensityUtil.dip2px(context, 28);
			holder.tagView.setMinWidth( DensityUtil.dip2px(context, 28) );
			holder.tagView.setBackgroundResource( R.drawable.ic_tag_follow );
			holder.tagDescView.setText( "关注" );
		} else if ( tagType.equals( "INFO_FRIENDS" ) ) {
			holder.tagView.getLayoutParams().width = DensityUtil.dip2px(context, 28);
			holder.tagView.setMinWidth( DensityUtil.dip2px(context, 28) );
			holder.tagView.setBackgroundResource( R.drawable.ic_tag_friend );
			holder.tagDescView.setText( "哈友" );
		} else if ( tagType.equals( "INFO_INTEREST" ) ) {
			holder.tagView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			holder.tagView.getLayoutParams();
			holder.tagView.setMinWidth( DensityUtil.dip2px(context, 40) );
			holder.tagView.setBackgroundResource( R.drawable.tag_shape_red );
			LogUtils.logInfo( "release.getInterest():" + release.getInterest() );
			// Example: interest "摄影、旅游" and category "生活-旅游" give name "旅游"; arr[0] does not match
			// but arr[1] does, so "旅游" is shown. Only the first two interests are compared, and
			// arr[0] is the fallback.
			String[] arr = release.getInterest().split( "、" );
			String[] categories = release.getCategory().split( "-" );
			String name = categories[categories.length - 1];
			if ( arr != null && arr.length > 0 ) {
				LogUtils.logInfo( "标签：" + arr[0] );
				if ( arr.length == 2 ) LogUtils.logInfo( "标签2：" + arr[1] );
				LogUtils.logInfo( "最后的类目：" + name );
				if ( arr[0].equals(name) ) {
					holder.tagView.setText( arr[0] );
				} else if ( arr.length == 2 && arr[1].equals( name ) ) {
					holder.tagView.setText( arr[1] );
				} else {
					holder.tagView.setText( arr[0] );
				}
			}
			holder.tagDescView.setText( "同标签" );
		} else if ( tagType.equals( "INFO_PROFESSIONAL" ) ) {
			holder.tagView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			holder.tagView.getLayoutParams();
			holder.tagView.setMinWidth( DensityUtil.dip2px(context, 40) );
			holder.tagView.setBackgroundResource( R.drawable.tag_shape_red );
			holder.tagView.setText(release.getProfessional());
			holder.tagDescView.setText( "同标签" );
		}

        //判断一下昵称是否为空，为空则以username显示
        if(JsonResponseUtils.isBlank(release.getNickname())) {
            holder.nickView.setText(release.getOtherUsername());
        } else {
        	holder.nickView.setText( release.getNickname() );
		}
        holder.categoryView.setText( release.getCategory() );
        holder.areaView.setText( Release.getArea( release.getArea() ) );
        holder.timeView.setText( TimeUtils.formatTime( release.getTime() ) );
        /**
         * 按照attribute获取资讯的对应的属性值map，然后从map中取出价格和标题
         *
         */
        Map<String, String> map = FieldMapParser.parseFieldMap( release.getAttribute() );
        String price = map.get( release.getPriceType() );
		LogUtils.logInfo( "price：---" + price );
        holder.titleView.setText(map.get( "标题" ));

        // With no price, the price text is cleared and the price layout and line are hidden.
        if( price != null ) {
            holder.priceLayout.setVisibility( View.VISIBLE );
            holder.priceLineView.setVisibility( View.VISIBLE );
			// A price such as "100 元/天" splits into "100" for the number and "元/天" for the text;
			// the text view is set only when the split gives exactly two parts.
			if ( price.contains( " " ) ) {
				String[] info = price.split( " " );
				holder.priceNumView.setText( info[0] );
				LogUtils.logInfo( "那个控件" + holder.priceTxtView );
				if ( info.length == 2 ) {
					LogUtils.logInfo( info[1] );
					holder.priceTxtView.setText( info[1] );
				}
			} else {
				// A price with no space is shown whole as the number, and the text is cleared.
				holder.priceNumView.setText( price );
                holder.priceTxtView.setText( "" );
			}
        } else {
            holder.priceNumView.setText( "" );
            holder.priceTxtView.setText( "" );
            holder.priceLineView.setVisibility( View.GONE );
            holder.priceLayout.setVisibility( View.GONE );
        }
        // The picture URLs and the pos value are handed to MyImgs, whose taps reach imageListener.
        holder.imagesView.showImages( release.getPictureUrls(), release.getPos() );
        holder.imagesView.setClickListener( imageListener );
        LogUtils.logInfo( "返回的第" + position + "条视图的标题：" + release.getTitle() );
		return convertView;
	}
/**
	 * 每一条展示item的视图对象，便于下次利用convert View进行复用
	 */
	class ReleaseViewHolder {

        ImageView headView;        // 头像视图
        TextView nickView;         // 昵称视图
        TextView titleView;        // 标题视图
        TextView  categoryView;    // 类别视图
        TextView timeView;         // 时间视图
        TextView areaView;         // 地址视图
        TextView priceNumView;     // 价格数字
        TextView priceTxtView;     // 价格文字
		TextView tagView; // 标签文字
		TextView tagDescView; // 标签描述
        ImageView priceLineView;   // 标价的细线背景
        RelativeLayout priceLayout;// 标价布局
        MyImgs imagesView;         // 多张图片视图
		View divider1;
		View divider2;
		LinearLayout itemLayout;   // item布局，便于添加点击事件
	}
	/**
	 * 每一条item的点击事件：点击头像显示用户的个人主页，点击item显示资讯详情
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.headImg_itemSearchResult:
                String name = v.getTag().toString();// 拿到username
                Intent intent = new Intent( context, PersonalActivity.class );
                intent.putExtra("name", name);
                context.startActivity(intent);
                break;
			case R.id.ll_item_release_dynamic:
				// The row tag holds the release id; "isMine" is false because these rows come from
				// other users' releases.
				String releaseId = v.getTag().toString();
				Intent mineIntent = new Intent( context, ReleaseDetailActivity.class );
				mineIntent.putExtra( "isMine", false );
				mineIntent.putExtra("releaseId", releaseId);
				context.startActivity( mineIntent );
				break;
		}
		
	}

}
