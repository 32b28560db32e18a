/*
 * Builds the friend-group expandable list, keeping SimpleExpandableListAdapter's group binding but
 * doing child binding itself. Each child key and view id pair is walked in step. An ImageView gets
 * a bitmap downloaded from the mapped value, and a TextView gets the value as text. The child keys
 * and ids are stored here so that getChildView can walk them.
 */
package com.torralor.t.api.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.torralor.t.api.common.WebImageBuilder;

import java.util.List;
import java.util.Map;

/**
 * 好友分组列表：子项中的 ImageView 显示头像地址对应的图片，TextView 显示文字
 */
public class MySimpleExpandableListAdapter extends SimpleExpandableListAdapter {
	private String[] mChildFrom;
	private int[] mChildTo;

	public MySimpleExpandableListAdapter(Context context, List<? extends Map<String, ?>> groupData, int groupLayout,
			String[] groupFrom, int[] groupTo, List<? extends List<? extends Map<String, ?>>> childData,
			int childLayout, String[] childFrom, int[] childTo) {
		super(context, groupData, groupLayout, groupFrom, groupTo, childData, childLayout, childFrom, childTo);
		mChildFrom = childFrom;
		mChildTo = childTo;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled row is reused when one is given; otherwise a new one is inflated through the
		// base class's newChildView.
		View v = convertView == null ? newChildView(isLastChild, parent) : convertView;
		Map<?, ?> data = (Map<?, ?>) getChild(groupPosition, childPosition);
		for (int i = 0; i < mChildTo.length; i++) {
			View view = v.findViewById(mChildTo[i]);
			// Every mapped value is cast to String, so child maps must hold strings or null under
			// these keys. Images are fetched again on every bind, and a failed fetch passes null,
			// which leaves the ImageView without a bitmap.
			String value = (String) data.get(mChildFrom[i]);
			if (view instanceof ImageView) {
				((ImageView) view).setImageBitmap(WebImageBuilder.returnBitMap(value));
			} else if (view instanceof TextView) {
				((TextView) view).setText(value);
			}
		}
		return v;
	}
}
