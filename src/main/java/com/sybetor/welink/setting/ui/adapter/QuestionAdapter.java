/*
 * Feeds a PinnedSectionListView with questions. A Q_A with no answers list is a section header
 * that pins to the top and cannot be clicked, and every other Q_A is a normal question row. The
 * view type decides which layout and which holder class a row uses.
 */
package com.sybetor.welink.setting.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hb.views.PinnedSectionListView;
import com.sybetor.welink.R;
import com.sybetor.welink.setting.ui.bean.Q_A;

import java.util.List;

public class QuestionAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter {

	private List<Q_A> questions;
	public static int TYPE_ITEM = 1;
	public static int TYPE_PINNED = 0;
	private  Context context;

	public QuestionAdapter(List<Q_A> questions,Context context) {
		this.questions = questions;
		this.context = context;
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Two view types are reported, so the list only hands back a convertView inflated for the same
	 * type, and the tag cast matches that holder class.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PinnedHolder pinnedHolder = null;
		ItemHolder itemHolder = null;
		if (convertView == null) {
			pinnedHolder = new PinnedHolder();
			itemHolder = new ItemHolder();
			if (getItemViewType(position) == TYPE_PINNED) {
				convertView = View.inflate(context,R.layout.item_service_center_pinned, null);
				pinnedHolder.titleView = (TextView) convertView.findViewById(R.id.pinnedQuestion_itemServiceCenterPinned);
				convertView.setTag(pinnedHolder);
			}else {
				convertView = View.inflate(context,R.layout.item_service_center_questions, null);
				itemHolder.questionView = (TextView) convertView.findViewById(R.id.question_itemServiceCenterQuestion);
				itemHolder.numberView = (TextView) convertView.findViewById(R.id.questionNumber_itemServiceCenterQuestion);
				convertView.setTag(itemHolder);
			}
		}else {
			if (getItemViewType(position) == TYPE_PINNED) {
				pinnedHolder = (PinnedHolder) convertView.getTag();
			}else {
				itemHolder = (ItemHolder) convertView.getTag();
			}
		}
		
		// Only the holder for this row's type is filled; the other holder created above stays
		// unused.
		if (getItemViewType(position) == TYPE_PINNED) {
			pinnedHolder.question = questions.get(position);
			pinnedHolder.titleView.setText(pinnedHolder.question.getQuestions());
		}else {
			itemHolder.question = questions.get(position);
			itemHolder.questionView.setText(itemHolder.question.getQuestions());
		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		// Headers are disabled, so clicks land only on question rows.
		return questions.get(position).getAnswersList() != null ? true:false;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 (pinned) when getAnswersList is null, otherwise type 1; isItemViewTypePinned
		// tests against the same 0.
		return questions.get(position).getAnswersList() == null ? TYPE_PINNED:TYPE_ITEM;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == TYPE_PINNED ? true:false;
	}
	
	public static class PinnedHolder{
		public Q_A question;
		public TextView  titleView;
	}
	
	public static class ItemHolder{
		public Q_A question;
		public TextView questionView;
		public  TextView numberView;
	}

}
