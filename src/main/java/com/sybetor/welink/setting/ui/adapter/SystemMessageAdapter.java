/*
 * Shows system messages with two row layouts, plain text or text with a button, picked by each
 * message's hasbutton value. getItemViewType maps "0" to the text layout and everything else to
 * the button layout, and getViewTypeCount reports 2, so ListView recycles rows per type and a
 * reused view always has the layout its position needs. For messages whose value is "1" the button
 * shows the message's caption and opens the exchange account screen through ExchangeClickListener.
 */
package com.sybetor.welink.setting.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.setting.ui.bean.SystemMessageBean;
import com.sybetor.welink.utils.LogUtils;

import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {

	Context context;
	private List<SystemMessageBean> messages;
	/**
	 * View type ids must stay in the range 0 to viewTypeCount - 1 as ListView requires.
	 */
	private static final int typeText = 0;
	private static final int typeButton = 1;
	private static final int viewTypeCount = 2;
	
	private static final String noButton = "0";
	private static final String hasButton = "1";
	
	public SystemMessageAdapter(Context context,
			List<SystemMessageBean> messages) {
		super();
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {

		return viewTypeCount;
	}
	
	@Override
	public int getItemViewType(int position) {

		final SystemMessageBean item = messages.get(position);
		// Only the exact text "0" selects the text layout; null, "1" or any other value, such as
		// "2", gets the button layout.
		return noButton.equals(item.getHasbutton()) ? typeText : typeButton;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated with a null parent, so the row's root layout parameters are not taken from the
		// list.
		View convert = null;
		SystemMessageHolder holder = null;
		final SystemMessageBean bean = messages.get(position);
		final int type = getItemViewType(position);
		LogUtils.logErrorWithTag("System_message", messages.size()+" adapter type:"+"type"+"  position:"+position);
		if (convertView == null) {
			holder = new SystemMessageHolder();
			if (type == typeText) {
				convert = View.inflate(context, R.layout.item_system_message_list0, null);
			} else {
				convert = View.inflate(context, R.layout.item_system_message_list, null);
				holder.button = (Button) convert.findViewById(R.id.item_btn);
			}
			
			holder.content = (TextView) convert.findViewById(R.id.item_content);
			holder.time = (TextView) convert.findViewById(R.id.item_time);
			convert.setTag(holder);
		} else {
			convert = convertView;
			holder = (SystemMessageHolder) convert.getTag();
		}
		
		
		// Caption and listener are set only for exactly "1"; other non-"0" values use the button
		// layout without setting them here.
		if (hasButton.equals(bean.getHasbutton())) {
			holder.button.setText(bean.getButtoncaption());
			// A new listener is made on every bind; it reads the context from this adapter when
			// clicked.
			holder.button.setOnClickListener(new ExchangeClickListener(this));
		}
		// Appending "" turns a null content or time into the text "null" instead of passing null
		// to setText.
		holder.content.setText(bean.getContent()+"");
		holder.time.setText(bean.getCreatetime()+"");
		
		return convert;
	}
	
	private static class SystemMessageHolder {
		TextView content;
		TextView time;
		Button button;
	}
	
}
