/*
 * Shows the career tags as checkable labels and marks the tag equal to the career label saved in
 * UserPrefs. Each row gets a TagClickListener bound to this adapter and the row's ViewHolder. The
 * listener reads this adapter's package-visible context and listener fields and flips the holder's
 * check box, text colour and selected flag. Sizes scale from a 640-pixel design width.
 */
package com.sybetor.welink.setting.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.setting.engine.SettingCallback;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;

public class CareerTagAdapter extends BaseAdapter{

	private ArrayList<String> tags;
	
	Context context;
	SettingCallback listener;
			
	private int screenWidth;
	private float scale;
	
	public CareerTagAdapter(Context context,ArrayList<String> tags,SettingCallback listener){
		this.listener = listener;
		this.context = context;
		this.tags = tags;
		screenWidth = UserPrefs.getInstance(context).getWindowWidth();
		scale = screenWidth*1f/640f;
	}
	
	@Override
	public int getCount() {
		return tags.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.career_type_tag, null);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.check_box);
			holder.tagText = (TextView) convertView.findViewById(R.id.tag);
			// The inflated text colours are kept so an unchecked tag can be restored to them
			// later.
			holder.defaultTextColors = holder.tagText.getTextColors();
			holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.rl_career_type_title);
			
			int textSize = DensityUtils.scaleSp(context, 30*scale);
			holder.tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ViewGroup.MarginLayoutParams params = (MarginLayoutParams) holder.titleLayout.getLayoutParams();
		params.width = (int) (320*scale);
		params.bottomMargin = (int) (10*scale);
		// Positions 0 and 1 get a 54-unit top margin and later positions 70. With a scale of 1.5
		// that is 81 and 105 pixels.
		if (position>=2) {
			params.topMargin = (int) (70*scale);
		}else {
			params.topMargin = (int) (54*scale);
		}
		
		ViewGroup.MarginLayoutParams checkParams = (MarginLayoutParams) holder.checkBox.getLayoutParams();
		checkParams.rightMargin = (int) (56 * scale);
		holder.checkBox.setLayoutParams(checkParams);
		LogUtils.logInfo(this.tags.get(position));
		holder.tagText.setText(this.tags.get(position));
		// A recycled holder is reset to unchecked unless its tag is the stored career label.
		if (this.tags.get(position).equals(UserPrefs.getInstance().getCareerlabel())) {
			holder.checkBox.setSelected(true);
			holder.tagText.setTextColor(context.getResources().getColor(R.color.color1));
			// Here selected means the tag can still be chosen: false for the checked tag and true
			// for the others, which is what TagClickListener tests on a click.
			holder.selected = false;
		} else {
			holder.checkBox.setSelected(false);
			holder.tagText.setTextColor(holder.defaultTextColors);
			holder.selected = true;
		}
		holder.titleLayout.setLayoutParams(params);
		// A new listener is attached on every bind, so it refers to the holder that is now showing
		// this position.
		holder.titleLayout.setOnClickListener(new TagClickListener(this, holder));
		return convertView;
	}
	
	/**
	 * Its non-private fields are read and written by TagClickListener.
	 */
	public class ViewHolder{
		private RelativeLayout titleLayout;
		TextView tagText;
		ImageView checkBox;
		Boolean selected = true;
		ColorStateList defaultTextColors;
	}
}
