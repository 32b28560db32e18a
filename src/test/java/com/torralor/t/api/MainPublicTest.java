/*
 * Robolectric test for browsing without an account. The guest button on the login screen opens the
 * public timeline, which pages forward and back and shows toasts at either end. Composing, the
 * grid menu and a row's context menu each open a sign-in prompt instead of acting.
 */
package com.torralor.t.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainPublicTest {

	@Test
	public void guestBrowsesThePublicTimelineAndIsAskedToSignInToAct() {
		MainLogin login = Robolectric.buildActivity(MainLogin.class).setup().get();
		login.findViewById(R.id.btn_public).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(MainPublic.class.getName(), intent.getComponent().getClassName());
		MainPublic pub = Ui.start(MainPublic.class, intent);
		ListView list = pub.findViewById(android.R.id.list);
		TextView page = pub.findViewById(R.id.page_curr);
		Ui.await(() -> list.getAdapter() != null);
		assertEquals(20, list.getAdapter().getCount());
		// The title carries the page number in brackets.
		assertEquals("中金微博 - 随便看看 - (1)", pub.getTitle().toString());

		pub.findViewById(R.id.page_prev).performClick();
		assertEquals("当前已是最前一页！", ShadowToast.getTextOfLatestToast());
		pub.findViewById(R.id.page_next).performClick();
		Ui.await(() -> page.getText().toString().equals("第2页"));
		// The second page holds fewer than 20 posts, and the next click shows that it is the last.
		assertTrue(list.getAdapter().getCount() < 20);
		pub.findViewById(R.id.page_next).performClick();
		assertEquals("当前已是最后一页！", ShadowToast.getTextOfLatestToast());
		pub.findViewById(R.id.page_prev).performClick();
		Ui.await(() -> page.getText().toString().equals("第1页") && list.getAdapter().getCount() == 20);

		pub.findViewById(R.id.btn_appear).performClick();
		assertEquals("您未登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Resetting the dialogs lets the next check prove that the grid click opened its own
		// prompt.
		ShadowDialog.reset();
		((GridView) pub.findViewById(R.id.gride)).performItemClick(null, 2, 2);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		// No screen starts while the user is signed out.
		assertNull(shadowOf(pub).getNextStartedActivity());
		ShadowDialog.reset();
		// Uses the first visible child, so the list must already be laid out with rows.
		list.getChildAt(0).showContextMenu();
		assertEquals("您未登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
