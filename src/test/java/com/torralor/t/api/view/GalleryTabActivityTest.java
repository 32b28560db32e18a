/*
 * Checks that GalleryTabActivity opens on its first tab's activity and, on its change-tab
 * broadcast, moves to another one, keeping exactly one child view in the content container. A
 * shadow turns off the SDK-sandbox check that starting each embedded activity makes, and a small
 * subclass supplies two known tabs.
 */
package com.torralor.t.api.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.torralor.t.api.MainLogin;
import com.torralor.t.api.MainPublic;
import com.torralor.t.api.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The shadow applies to every test in this class, so each tab's activity starts as an ordinary
 * one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GalleryTabActivityTest.NoSdkSandbox.class)
public class GalleryTabActivityTest {

	/** Robolectric's package manager can't answer the SDK-sandbox check that launching a child activity makes. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Every intent is reported as not a sandbox one.
			return false;
		}
	}

	/**
	 * Two tabs are added before setup(), giving known titles and activities to check against.
	 */
	public static class TwoTabs extends GalleryTabActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addTab("登录", R.drawable.icon_zhuye, new Intent(this, MainLogin.class));
			addTab("随便看看", R.drawable.icon_kankan, new Intent(this, MainPublic.class));
			setup();
		}
	}

	@Test
	public void showsTheFirstTabAndSwitchesOnTheBroadcast() {
		TwoTabs tabs = Robolectric.buildActivity(TwoTabs.class).setup().get();
		assertEquals("登录", tabs.getTitle().toString());
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof MainLogin);
		// The content container is found as the parent of the current tab activity's decor view.
		ViewGroup content = (ViewGroup) tabs.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView().getParent();
		assertEquals(1, content.getChildCount());

		tabs.sendBroadcast(new Intent(GalleryTabActivity.ACTION_CHANGE_TAB).putExtra(GalleryTabActivity.CURRENT_TAB_INDEX, 1));
		// The broadcast reaches its receiver only when the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("随便看看", tabs.getTitle().toString());
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof MainPublic);
		assertEquals(1, content.getChildCount());
		// The old tab's view is replaced, not stacked: the sole child is now the new activity's
		// decor view.
		assertSame(tabs.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), content.getChildAt(0));
	}
}
