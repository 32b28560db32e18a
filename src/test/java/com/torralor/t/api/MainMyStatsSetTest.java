/*
 * Robolectric test for editing one's profile from the avatar on the home shell. The signature must
 * be 1 to 50 characters, and a refusal shows a toast without opening a progress dialog. A valid
 * save is read back through both the account lookup and the by-name lookup.
 */
package com.torralor.t.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.torralor.t.api.common.MicroBlogDOMUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMyStatsSetTest {

	@Test
	public void signatureOfOneToFiftyCharactersIsSaved() {
		MainShell shell = Ui.home("wangwu");
		shell.findViewById(R.id.profile_image_url).performClick();
		MainMyStatsSet set = Ui.start(MainMyStatsSet.class, shadowOf(shell).getNextStartedActivity());
		assertEquals("中金微博 - 修改我的基本资料", set.getTitle().toString());
		ShadowDialog.reset();
		set.findViewById(R.id.btn_setdescription).performClick();
		assertEquals("错误提示：必须填写签名！", ShadowToast.getTextOfLatestToast());
		((EditText) set.findViewById(R.id.et_description)).setText("签".repeat(51));
		// 51 characters is one over the 50 limit, so this save must be refused.
		set.findViewById(R.id.btn_setdescription).performClick();
		assertEquals("错误提示：签名长度不能大于50字符！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		Ui.type(set, R.id.et_description, "签".repeat(50));
		Ui.type(set, R.id.et_lprovince, "浙江");
		Ui.type(set, R.id.et_livecity, "杭州");
		set.findViewById(R.id.btn_setdescription).performClick();
		Ui.awaitProgress("更新个人信息成功...");
		// Reading the signature back by account and by name confirms that the service stored it,
		// not only the form.
		assertEquals("签".repeat(50), new MicroBlogDOMUtil().getUserInfo("wangwu", "123456").get("description"));
		assertEquals("签".repeat(50), new MicroBlogDOMUtil().getUserInfoByUserName("wangwu").get("description"));
	}
}
