/*
 * Grid adapter for SameAttentionActivity that shows each user's round avatar and name. getView
 * reuses row views through a holder kept on the tag and hands them to bindItem. A blank head path
 * gets the default drawable directly, and any other path loads its small thumbnail with memory and
 * disk caching. The name goes into the view called distanceText, and the nickname view is hidden
 * on every bind.
 */
package com.sybetor.welink.attention.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.login.ui.view.RoundImageView;
import com.sybetor.welink.setting.dodate.User;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.JsonResponseUtils;

import java.util.List;

public class SameTagGridAdapter extends BaseAdapter {

    private List<User> users;
    private Context context;
    private DisplayImageOptions displayOptions;
    /**
     * The adapter keeps the caller's list reference, so getCount and bindItem read whatever that
     * list holds when the grid asks for them.
     */
    public SameTagGridAdapter(List<User> users, Context context) {
        this.users = users;
        this.context = context;
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_head_310)
                .showImageOnFail(R.drawable.img_head_310)
                .showImageForEmptyUri(R.drawable.img_head_310)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return users.size();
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
        SameTagViewHolder holder = null;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.item_find_same_tag_gv, null);
            holder = new SameTagViewHolder();
            holder.headImage = (RoundImageView) convertView.findViewById(R.id.headImg_itemSameTagGv);
            holder.distanceText = (TextView) convertView.findViewById(R.id.distance_itemSameTagGv);
            holder.nickNameText = (TextView) convertView.findViewById(R.id.nickName_itemSameTagGv);
            convertView.setTag(holder);
        } else {
            holder = (SameTagViewHolder) convertView.getTag();
        }
        bindItem(position, holder);
        return convertView;
    }

    /**
     * 往gridview条目设置数据
     * @param position 
     * @param holder
     */
    private void bindItem(int position, SameTagViewHolder holder) {
        User user = users.get(position);
        
        String headPath = user.getHeadpath();
        // A blank path sets the default head image directly instead of going through ImageLoader,
        // which also replaces the image left on a recycled view.
        if(JsonResponseUtils.isBlank(headPath)) {
            holder.headImage.setImageResource(R.drawable.img_head_310);
        } else {
        	ImageLoader.getInstance().displayImage(ImageUtils2.getSmallThumbPath(headPath), holder.headImage, displayOptions);
        }
        // Text size and colour are applied on every bind, so a recycled cell never keeps different
        // styling.
        holder.distanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP , 15);
        holder.distanceText.setTextColor(context.getResources().getColor(R.color.cor18));
        //在一些情况下显示的是Uid
        if(user.getNick().equals("")) {
            holder.distanceText.setText(user.getUid());
        }else{
        	holder.distanceText.setText(user.getNick());
        }
        holder.nickNameText.setVisibility(View.GONE);
    }
    
    /**
     * Caches a cell's three child views on its tag so recycled cells skip the findViewById
     * lookups.
     */
    private class SameTagViewHolder {
        private RoundImageView headImage;
        private TextView distanceText;
        private TextView nickNameText;
    }
}
