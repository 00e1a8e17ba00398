/*
 * Shows one question with its list of answers. initData reads a serialized Q_A under "Q_A" and
 * sets the title to its classification. It then hides the map icon, wires the back button, and
 * builds the list with a header that reads "Q:" plus the question. loadIntentData must run first,
 * because the later steps read qa and answers.
 */
package com.sybetor.welink.setting.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.ui.adapter.AnswersAdapter;
import com.sybetor.welink.setting.ui.bean.Answers_QA;
import com.sybetor.welink.setting.ui.bean.Q_A;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答，答案界面
 * @ClassName: Questions_AnswersActivity 
 */
@DbColumn(index = R.layout.activity_questions_answers)
public class Questions_AnswersActivity extends BaseActivity{


	
	@DbColumn(index = R.id.back_includeFind)
	private ImageView backButton;

	
	@DbColumn(index = R.id.title_includeFind)
	private TextView titleView;
	
	@DbColumn(index = R.id.map_includeFind)
	private ImageView mapView;
	
	@DbColumn(index = R.id.answerLv_activityQA)
	private ListView answerListView;
	
	
	private Q_A qa;
	private AnswersAdapter adapter;
	private TextView questionNameView;
	/**
	 * The initial empty list is replaced by the Q_A's own list before the adapter is built, so the
	 * adapter shows that list.
	 */
	private List<Answers_QA> answers = new ArrayList<Answers_QA>();
	private String tag5 = "Questions_AnswersActivity";
	
	
	 @Override
	 protected void initData() {
		 loadIntentData();
		 initTopBar();
		 initListView();
		 initListeners();
		 // The parent's initData runs last, after this screen's setup.
		 super.initData();
	}



	private void initListeners() {
		
	}



	private void initListView() {
		adapter = new AnswersAdapter (this, answers);
		View	 view = View.inflate(this, R.layout.header_questions_answers, null);
		questionNameView = (TextView) view.findViewById(R.id.questionName_activityQAHeader);
		// The header is added before setAdapter, which is how the question row ends up above the
		// answers.
		questionNameView.setText("Q:" +qa.getQuestions());
		answerListView.addHeaderView(view);
		answerListView.setAdapter(adapter);
	}



	private void initTopBar() {
		mapView.setVisibility(View.INVISIBLE);
		backButton.setOnClickListener(new QuestionsFinishListener(this));
	}



	private void loadIntentData() {
		qa = (Q_A) getIntent().getSerializableExtra("Q_A");
		LogUtils.logErrorWithTag(tag5, qa.getQuestions()+",问答实体类："+qa);
		titleView.setText(qa.getClassification());
		answers = qa.getAnswersList();
	}
}
