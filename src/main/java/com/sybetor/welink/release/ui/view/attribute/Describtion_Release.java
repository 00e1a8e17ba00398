/*
 * Activity for typing a free-text description. initData sets the title and button label, hides the
 * character-count layout, wires one shared click listener to cancel and done, and then calls the
 * base initData. Cancel only clears the text and keeps the screen open. Done posts the text in an
 * EventBus_Discribtion_Release on the default EventBus and finishes, so a registered subscriber
 * receives it.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.domain.EventBus_Discribtion_Release;
import com.sybetor.welink.release.ui.activity.BaseActivity;

import de.greenrobot.event.EventBus;

@DbColumn(index=R.layout.activity_discribtion_release)

public class Describtion_Release extends BaseActivity {

    @DbColumn(index=R.id.tv_title)
    private  TextView titleView;
    @DbColumn(index=R.id.tv_cancel)
    private  TextView cancelView;

    @DbColumn(index=R.id.tv_feedback_ok)
    private  TextView okView;
    @DbColumn(index=R.id.textNumLayout)
    private  LinearLayout numLayout;

    @DbColumn(index=R.id.et_feedback)
    private  EditText feedbackEdit;
    private  ActionClickListener clickListener;

    @Override
    protected void initData(){
       // Runs before super.initData, and both steps dereference the annotated view fields, so
       // those must already be bound.
       setupViews();
       bindListeners();
       super.initData();
    }

	private void bindListeners() {
       clickListener=new ActionClickListener();
        cancelView.setOnClickListener(clickListener);
        okView.setOnClickListener(clickListener);

	}

	private void setupViews() {
    titleView.setText("描述");
    okView.setText("完成");
    numLayout.setVisibility(View.INVISIBLE);
	}
	public class ActionClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_cancel:
                    feedbackEdit.setText("");
                    break;
                case R.id.tv_feedback_ok:
                    // The content is posted untrimmed and may be empty.
                    String content=feedbackEdit.getText().toString();
                    EventBus.getDefault().post(new EventBus_Discribtion_Release(content));
                    finish();
                    break;
            }

		}

    }

}
