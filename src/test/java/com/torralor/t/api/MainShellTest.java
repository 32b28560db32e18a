/*
 * Robolectric tests of the signed-in home screen: paging the timeline, how a row binds its item,
 * the side panel's section grid, the avatar and compose buttons, and signing out from both the
 * home menu and the login menu. Before each test the account signs in afresh through the login
 * form and the home list is awaited, so every test starts on page one with the account saved in
 * the MyAccount preferences. Loads run off the main thread, so checks after a tap poll through
 * Ui.await, and started screens are read from the shadow activity's queue of started intents.
 */
package com.torralor.t.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torralor.t.api.common.GlobalVariable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
	MainShell shell;
	ListView list;

	@Before
	public void signInAndOpenHome() {
		// Ui.home clears any saved account, signs in through the login form and returns only once
		// the list has an adapter, so every test sees a loaded first page.
		shell = Ui.home("zhangsan");
		list = shell.findViewById(android.R.id.list);
	}

	/**
	 * The page label is what the await conditions below poll, since the page it names loads
	 * asynchronously after a tap.
	 */
	private String page() {
		return ((TextView) shell.findViewById(R.id.page_curr)).getText().toString();
	}

	@Test
	public void savedAccountGoesStraightHome() {
		// Because the setup already saved the account, a fresh login screen must finish at once
		// and forward to MainShell instead of showing its form.
		MainLogin login = Robolectric.buildActivity(MainLogin.class).setup().get();
		assertTrue(login.isFinishing());
		assertEquals(MainShell.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeTimelinePagesForwardAndBack() {
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("中金微博 - 我的首页 - (1)", shell.getTitle().toString());
		// The first row's id is kept to prove that going back reloads the same first page.
		Object first = ((java.util.HashMap<?, ?>) list.getAdapter().getItem(0)).get("item_id");
		// On page one the previous button loads nothing and only toasts.
		shell.findViewById(R.id.page_prev).performClick();
		assertEquals("当前已是最前一页！", ShadowToast.getTextOfLatestToast());

		shell.findViewById(R.id.page_next).performClick();
		Ui.await(() -> page().equals("第2页"));
		int rest = list.getAdapter().getCount();
		// These assertions need a timeline of more than 20 but fewer than 40 items, so page two is
		// partial and next is refused there with a toast.
		assertTrue(rest > 0 && rest < 20);
		shell.findViewById(R.id.page_next).performClick();
		assertEquals("当前已是最后一页！", ShadowToast.getTextOfLatestToast());

		shell.findViewById(R.id.page_prev).performClick();
		// Both the label and a full page of 20 are awaited, because the label and the list are
		// separate views and the item check below must not read the page-two adapter.
		Ui.await(() -> page().equals("第1页") && list.getAdapter().getCount() == 20);
		assertEquals(first, ((java.util.HashMap<?, ?>) list.getAdapter().getItem(0)).get("item_id"));
		// Tapping the current page label reloads it; the reload is detected by the list getting a
		// different adapter instance, compared by identity.
		android.widget.ListAdapter before = list.getAdapter();
		shell.findViewById(R.id.page_curr).performClick();
		Ui.await(() -> list.getAdapter() != before);
	}

	@Test
	public void rowShowsAuthorTextSourceAndTime() {
		// Passing a null convert view inflates a fresh row, so binding is checked without laying
		// the list out; item maps use the same keys as the row's view id names.
		android.view.View row = list.getAdapter().getView(0, null, list);
		java.util.HashMap<?, ?> item = (java.util.HashMap<?, ?>) list.getAdapter().getItem(0);
		assertEquals(item.get("item_screen_name"), ((TextView) row.findViewById(R.id.item_screen_name)).getText().toString());
		assertEquals(item.get("item_text"), ((TextView) row.findViewById(R.id.item_text)).getText().toString());
		assertEquals(item.get("item_source"), ((TextView) row.findViewById(R.id.item_source)).getText().toString());
		// The time text is only required to be non-empty, since its wording depends on the current
		// clock.
		assertTrue(((TextView) row.findViewById(R.id.item_created_at)).getText().length() > 0);
		assertNotNull(((android.widget.ImageView) row.findViewById(R.id.item_profile_image_url)).getDrawable());
	}

	@Test
	public void panelGridOpensEachSection() {
		Panel panel = shell.findViewById(R.id.leftPanel);
		shell.findViewById(R.id.btn_menu).performClick();
		assertTrue(panel.isOpen());
		GridView grid = shell.findViewById(R.id.gride);
		assertEquals(6, grid.getAdapter().getCount());
		// Position 1 only closes the panel and starts no activity.
		grid.performItemClick(null, 1, 1);
		assertFalse(panel.isOpen());
		assertNull(shadowOf(shell).getNextStartedActivity());

		// The two arrays are indexed by grid position: a null class means the position starts
		// nothing and is skipped, and a url of 0 means no msg_url extra is checked.
		Class<?>[] sections = { MainPublic.class, null, MainMyStatus.class, MainFriend.class, MainRetweets.class, MainMessage.class };
		int[] urls = { R.string.public_timeline, 0, R.string.user_timeline, 0, R.string.retweeted_by_me, R.string.direct_messages };
		for (int i = 0; i < 6; i++) {
			if (sections[i] == null) {
				continue;
			}
			grid.performItemClick(null, i, i);
			// getNextStartedActivity removes the intent it returns, so each pass reads only the
			// intent of its own click.
			Intent started = shadowOf(shell).getNextStartedActivity();
			assertEquals(sections[i].getName(), started.getComponent().getClassName());
			// The msg_title extra carries the grid position that was clicked.
			assertEquals(i, started.getIntExtra("msg_title", -1));
			if (urls[i] != 0) {
				assertEquals(shell.getString(urls[i]), started.getStringExtra("msg_url"));
			}
		}
	}

	@Test
	public void avatarAndComposeOpenTheirScreens() {
		shell.findViewById(R.id.profile_image_url).performClick();
		assertEquals(MainMyStatsSet.class.getName(), shadowOf(shell).getNextStartedActivity().getComponent().getClassName());
		shell.findViewById(R.id.btn_appear).performClick();
		assertEquals(MainAppear.class.getName(), shadowOf(shell).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signOutClearsTheSavedAccount() {
		// Menu item id 2 is the one that opens the exit dialog checked below.
		shell.onOptionsItemSelected(new RoboMenuItem(2));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("退出程序", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming clears the saved name and finishes the shell; finishing is awaited because it
		// may follow the click only after the main looper runs.
		Ui.await(() -> shell.isFinishing());
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("MyAccount", Context.MODE_PRIVATE).getString("name", null));
		MainLogin login = Robolectric.buildActivity(MainLogin.class).setup().get();
		// With no saved account the login screen now stays open and shows its form.
		assertFalse(login.isFinishing());
		assertNotNull(login.findViewById(R.id.login_username));
	}

	@Test
	public void loginMenuClearsTheSavedAccountToo() {
		// This login screen finishes at once because the setup saved an account, but its menu
		// handler still runs and item 1 must clear the saved name.
		MainLogin login = Robolectric.buildActivity(MainLogin.class).setup().get();
		login.onOptionsItemSelected(new RoboMenuItem(1));
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("MyAccount", Context.MODE_PRIVATE).getString("name", null));
	}
}
