/*
 * Click listener that closes Questions_AnswersActivity, whichever view it is attached to.
 */
package com.sybetor.welink.setting.ui.activity;

import android.view.View;

class QuestionsFinishListener implements View.OnClickListener {
	final Questions_AnswersActivity questionsActivity;
	QuestionsFinishListener(Questions_AnswersActivity activity) {
		questionsActivity = activity;
	}
	@Override
	public void onClick(View view) {
		questionsActivity.finish();
	}
}
