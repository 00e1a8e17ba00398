/*
 * Binds Release search results into a ListView, one recycled row per release showing avatar, name,
 * category, area, time, title, price and pictures. getView inflates a row only when none is
 * recycled and caches its views in a ViewHolder. On every call it then resets and refills them,
 * since a recycled row still holds the previous release's values. Title and price come from the
 * release's attribute string after FieldMapParser turns it into a map. The adapter also listens
 * for avatar clicks and opens PersonalActivity for the username stored in the avatar's tag.
 */
package com.sybetor.welink.search.ui.adapter;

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
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.TimeUtils;

import java.util.List;
import java.util.Map;

public class SearchResultAdapter extends BaseAdapter implements View.OnClickListener {
    /*******************************Field*******************************/
    String TAG = "SearchResultAdapter";

    private Context context;
    private List<Release> releases;
    /**
     * Built in the constructor and shared by every avatar load: one placeholder covers loading,
     * failure and an empty URI, images are cached in memory and on disk, and RGB_565 decoding uses
     * 2 bytes per pixel.
     */
    private DisplayImageOptions displayOptions;
    private MyImgs.OnImageClickListener imageClickListener;
    /*******************************Constructor*******************************/
    public SearchResultAdapter(Context context,List<Release> releases){
        this.context = context;
        this.releases = releases;

        // Created once, so every row's gallery shares one listener that starts activities from
        // this context.
        imageClickListener = new SearchImageClickListener(this, context);

        //初始化imageloader的设置
        displayOptions=new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_head_310) //设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.img_head_310)//设置图片加载或解码过程中发生错误显示的图片
                .showImageForEmptyUri(R.drawable.img_head_310)//设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .bitmapConfig( Bitmap.Config.RGB_565)//设置图片的解码类型
                .build();
    }
    /*******************************Implementation of BaseAdapter*******************************/
    @Override
    public int getCount() {
        return releases.size();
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

        if (convertView == null) {
            LogUtils.logInfo("创建新的item");
            convertView = View.inflate(context, R.layout.item_find_search_result_lv, null);
            holder = new ViewHolder();

            holder.imgs = (MyImgs) convertView.findViewById(R.id.myImgs_itemSearchResult);
            holder.headImg = (ImageView) convertView.findViewById(R.id.headImg_itemSearchResult);
            holder.nickView = (TextView) convertView.findViewById(R.id.nick_itemSearchResult);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_itemSearchResult);
            holder.categoryView = (TextView) convertView.findViewById(R.id.leimu_itemSearchResult);
            holder.timeView = (TextView) convertView.findViewById(R.id.time_itemSearchResult);
            holder.addressView = (TextView) convertView.findViewById(R.id.address_itemSearchResult);

            holder.priceNumView = (TextView) convertView.findViewById(R.id.priceNum_itemSearchResult);
            holder.priceTxtView = (TextView) convertView.findViewById(R.id.priceTxt_itemSearchResult);

            holder.positionLayout = (RelativeLayout) convertView.findViewById(R.id.positionLayout_itemSearchResult);
            holder.priceLayout = (RelativeLayout) convertView.findViewById(R.id.priceLy_itemSearchResult);

            holder.priceLine = (ImageView) convertView.findViewById(R.id.priceLine_itemSearchResult);
            convertView.setTag(holder);
        } else {
            LogUtils.logInfo("复用item");
            holder = (ViewHolder) convertView.getTag();
        }

        //赋值
        Release bean = releases.get(position);

        Log.d("","哈哈release "+bean.toString());

        //头像设置点击
        holder.headImg.setTag(bean.getOtherUsername());
        // The tag carries the username to onClick, which receives only the clicked view; it is
        // rewritten on each bind so a recycled avatar opens the current poster.
        holder.headImg.setOnClickListener(this);
        ImageLoader.getInstance().displayImage(bean.getReleaseHeader(), holder.headImg, displayOptions);


        // A blank nickname falls back to the username, the same value stored in the avatar tag.
        if (!JsonResponseUtils.isBlank(bean.getNickname())) {
            holder.nickView.setText(bean.getNickname());
        } else {
            holder.nickView.setText(bean.getOtherUsername());
        }
        holder.categoryView.setText(bean.getCategory());
        // The visibility check below tests the converted area, not the raw value from getArea.
        holder.addressView.setText(Release.getArea(bean.getArea()));

        //如果地址为空的话，则隐藏
        if (TextUtils.isEmpty(Release.getArea(bean.getArea()))){
            holder.positionLayout.setVisibility(View.GONE);
        } else {
            holder.positionLayout.setVisibility(View.VISIBLE);
        }

        // getTime is passed straight to formatDate, with no string parsing as in the other
        // adapters.
        holder.timeView.setText(TimeUtils.formatDate(bean.getTime()));

        //属性
        Map<String, String> attrMap = FieldMapParser.parseFieldMap(bean.getAttribute());

        //价格，分为正常（数字，单位），不限，空
        String price = attrMap.get(bean.getPriceType());

        // The price was looked up under the key named by getPriceType, so a map without that key
        // gives null here.
        LogUtils.logErrorWithTag(TAG,bean.getNickname()+"的价格price："+price);


        //标题
        holder.titleView.setText(attrMap.get("标题"));

        //默认全部隐藏标签
        holder.priceNumView.setText("");
        // Clearing the texts and hiding layout and line here means each branch below only sets
        // what it shows.
        holder.priceTxtView.setText("");
        holder.priceLayout.setVisibility(View.GONE);
        holder.priceLine.setVisibility(View.GONE);
        //---------- 只有不空，才会显示线条和标签---------------------
        if (!JsonResponseUtils.isBlank(price)) {
            //不是空，就显示线条和价格布局

            holder.priceLayout.setVisibility(View.VISIBLE);
            holder.priceLine.setVisibility(View.VISIBLE);
            if (price.equals("不限")) {
                //不限则显示在价格的位置
                holder.priceNumView.setTextSize(21);
                holder.priceNumView.setText("不限");
                holder.priceTxtView.setText("");
            } else {
                //拆分成两部分
                String[] priceParts = price.split(" ");
                // The split is on single spaces, so "1500 元/月" gives ["1500", "元/月"]: number to
                // priceNumView, unit to priceTxtView. Only the first part's length picks the font:
                // 17 for 16 or more characters, 21 otherwise.
                if (priceParts[0].length() >= 16) {
                    holder.priceNumView.setTextSize(17);
                } else {
                    holder.priceNumView.setTextSize(21);
                }

                // A price with no space is shown whole with an empty unit; one with three or more
                // parts matches neither case and keeps both texts empty from the reset above.
                if (priceParts.length == 1) {
                    holder.priceNumView.setText(priceParts[0]);
                    holder.priceTxtView.setText("");
                } else if (priceParts.length == 2) {
                    holder.priceNumView.setText(priceParts[0]);
                    holder.priceTxtView.setText(priceParts[1]);
                }

            }
        }else {
            //如果价格为空的话，不仅要隐藏，还要设置控件空的，以免复用出错
            holder.priceNumView.setText("");
            holder.priceTxtView.setText("");

            holder.priceLayout.setVisibility(View.GONE);
            holder.priceLine.setVisibility(View.GONE);
        }


        List<String> picList = bean.getPictureUrls();
        holder.imgs.showImages(picList,bean.getPos());
        // The listener is set again on each bind because the MyImgs view is recycled with the row.
        holder.imgs.setClickListener(imageClickListener);

        LogUtils.logInfo("返回的第" + position + "条视图的标题：" +bean.getTitle());

        return convertView;
    }
    /*******************************Listener*******************************/
    @Override
    public void onClick(View v) {
        // Dispatches on view id; only the avatar id is handled, and any other view is ignored.
        switch (v.getId()){
            case R.id.headImg_itemSearchResult:
                // Reads back the username that getView stored on this avatar.
                String name = v.getTag().toString();
                Intent intent = new Intent(context, PersonalActivity.class);
                intent.putExtra("name", name);
                context.startActivity(intent);
                break;
        }
    }
    /*******************************Inner class*******************************/
    class ViewHolder {
        MyImgs imgs;
        ImageView headImg;
        TextView nickView;
        TextView titleView;
        TextView categoryView;
        TextView timeView;
        TextView addressView;

        TextView priceNumView;
        TextView priceTxtView;

        RelativeLayout positionLayout;
        RelativeLayout priceLayout;
        ImageView priceLine;

    }
}
