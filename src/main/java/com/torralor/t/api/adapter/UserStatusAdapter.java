/*
 * Shows a user's statuses in a list. Besides the text, each row has follow or unfollow, reply and
 * direct-message buttons. getView fills the row from its HashMap and sets the click handlers. The
 * avatar opens MainUserInfo. The follow button shows a confirm dialog that calls MicroBlogDOMUtil
 * and updates the shared DataInit.friends_ids map. The reply and message buttons start MainReply
 * and MainSendMessage with the row's ids. Every handler first checks name, and a null name shows a
 * login toast.
 */
package com.torralor.t.api.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torralor.t.api.MainReply;
import com.torralor.t.api.MainSendMessage;
import com.torralor.t.api.MainUserInfo;
import com.torralor.t.api.R;
import com.torralor.t.api.common.DataInit;
import com.torralor.t.api.common.MicroBlogDOMUtil;
import com.torralor.t.api.common.WebImageBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class UserStatusAdapter extends BaseAdapter {
	private LayoutInflater myInflater = null;
	ArrayList<HashMap<String, Object>> listitem = new ArrayList<HashMap<String, Object>>();
	Context myContext = null;
	/**
	 * name and pwd are passed as credentials to the friendship calls, and name is also compared
	 * with each row's item_username to block acting on your own account.
	 */
	String name = null;
	String pwd = null;
	private int mResource;

	public UserStatusAdapter(Context context,
			ArrayList<HashMap<String, Object>> item, int resource, String name,
			String pwd) {
		this.listitem = item;
		myContext = context;
		mResource = resource;
		myInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.name = name;
		this.pwd = pwd;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final HashMap<String, Object> map = this.getItem(position);
		// A holder instance is created when a layout is inflated, or taken from the recycled
		// view's tag. The lookups below are stored in ListViewHolder's class-level fields, not in
		// this instance, so the tag is set but never read back for views.
		ListViewHolder listViewHolder;
		if (convertView == null) {
			convertView = myInflater.inflate(mResource, null);
			listViewHolder = new ListViewHolder();
		} else {
			listViewHolder = (ListViewHolder) convertView.getTag();
		}
		
		ListViewHolder.item_screen_name = (TextView) convertView.findViewById(R.id.item_screen_name);
		ListViewHolder.item_profile_image_url = (ImageView) convertView.findViewById(R.id.item_profile_image_url);
		ListViewHolder.item_created_at = (TextView) convertView.findViewById(R.id.item_created_at);
		ListViewHolder.item_text = (TextView) convertView.findViewById(R.id.item_text);
		ListViewHolder.item_source = (TextView) convertView.findViewById(R.id.item_source);
		ListViewHolder.item_btn_attention = (ImageButton) convertView.findViewById(R.id.item_button_concern);
		ListViewHolder.item_button_reply = (ImageButton) convertView.findViewById(R.id.item_button_reply);
		ListViewHolder.item_button_message = (ImageButton) convertView.findViewById(R.id.item_button_message);
		convertView.setTag(listViewHolder);
		
		// Binding needs item_profile_image_url, item_screen_name, item_text, item_source and
		// item_created_at, and the click handlers also need item_username, item_userid and
		// item_id. A missing key throws NullPointerException at toString.
		setViewImage(ListViewHolder.item_profile_image_url, map.get("item_profile_image_url").toString());
		ListViewHolder.item_screen_name.setText(map.get("item_screen_name").toString());
		ListViewHolder.item_text.setText(map.get("item_text").toString());
		Linkify.addLinks(ListViewHolder.item_text, Linkify.ALL);// 过滤网址以及@
		ListViewHolder.item_text.setMovementMethod(LinkMovementMethod.getInstance());// 过滤网址以及@
		ListViewHolder.item_source.setText(Html.fromHtml(map.get("item_source").toString()));
		ListViewHolder.item_source.setMovementMethod(LinkMovementMethod.getInstance());
		ListViewHolder.item_created_at.setText(map.get("item_created_at").toString());

		ListViewHolder.item_profile_image_url.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (name == null) {
					Toast.makeText(myContext, "请先登录", Toast.LENGTH_LONG).show();
				} else {
					Intent myintent = new Intent();
					myintent.setClass(myContext, MainUserInfo.class);
					myintent.putExtra("msg_user", map.get("item_username").toString());
					myContext.startActivity(myintent);
				}
			}

		});

		// The button background is set again on each bind so a recycled row always starts with the
		// same image.
		ListViewHolder.item_btn_attention.setBackgroundResource(R.drawable.btn_attention);
		ListViewHolder.item_btn_attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (name == null) {
					Toast.makeText(myContext, "请先登录", Toast.LENGTH_LONG).show();
				} else if (name.equals(map.get("item_username").toString())) {
					Toast.makeText(myContext, "不可以关注自己哦", Toast.LENGTH_LONG).show();
				} else {
					// Whether the row's item_userid is a key in the shared friends_ids map decides
					// which dialog opens. A present key offers "unfollow" and a missing key offers
					// "follow". The map is checked at click time, so an earlier change made from
					// any row is seen.
					if (DataInit.friends_ids.containsKey(map.get("item_userid").toString())) {
						new AlertDialog.Builder(myContext).setTitle("解除关注").setMessage("确定要解除对" + map.get("item_screen_name").toString() + "的关注吗？").setPositiveButton(
										"确定", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												// friendShipsDestroy gets the target's username and
												// the login credentials. Only a result of 200
												// removes the id from friends_ids. Results 1 and 500
												// show their own string resources, and any other
												// value shows nothing and leaves the map as it was.
												int b = MicroBlogDOMUtil.friendShipsDestroy(map.get("item_username").toString(), name, pwd);
												if (b == 200) {
													DataInit.friends_ids.remove(map.get("item_userid").toString());
													Toast.makeText(myContext, R.string.info_200, Toast.LENGTH_LONG).show();
												}
												if (b == 1) {
													Toast.makeText(myContext, R.string.info_1, Toast.LENGTH_LONG).show();
												}
												if (b == 500) {
													Toast.makeText(myContext, R.string.info_500, Toast.LENGTH_LONG).show();
												}
											}
										}).setNeutralButton("取消", null).show();
					} else {
						new AlertDialog.Builder(myContext).setTitle("添加关注").setMessage(
										"确定要关注" + map.get("item_screen_name").toString() + "吗？").setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										int b = MicroBlogDOMUtil.friendShipsCreate(map.get("item_username").toString(), name, pwd);
										if (b == 200) {
											// The user id is stored as both key and value, and
											// only the key is read, by containsKey. For example,
											// if id "42" is missing, a click opens the follow
											// dialog; a confirm that returns 200 stores "42" →
											// "42", so the next click on a row with id 42 opens
											// the unfollow dialog.
											DataInit.friends_ids.put(map.get("item_userid").toString(), map.get("item_userid").toString());
											Toast.makeText(myContext, R.string.info_200, Toast.LENGTH_LONG).show();
										}
										if (b == 1) {
											Toast.makeText(myContext, R.string.info_1, Toast.LENGTH_LONG).show();
										}
										if (b == 500) {
											Toast.makeText(myContext, R.string.info_500, Toast.LENGTH_LONG).show();
										}
									}
								}).setNeutralButton("取消", null).show();
					}
				}
			}
		});

		ListViewHolder.item_button_reply.setBackgroundResource(R.drawable.btn_reply);
		ListViewHolder.item_button_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (name == null) {
					Toast.makeText(myContext, "请先登录", Toast.LENGTH_LONG).show();
				} else if (name.equals(map.get("item_username").toString())) {
					Toast.makeText(myContext, "不可以@自己哦", Toast.LENGTH_LONG).show();
				} else {
					Intent myintent = new Intent();
					myintent.setClass(myContext, MainReply.class);
					myintent.putExtra("tonickname", map.get("item_screen_name").toString());
					// The reply screen gets the user's display name and the status id from item_id
					// as the status being replied to.
					myintent.putExtra("in_reply_to_status_id", map.get("item_id").toString());
					// With FLAG_ACTIVITY_CLEAR_TOP, if MainReply is already in the task, the
					// activities above it are closed instead of another copy being stacked.
					myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					myContext.startActivity(myintent);
				}
			}
		});

		ListViewHolder.item_button_message.setBackgroundResource(R.drawable.btn_sendmsg);
		ListViewHolder.item_button_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (name == null) {
					Toast.makeText(myContext, "请先登录", Toast.LENGTH_LONG).show();
				} else if (name.equals(map.get("item_username").toString())) {
					Toast.makeText(myContext, "不可以发私信给自己哦", Toast.LENGTH_LONG).show();
				} else {
					Intent myintent = new Intent();
					myintent.setClass(myContext, MainSendMessage.class);
					myintent.putExtra("screen_name", map.get("item_screen_name").toString());
					// The message screen gets the display name, the username and the row's status
					// id as in_reply_to_id.
					myintent.putExtra("user", map.get("item_username").toString());
					myintent.putExtra("in_reply_to_id", map.get("item_id").toString());
					myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
		// The bitmap returned by WebImageBuilder.returnBitMap is set as it is, on the same thread
		// that is binding the row.
		Bitmap bitmap = WebImageBuilder.returnBitMap(value);
		v.setImageBitmap(bitmap);
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return listitem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public int getCount() {
		// The row count is the list's size, so an empty list shows no rows.
		return listitem.size();
	}
}
