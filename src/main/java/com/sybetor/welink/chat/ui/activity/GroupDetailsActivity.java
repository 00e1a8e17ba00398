/*
 * Shows one chat group's details (name, avatar and a member grid) and its actions: renaming,
 * changing the avatar, clearing history, blocking messages, reporting, and leaving or dissolving
 * the group. onCreate loads the group from EMGroupManager using the "groupId" extra and closes the
 * screen if the group is not found. It compares the group owner with the current user to choose
 * which controls to show, and builds the member list with the owner first and a userMap from
 * ContactDao. Actions that need a confirmation or a picked image start another activity and
 * continue in onActivityResult, which dispatches on the request code. Longer operations run as
 * Runnable tasks on new threads, each given this activity.
 */
package com.sybetor.welink.chat.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.applib.database.ContactDao;
import com.sybetor.welink.chat.applib.utils.AvatarLoader;
import com.sybetor.welink.chat.data.GroupEntity;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.chat.session.MessageSender;
import com.sybetor.welink.chat.ui.widget.ExpandGridView;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.setting.ui.activity.ImageTailorActivity;
import com.sybetor.welink.setting.ui.activity.ReportActivity;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.popup.PopupUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群组详情页面
 *
 */
public class GroupDetailsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "GroupDetailsActivity";
    private static final int REQUEST_CODE_ONE = 1;
    private static final int REQUEST_CODE_TWO = 2;
    /**
     * Handled in onActivityResult: REQUEST_PICK_PHOTO reuses the stored picturePath, while
     * REQUEST_CROP_PHOTO reads an image Uri from the returned Intent.
     */
    private static final int REQUEST_PICK_PHOTO = 1000;
    private static final int REQUEST_CROP_PHOTO = 1001;
    public static final int REQUEST_CHANGE_NAME = 60;
    private static final int REQUEST_FINISH = 70;
    private static final int REQUEST_EXIT_GROUP = 10;
    private static final int REQUEST_EXIT_DELETE_GROUP = 20;
    private static final int REQUEST_CLEAR_HISTORY = 30;
    private static final int REQUEST_MOVE_BLACKLIST = 40;
    private static final int REQUEST_UNUSED = 50;
    /**
     * Used by startImageTailor; its result carries the chosen image path under PIC_PATH_EXTRA, and
     * that path is passed to uploadGroupHead.
     */
    public static final int REQUEST_TAILOR_IMAGE = 80;
	public static final String PIC_PATH_EXTRA="pic_path";

    private ExpandGridView memberGrid;
    /**
     * Set in onCreate only after the group lookup succeeds, and cleared in onDestroy.
     */
    public static GroupDetailsActivity instance;
    GroupDetailsMemberAdapter memberAdapter;
    private Button exitButton;
    private Button exitDeleteButton;
    ProgressDialog progressDialog;
    private RelativeLayout changeNameLayout;
    private RelativeLayout clearHistoryLayout;
    private RelativeLayout blockMsgLayout;
    private RelativeLayout groupHeadLayout;
    private ImageView groupHeadImage;
    private RelativeLayout reportLayout;
    private TextView groupNameText;
    ImageView blockSwitchIcon;
    ImageView unblockSwitchIcon;
    EMGroup group;
    String groupId;
    String pendingName = null;
    ProgressBar progressBar;
    private int iconWidth;
    private int iconHeight;
    String peopleLabel = "";
    Handler handler = new AvatarUploadHandler(this);
    /**
     * Holds the path most recently passed to uploadGroupHead; the REQUEST_PICK_PHOTO result reads
     * it again.
     */
    String picturePath = null;
    private String groupOwnerId;
    /**
     * Filled once in onCreate for the members present at that time. refreshMembers does not reload
     * it, so a member added later with no entry here is shown by username.
     */
    Map<String, User> userMap;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        // If the group is not found, finish returns before setContentView, so none of the view
        // code below runs.
        groupId = getIntent().getStringExtra("groupId");
        group = EMGroupManager.getInstance().getGroup(groupId);
        if (group == null) {
            finish();
            return;
        }
        groupOwnerId=group.getOwner();
      
        setContentView(R.layout.activity_group_details);


        instance = this;
        peopleLabel = getResources().getString(R.string.people);
     
    
        clearHistoryLayout = (RelativeLayout) findViewById(R.id.clear_all_history);
        memberGrid = (ExpandGridView) findViewById(R.id.gridview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        exitButton = (Button) findViewById(R.id.btn_exit_grp);
        exitDeleteButton = (Button) findViewById(R.id.btn_exitdel_grp);
        changeNameLayout = (RelativeLayout) findViewById(R.id.rl_change_group_name);
        reportLayout=(RelativeLayout) findViewById(R.id.rl_jubao_group);
        groupNameText = (TextView) findViewById(R.id.tv_group_name);
        groupHeadLayout=(RelativeLayout) findViewById(R.id.group_head);
        groupHeadImage=(ImageView) findViewById(R.id.iv_group_head);
        blockMsgLayout = (RelativeLayout) findViewById(R.id.rl_switch_block_groupmsg);
        blockSwitchIcon=(ImageView) findViewById(R.id.iv_switch_block_groupmsg);
        unblockSwitchIcon=(ImageView) findViewById(R.id.iv_switch_unblock_groupmsg);
        blockMsgLayout.setOnClickListener(this);
        Drawable addDrawable = getResources().getDrawable(R.drawable.smiley_add_btn);
          iconWidth = addDrawable.getIntrinsicWidth();
          iconHeight = addDrawable.getIntrinsicHeight();
      

        // A user who is not the owner, or a group with no owner, gets the plain exit button
        // instead of the dissolve button.
        if (group.getOwner() == null || "".equals(group.getOwner())
                || !group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())) {
            exitButton.setVisibility(View.VISIBLE);
            exitDeleteButton.setVisibility(View.GONE);
        }
        // getCurrentUser() is the receiver of equals, so a null owner simply compares false. Only
        // the owner gets the rename and avatar listeners, and the owner's block row is hidden.
        if (EMChatManager.getInstance().getCurrentUser().equals(group.getOwner())) {
        	// 群主：显示解散按钮
        	exitButton.setVisibility(View.GONE);
        	exitDeleteButton.setVisibility(View.VISIBLE);
        	changeNameLayout.setOnClickListener(this);
        	groupHeadLayout.setOnClickListener(this);
        	blockMsgLayout.setVisibility(View.GONE);
        	
        }

        groupNameText.setText(group.getGroupName() + "");

        
        // Copies the members so that reordering does not touch the group's own list.
        List<String> members=new ArrayList<String>();
        members.addAll(group.getMembers());
        ContactDao dao=new ContactDao(WerlinkApplication.appContext);
        userMap=dao.getUsersByUsernames(members);
        // 群主排在第一位
        members.remove(groupOwnerId);
        members.add(0, groupOwnerId);
        // ArrayAdapter keeps this list as its backing data, so the clear and addAll calls in
        // refreshMembers change it in place.
        memberAdapter = new GroupDetailsMemberAdapter(this, R.layout.grid, members);
        // 设置adapter
        memberGrid.setAdapter(memberAdapter);
        // The refresh task starts only after the adapter is attached.
        loadMembers();
        
        
        // 设置OnTouchListener
        memberGrid.setOnTouchListener(new GroupDetailsTouchListener(this));
        clearHistoryLayout.setOnClickListener(this);
		reportLayout.setOnClickListener(this);
		
		// The avatar comes from the application's cached GroupEntity for this id. Without an
		// entry, the layout's default image stays.
		GroupEntity groupEntity = WerlinkApplication.getInstance().getGroups().get(groupId);
		if(groupEntity!=null){
			String group_headpath=groupEntity.group_headpath;
			LogUtils.logErrorWithTag("paizhao", group_headpath);
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(group_headpath, groupHeadImage);
		}
		
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String addingText = getResources().getString(R.string.being_added);
        String quittingText = getResources().getString(R.string.is_quit_the_group_chat);
        String clearingText = getResources().getString(R.string.are_empty_group_of_news);
        String movingToBlacklistText= getResources().getString(R.string.Are_moving_to_blacklist);
        String moveToBlacklistFailedText = getResources().getString(R.string.failed_to_move_into);
        String moveToBlacklistDoneText = getResources().getString(R.string.Move_into_blacklist_success);
        // Only RESULT_OK results are handled; a cancelled confirmation or picker does nothing.
        if (resultCode == RESULT_OK) {
            // One shared dialog is created on first use with the "being added" text. Each case
            // below sets its own message before showing it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(addingText);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            switch (requestCode) {
            case REQUEST_CHANGE_NAME:
            	// Reads the name again from the EMGroup object rather than from the returned
            	// Intent.
            	groupNameText.setText(group.getGroupName() + "");
                break;
            case REQUEST_TAILOR_IMAGE:
			if (null!=data) {
				uploadGroupHead(data.getStringExtra(PIC_PATH_EXTRA));
			}
			break;
            case REQUEST_FINISH:
                finish();
                break;
            case REQUEST_EXIT_GROUP:
            	// exitGroupChat changes this message to "请稍后" again before its own show call.
            	progressDialog.setMessage(quittingText);
                progressDialog.show();
                exitGroupChat();
                break;
            case REQUEST_EXIT_DELETE_GROUP:
            	dissolveGroup();
                break;
            case REQUEST_CLEAR_HISTORY:
                progressDialog.setMessage(clearingText);
                progressDialog.show();
                clearChatHistory();
                break;
            case REQUEST_PICK_PHOTO:
				if (picturePath!=null) {
					startImageTailor(picturePath);
				}
				break;
            case REQUEST_MOVE_BLACKLIST:
                progressDialog.setMessage(movingToBlacklistText);
                progressDialog.show();
                new Thread(new BlockUserTask(this, moveToBlacklistDoneText,moveToBlacklistFailedText)).start();
                break;
            case REQUEST_CROP_PHOTO:
            	if (null!=data) {
						Uri originalUri = data.getData();
						if (null!=originalUri) {
							handleGalleryImage(originalUri);
						}
					}
            	
            	break;
            // Request code 0 reads a "cameras" string list and passes its first entry to the
            // tailor, so the list must contain at least one entry.
            case 0:
            	if (data!=null) {
					List<String> cameras = data.getStringArrayListExtra("cameras");
					startImageTailor(cameras.get(0));
				}
    			break;
            default:
                break;
            }
        }
    }
    
    /**
     * Opens ImageTailorActivity with type 2. Its RESULT_OK result returns under
     * REQUEST_TAILOR_IMAGE, which uploads the returned path, so the chain is pick, then tailor,
     * then upload.
     */
    private void startImageTailor(String url){
		Intent intent = new Intent(this, ImageTailorActivity.class);
		intent.putExtra("imageurl", url);
		intent.putExtra("type", 2);
		startActivityForResult(intent, REQUEST_TAILOR_IMAGE);
    }
    
    /**
     * Resolves the gallery Uri to a file path and runs it through compressImageFile. The path that
     * call returns is the one uploaded.
     */
    private void handleGalleryImage(Uri originalUri){
		String path="";
			path=ImageUtils2.getImagePathFromUri(originalUri);
		
		path=ImageUtils2.compressImageFile(path);
		LogUtils.logErrorWithTag("paizhao", "相册选择：path2:"+path);
		
		uploadGroupHead(path);
		
    }
    
    private void uploadGroupHead(final String path){
    	// Stored before decoding, so a later REQUEST_PICK_PHOTO result can reuse it.
    	picturePath=path;
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	// inSampleSize 4 makes the decoder keep every fourth pixel in each direction. For example,
    	// a 2000x1600 file decodes to 500x400, giving a cheap local preview.
    	options.inSampleSize = 4;
    	Bitmap BitmapFromPath = BitmapFactory.decodeFile(path, options);
		// If the file cannot be decoded, the old avatar stays, but the wait dialog and the upload
		// thread still start.
		if (BitmapFromPath!=null) {
			groupHeadImage.setImageBitmap(BitmapFromPath);
		}
    	DialogUtils.showWaitDialog(this, "正在上传头像","请稍后");
    	AvatarUploadThread uploadThread=new AvatarUploadThread(this, path);
    	uploadThread.start();
    }

    /**
     * Rebuilds the grid from group.getMembers() with the same owner-first order as onCreate. It
     * changes the adapter, so it has to run on the UI thread.
     */
    final void refreshMembers(){

    	
        // Clearing first means members removed from the group disappear instead of piling up.
        memberAdapter.clear();

        List<String> members = new ArrayList<String>();
        members.addAll(group.getMembers());
        // 群主排在第一位
        members.remove(groupOwnerId);
        members.add(0, groupOwnerId);
        memberAdapter.addAll(members);
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * 点击退出群组按钮
     */
    public void exitGroup(View view) {
        // Goes straight to exitGroupChat, without the REQUEST_EXIT_GROUP confirmation path.
        exitGroupChat();
    }

    /**
     * 点击解散群组按钮
     */
    public void exitDeleteGroup(View view) {
        dissolveGroup();
    }
    /**
     * 清空此群所有聊天记录
     *
     */
    public void clearChatHistory() {
        // Clears the conversation stored for this group id and then dismisses progressDialog, so
        // that dialog must already exist, as it does when called from onActivityResult.
        EMChatManager.getInstance().clearConversation(group.getGroupId());
        progressDialog.dismiss();
    }

    /**
     * 退出群组
     *
     */
    private void exitGroupChat() {
    	   // The dialog is created lazily here because this can run without onActivityResult
    	   // having created it first.
    	   if (progressDialog == null) {
               progressDialog = new ProgressDialog(GroupDetailsActivity.this);
               progressDialog.setMessage("退出群组");
               progressDialog.setCanceledOnTouchOutside(false);
           }
        progressDialog.setMessage("请稍后");
        progressDialog.show();
        // The left-group notice, built from the current user's nickname, is sent only while
        // connected, and it goes out before the exit task thread starts.
        if(EMChatManager.getInstance().isConnected()){
        	MessageSender.sendMemberNotice(MessageSender.buildLeftGroupText(UserDataManager.getInstance().nickName), groupId);
        }
        new Thread(new ExitGroupTask(this)).start();
        
    }

    /**
     * 解散群组
     *
     */
    private void dissolveGroup() {
    	   if (progressDialog == null) {
               progressDialog = new ProgressDialog(GroupDetailsActivity.this);
               progressDialog.setMessage("解散群聊");
               progressDialog.setCanceledOnTouchOutside(false);
           }
        progressDialog.setMessage("请稍后");
        progressDialog.show();
        // The failure text is read from resources here and passed to the background task with the
        // activity.
        final String dissolveFailedText = getResources().getString(R.string.Dissolve_group_chat_tofail);
        new Thread(new DeleteGroupTask(this,dissolveFailedText)).start();
    }

    /**
     * 增加群成员
     * @param newmembers
     */
    private void addMembers(String[] newmembers) {
        // The failure text is resolved here and given to the task together with the requested
        // usernames.
        final String addFailedText = getResources().getString(R.string.Add_group_members_fail);
        new Thread(new AddMembersTask(this, newmembers, addFailedText)).start();
    }

    

    /**
     * 事件监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The unblock strings are fetched on every click, whichever row was tapped.
        String unblockingText = getResources().getString(R.string.Is_unblock);
        String unblockFailedText = getResources().getString(R.string.remove_group_of);
        switch (v.getId()) {
        case R.id.rl_change_group_name:
			Intent intent = new Intent(this, UpdateGroupNameActivity.class);
			intent.putExtra("group_id", groupId);
			intent.putExtra("group_name", groupNameText.getText());
			startActivityForResult(intent, REQUEST_CHANGE_NAME);
			break;
        case R.id.group_head:
        	// Two popup choices are shown in this order; GroupAvatarPickListener receives the
        	// user's pick.
        	List<String> list=new ArrayList<String>();
			list.add("拍照");
			list.add("从相册选择");
			PopupUtils.showOtherPopup(this, list, new GroupAvatarPickListener(this));
			break;
        case R.id.clear_all_history:
    		String confirmClearText = getResources().getString(R.string.sure_to_empty_this);
			// The confirmation is shown by an AlertDialog activity. Confirming returns RESULT_OK
			// under REQUEST_CLEAR_HISTORY, which clears the history.
			intent = new Intent(this, AlertDialog.class);
			intent.putExtra("cancel", true);
			intent.putExtra("titleIsCancel", true);
			intent.putExtra("msg", confirmClearText);
			startActivityForResult(intent, REQUEST_CLEAR_HISTORY);
            break;
        case R.id.rl_switch_block_groupmsg:

            // 屏蔽或取消屏蔽群组
            if (blockSwitchIcon.getVisibility()==View.VISIBLE) {
                EMLog.d(TAG, "change to unblock group msg");
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                progressDialog.setMessage(unblockingText);
                progressDialog.show();
                new Thread(new UnblockGroupTask(this, unblockFailedText)).start();

            } else {
                String blockingText = getResources().getString(R.string.group_is_blocked);
                String blockFailedText = getResources().getString(R.string.group_of_shielding);
                EMLog.d(TAG, "change to block group msg");
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                progressDialog.setMessage(blockingText);
                progressDialog.show();
                new Thread(new BlockGroupTask(this, blockFailedText)).start();
            }
            break;
		case R.id.rl_jubao_group:
			intent = new Intent(this, ReportActivity.class);
			// The report screen gets the group id and ptype 3.
			intent.putExtra("gid", groupId);
			intent.putExtra("ptype", 3);
			startActivity(intent);
			break;
        default:
            break;
        }

    }

    /**
     * 刷新群员
     */
    protected void loadMembers() {
    	
    	   // Runs the refresh task on a new thread so it does not hold up the UI.
    	   new Thread(new GroupRefreshTask(this)).start();
    	
    }

    /**
     * Shows every member plus two extra slots: getCount adds 2, the second-to-last slot is the add
     * button and the last is the remove button. For example, with 3 members the count is 5:
     * positions 0 to 2 are members, 3 is add and 4 is remove.
     */
    class GroupDetailsMemberAdapter extends ArrayAdapter<String> {

        List<String> members;
        private int res;
        /**
         * When true, member rows show a delete badge (except on the owner) and the add and remove
         * slots are hidden.
         */
        public boolean deleteMode;
        final GroupDetailsActivity activity = GroupDetailsActivity.this;

        public GroupDetailsMemberAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
            this.members = objects;
            res = textViewResourceId;
            deleteMode = false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	
        	ViewHolder holder;
        	// Recycled views can have served as any of the three slot kinds, so every branch below
        	// resets visibility, text and badges.
        	if (convertView==null) {
				holder=new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(res, null);
				holder.avatar=(ImageView) convertView.findViewById(R.id.iv_avatar);
				holder.nameText=(TextView) convertView.findViewById(R.id.tv_name);
				holder.deleteBadge=(ImageView) convertView.findViewById(R.id.badge_delete);
				holder.ownerBadge=(ImageView) convertView.findViewById(R.id.groupOwner);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
        	// Reset on every call; it is made visible again only for the owner's row.
        	holder.ownerBadge.setVisibility(View.INVISIBLE);

            final LinearLayout button = (LinearLayout) convertView.findViewById(R.id.button_avatar);
            // 最后增加一个加人和不是创建者都不能删除人的按钮

            // 设置成删除按钮（试图）
            if (position == getCount() - 1) {
            	holder.nameText.setText("");
            	holder.avatar.setImageResource(R.drawable.smiley_minus_btn);
            	holder.avatar.setBackgroundResource(R.drawable.smiley_minus_btn);
                // 如果不是创建者或者没有相应权限
                if (!EMChatManager.getInstance().getCurrentUser().equals(group.getOwner())) {
                    // if current user is not group admin, hide add/remove btn
                    convertView.setVisibility(View.INVISIBLE);
                } else { // 显示删除按钮
                    if (deleteMode) {
                        // 正处于删除模式下，隐藏删除按钮
                        convertView.setVisibility(View.INVISIBLE);
                    } else {
                        // 正常模式
                    	convertView.setVisibility(View.VISIBLE);
                    	convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
                    }
                    final String deleteperson = getResources().getString(R.string.The_delete_button_is_clicked);
                    button.setOnClickListener(new MemberLongClickListener(this,deleteperson));
                }
            } else if (position == getCount() - 2) { // 添加群组成员按钮
            	holder.nameText.setText("");
           	 	holder.avatar.setImageResource(R.drawable.smiley_add_btn);
           	 	holder.avatar.setBackgroundResource(R.drawable.smiley_add_btn);
               

                if (deleteMode) {
                    // 如处于删除模式下,隐藏添加按钮
                	convertView.setVisibility(View.INVISIBLE);
                } else {
                	convertView.setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
                }
                final String addperson = getResources().getString(R.string.Add_a_button_was_clicked);
                button.setOnClickListener(new AddMemberClickListener(this,addperson));
            } else { // 普通成员
                // For this branch, position is below the real member count, so getItem returns a
                // member.
                final String username = (String) getItem(position);
                convertView.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);
                // The display name prefers the contact's note, then its nick, then the username.
                // With no user record, the username is shown and headpath keeps the literal "22".
                String nick=null;
                String headpath="22";
                if (username!=null) {
                	User user=userMap.get(username);
					if (user!=null) {
						headpath=user.headpath;
						if (!JsonResponseUtils.isEmpty(user.note)) {
							nick=user.note;
						}else if (!JsonResponseUtils.isEmpty(user.getNick())) {
							nick=user.getNick();
						}else {
							nick=username;
						}
					}else {
						nick=username;
					}
				}else {
					nick=username;
				}
				LogUtils.logErrorWithTag(TAG, "groupOwner_id:"+groupOwnerId+" user:"+username+" meid:"+UserDataManager.getInstance().account);
				// On the owner's own device, the owner's row uses the local profile's head path
				// and nickname instead of the stored contact record.
				if (groupOwnerId != null && groupOwnerId.equals(UserDataManager.getInstance().account)&&groupOwnerId.equals(username)) {
					headpath=UserDataManager.getInstance().headPath;
					nick=UserDataManager.getInstance().nickName;
					LogUtils.logErrorWithTag(TAG, "groupOwner_id:"+groupOwnerId+" user:"+username+" meid:"+UserDataManager.getInstance().account
							+" nick:"+nick+" headpath:"+headpath);
				}
				
				if (groupOwnerId != null && groupOwnerId.equals(username)) {
					holder.ownerBadge.setVisibility(View.VISIBLE);
					LogUtils.logErrorWithTag(TAG, "是群主");
				}
				
                holder.nameText.setText(nick);
                AvatarLoader.displayAvatar(username,headpath,holder.avatar);

                // In delete mode every member row shows the badge except the owner's.
                if (deleteMode&&!(groupOwnerId != null && groupOwnerId.equals(username))) {
                    // 如果是删除模式下，显示减人图标
                	convertView.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.badge_delete).setVisibility(View.GONE);
                }
                final String deleteperson = getResources().getString(R.string.not_delete_myself);
                final String removingperson = getResources().getString(R.string.Are_removed);
                final String failedperson = getResources().getString(R.string.Delete_failed);
                final String deletemember = getResources().getString(R.string.confirm_the_members);
                // Each row gets click and long-click listeners bound to its username, replacing
                // the listeners a recycled view may still carry.
                button.setOnClickListener(new GroupMemberClickListener(this, username,deleteperson, removingperson, failedperson));
                button.setOnLongClickListener(new GroupMemberLongClickListener(this, username, deletemember));
            }

            return convertView;
        }

        @Override
        public int getCount() {
            // The two extra slots come after the real members.
            return super.getCount() + 2;
        }

    }

    @Override
    public void back(View view) {
    	// Both back paths set RESULT_OK before finishing, so the caller always sees success.
    	setResult(RESULT_OK);
        finish();
    }
    
    @Override
    public void onBackPressed() {
    	setResult(RESULT_OK);
    	finish();
    }

    private static class ViewHolder{
    	ImageView avatar;
    	TextView nameText;
    	ImageView deleteBadge;
    	ImageView ownerBadge;
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Clears the static reference so it does not outlive the activity.
    	instance=null;
    }
    
    
    void addMembersByIds(String[] usernames){
    	// Arrays.asList wraps the array as a fixed-size list, which fetchUserInfos only reads.
    	fetchUserInfos(Arrays.asList(usernames));
    }
    
    /**
     * Builds a pipe-delimited id string with a leading and a trailing pipe: for example, [a, b]
     * becomes "|a|b|". An empty list returns before any request. The ids go as "uid", the current
     * account as "suid", and the reply goes to MembersCallback.
     */
    void fetchUserInfos(List<String> usernames){
    	StringBuffer ids=new StringBuffer();
    	if (usernames.size()==0) return;
    	ids.append("|");
    	for (String str : usernames) {
			ids.append(str+"|");
		}
    	Map<String, String> params = new HashMap<String, String>();
		params.put("uid", ids.toString());
		params.put("suid", UserDataManager.getInstance().account);
		HttpRequest.sendRequestNoId("user/getinfos.do", params, new MembersCallback(
				this));
    }
}
