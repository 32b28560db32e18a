package com.torralor.t.api;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
		assertEquals("请填写账号和密码！", ShadowToast.getTextOfLatestToast());
	}
}
