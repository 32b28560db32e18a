/*
 * Hosts several child activities as tabs inside one window, with an icon Gallery on top and the
 * decor view of the selected child activity below it. After onCreate builds the layout, a subclass
 * calls addTab for each tab and then setup. Three parallel lists, indexed by tab position, hold
 * the icons, intents and titles. While the activity is resumed, a broadcast that carries a tab
 * index switches the visible tab.
 */
package com.torralor.t.api.view;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class GalleryTabActivity extends ActivityGroup {

	public static String ACTION_CHANGE_TAB = "torralor.com.t.api.widget.GalleryTab";
	public static String CURRENT_TAB_INDEX;

	private Gallery gallery;

	private LinearLayout contentViewLayout;
	private LinearLayout.LayoutParams contentViewLayoutParams;
	private LocalActivityManager activityManager;

	private List<Intent> intentList;
	/**
	 * Each entry holds two drawable ids, and addTab stores the same id twice. Index i in states,
	 * intentList and titleList together describes tab i.
	 */
	private List<int[]> states;
	private List<String> titleList;

	private ChangeTabBroadcastReceiver changeTabBroadcastReceiver;
	private IntentFilter changeTabIntentFilter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityManager = getLocalActivityManager();
		intentList = new ArrayList<Intent>();
		states = new ArrayList<int[]>();
		titleList = new ArrayList<String>();

		// 上方为图标画廊，下方显示选中选项卡的Activity
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		gallery = new Gallery(this);
		layout.addView(gallery, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		contentViewLayout = new LinearLayout(this);
		contentViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layout.addView(contentViewLayout, contentViewLayoutParams);
		setContentView(layout);
	}

	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			// The tab count comes from states, so a tab appears in the gallery only after addTab
			// has run.
			return states.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		int mGalleryItemBackground;

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(mContext);

			imageView.setImageResource(states.get(position)[0]);
			// Each icon cell has a fixed size of 39 by 40 pixels.
			imageView.setLayoutParams(new Gallery.LayoutParams(39, 40));
			return imageView;
		}
	}

	@Override
	public void onResume() {
		changeTabIntentFilter = new IntentFilter(ACTION_CHANGE_TAB);
		changeTabBroadcastReceiver = new ChangeTabBroadcastReceiver();
		// The receiver is registered here and unregistered in onPause, so tab-change broadcasts
		// are handled only while this activity is in the foreground.
		registerReceiver(changeTabBroadcastReceiver, changeTabIntentFilter);

		super.onResume();
	}

	@Override
	public void onPause() {
		unregisterReceiver(changeTabBroadcastReceiver);
		super.onPause();
	}

	public void startGroupActivity(String id, Intent intent) {
		// Clearing first keeps only one child's decor view on screen. The tab title serves as the
		// LocalActivityManager id, so the same id is passed each time a tab is selected.
		contentViewLayout.removeAllViews();
		Window window = activityManager.startActivity(id, intent);
		View view = window.getDecorView();
		contentViewLayout.addView(view, contentViewLayoutParams);
		this.setTitle(id);

	}

	public void setCurrentTab(int index) {
		// Unlike the receiver, this method does no range check, so an index outside the added tabs
		// throws from List.get.
		startGroupActivity(titleList.get(index), intentList.get(index));
	}

	protected void addTab(String title, int drawableId, Intent intent) {
		int[] iconStates = { drawableId, drawableId };
		states.add(iconStates);
		intentList.add(intent);
		titleList.add(title);
	}

	protected void setup() {
		gallery.setAdapter(new ImageAdapter(this));

		// This opens the gallery's current selection, so it needs every addTab call made
		// beforehand and at least one tab.
		setCurrentTab(gallery.getSelectedItemPosition());
	}

	public class ChangeTabBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			// A missing extra gives index 0, the first tab; with three tabs, index 3 fails the
			// check below and is ignored.
			int index = intent.getIntExtra(CURRENT_TAB_INDEX, 0);
			Log.i("GalleryTabActivity", "onReceive index = " + index);
			if (index < 0 || index >= titleList.size() || index >= intentList.size()) {
				return;
			}
			// Moving the gallery selection keeps the highlighted icon in step with the activity
			// being shown.
			gallery.setSelection(index);
			startGroupActivity(titleList.get(index), intentList.get(index));
		}

	}

}
