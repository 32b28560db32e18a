/*
 * Robolectric tests for writing: a new post from the home screen's compose button, and a reply and
 * a direct message, each started from a button on a timeline row. Each flow first checks
 * validation toasts or the screen title, then types and sends the text. It waits for the success
 * progress message, then reopens the receiving account's list to find the text.
 */
package com.torralor.t.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Post, reply and direct message, each from where the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest {
	MainShell shell;
	ListView list;

	@Before
	public void openHome() {
		shell = Ui.home("zhangsan");
		list = shell.findViewById(android.R.id.list);
	}

	@Test
	public void postCountsCharactersRefusesEmptyAndOverlongAndPosts() {
		shell.findViewById(R.id.btn_appear).performClick();
		MainAppear appear = Ui.start(MainAppear.class, shadowOf(shell).getNextStartedActivity());
		TextView counter = appear.findViewById(R.id.tv_contentlength);
		// Clearing recorded dialogs first lets the later assertNull prove that refused input never
		// opened a progress dialog.
		ShadowDialog.reset();
		appear.findViewById(R.id.btn_appear).performClick();
		assertEquals("错误提示：您没有填写发表的内容，请填写后发表！", ShadowToast.getTextOfLatestToast());
		((EditText) appear.findViewById(R.id.et_status)).setText("长".repeat(141));
		// 141 characters is one over the 140 limit named in the toast, so this send must be
		// refused.
		appear.findViewById(R.id.btn_appear).performClick();
		assertEquals("错误提示：发送的信息长度不能大于140字符！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		Ui.type(appear, R.id.et_status, "第一次发微博");
		// The counter shows typed length over the limit: six characters give (6/140).
		assertEquals("(6/140)", counter.getText().toString());
		appear.findViewById(R.id.btn_appear).performClick();
		Ui.awaitProgress("发表成功...");
		ListView mine = Ui.listOf("zhangsan", MainMyStatus.class, 0);
		// Row 0 means the new post is listed first.
		assertEquals(0, Ui.row(mine, "item_text", "第一次发微博"));
	}

	@Test
	public void replyGoesToTheAuthorsMentions() {
		// Replying to one's own post is refused with a toast, and no screen starts.
		Ui.tapInRow(list, Ui.row(list, "item_username", "zhangsan"), R.id.item_button_reply);
		assertEquals("不可以@自己哦", ShadowToast.getTextOfLatestToast());
		int row = Ui.row(list, "item_username", "lisi");
		Ui.tapInRow(list, row, R.id.item_button_reply);
		// The reply screen's intent is read from the application's record of started activities
		// rather than the shell's.
		Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		MainReply reply = Ui.start(MainReply.class, intent);
		assertEquals("中金微博 - @李四", reply.getTitle().toString());
		assertEquals("@李四", ((TextView) reply.findViewById(R.id.tv_tonickname)).getText().toString());
		Ui.type(reply, R.id.et_status, "回复李四：同意");
		reply.findViewById(R.id.btn_appear).performClick();
		Ui.awaitProgress("发表成功...");
		// The reply appears in the author's mentions, tab index 1 of their my-posts screen.
		assertTrue(Ui.row(Ui.listOf("lisi", MainMyStatus.class, 1), "item_text", "回复李四：同意") >= 0);
	}

	@Test
	public void directMessageReachesTheRecipient() {
		Ui.tapInRow(list, Ui.row(list, "item_username", "zhangsan"), R.id.item_button_message);
		assertEquals("不可以发私信给自己哦", ShadowToast.getTextOfLatestToast());
		Ui.tapInRow(list, Ui.row(list, "item_username", "wangwu"), R.id.item_button_message);
		Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		MainSendMessage send = Ui.start(MainSendMessage.class, intent);
		assertEquals("中金微博 - 给 王五 发送私信", send.getTitle().toString());
		Ui.type(send, R.id.et_status, "王五你好");
		send.findViewById(R.id.btn_appear).performClick();
		Ui.awaitProgress("发表成功...");
		ListView received = Ui.listOf("wangwu", MainMessage.class, 0);
		assertEquals(0, Ui.row(received, "item_text", "王五你好"));
		// The recipient's first received message names the sender by display name.
		assertEquals("张三", ((java.util.Map<?, ?>) received.getAdapter().getItem(0)).get("item_screen_name"));
	}
}
