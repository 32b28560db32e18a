/*
 * Helpers the screen tests share to act as a user and wait for results. Loads run on background
 * threads whose results reach the views only when the main looper is idled, so every wait goes
 * through await, which idles and polls. signIn clears the saved account and logs in through the
 * real form; home, listOf and start build on the intent it returns, and row, tapInRow and act then
 * work on a loaded list.
 */
package com.torralor.t.api;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the screens as a user does: types, taps, and waits for the loader threads. */
class Ui {

	/** Runs the main looper until the condition holds (the loader threads talk to the stand-in). */
	static void await(BooleanSupplier condition) {
		// The limit is wall-clock time because the background threads run in real time, not on the
		// looper's paused clock.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling first delivers any results the threads posted before the condition is
			// checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// The short sleep lets the background threads progress between polls.
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Types into the field key by key, as the keyboard edits its text. */
	static void type(Activity a, int id, String text) {
		EditText field = a.findViewById(id);
		field.getText().clear();
		field.getText().append(text);
	}

	/** The first row of the list whose value under the key is the given one, or -1. */
	static int row(ListView list, String key, String value) {
		// Items must be maps; value must not be null, since equals is called on it.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (value.equals(((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get(key))) {
				return i;
			}
		}
		return -1;
	}

	/** Taps a button inside the given row of the list. */
	static void tapInRow(ListView list, int position, int button) {
		// A fresh row is inflated through the adapter, so the button can be tapped even when the
		// row is not laid out on screen.
		list.getAdapter().getView(position, null, list).findViewById(button).performClick();
	}

	/** Waits until the progress dialog shown last says the message, which stays readable for two seconds. */
	static void awaitProgress(String message) {
		// The latest dialog must be a ProgressDialog, otherwise the cast fails.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		await(() -> message.equals(String.valueOf(shadowOf(dialog).getMessage())));
		// Under Robolectric's paused looper uptimeMillis advances only as the looper clock is
		// moved, so this measures looper time, not real time.
		long shown = SystemClock.uptimeMillis();
		await(() -> {
			// Each poll advances the looper clock 100 ms, so a delayed dismissal gets to run;
			// dismissal after 20 polls gives exactly the 2000 ms the assertion needs.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return !dialog.isShowing();
		});
		assertTrue(SystemClock.uptimeMillis() - shown >= 2000);
	}

	/** Signs in through MainLogin's form and returns the intent that it starts. */
	static Intent signIn(String name, String password) {
		// Clearing the saved account makes the new login screen show its form instead of
		// forwarding at once.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyAccount", 0).edit().clear().commit();
		MainLogin login = Robolectric.buildActivity(MainLogin.class).setup().get();
		type(login, R.id.login_username, name);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.btn_login).performClick();
		android.app.Dialog progress = ShadowDialog.getLatestDialog();
		// A one-element array lets the lambda keep the intent; the short-circuit stops asking once
		// it is found, since each call takes an intent off the queue.
		Intent[] started = new Intent[1];
		// the followed ids are cached (DataInit) before the progress dialog goes
		await(() -> (started[0] != null || (started[0] = shadowOf(login).getNextStartedActivity()) != null) && !progress.isShowing());
		return started[0];
	}

	/** Long-presses a row, picks the entry from its context menu and confirms the action. */
	static void act(ListView list, int position, String entry) {
		// Selecting the row scrolls it into the laid-out children, and the 100 ms of looper time
		// lets that layout pass run before the child is fetched by its offset from the first
		// visible position.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		list.getChildAt(position - list.getFirstVisiblePosition()).showContextMenu();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = menu.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (items.getAdapter().getItem(i).toString().equals(entry)) {
				shadowOf(menu).clickOnItem(i);
				// Idling lets the chosen entry open its confirm dialog, which is then taken as the
				// latest alert and confirmed.
				shadowOf(Looper.getMainLooper()).idle();
				AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
				confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no entry " + entry);
	}

	/** Signs in and opens the home timeline once its first page is in. */
	static MainShell home(String user) {
		MainShell shell = start(MainShell.class, signIn(user, "123456"));
		ListView list = shell.findViewById(android.R.id.list);
		// Only an adapter's presence is awaited, so the first page is in when this returns.
		await(() -> list.getAdapter() != null);
		return shell;
	}

	/** Signs in as the user, opens the tab screen on the tab and returns its list once loaded. */
	static ListView listOf(String user, Class<? extends TabActivity> screen, int tab) {
		TabActivity a = start(screen, signIn(user, "123456"));
		ListView list = a.findViewById(R.id.ListViewStatusesTemp);
		await(() -> list.getAdapter() != null);
		// Tab 0 is what opens first; for another tab the switch is confirmed by the list getting a
		// different adapter instance.
		if (tab > 0) {
			android.widget.ListAdapter before = list.getAdapter();
			a.getTabHost().setCurrentTab(tab);
			await(() -> list.getAdapter() != before);
		}
		return list;
	}

	/** Starts the activity with the intent's extras (the loader threads it starts are not awaited). */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// The intent is copied and retargeted to the type, keeping the extras from sign-in without
		// changing the caller's intent.
		return Robolectric.buildActivity(type, new Intent(intent).setClass(RuntimeEnvironment.getApplication(), type))
				.setup().get();
	}
}
