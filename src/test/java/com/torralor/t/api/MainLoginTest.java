/*
 * Robolectric tests for the login screen. An empty form is refused, and a valid account is saved
 * to the MyAccount preferences and leads to the home timeline. An account without a signature
 * still signs in, and a wrong password is refused without leaving the screen.
 */
package com.torralor.t.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torralor.t.api.common.DataInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainLoginTest {

	@Test
	public void emptyFormAsksForNameAndPassword() {
		MainLogin login = Robolectric.buildActivity(MainLogin.class).setup().get();
		assertNotNull((EditText) login.findViewById(R.id.login_username));
		assertNotNull((EditText) login.findViewById(R.id.login_password));
		assertEquals("随便看看", ((TextView) login.findViewById(R.id.btn_public)).getText().toString());
		login.findViewById(R.id.btn_login).performClick();
		// Validation runs before any request, so the toast is read at once without waiting.
		assertEquals("请填写账号和密码！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signInSavesTheAccountAndOpensTheHomeTimeline() {
		// The returned intent must target the home shell.
		Intent home = Ui.signIn("zhangsan", "123456");
		assertEquals(MainShell.class.getName(), home.getComponent().getClassName());
		SharedPreferences account = RuntimeEnvironment.getApplication().getSharedPreferences("MyAccount", Context.MODE_PRIVATE);
		// The account's id and display name are stored as strings in the preferences.
		assertEquals("1", account.getString("id", null));
		assertEquals("张三", account.getString("screen_name", null));
		// The followed-ids map is filled after sign-in completes, so the test waits before
		// counting its entries.
		Ui.await(() -> DataInit.friends_ids != null);
		assertEquals(2, DataInit.friends_ids.size());
		assertTrue(DataInit.friends_ids.containsKey("2") && DataInit.friends_ids.containsKey("3"));

		MainShell shell = Ui.start(MainShell.class, home);
		ListView list = shell.findViewById(android.R.id.list);
		Ui.await(() -> list.getAdapter() != null);
		// The first page of the home timeline holds 20 posts.
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("第1页", ((TextView) shell.findViewById(R.id.page_curr)).getText().toString());
	}

	@Test
	public void anAccountWithoutASignatureSignsIn() {
		Intent home = Ui.signIn("zhaoliu", "123456");
		assertEquals(MainShell.class.getName(), home.getComponent().getClassName());
		// A missing signature is stored as an empty string rather than left absent, and it shows
		// as empty text.
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("MyAccount", Context.MODE_PRIVATE)
				.getString("description", null));
		assertEquals("", ((TextView) Ui.start(MainShell.class, home).findViewById(R.id.tv_description)).getText().toString());
	}

	@Test
	public void wrongPasswordIsRefused() {
		MainLogin login = Robolectric.buildActivity(MainLogin.class).setup().get();
		Ui.type(login, R.id.login_username, "zhangsan");
		Ui.type(login, R.id.login_password, "wrong");
		login.findViewById(R.id.btn_login).performClick();
		// The failure toast arrives only after the request returns, so the test waits for it and
		// then checks that no activity started.
		Ui.await(() -> "登录失败，请检查你的用户名和密码！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
