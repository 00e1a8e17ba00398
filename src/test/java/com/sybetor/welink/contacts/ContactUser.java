package com.sybetor.welink.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupChangeListener;
import com.easemob.chat.EMGroupManager;
import com.sybetor.welink.AppTestSupport;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.login.domain.DeviceInfo;
import com.sybetor.welink.login.domain.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

import backend.BackendServer;

import static com.sybetor.welink.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user registered on the back end (SMS code, confirm) and, with signIn(), left as LoginActivity
 * leaves him. The chat stand-in lives as long as the JVM: register() drops what earlier tests left
 * for a reused uid (contacts, blacklist, groups, waiting notices).
 */
public final class ContactUser {
	public final String uid, tele, nick, easemob;

	private ContactUser(String uid, String tele, String nick, String easemob) {
		this.uid = uid;
		this.tele = tele;
		this.nick = nick;
		this.easemob = easemob;
	}

	public static JSONObject call(String endpoint, String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		return JSON.parseObject(BackendServer.call(endpoint, params));
	}

	public static ContactUser register(String tele, String nick) throws Exception {
		call("user/register.do", "tele", tele);
		JSONObject r = call("user/confirm.do", "tele", tele, "code", BackendServer.lastSmsCode(tele), "pass",
				DeviceInfo.md5(DeviceInfo.sha1("secret1")), "nick", nick);
		assertEquals("200", r.getString("code"));
		r = r.getJSONObject("response");
		return new ContactUser(r.getString("uid"), tele, nick, r.getString("easemob"));
	}

	/** The chat login alone. */
	public ContactUser chat() {
		EMChatManager.getInstance().login(uid, easemob, new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
				throw new AssertionError(message);
			}

			public void onProgress(int progress, String status) {
			}
		});
		return this;
	}

	private static final EMContactListener DRAIN = new EMContactListener() {
		public void onContactInvited(String username, String reason) {
		}

		public void onContactAgreed(String username) {
		}

		public void onContactDeleted(List<String> usernames) {
		}
	};

	/** a and b are friends on the chat server and the app's server (b asked, a accepted). */
	public static void befriend(ContactUser a, ContactUser b) throws Exception {
		EMContactManager.getInstance().setContactListener(DRAIN);
		b.chat();
		EMContactManager.getInstance().addContact(a.uid, "hi");
		a.chat();
		EMChatManager.getInstance().acceptInvitation(b.uid);
		b.chat();
		EMContactManager.getInstance().removeContactListener();
		EMChatManager.getInstance().logout(null);
		assertEquals("200", call("friend/addcontact.do", "uid", a.uid, "name", b.uid).getString("code"));
	}

	/** Drops what earlier tests left in the chat stand-in for these uids, and the notices about it. */
	public static void clean(ContactUser... users) throws Exception {
		EMContactManager contacts = EMContactManager.getInstance();
		EMGroupManager groups = EMGroupManager.getInstance();
		EMGroupChangeListener drainGroups = new EMGroupChangeListener() {
			public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
			}

			public void onUserRemoved(String groupId, String groupName) {
			}

			public void onGroupDestroy(String groupId, String groupName) {
			}

			public void onApplicationAccept(String groupId, String groupName, String accepter) {
			}
		};
		contacts.setContactListener(DRAIN);
		groups.addGroupChangeListener(drainGroups);
		for (ContactUser u : users) {
			u.chat();
			for (String other : contacts.getContactUserNames())
				contacts.deleteContact(other);
			contacts.saveBlackList(null);
			for (EMGroup g : groups.getAllGroups())
				if (g.getOwner().equals(u.uid))
					groups.exitAndDeleteGroup(g.getGroupId());
				else
					groups.exitFromGroup(g.getGroupId());
		}
		for (ContactUser u : users)
			u.chat(); // hands over the notices waiting for him
		groups.removeGroupChangeListener(drainGroups);
		contacts.removeContactListener();
		EMChatManager.getInstance().logout(null);
		UserDataManager.getInstance().account = users[0].uid;
	}

	/** What LoginActivity and MainActivity set for the signed-in user, then the chat login. */
	public ContactUser signIn() {
		UserPrefs prefs = UserPrefs.getInstance();
		prefs.setUserId(uid);
		prefs.setNickname(nick);
		prefs.setPassword(DeviceInfo.md5(DeviceInfo.sha1("secret1")));
		prefs.setHxPassword(easemob);
		prefs.setPhoneNumber(tele);
		prefs.setHeadpath("");
		prefs.setLogin(true);
		UserDataManager data = UserDataManager.getInstance();
		data.account = uid;
		data.userId = uid;
		data.nickName = nick;
		data.easemobPassword = easemob;
		WerlinkApplication.isLoggedIn = true;
		WerlinkApplication.getInstance().setCurrentUser(uid);
		chat();
		return this;
	}

	/** The server's relation of this user to the other (2 or 3: friends). */
	public String relationTo(ContactUser other) {
		return call("file/isconcern.do", "uid", uid, "owner", other.uid).getJSONObject("response").getString("isfans");
	}

	// ---- screens

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the activity `from` to start one of this type and launches it. */
	public static <T extends Activity> T opened(Activity from, Class<T> type) {
		Intent[] found = new Intent[1];
		idleUntil(() -> {
			Intent next;
			while ((next = shadowOf(from).getNextStartedActivity()) != null)
				if (next.getComponent().getClassName().equals(type.getName()))
					found[0] = next;
			return found[0] != null;
		}, 10000);
		assertNotNull(type.getSimpleName() + " not started", found[0]);
		return open(type, found[0]);
	}

	/** The row of a list whose texts contain this text, or -1. */
	public static int row(android.widget.AbsListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (com.sybetor.welink.AppTestSupport.texts(v).contains(text))
				return i;
		}
		return -1;
	}

	/** Shows the screen again, as when the user comes back to it. */
	public static void resume(Activity a) {
		try {
			java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onResume");
			m.setAccessible(true);
			m.invoke(a);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
