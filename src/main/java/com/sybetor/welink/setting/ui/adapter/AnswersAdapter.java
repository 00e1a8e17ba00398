/*
 * Shows a list of answer entries, one row per Answers_QA, each with an optional number, the main
 * text and an optional sub-line. Rows are recycled through a ViewHolder stored as the view's tag,
 * so getView rebinds every field on each call.
 */
package com.sybetor.welink.setting.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.setting.ui.bean.Answers_QA;
import com.sybetor.welink.utils.JsonResponseUtils;

import java.util.List;

public class AnswersAdapter extends BaseAdapter {

	private Context context;
	private List<Answers_QA> answers;
	
	
	public AnswersAdapter(Context context, List<Answers_QA> answers) {
		super();
		this.context = context;
		this.answers = answers;
	}

	@Override
	public int getCount() {
		return answers.size();
	}

	@Override
	public Object getItem(int position) {
		return answers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_answers, null);
			holder = new ViewHolder();
			holder.numberView = (TextView) convertView.findViewById(R.id.itmeNumber_activityQA);
			holder.itemView = (TextView) convertView.findViewById(R.id.item_activityQA);
			holder.subItemView = (TextView) convertView.findViewById(R.id.subItmeNumber_activityQA);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.answer = answers.get(position);
		//设置条目编号
		String number = holder.answer.getItemNumber();
		// A blank number hides its view. The VISIBLE branch is needed because a recycled row may
		// arrive with the view still hidden from an earlier item.
		if (JsonResponseUtils.isBlank(number)) {
			holder.numberView.setVisibility(View.GONE);
		}else {
			holder.numberView.setVisibility(View.VISIBLE);
			holder.numberView.setText(number);
		}
		
		//设置条目信息
		String text = holder.answer.getItem();
		holder.itemView.setText(text);
		
		//设置子条目信息
		String subItem = holder.answer.getSubItme();
		// Same hide/show rule for the sub-item, for the same recycling reason.
		if (JsonResponseUtils.isBlank(subItem)) {
			holder.subItemView.setVisibility(View.GONE);
		}else {
			holder.subItemView.setVisibility(View.VISIBLE);
			holder.subItemView.setText(holder.answer.getSubItme());
		}
		
		return convertView;
	}

	
	public static class ViewHolder{
		public Answers_QA answer;
		public TextView numberView;
		public TextView itemView;
		public TextView subItemView;
	}
}
