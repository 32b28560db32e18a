/*
 * Shows a list of retweets, each row a HashMap of string keys, in an inflated row layout for a
 * list widget. The constructor fixes the list, the context, the layout resource and the login name
 * and password. getView looks up the row's child views, fills them from that row's map and makes
 * the avatar open MainUserInfo for the row's user. getCount, getItem and getItemId read straight
 * from the same list, and an item's id is its position.
 */
package com.torralor.t.api.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torralor.t.api.MainUserInfo;
import com.torralor.t.api.R;
import com.torralor.t.api.common.WebImageBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class MyRetweetAdapter extends BaseAdapter {
	private LayoutInflater myInflater = null;
	/**
	 * The constructor replaces this empty list with the caller's list object, not a copy, so later
	 * changes to that list show up here once the widget asks for rows again.
	 */
	ArrayList<HashMap<String, Object>> listitem = new ArrayList<HashMap<String, Object>>();
	Context myContext = null;
	/**
	 * A null name stands for "not logged in": the avatar click then shows a login toast instead of
	 * opening the profile.
	 */
	String name=null;
	String pwd=null;
	private int mResource;
	/**
	 * The context must supply LAYOUT_INFLATER_SERVICE, because the inflater is taken from it once
	 * here and reused for every row.
	 */
	public MyRetweetAdapter(Context context, ArrayList<HashMap<String, Object>> item, int resource,String name, String pwd) {
		this.listitem = item;
		myContext = context;
		mResource = resource;
		myInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.name=name;
		this.pwd=pwd;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final HashMap<String, Object> map = this.getItem(position);
		if (convertView == null) {
			// A layout is inflated only when there is no recycled row to reuse. Every text, image
			// and listener below is set again on each call, so a reused row never keeps the
			// previous row's content.
			convertView = myInflater.inflate(mResource, null);
		}
		// The lookups are stored in ListViewHolder's class-level fields and read back at once, so
		// they are repeated on every call.
		ListViewHolder.item_screen_name = (TextView) convertView.findViewById(R.id.item_screen_name);
		ListViewHolder.item_profile_image_url = (ImageView) convertView.findViewById(R.id.item_profile_image_url);
		ListViewHolder.item_created_at = (TextView) convertView.findViewById(R.id.item_created_at);
		ListViewHolder.item_text = (TextView) convertView.findViewById(R.id.item_text);
		ListViewHolder.item_source = (TextView) convertView.findViewById(R.id.item_source);
		ListViewHolder.item_retweeted_created_at = (TextView) convertView.findViewById(R.id.item_retweeted_created_at);
		ListViewHolder.item_retweeted_screen_name = (TextView) convertView.findViewById(R.id.item_retweeted_screen_name);

		// 设置图像
		setViewImage(ListViewHolder.item_profile_image_url, map.get("item_profile_image_url").toString());
		// Each key read here must be in the map with a non-null value, because calling toString on
		// a missing entry throws NullPointerException.
		ListViewHolder.item_screen_name.setText(map.get("item_screen_name").toString());
		ListViewHolder.item_text.setText(map.get("item_text").toString());
		// Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses into
		// link spans. Without the movement method on the next line, the links would show but not
		// respond to taps.
		Linkify.addLinks(ListViewHolder.item_text, Linkify.ALL);//过滤网址以及@
		ListViewHolder.item_text.setMovementMethod(LinkMovementMethod.getInstance());//过滤网址以及@
		// The source field holds HTML, and fromHtml turns its anchors into spans that the movement
		// method makes clickable.
		ListViewHolder.item_source.setText(Html.fromHtml(map.get("item_source").toString()));
		ListViewHolder.item_source.setMovementMethod(LinkMovementMethod.getInstance());
		ListViewHolder.item_created_at.setText(map.get("item_created_at").toString());
		ListViewHolder.item_retweeted_created_at.setText(map.get("item_retweeted_created_at").toString());
		ListViewHolder.item_retweeted_screen_name.setText(map.get("item_retweeted_screen_name").toString());
		
		// A new listener is set on each bind and replaces the old one on a recycled view, so the
		// map it captures is always the current row's.
		ListViewHolder.item_profile_image_url.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The login check runs when the avatar is clicked, not when the row is bound.
				if (name==null){
					Toast.makeText(myContext, "请先登录", Toast.LENGTH_LONG).show();
				} else {
					Intent myintent = new Intent();
					myintent.setClass(myContext, MainUserInfo.class);
					myintent.putExtra("msg_user", map.get("item_username").toString());
					myContext.startActivity(myintent);
				}
			}
			
		});
		return convertView;
	}

	/**
	 * 下载图像
	 * 
	 */
	public void setViewImage(ImageView v, String value) {
		// The bitmap from WebImageBuilder.returnBitMap is set directly on the view, and this call
		// runs on the same thread as getView.
		Bitmap bitmap = WebImageBuilder.returnBitMap(value);
		v.setImageBitmap(bitmap);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The drop-down list uses the same row layout and binding as the normal list.
		return getView(position, convertView, parent);
	}

	@Override
	public int getItemViewType(int position) {
		return 2;
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return listitem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Because the id is the position, ids move when rows are added or removed.
		return position;
	}

	@Override
	public int getCount() {
		return listitem.size();
	}
}
