/*
 * Robolectric tests for the friend groups screen, user profiles, and the follow buttons on
 * profiles and posts. Shared helpers read a TextView's text, open a profile by user name, and
 * press a follow button and then accept its confirmation dialog. Follow changes are checked in
 * DataInit.friends_ids, a map of followed ids, and checked again after a fresh sign-in.
 */
package com.torralor.t.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torralor.t.api.common.DataInit;
import com.torralor.t.api.common.MicroBlogDOMUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Friends, profiles, and following from a profile or from a post. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static MainUserInfo profile(String user) {
		// The profile screen needs only the msg_user extra, which names whose profile to show.
		return Ui.start(MainUserInfo.class, new Intent().putExtra("msg_user", user));
	}

	/** Taps the button, answers the dialog with 确定 and returns its title. */
	static String confirm(android.view.View button) {
		button.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs queued main-thread work so the effects of the click, such as the toast, are in
		// place before the caller asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The dialog title names the action, so callers can check which action was confirmed.
		return shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void groupsWithCountsAndARowOpensTheProfile() {
		MainShell shell = Ui.home("zhangsan");
		((GridView) shell.findViewById(R.id.gride)).performItemClick(null, 3, 3);
		// Clicking grid item 3 starts the friends screen, as the next started intent shows.
		MainFriend friend = Ui.start(MainFriend.class, shadowOf(shell).getNextStartedActivity());
		ExpandableListView list = friend.findViewById(R.id.expandableListFriend);
		// The adapter is set only after the groups have loaded, so the test waits for it.
		Ui.await(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		assertEquals("中金微博-我的好友", friend.getTitle().toString());
		// Group labels carry their member counts in brackets.
		String[] names = { "我关注的人(2)", "我的粉丝(2)", "被推荐的人(1)" };
		for (int i = 0; i < 3; i++) {
			TextView group = groups.getGroupView(i, false, null, list).findViewById(R.id.item_groupname);
			assertEquals(names[i], group.getText().toString());
		}
		android.view.View child = groups.getChildView(2, 0, true, null, list);
		assertEquals("赵六", ((TextView) child.findViewById(R.id.item_screen_name)).getText().toString());
		assertEquals("四川 成都", ((TextView) child.findViewById(R.id.item_location)).getText().toString());
		// A non-null drawable shows that the avatar image was set on the child row.
		assertNotNull(((ImageView) child.findViewById(R.id.item_profile_image_url)).getDrawable());

		list.expandGroup(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Once group 0 is expanded and the looper has run, flat position 1 is its first child, so
		// this click opens that friend's profile.
		list.performItemClick(null, 1, 0);
		Intent intent = shadowOf(friend).getNextStartedActivity();
		assertEquals(MainUserInfo.class.getName(), intent.getComponent().getClassName());
		assertEquals("lisi", intent.getStringExtra("msg_user"));
	}

	@Test
	public void aFriendWithoutALocationStaysInTheGroups() {
		String url = RuntimeEnvironment.getApplication().getString(R.string.update_profile);
		// Clears a user's province and city to check that a friend without a location is still
		// listed. The finally block restores them so other tests see the original profile.
		assertEquals(200, MicroBlogDOMUtil.updateProfile("摄影爱好者", "", "", "lisi", "123456", url));
		try {
			Ui.signIn("zhangsan", "123456");
			MainFriend friend = Ui.start(MainFriend.class, new Intent().putExtra("msg_title", 3));
			ExpandableListView list = friend.findViewById(R.id.expandableListFriend);
			Ui.await(() -> list.getExpandableListAdapter() != null);
			// The first two groups keep both of their members despite the empty location.
			assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
			assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));
		} finally {
			MicroBlogDOMUtil.updateProfile("摄影爱好者", "上海", "浦东", "lisi", "123456", url);
		}
	}

	@Test
	public void profileShowsTheUserAndLeadsToTheirPostsAndAMessage() {
		Ui.signIn("zhangsan", "123456");
		MainUserInfo info = profile("lisi");
		assertEquals("用户名:  lisi", text(info, R.id.tv_name));
		assertEquals("昵称:  李四", text(info, R.id.tv_screen_name));
		assertEquals("主页:  http://t.microblog.example/u/2", text(info, R.id.tv_url));
		// Only the prefix is matched, so the post count is left open.
		assertTrue(text(info, R.id.tv_user_count).startsWith("好友:1;  粉丝:1;  微博:"));
		assertEquals("个性签名:摄影爱好者", text(info, R.id.tv_description));
		assertEquals("解除关注", text(info, R.id.btn_user_attention));

		info.findViewById(R.id.btn_user_micrblog).performClick();
		Intent posts = shadowOf(info).getNextStartedActivity();
		assertEquals(MainUserStatus.class.getName(), posts.getComponent().getClassName());
		assertEquals("lisi", posts.getStringExtra("msg_user"));
		info.findViewById(R.id.btn_user_sendmsg).performClick();
		Intent message = shadowOf(info).getNextStartedActivity();
		assertEquals(MainSendMessage.class.getName(), message.getComponent().getClassName());
		// The message screen takes its recipient under the extra user, unlike the msg_user extra
		// that the profile and posts screens use.
		assertEquals("lisi", message.getStringExtra("user"));
	}

	@Test
	public void followAndUnfollowFromAProfile() {
		Ui.signIn("lisi", "123456");
		MainUserInfo info = profile("zhaoliu");
		// An empty signature still shows its label.
		assertEquals("个性签名:", text(info, R.id.tv_description));
		assertEquals("添加关注", text(info, R.id.btn_user_attention));
		// Following: the confirmation title must read the same as the button did.
		assertEquals("添加关注", confirm(info.findViewById(R.id.btn_user_attention)));
		assertEquals(info.getString(R.string.info_200), ShadowToast.getTextOfLatestToast());
		assertTrue(DataInit.friends_ids.containsKey("4"));
		// A newly opened profile reflects the change and shows the unfollow label.
		assertEquals("解除关注", text(profile("zhaoliu"), R.id.btn_user_attention));

		assertEquals("解除关注", confirm(info.findViewById(R.id.btn_user_attention)));
		assertFalse(DataInit.friends_ids.containsKey("4"));
		// Signing in again and checking the map once more shows that the unfollow survives a fresh
		// sign-in.
		Ui.signIn("lisi", "123456");
		assertFalse(DataInit.friends_ids.containsKey("4"));
		assertEquals(1, DataInit.friends_ids.size());

		// On one's own profile, both the message button and the follow button are refused with
		// toasts.
		MainUserInfo own = profile("lisi");
		own.findViewById(R.id.btn_user_sendmsg).performClick();
		assertEquals("不可以发私信给自己哦", ShadowToast.getTextOfLatestToast());
		own.findViewById(R.id.btn_user_attention).performClick();
		assertEquals("不可以关注自己哦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void followButtonOnAPost() {
		MainShell shell = Ui.home("wangwu");
		ListView home = shell.findViewById(android.R.id.list);
		int row = Ui.row(home, "item_username", "zhangsan");
		// The button comes from a row view built once, so the same instance can be pressed twice.
		android.view.View button = home.getAdapter().getView(row, null, home).findViewById(R.id.item_button_concern);
		// The viewer already follows this post's author, so the first press unfollows and the
		// second follows back.
		assertEquals("解除关注", confirm(button));
		assertFalse(DataInit.friends_ids.containsKey("1"));
		assertEquals("添加关注", confirm(button));
		assertEquals(shell.getString(R.string.info_200), ShadowToast.getTextOfLatestToast());
		Ui.signIn("wangwu", "123456");
		assertTrue(DataInit.friends_ids.containsKey("1"));
		// The follow button on one's own post is refused.
		Ui.tapInRow(home, Ui.row(home, "item_username", "wangwu"), R.id.item_button_concern);
		assertEquals("不可以关注自己哦", ShadowToast.getTextOfLatestToast());
	}
}
