/*
 * Success step of AddMembersTask, run on the UI thread: it adds the given member ids to the group
 * details screen, then closes its progress dialog.
 */
package com.sybetor.welink.chat.ui.activity;

	class AddMembersSuccessRunnable
		implements Runnable
	{

		public void run()
		{
			parent.activity.addMembersByIds(members);
			parent.activity.progressDialog.dismiss();
		}

		final AddMembersTask parent;
		private final String members[];

		AddMembersSuccessRunnable(AddMembersTask parent, String members[])
		{
			this.parent = parent;
			this.members = members;
		}
	}
