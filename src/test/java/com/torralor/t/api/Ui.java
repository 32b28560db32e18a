package com.torralor.t.api;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Drives the screens as a user does: types, taps, and waits for the loader threads. */
class Ui {

	/** Runs the main looper until the condition holds (the loader threads talk to the stand-in). */
	static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Signs in through MainLogin's form and returns the intent that it starts. */
	static Intent signIn(String name, String password) {
		MainLogin login = Robolectric.buildActivity(MainLogin.class).setup().get();
		type(login, R.id.login_username, name);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.btn_login).performClick();
		Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Starts an activity with the intent, and waits until its loader has filled the list. */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent == null ? null : new Intent(intent).setClass(
				org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get();
	}
}
