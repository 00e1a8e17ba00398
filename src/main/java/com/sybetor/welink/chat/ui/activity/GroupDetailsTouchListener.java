/*
 * Touch listener that, on a press, leaves the member grid's delete mode if it is on and redraws
 * the grid.
 */
package com.sybetor.welink.chat.ui.activity;

import android.view.MotionEvent;
import android.view.View;

	class GroupDetailsTouchListener implements android.view.View.OnTouchListener 
	{

		public boolean onTouch(View view, MotionEvent event)
		{
			boolean flag = false;
			switch(event.getAction())
			{
			case 0: // MotionEvent.ACTION_DOWN
				if(activity.memberAdapter.deleteMode)
				{
					activity.memberAdapter.deleteMode = false;
					activity.memberAdapter.notifyDataSetChanged();
					// Returning true consumes the press only when it ended delete mode; otherwise
					// the event passes on.
					flag = true;
				}
				break;
			}
			return flag;
		}

		final GroupDetailsActivity activity;

		GroupDetailsTouchListener(GroupDetailsActivity activity)
		{
			this.activity = activity;
		}
	}
