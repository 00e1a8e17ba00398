/*
 * MainActivity sets up the signed-in session in initData. It copies the stored login into
 * UserDataManager, registers the chat SDK listeners, EventBus and the refresh receiver, then
 * starts the chat login or group fetch, the contact and blacklist fetches, the version check and
 * the periodic location upload. Pages are switched by showPage and showSubPage, which set page and
 * subRightShown; pageFragment maps that pair to one fragment, and showFragment hides the old one
 * and shows or adds the new one. The static current points at the newest main screen, so the
 * static event forwarder and setSystemRedPoint can reach it. Chat and contact callbacks reach the
 * screen through runOnUiThread runnables or handler messages.
 */
package com.sybetor.welink.release.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupChangeListener;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.attention.domain.Attention;
import com.sybetor.welink.attention.ui.fragment.AttentionDynamicFragment;
import com.sybetor.welink.attention.ui.fragment.MyAttentionFragment;
import com.sybetor.welink.chat.applib.database.ContactDao;
import com.sybetor.welink.chat.applib.database.InviteMessageDao;
import com.sybetor.welink.chat.applib.helper.BaseChatHelper;
import com.sybetor.welink.chat.applib.helper.ChatHelper;
import com.sybetor.welink.chat.data.InviteMessage;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.chat.ui.activity.ChatActivity;
import com.sybetor.welink.chat.ui.fragment.ChatAllHistoryFragment;
import com.sybetor.welink.chat.ui.widget.MorePopupWindow;
import com.sybetor.welink.database.CategoryDao;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.DeviceInfo;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.map.domain.CharacterParser;
import com.sybetor.welink.map.domain.LocationScheduler;
import com.sybetor.welink.release.ToggleState;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.release.ui.fragment.MyReleaseFragment;
import com.sybetor.welink.release.ui.fragment.ReleaseDynamicFragment;
import com.sybetor.welink.search.ui.fragment.FindFragment;
import com.sybetor.welink.setting.media.DialogUtil;
import com.sybetor.welink.setting.ui.activity.AboutActivity;
import com.sybetor.welink.setting.ui.activity.MessageReminderActivity;
import com.sybetor.welink.setting.ui.activity.MyAccountActivity;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;
import com.sybetor.welink.setting.ui.activity.ServiceCenter;
import com.sybetor.welink.setting.ui.activity.SystemMessageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The main screen: four pages (release, attention, discover, chat) under a title bar with the
 * "+" menu, a side menu with the settings screens, and the chat listeners that keep badges and
 * notifications current.
 */
@DbColumn(index = R.layout.activity_main)
public class MainActivity extends BaseActivity {

	/**
	 * handleIntent opens the chat page when this extra equals PAGE_CHAT, and strips it from the
	 * extras it hands on to ChatActivity.
	 */
	public static final String EXTRA_PAGE_INDEX = "pageIndex";
	/**
	 * handleIntent also opens the chat page when this extra equals 4.
	 */
	public static final String RESTART_TYPE_KEY = "restartType";
	/**
	 * Action that refreshReceiver listens for. On API 33 and up it is registered as not exported,
	 * so broadcasts from other apps are not delivered to it.
	 */
	public static final String REFRESH_ACTION = "com.sybetor.welink.action.REFRESH";
	/**
	 * Values stored in page, which also mark the selected tab. pageFragment serves PAGE_CHAT, and
	 * any other value, from its default branch.
	 */
	public static final int PAGE_RELEASE = 0, PAGE_ATTENTION = 1, PAGE_FIND = 2, PAGE_CHAT = 3;
	/** Interval of the background location upload. */
	private static final long LOCATION_PERIOD = 5 * 60 * 1000;

	/** what 1 builds the contact list from usernames, what 2 fetches group heads. */
	public static Handler mainHandler = new ContactLoadHandler();
	/**
	 * activityList is the same list object as activities, so a change made through either name is
	 * seen through both.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();
	public static List<Activity> activityList = activities;
	/**
	 * Set by saveInviteMessage and kept static across main screens. onResume reads it to show the
	 * title's red dot.
	 */
	public static boolean hasPendingInvite;
	/**
	 * Set by setSystemRedPoint even when no main screen exists, so onResume can restore the side
	 * menu dot later.
	 */
	public static boolean systemMessageUnread;
	/**
	 * Set in initData and again in onResume. onDestroy clears it only while it still points at the
	 * screen being destroyed.
	 */
	private static MainActivity current;

	final String logTag = "MainActivity";
	/**
	 * Set by handleConflict, so a later intent that carries "conflict" does not run handleConflict
	 * a second time.
	 */
	public boolean conflictShown;
	/**
	 * Both dialogs are built on first use and reused by later calls.
	 */
	AlertDialog removedDialog;
	AlertDialog conflictDialog;
	public SlidingMenu slidingMenu;
	/**
	 * ContactListener posts what 666 with the InviteMessage as obj. saveInviteMessage posts what
	 * 1.
	 */
	Handler handler = new MainHandler(this);

	@DbColumn(index = R.id.main_title_add_red_point)
	View titleAddRedPoint;
	@DbColumn(index = R.id.main_title)
	private TextView titleText;
	@DbColumn(index = R.id.main_menu)
	private View menuButton;
	@DbColumn(index = R.id.main_more)
	private View moreButton;
	@DbColumn(index = R.id.main_sub_left)
	private TextView subLeft;
	@DbColumn(index = R.id.main_sub_right)
	private TextView subRight;
	/**
	 * Chat tab badge, set by updateUnreadBadge; counts above 99 show as "99+".
	 */
	@DbColumn(index = R.id.unread_msg_number)
	private TextView unreadLabel;
	@DbColumn(index = R.id.main_tab_release)
	private View tabRelease;
	@DbColumn(index = R.id.main_tab_attention)
	private View tabAttention;
	@DbColumn(index = R.id.main_tab_find)
	private View tabFind;
	@DbColumn(index = R.id.main_tab_chat)
	private View tabChat;

	/**
	 * Inflated in initSlidingMenu; onResume reads the nickname view from it, so initSlidingMenu
	 * must run first.
	 */
	private View menuView;
	private View menuUpdateDot;
	private View menuSystemDot;
	private MorePopupWindow morePopupWindow;

	ReleaseDynamicFragment releaseDynamicFragment;
	MyReleaseFragment myReleaseFragment;
	AttentionDynamicFragment attentionDynamicFragment;
	MyAttentionFragment myAttentionFragment;
	FindFragment findFragment;
	public ChatAllHistoryFragment chatHistoryFragment;
	/**
	 * The fragment now visible. showFragment compares against it to skip a transaction that would
	 * change nothing.
	 */
	private Fragment shown;
	/**
	 * Stays -1 until initData calls showPage(PAGE_RELEASE).
	 */
	private int page = -1;
	/**
	 * false selects the feed sub-page and true the "my" list. Each showPage resets it to false.
	 */
	private boolean subRightShown;

	/**
	 * One chat event listener for the main screen (the chat SDK keeps its listeners for good): new
	 * and offline messages refresh the open main screen's badge and conversation list.
	 */
	private static final EMEventListener EVENT_FORWARDER = new EMEventListener() {
		@Override
		public void onEvent(EMNotifierEvent event) {
			// current is read once, so the null check and the call use the same instance even if
			// current changes in between. A screen that is finishing is skipped.
			MainActivity open = current;
			if (open != null && !open.isFinishing())
				open.onChatEvent(event);
		}
	};

	/** RedpackageActivity's broadcast: the user's tags are set, so the release feed is asked again. */
	private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// showSubPage(false) must come after showPage, because showPage has already reset the
			// sub-page state and picked a fragment.
			showPage(PAGE_RELEASE);
			showSubPage(false);
			// The refresh runs only if the feed's view exists; otherwise nothing is requested
			// here.
			if (releaseDynamicFragment.getView() != null)
				releaseDynamicFragment.refreshReleases();
		}
	};

	/**
	 * Kept as fields so onDestroy removes the same instances it registered.
	 */
	private ConnectionListener connectionListener;
	private GroupChangeListener groupChangeListener;
	private ContactListener contactListener;

	@Override
	protected void initData() {
		// current is set before the listeners below are registered, so their first callbacks find
		// this screen.
		current = this;
		UserPrefs prefs = UserPrefs.getInstance();
		UserDataManager data = UserDataManager.getInstance();
		// account and userId both hold the stored user id; searchUserForInvite sends account as
		// uid.
		data.account = prefs.getUserId();
		data.userId = prefs.getUserId();
		data.nickName = prefs.getNickname();
		data.headPath = prefs.getHeadpath();
		data.easemobPassword = prefs.getHxPassword();
		// The signed-in user's id, read back by WerlinkApplication.getUsername().
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putString(WerlinkApplication.KEY_USERNAME, prefs.getUserId()).commit();
		WerlinkApplication.isLoggedIn = true;
		CategoryDao.preloadCategories();
		initSlidingMenu();
		// These fragments are created here but added to the fragment manager only when first
		// shown. The chat fragment waits for pageFragment.
		releaseDynamicFragment = new ReleaseDynamicFragment();
		myReleaseFragment = new MyReleaseFragment();
		attentionDynamicFragment = new AttentionDynamicFragment();
		myAttentionFragment = new MyAttentionFragment();
		findFragment = new FindFragment();
		// Delivers ToggleState events to onEventMainThread until onDestroy unregisters it.
		EventBus.getDefault().register(this);

		connectionListener = new ConnectionListener(this);
		groupChangeListener = new GroupChangeListener(this);
		contactListener = new ContactListener(this);
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);
		// The contact listener goes through a single setter, not a list. That is why onDestroy
		// removes it only when current is still this screen.
		EMContactManager.getInstance().setContactListener(contactListener);
		EMChatManager.getInstance().registerEventListener(EVENT_FORWARDER);
		// Android 13 (API 33) added the flag argument; older versions have only the two-argument
		// form.
		if (android.os.Build.VERSION.SDK_INT >= 33)
			registerReceiver(refreshReceiver, new IntentFilter(REFRESH_ACTION), Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(refreshReceiver, new IntentFilter(REFRESH_ACTION));

		// Chat login, then contacts, blacklist and group heads follow through the callbacks.
		if (!BaseChatHelper.getInstance().isLoggedIn() || !EMChatManager.getInstance().isConnected())
			EMChatManager.getInstance().login(prefs.getUserId(), prefs.getHxPassword(), new ChatLoginCallback());
		else
			mainHandler.sendEmptyMessage(2);
		// Contacts and blacklist are fetched whichever login branch ran above.
		BaseChatHelper.getInstance().asyncFetchContactsFromServer(new ContactListLoadCallback());
		BaseChatHelper.getInstance().asyncFetchBlackListFromServer(new BlackListCallback());
		checkVersion();
		// The period is 5 × 60 × 1000 = 300000 ms, which is five minutes.
		LocationScheduler.schedule(getApplicationContext(), LOCATION_PERIOD);
		// The release page is shown first, so handleIntent can then switch to another page or
		// sub-page on top of it.
		showPage(PAGE_RELEASE);
		handleIntent(getIntent());
	}

	@Override
	protected void initListener() {
		// The activity is the click listener for every button; onClick dispatches by view id.
		menuButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		subLeft.setOnClickListener(this);
		subRight.setOnClickListener(this);
		tabRelease.setOnClickListener(this);
		tabAttention.setOnClickListener(this);
		tabFind.setOnClickListener(this);
		tabChat.setOnClickListener(this);
	}

	private void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		// With full-screen touch mode, a swipe anywhere on the screen can open the menu.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menuView = View.inflate(this, R.layout.main_side_menu, null);
		slidingMenu.setMenu(menuView);
		slidingMenu.attachToActivity(this);
		SettingClickListener settingListener = new SettingClickListener(this);
		// Every id here must exist in main_side_menu, since its click listener is set without a
		// null check.
		int[] items = { R.id.menu_head, R.id.menu_account, R.id.menu_reminder, R.id.menu_system_message,
				R.id.menu_service, R.id.menu_about, R.id.menu_logout };
		for (int id : items)
			menuView.findViewById(id).setOnClickListener(settingListener);
		// The dots are kept for onResume, onEventMainThread and setSystemRedPoint.
		menuUpdateDot = menuView.findViewById(R.id.menu_about_red_point);
		menuSystemDot = menuView.findViewById(R.id.menu_system_red_point);
	}

	private void checkVersion() {
		Map<String, String> params = new HashMap<String, String>();
		// The request sends uid and the installed version as verno; VersionCheckCallback handles
		// the reply.
		params.put("uid", UserPrefs.getInstance().getUserId());
		params.put("verno", DeviceInfo.getAppVersion(this));
		HttpRequest.sendRequestNoId("common/verupdate.do", params, new VersionCheckCallback(this));
	}

	/** Shows one of the four pages; the release and attention pages have two sub-pages. */
	public void showPage(int index) {
		// page must be set before pageFragment reads it at the end.
		page = index;
		subRightShown = false;
		// For example, showPage(PAGE_FIND) hides both sub-page labels and shows the title text
		// "find" instead.
		boolean twoSubPages = index == PAGE_RELEASE || index == PAGE_ATTENTION;
		subLeft.setVisibility(twoSubPages ? View.VISIBLE : View.GONE);
		subRight.setVisibility(twoSubPages ? View.VISIBLE : View.GONE);
		titleText.setVisibility(twoSubPages ? View.GONE : View.VISIBLE);
		// The release and attention pages hide the title, so no text is set for them.
		if (index == PAGE_FIND)
			titleText.setText(R.string.main_page_find);
		else if (index == PAGE_CHAT)
			titleText.setText(R.string.main_page_chat);
		tabRelease.setSelected(index == PAGE_RELEASE);
		tabAttention.setSelected(index == PAGE_ATTENTION);
		tabFind.setSelected(index == PAGE_FIND);
		tabChat.setSelected(index == PAGE_CHAT);
		showFragment(pageFragment());
	}

	private void showSubPage(boolean right) {
		// On the find and chat pages this flag has no effect, because pageFragment ignores it
		// there.
		subRightShown = right;
		subLeft.setSelected(!right);
		subRight.setSelected(right);
		showFragment(pageFragment());
	}

	public int getPage() {
		return page;
	}

	Fragment pageFragment() {
		// Worked case: page 1 with subRightShown true returns myAttentionFragment, and page 0 with
		// it false returns releaseDynamicFragment.
		switch (page) {
		case PAGE_RELEASE:
			return subRightShown ? myReleaseFragment : releaseDynamicFragment;
		case PAGE_ATTENTION:
			return subRightShown ? myAttentionFragment : attentionDynamicFragment;
		case PAGE_FIND:
			return findFragment;
		default:
			// Made when the chat page is first shown; the connection runnables wait for it.
			if (chatHistoryFragment == null)
				chatHistoryFragment = new ChatAllHistoryFragment();
			return chatHistoryFragment;
		}
	}

	/**
	 * Worked case: going from release to chat for the first time hides the release fragment and
	 * adds the chat one under the tag "ChatAllHistoryFragment".
	 */
	private void showFragment(Fragment fragment) {
		if (fragment == shown)
			return;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (shown != null)
			transaction.hide(shown);
		if (fragment.isAdded())
			transaction.show(fragment);
		else
			transaction.add(R.id.main_content, fragment, fragment.getClass().getSimpleName());
		// This commit form lets the switch happen even after state has been saved, for example
		// from the receiver or onNewIntent. The change is then not kept in the saved state.
		transaction.commitAllowingStateLoss();
		// Runs the transaction now instead of later, so the fragment is attached by the time
		// showPage returns.
		getSupportFragmentManager().executePendingTransactions();
		shown = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_menu:
			slidingMenu.toggle();
			break;
		case R.id.main_more:
			// The popup is built on the first tap and reused afterwards.
			if (morePopupWindow == null)
				morePopupWindow = new MorePopupWindow(this);
			morePopupWindow.showOrDismiss(moreButton);
			break;
		case R.id.main_sub_left:
			showSubPage(false);
			break;
		case R.id.main_sub_right:
			showSubPage(true);
			break;
		case R.id.main_tab_release:
			showPage(PAGE_RELEASE);
			break;
		case R.id.main_tab_attention:
			showPage(PAGE_ATTENTION);
			break;
		case R.id.main_tab_find:
			showPage(PAGE_FIND);
			break;
		case R.id.main_tab_chat:
			showPage(PAGE_CHAT);
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A relaunch of the running main screen goes through the same routing as the first launch.
		handleIntent(intent);
	}

	/** After a publish or follow the matching "my" sub-page opens; chat notifications open chat. */
	private void handleIntent(Intent intent) {
		// Once the conflict dialog has been shown, a conflict intent falls through to the
		// account_removed check instead.
		if (intent.getBooleanExtra("conflict", false) && !conflictShown)
			handleConflict();
		else if (intent.getBooleanExtra("account_removed", false))
			handleAccountRemoved();
		// Release, attention and chat are checked in that order; only the first one that matches
		// is acted on.
		if (intent.getSerializableExtra("release") instanceof Release) {
			// A sub-page shown before gets the new item on top; a new one loads it with its list.
			boolean loaded = myReleaseFragment.getView() != null;
			showPage(PAGE_RELEASE);
			showSubPage(true);
			if (loaded)
				myReleaseFragment.addRelease((Release) intent.getSerializableExtra("release"));
		} else if (intent.getSerializableExtra("attention") instanceof Attention) {
			boolean loaded = myAttentionFragment.getView() != null;
			showPage(PAGE_ATTENTION);
			showSubPage(true);
			if (loaded)
				myAttentionFragment.addAttention((Attention) intent.getSerializableExtra("attention"));
		} else if (intent.getIntExtra(EXTRA_PAGE_INDEX, -1) == PAGE_CHAT
				|| intent.getIntExtra(RESTART_TYPE_KEY, -1) == 4) {
			showPage(PAGE_CHAT);
			// A chat notification names the chat it is about: it opens over the chat page.
			if (intent.getStringExtra("userId") != null || intent.getStringExtra("groupId") != null) {
				Intent chat = new Intent(this, ChatActivity.class);
				// All extras are copied, so userId or groupId reaches ChatActivity; only the page
				// index is removed from the copy.
				chat.putExtras(intent);
				chat.removeExtra(EXTRA_PAGE_INDEX);
				startActivity(chat);
			}
		}
	}

	/** New or offline chat messages: an unknown group is fetched first, then badge and list refresh. */
	void onChatEvent(EMNotifierEvent event) {
		if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage && event.getData() instanceof EMMessage) {
			EMMessage message = (EMMessage) event.getData();
			// A group chat message for a group not known locally hands off to GroupFetchThread and
			// returns, skipping the refresh below.
			if (message.getChatType() == EMMessage.ChatType.GroupChat
					&& EMGroupManager.getInstance().getGroup(message.getTo()) == null) {
				new GroupFetchThread(this, message).start();
				return;
			}
		}
		// Any other event type changes nothing here.
		if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage
				|| event.getEvent() == EMNotifierEvent.Event.EventOfflineMessage)
			refreshUnreadUi();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reassigned so this screen becomes the target again whenever it returns to the front.
		current = this;
		// While the main screen is in front its badge tells of new messages, not a notification.
		if (BaseChatHelper.getInstance() instanceof ChatHelper)
			((ChatHelper) BaseChatHelper.getInstance()).addActivity(this);
		updateUnreadBadge();
		// The chat fragment may not have been created yet, or may have no view yet; both are
		// checked.
		if (chatHistoryFragment != null && chatHistoryFragment.getView() != null)
			chatHistoryFragment.refreshConversations();
		titleAddRedPoint.setVisibility(hasPendingInvite ? View.VISIBLE : View.INVISIBLE);
		// The static flags restore both dots on a screen that was recreated.
		menuSystemDot.setVisibility(systemMessageUnread ? View.VISIBLE : View.INVISIBLE);
		((TextView) menuView.findViewById(R.id.menu_nick)).setText(UserPrefs.getInstance().getNickname());
	}

	@Override
	protected void onStop() {
		// Paired with the addActivity call in onResume.
		if (BaseChatHelper.getInstance() instanceof ChatHelper)
			((ChatHelper) BaseChatHelper.getInstance()).removeActivity(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		unregisterReceiver(refreshReceiver);
		EMChatManager.getInstance().removeConnectionListener(connectionListener);
		EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
		// A new main screen may be made before the old one is destroyed: only the newest one
		// drops the contact listener.
		if (current == this) {
			current = null;
			// Cleared only by the newest screen, so an older screen being destroyed late leaves
			// the new screen's contact listener alone.
			EMContactManager.getInstance().removeContactListener();
		}
		super.onDestroy();
	}

	/** The side menu's "new version" dot, posted by VersionCheckCallback and UpdateManager. */
	public void onEventMainThread(ToggleState state) {
		// true shows the side menu's update dot; false hides it but keeps its space.
		menuUpdateDot.setVisibility(state.getEnabled() ? View.VISIBLE : View.INVISIBLE);
	}

	/** Total unread chat messages on the chat tab's badge; hidden at zero. */
	public void updateUnreadBadge() {
		// Worked case: 150 unread shows "99+", 7 shows "7", and 0 hides the badge.
		int count = EMChatManager.getInstance().getUnreadMsgsCount();
		if (count > 0) {
			unreadLabel.setText(count > 99 ? "99+" : String.valueOf(count));
			unreadLabel.setVisibility(View.VISIBLE);
		} else {
			unreadLabel.setVisibility(View.INVISIBLE);
		}
	}

	public void refreshUnreadUi() {
		// Posting to the UI thread lets callers on any thread use this method; on the UI thread it
		// runs at once.
		runOnUiThread(new MainRefreshRunnable(this));
	}

	/** Looks up the sender of an invitation, then stores it (mode 888: an accepted contact). */
	void searchUserForInvite(InviteMessage message, int mode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", UserDataManager.getInstance().account);
		// name is the sender of the invitation; AddContactCallback receives the message and the
		// mode.
		params.put("name", message.getFrom());
		HttpRequest.sendRequestNoId("user/searchinfon.do", params, new AddContactCallback(this, message, mode));
	}

	void handleAccountRemoved() {
		// The stored login is cleared before the chat logout. The dialog cannot be cancelled, so
		// it ends only through LoginDialogListener.
		UserPrefs.getInstance().setLogin(false);
		BaseChatHelper.getInstance().logout(null);
		if (removedDialog == null)
			removedDialog = new AlertDialog.Builder(this).setTitle(R.string.main_account_removed)
					.setMessage(R.string.main_account_removed_message).setCancelable(false)
					.setPositiveButton(android.R.string.ok, new LoginDialogListener(this)).create();
		removedDialog.show();
	}

	void handleConflict() {
		// The flag is set before the dialog appears, so a conflict intent that arrives meanwhile
		// is ignored by handleIntent.
		conflictShown = true;
		BaseChatHelper.getInstance().logout(null);
		if (conflictDialog == null)
			conflictDialog = new AlertDialog.Builder(this).setTitle(R.string.main_conflict)
					.setMessage(R.string.main_conflict_message).setCancelable(false)
					.setPositiveButton(android.R.string.ok, new LogoutDialogListener(this)).create();
		conflictDialog.show();
	}

	/** Sets the index letter a contact is sorted and grouped under. */
	public static void setContactHeader(String username, User user) {
		// The nickname is used when it is set; otherwise the username is used.
		String name = !TextUtils.isEmpty(user.getNick()) ? user.getNick() : username;
		// The "new friends" and "groups" rows get an empty header.
		if ("item_new_friends".equals(username) || "item_groups".equals(username)) {
			user.setHeader("");
			return;
		}
		// An empty name gives '#'. Otherwise the first character goes through toInitial and is
		// uppercased.
		char first = TextUtils.isEmpty(name) ? '#' : Character.toUpperCase(CharacterParser.getInstance().toInitial(name.charAt(0)));
		// Worked case: an initial of 'm' becomes "M", while a '3' or '_' falls outside A–Z and
		// gives "#".
		user.setHeader(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
	}

	/** Keeps the loaded contacts in memory and in the local database. */
	public static void buildContactList(Map<String, User> users) {
		// A new HashMap is stored, so later changes to the caller's map do not alter the stored
		// contacts.
		Map<String, User> contacts = new HashMap<String, User>(users);
		WerlinkApplication.getInstance().setContacts(contacts);
		ContactDao dao = new ContactDao(WerlinkApplication.getInstance());
		for (User user : users.values())
			dao.saveContact(user);
		// Called once all contacts have been saved.
		BaseChatHelper.getInstance().notifyContactsSyncListener(true);
	}

	/** Stores an invitation and lights the "new friends" dot. */
	public static void saveInviteMessage(MainActivity activity, InviteMessage message) {
		// The invitation is saved and the flag set even with no activity; only the handler message
		// and the UI refresh need one.
		new InviteMessageDao(WerlinkApplication.getInstance()).saveMessage(message);
		hasPendingInvite = true;
		if (activity != null) {
			activity.handler.sendEmptyMessage(1);
			activity.refreshUnreadUi();
		}
	}

	/** Logs the chat session out; LogoutCallback then clears the login and reopens the splash. */
	public static void logout(String devId, Activity activity) {
		// The flag is cleared before the asynchronous logout starts.
		WerlinkApplication.isLoggedIn = false;
		WerlinkApplication.getInstance().logout(new LogoutCallback(activity));
	}

	/** Shows or hides the side menu's system-message dot. */
	public static void setSystemRedPoint(Activity activity, boolean show) {
		systemMessageUnread = show;
		if (current != null && current.menuSystemDot != null)
			current.menuSystemDot.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	/** The chat connection: removed account, conflict, or the error bar on the chat page. */
	class ConnectionListener implements EMConnectionListener {
		final MainActivity activity;

		ConnectionListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onConnected() {
			// The sync thread runs while hiding the progress is posted to the UI thread.
			new ConversationSyncThread(this).start();
			activity.runOnUiThread(new HideProgressRunnable(this));
		}

		@Override
		public void onDisconnected(int error) {
			// The error code and both message strings are passed on; the runnable chooses what to
			// show.
			activity.runOnUiThread(new ShowNetErrorRunnable(this, error,
					activity.getString(R.string.connect_failuer_toast), activity.getString(R.string.main_no_network)));
		}
	}

	/** Group changes: dissolved, removed, invitations. */
	class GroupChangeListener implements EMGroupChangeListener {
		final MainActivity activity;

		GroupChangeListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
			// All four group callbacks post their UI work to the UI thread.
			activity.runOnUiThread(new GroupsRefreshRunnable(this));
		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			activity.runOnUiThread(new RemovedFromGroupNotifyRunnable(this, groupName));
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			activity.runOnUiThread(new GroupDissolvedRunnable(this, groupName));
		}

		@Override
		public void onApplicationAccept(String groupId, String groupName, String accepter) {
			activity.runOnUiThread(new GroupsResumeRunnable(this));
		}
	}

	/** Contact changes: invitations and agreements are looked up and stored; deletions close chats. */
	class ContactListener implements EMContactListener {
		final MainActivity activity;

		ContactListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onContactInvited(String username, String reason) {
			InviteMessage message = new InviteMessage();
			message.setFrom(username);
			message.setReason(reason);
			message.setTime(System.currentTimeMillis());
			message.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
			// arg1 carries the mode: 0 for an invitation, and 888 for an agreement, the value
			// searchUserForInvite names as an accepted contact.
			activity.handler.obtainMessage(666, 0, 0, message).sendToTarget();
		}

		@Override
		public void onContactAgreed(String username) {
			InviteMessage message = new InviteMessage();
			message.setFrom(username);
			message.setTime(System.currentTimeMillis());
			message.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
			activity.handler.obtainMessage(666, 888, 0, message).sendToTarget();
		}

		@Override
		public void onContactDeleted(List<String> usernames) {
			Map<String, User> contacts = WerlinkApplication.getInstance().getContacts();
			// Names are removed from the shared contact map on the listener's own thread; the UI
			// follow-up is posted afterwards.
			for (String name : usernames)
				contacts.remove(name);
			activity.runOnUiThread(new RemovedFromGroupRunnable(this, usernames));
		}
	}

	/** The side menu's items. */
	class SettingClickListener implements View.OnClickListener {
		final MainActivity activity;

		SettingClickListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// target stays null for the head and logout items, which return early, and for any
			// other id, so nothing starts for those.
			Class<?> target = null;
			switch (v.getId()) {
			case R.id.menu_head:
				Intent intent = new Intent(activity, PersonalActivity.class);
				// The personal screen receives the user's own id under "name".
				intent.putExtra("name", UserPrefs.getInstance().getUserId());
				activity.startActivity(intent);
				return;
			case R.id.menu_account:
				target = MyAccountActivity.class;
				break;
			case R.id.menu_reminder:
				target = MessageReminderActivity.class;
				break;
			case R.id.menu_system_message:
				target = SystemMessageActivity.class;
				break;
			case R.id.menu_service:
				target = ServiceCenter.class;
				break;
			case R.id.menu_about:
				target = AboutActivity.class;
				break;
			case R.id.menu_logout:
				// Logging out waits for the confirm dialog; LogoutConfirmListener handles the
				// answer.
				DialogUtil.showConfirmDialog(activity, activity.getString(R.string.main_logout),
						activity.getString(R.string.main_logout_confirm), new LogoutConfirmListener(this));
				return;
			}
			if (target != null)
				activity.startActivity(new Intent(activity, target));
		}
	}
}
