/*
 * Robolectric test that opens the my-posts screen from the home grid and walks its four tabs: own
 * posts, mentions, favourites and followed accounts. Each tab switch waits for both a new adapter
 * and the tab's title, then checks for a known row in the backing maps.
 */
package com.torralor.t.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MainMyStatusTest {

	/**
	 * Each item is cast to HashMap, so the adapter's rows must be HashMaps. An empty adapter
	 * returns false.
	 */
	static boolean any(ListAdapter a, String key, String value) {
		for (int i = 0; i < a.getCount(); i++) {
			if (value.equals(((HashMap<?, ?>) a.getItem(i)).get(key))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void fourTabsLoadMyPostsMentionsFavouritesAndFollowing() {
		MainShell shell = Ui.home("zhangsan");
		((GridView) shell.findViewById(R.id.gride)).performItemClick(null, 2, 2);
		Intent intent = shadowOf(shell).getNextStartedActivity();
		MainMyStatus my = Ui.start(MainMyStatus.class, intent);
		ListView list = my.findViewById(R.id.ListViewStatusesTemp);
		// Waiting on the title as well makes sure the first tab's data is the data being checked.
		Ui.await(() -> list.getAdapter() != null && my.getTitle().toString().equals("中金微博 - 我的微博"));
		ListAdapter mine = list.getAdapter();
		assertTrue(mine.getCount() > 0);
		for (int i = 0; i < mine.getCount(); i++) {
			assertEquals("zhangsan", ((HashMap<?, ?>) mine.getItem(i)).get("item_username"));
		}

		my.getTabHost().setCurrentTab(1);
		Ui.await(() -> list.getAdapter() != mine && my.getTitle().toString().equals("中金微博 - @我的"));
		assertTrue(any(list.getAdapter(), "item_text", "回复@张三：说得好"));

		ListAdapter replies = list.getAdapter();
		my.getTabHost().setCurrentTab(2);
		Ui.await(() -> list.getAdapter() != replies && my.getTitle().toString().equals("中金微博 - 我的收藏"));
		assertTrue(any(list.getAdapter(), "item_username", "lisi"));

		ListAdapter favourites = list.getAdapter();
		my.getTabHost().setCurrentTab(3);
		Ui.await(() -> list.getAdapter() != favourites && my.getTitle().toString().equals("中金微博 - 我的关注"));
		// The followed-accounts tab shows a full page of 20.
		assertEquals(20, list.getAdapter().getCount());
		assertTrue(any(list.getAdapter(), "item_username", "wangwu"));
	}
}
