/*
 * Robolectric tests for the tabbed list screens: another user's posts, the repost screen and the
 * direct message screen. They also check that each list loader returns an empty result when the
 * service cannot be reached. Helpers read a field from a row's backing map, switch a tab and wait
 * for the adapter to be replaced, and render a row to read one view's text.
 */
package com.torralor.t.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.torralor.t.api.common.GlobalVariable;
import com.torralor.t.api.common.MicroBlogDOMUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** Another user's posts, reposts and direct messages, each with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	static String at(ListView list, int row, String key) {
		// String.valueOf turns a missing key into the text null instead of throwing.
		return String.valueOf(((Map<?, ?>) list.getAdapter().getItem(row)).get(key));
	}

	static void tab(TabHost host, ListView list, int index) {
		ListAdapter before = list.getAdapter();
		host.setCurrentTab(index);
		// A tab switch counts as finished only when a new adapter is installed, so the old one is
		// captured before switching.
		Ui.await(() -> list.getAdapter() != before);
	}

	static String rowText(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void anotherUsersPostsFavouritesAndFollowsWithPaging() {
		Ui.signIn("lisi", "123456");
		// Both the list's source URL and the viewed user are passed as extras.
		MainUserStatus status = Ui.start(MainUserStatus.class, new Intent().putExtra("msg_url",
				"https://api.t.microblog.example/statuses/user_timeline.xml").putExtra("msg_user", "zhangsan"));
		ListView list = status.findViewById(R.id.ListViewStatusesTemp);
		Ui.await(() -> list.getAdapter() != null);
		assertEquals("张三", FriendsTest.text(status, R.id.tv_screenname));
		assertEquals("中金微博-张三", status.getTitle().toString());
		// Every row on the first tab belongs to the viewed user.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertEquals("zhangsan", at(list, i, "item_username"));
		}
		tab(status.getTabHost(), list, 1);
		// The first row of tab 1 is by the signed-in account rather than the viewed one.
		assertEquals("lisi", at(list, 0, "item_username"));
		tab(status.getTabHost(), list, 2);
		// Tab 2 fills a full page of 20, so paging forward has a second page to show.
		assertEquals(20, list.getAdapter().getCount());
		status.findViewById(R.id.page_next).performClick();
		// The page label changing to page 2 marks the next page as loaded.
		Ui.await(() -> FriendsTest.text(status, R.id.page_curr).equals("第2页"));
		assertTrue(list.getAdapter().getCount() > 0);

		// Tapping the avatar opens the viewed user's profile.
		status.findViewById(R.id.profile_image_url).performClick();
		Intent profile = shadowOf(status).getNextStartedActivity();
		assertEquals(MainUserInfo.class.getName(), profile.getComponent().getClassName());
		assertEquals("zhangsan", profile.getStringExtra("msg_user"));
	}

	@Test
	public void repostTabsShowTheAuthorAndWhoReposted() throws Exception {
		ListView list = Ui.listOf("zhangsan", MainRetweets.class, 0);
		MainRetweets screen = (MainRetweets) list.getContext();
		// The row is found by the reposter label, whose value starts with a space.
		int row = Ui.row(list, "item_retweeted_screen_name", " 被 张三 转发");
		assertEquals("李四", rowText(list, row, R.id.item_screen_name));
		// the reposted post's time (hours ago), not the day its author signed up
		Date posted = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(rowText(list, row, R.id.item_created_at));
		// 24 * 3600 * 1000 is one day in milliseconds.
		assertTrue(System.currentTimeMillis() - posted.getTime() < 24 * 3600 * 1000L);
		tab(screen.getTabHost(), list, 1);
		assertEquals("中金微博 - 我被转发", screen.getTitle().toString());
		// On this tab, the repost label names who reposted the account's own post.
		assertEquals(" 被 王五 转发", rowText(list, 0, R.id.item_retweeted_screen_name));
		assertEquals("张三", rowText(list, 0, R.id.item_screen_name));
		tab(screen.getTabHost(), list, 2);
		assertEquals("中金微博 - 他人转发", screen.getTitle().toString());
		assertTrue(Ui.row(list, "item_retweeted_screen_name", " 被 王五 转发") >= 0);
	}

	@Test
	public void receivedAndSentMessages() {
		ListView list = Ui.listOf("lisi", MainMessage.class, 0);
		MainMessage screen = (MainMessage) list.getContext();
		int row = Ui.row(list, "item_text", "好啊，周六上午见");
		assertEquals("来自张三:", rowText(list, row, R.id.item_screen_name));
		// The message list fits on one page, so both paging buttons only show toasts.
		screen.findViewById(R.id.page_prev).performClick();
		assertEquals("当前已是最前一页！", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.page_next).performClick();
		assertEquals("当前已是最后一页！", ShadowToast.getTextOfLatestToast());

		tab(screen.getTabHost(), list, 1);
		assertEquals("中金微博 - 我发送的私信", screen.getTitle().toString());
		row = Ui.row(list, "item_text", "周末一起去拍照吧");
		assertEquals("发给张三:", rowText(list, row, R.id.item_screen_name));
		// The sent tab shows the recipient's location in the source field.
		assertEquals("北京 海淀", rowText(list, row, R.id.item_source));
	}

	@Test
	public void listsComeBackEmptyWhenTheServiceCannotBeReached() {
		String url = "http://unreachable.example/statuses/friends_timeline.xml";
		MicroBlogDOMUtil dom = new MicroBlogDOMUtil();
		// An unreachable host makes every list loader and getIdsList return an empty list rather
		// than fail.
		assertTrue(dom.getListItem(url).isEmpty());
		assertTrue(dom.getListItem(url, "zhangsan", "123456").isEmpty());
		assertTrue(dom.getMessageListItem(url, GlobalVariable.MESSAGE_SENDER, "zhangsan", "123456").isEmpty());
		assertTrue(dom.getRetweetListItem(url, "zhangsan", "123456").isEmpty());
		assertTrue(dom.getFriendListItem(url, "zhangsan", "123456").isEmpty());
		assertTrue(MicroBlogDOMUtil.getIdsList(url, "zhangsan", "123456").isEmpty());
	}
}
