/*
 * Run as a test, it builds the login activity through its full start-up and prints the title, then
 * every visible text view and every view with an app resource id, walking the view tree
 * depth-first.
 */
package com.torralor.t.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start command: launches MainLogin, the launcher activity, and prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Activity a = Robolectric.buildActivity(MainLogin.class).setup().get();
		System.out.println("== " + a.getTitle());
		print(a.getWindow().getDecorView());
	}

	private static void print(View v) {
		// Visible text views print as input or text with their id's entry name, or with the hint
		// in brackets when the text is empty.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			TextView t = (TextView) v;
			String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
			String kind = v instanceof EditText ? "input" : "text";
			System.out.println(kind + " " + id + ": " + (t.getText().length() > 0 ? t.getText() : "[" + t.getHint() + "]"));
		} else if (v.getId() > 0 && v.getId() >>> 24 == 0x7f) {
			System.out.println(v.getClass().getSimpleName() + " " + v.getResources().getResourceEntryName(v.getId()));
		}
		// Children are visited whatever the parent's visibility.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
