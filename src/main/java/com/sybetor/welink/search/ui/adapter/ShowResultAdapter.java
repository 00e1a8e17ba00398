/*
 * Shows product search results in a ListView using the same row layout as the search-result list,
 * filling avatar, nickname, date, title, category, address, price and pictures from each
 * ShowResultBean. getView inflates a row only when none is recycled and caches its children in a
 * ViewHolder tag. bindView overwrites every bound field on each call. Picture taps go to a single
 * ShowResultImageClickListener, which reads the package-visible context to start the preview.
 */
package com.sybetor.welink.search.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.search.domain.ShowResultBean;
import com.sybetor.welink.search.ui.view.MyImgs;
import com.sybetor.welink.utils.TimeUtils;

import java.util.List;

/**
 * 描述：商品搜索list显示界面
 */
public class ShowResultAdapter extends BaseAdapter {

    /*********************Field*********************/
    Context context;
    private List<ShowResultBean> items;
    private MyImgs.OnImageClickListener imageClickListener;
    /**
     * Built once per adapter, before the constructor body runs, and shared by every avatar load:
     * img_head_310 shows while loading and on failure, with memory and disk caching and
     * 2-byte-per-pixel RGB_565 decoding.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.img_head_310) //设置图片在下载期间显示的图片
            .showImageOnFail(R.drawable.img_head_310)//设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
            .bitmapConfig( Bitmap.Config.RGB_565)//设置图片的解码类型
            .build();

    /*********************Constructor*********************/
    public ShowResultAdapter(Context context, List<ShowResultBean> items) {
        this.context = context;
        this.items = items;
        // One listener serves all rows and reads this adapter's context when a tap arrives.
        imageClickListener = new ShowResultImageClickListener(this);
    }

    /*********************Implementation of BaseAdapter*********************/
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row position is used as the id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_find_search_result_lv, null);
            holder = new ViewHolder();

            holder.headImg = (ImageView) view.findViewById(R.id.headImg_itemSearchResult);
            holder.nickView = (TextView) view.findViewById(R.id.nick_itemSearchResult);
            holder.timeView = (TextView) view.findViewById(R.id.time_itemSearchResult);
            holder.titleView = (TextView) view.findViewById(R.id.title_itemSearchResult);
            holder.categoryView = (TextView) view.findViewById(R.id.leimu_itemSearchResult);
            holder.addressView = (TextView) view.findViewById(R.id.address_itemSearchResult);

            holder.priceNumView = (TextView) view.findViewById(R.id.priceNum_itemSearchResult);
            holder.priceTxtView = (TextView) view.findViewById(R.id.priceTxt_itemSearchResult);
            holder.imgs = (MyImgs) view.findViewById(R.id.myImgs_itemSearchResult);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        bindView(holder,position);
        return view;
    }


    /*********************Methods*********************/
    private void bindView(ViewHolder holder,int position ){
        ShowResultBean bean = items.get(position);

        //头像
        String headpath = bean.getHeadpath();
        // Loads asynchronously; the placeholder shows until the head image arrives or fails.
        ImageLoader.getInstance().displayImage(headpath, holder.headImg,options);

        holder.nickView.setText(bean.getNick());
        // getDate must hold a number that parseLong accepts, or NumberFormatException stops the
        // bind.
        String fmtTime = TimeUtils.formatDate(Long.parseLong(bean.getDate()));
        holder.timeView.setText(fmtTime);
        holder.titleView.setText(bean.getTitle());
        holder.categoryView.setText(bean.getCategory());
        holder.addressView.setText(bean.getAddress());
        // Price and its tag are set as given, with no blank handling or resizing, so the fields
        // show whatever the bean holds.
        holder.priceNumView.setText(bean.getMyPrice());
        holder.priceTxtView.setText(bean.getMyPriceTag());

        List<String> picPathList = bean.getUrlList();
        // Uses setPicUrls rather than showImages, so no position value reaches the gallery; the
        // listener is set again on every bind because the gallery is recycled.
        holder.imgs.setPicUrls(picPathList);
        holder.imgs.setClickListener(imageClickListener);
    }


    /*********************Inner class*********************/
    private static class ViewHolder {
        private ImageView headImg;
        private TextView nickView;
        private TextView timeView;
        private TextView titleView;
        private TextView categoryView;
        private TextView addressView;
        private TextView priceNumView;
        private TextView priceTxtView;
        private MyImgs imgs;
    }
}
