/*
 * Robolectric tests for the long-press menu actions: favouriting, reposting, undoing a repost, and
 * deleting posts and messages. Each test starts from a signed-in home timeline and finds a row by
 * its text through the Ui helpers. It then picks a menu entry by label and checks the toast and
 * the list that should change.
 */
package com.torralor.t.api;

import static org.junit.Assert.*;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.torralor.t.api.common.MicroBlogDOMUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The context-menu actions on a post or a message, each from the list that offers it. */
@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
	MainShell shell;
	ListView home;

	@Before
	public void openHome() {
		shell = Ui.home("zhangsan");
		home = shell.findViewById(android.R.id.list);
	}

	private void expectToast(int id) {
		assertEquals(shell.getString(id), ShadowToast.getTextOfLatestToast());
	}

	/** Runs the action and waits for the list to reload. */
	private static void actAndReload(ListView list, int row, String entry) {
		// A reload is detected when the adapter is replaced, so the old reference must be taken
		// before the action runs.
		ListAdapter before = list.getAdapter();
		Ui.act(list, row, entry);
		Ui.await(() -> list.getAdapter() != before);
	}

	@Test
	public void favouriteThenRemoveItFromMyFavourites() {
		String text = "第22条微博：今天天气不错";
		Ui.act(home, Ui.row(home, "item_text", text), "收藏");
		expectToast(R.string.info_200);
		// Favouriting the same post a second time gives a different toast, which covers the
		// duplicate case.
		Ui.act(home, Ui.row(home, "item_text", text), "收藏");
		expectToast(R.string.info_1);

		// Tab index 2 of the my-posts screen holds favourites.
		ListView favourites = Ui.listOf("zhangsan", MainMyStatus.class, 2);
		int row = Ui.row(favourites, "item_text", text);
		assertTrue(row >= 0);
		actAndReload(favourites, row, "删除");
		expectToast(R.string.info_200);
		assertEquals(-1, Ui.row(favourites, "item_text", text));
	}

	@Test
	public void repostThenUndoItFromRepostedByMe() {
		String text = "第18条微博：今天天气不错";
		Ui.act(home, Ui.row(home, "item_text", text), "转发");
		expectToast(R.string.info_200);
		ListView reposts = Ui.listOf("zhangsan", MainRetweets.class, 0);
		int row = Ui.row(reposts, "item_text", text);
		// The repost row carries the reposter's display name in item_retweeted_screen_name, with
		// spaces around it.
		assertEquals(" 被 张三 转发", ((java.util.Map<?, ?>) reposts.getAdapter().getItem(row)).get("item_retweeted_screen_name"));
		Ui.act(reposts, row, "撤销转发");
		expectToast(R.string.info_200);
		assertEquals(-1, Ui.row(Ui.listOf("zhangsan", MainRetweets.class, 0), "item_text", text));
	}

	@Test
	public void deleteMyPost() {
		// The post is made directly through the service rather than the UI, and 200 is the success
		// status it returns.
		assertEquals(200, MicroBlogDOMUtil.statusesUpdate("这条要删掉", "zhangsan", "123456", shell.getString(R.string.update)));
		ListView mine = Ui.listOf("zhangsan", MainMyStatus.class, 0);
		actAndReload(mine, Ui.row(mine, "item_text", "这条要删掉"), "删除");
		expectToast(R.string.info_200);
		assertEquals(-1, Ui.row(mine, "item_text", "这条要删掉"));
	}

	@Test
	public void deleteAReceivedMessage() {
		ListView received = Ui.listOf("zhangsan", MainMessage.class, 0);
		actAndReload(received, Ui.row(received, "item_text", "书已经寄出了"), "删除");
		expectToast(R.string.info_200);
		assertEquals(-1, Ui.row(received, "item_text", "书已经寄出了"));
	}
}
