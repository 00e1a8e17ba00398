/*
 * Lets the user tick contacts to add to a group, or to start a new one when no "groupId" extra is
 * given. The contact list is the application's contacts minus two fixed entries, sorted with
 * NickComparator and shown one checkbox per row. The adapter keeps tick state in a boolean array
 * indexed by row position, and contacts already in the group are always shown ticked. save returns
 * only the ticked usernames not already in the group, as a String array under "newmembers".
 */
package com.sybetor.welink.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.easemob.chat.EMGroupManager;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.chat.ui.adapter.BaseListAdapter;
import com.sybetor.welink.chat.ui.widget.Sidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选人添加群聊
 *
 */
public class GroupPickContactsActivity extends BaseActivity {
    /**
     * True only when no "groupId" extra was supplied.
     */
    protected boolean isNewGroup;
    private ListView listView;
    boolean multiSelect;
    ContactPickAdapter adapter;
    List<String> existingMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_pick_contacts);
        String groupId = getIntent().getStringExtra("groupId");
        if (groupId == null) {
            isNewGroup = true;
        } else {
            existingMembers = EMGroupManager.getInstance().getGroup(groupId).getMembers();
        }
        // For a new group there are no members, so an empty list keeps the later contains checks
        // working.
        if (existingMembers == null) {
            existingMembers = new ArrayList<String>();
        }

        // 获取好友列表
        List<User> alluserList = new ArrayList<User>();
        for(User user:WerlinkApplication.getInstance().getContacts().values()){
            // Leaves out the two entries whose usernames are "item_new_friends" and "item_groups".
            boolean isContact = !(user.getUsername().equals("item_new_friends") | user.getUsername().equals("item_groups"));
            if(isContact){
                alluserList.add(user);
            }
        }
        // Sorting happens before the adapter is built, so positions in checkedStates match the
        // sorted order.
        Collections.sort(alluserList, new NickComparator(this));
        listView = (ListView) findViewById(R.id.list);
        adapter = new ContactPickAdapter(this, R.layout.row_contact_with_checkbox, alluserList);
        listView.setAdapter(adapter);
        ((Sidebar) findViewById(R.id.sidebar)).setListView(listView);


        // 设置item点击事件    --该了也可以点击item改变复选框
        listView.setOnItemClickListener(new ContactPickItemClickListener(this));
    }

    public void save(View view) {
        // An empty selection still returns RESULT_OK, with a zero-length array.
        setResult(RESULT_OK, new Intent().putExtra("newmembers", getSelectedNewMembers().toArray(new String[0])));
        finish();
    }

    /**
     * 获取选中的那些新用户，不包括已经进群的
     */
    private List<String> getSelectedNewMembers() {
        List<String> newmembers = new ArrayList<String>();
        int len = adapter.checkedStates.length;
        for (int pos = 0; pos < len; pos++) {
            String username = adapter.getUser(pos).getUsername();
            // Existing members are always ticked but filtered out here, so only new usernames are
            // returned.
            if (adapter.checkedStates[pos] && !existingMembers.contains(username)) {
                // 过滤掉已经存在群中的成员
                    newmembers.add(username);
            }
        }
        return newmembers;
    }

    @Override
    public void back(View view) {
        // Finishes without setResult, so the caller receives RESULT_CANCELED.
        finish();
    }

    class ContactPickAdapter extends BaseListAdapter {
        /**
         * One flag per contact, indexed by list position; its size is fixed to the list size at
         * construction.
         */
        boolean[] checkedStates;

        public ContactPickAdapter(Context context, int textViewResourceId, List<User> objects) {
            super(context, textViewResourceId, objects);
            checkedStates = new boolean[objects.size()];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	
        	View view=super.getView(position, convertView, parent);

            final String username = getUser(position).getUsername();
            final CheckBox checkBox=(CheckBox) view.findViewById(R.id.checkbox);
            // Existing members get the gray checkbox style.
            if(existingMembers != null && existingMembers.contains(username)){
            	checkBox.setButtonDrawable(R.drawable.checkbox_bg_gray_selector);
            }else {
            	checkBox.setButtonDrawable(R.drawable.checkbox_bg_selector);
            }
            if (checkBox != null) {
                // The new listener is set before setChecked, so restoring the state notifies the
                // listener for this row's position rather than a stale one from a recycled view.
                checkBox.setOnCheckedChangeListener(new ContactCheckChangeListener(this, username,checkBox,position));
                // Existing members are forced ticked, and their flag is recorded as true.
                if(existingMembers.contains(username)){
                    checkBox.setChecked(true);
                    checkedStates[position] = true;

                }else {
                	checkBox.setChecked(checkedStates[position]);
				}
            }

            return view;
        }


    }
}
