/*
 * Renders private messages as list rows with the same avatar, text, source and time fields as
 * posts, prefixed by a label saying whether the other party sent or received the message. getView
 * inflates or reuses a row, looks up its widgets into the shared static holder fields, fills them
 * from the row's map and attaches listeners that capture that map for the profile, follow and
 * private-message actions. A null account name turns each action into a log-in prompt. Follow
 * state lives in DataInit.friends_ids and changes only when the follow or unfollow call returns
 * 200.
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

import com.torralor.t.api.MainSendMessage;
import com.torralor.t.api.MainUserInfo;
import com.torralor.t.api.R;
import com.torralor.t.api.common.DataInit;
import com.torralor.t.api.common.GlobalVariable;
import com.torralor.t.api.common.MicroBlogDOMUtil;
import com.torralor.t.api.common.WebImageBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class MyMessageAdapter extends BaseAdapter{
	private LayoutInflater myInflater = null;
	ArrayList<HashMap<String, Object>> listitem = new ArrayList<HashMap<String, Object>>();
	Context myContext = null;
    String name = null;
    String pwd = null;
    private int mResource;
    /**
     * tag picks the name prefix; getView calls equals on it, so it must be non-null, and it is
     * compared with GlobalVariable.MESSAGE_SENDER and MESSAGE_RECIPIENTER.
     */
    String tag = null;
    /**
     * The parameter order differs from the post adapter: tag comes before name and pwd.
     */
    public MyMessageAdapter(Context context,ArrayList<HashMap<String, Object>> item,int resource, String tag,String name,String pwd) 
	{
		this.listitem = item;
		myContext = context;
		mResource = resource;
		myInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.name =name;
		this.pwd =pwd;
		this.tag =tag;
	}

 /**
  * Rebinds every widget and listener on each call; this adapter binds no reply button. The row map
  * must hold non-null values for every key read here, since toString is called on each.
  */
 public View getView(int position, View convertView, ViewGroup parent) {
	 	final HashMap<String, Object> map = getItem(position);
		ListViewHolder listViewHolder;
		if(convertView==null){
			convertView = myInflater.inflate(mResource, null);
			listViewHolder = new ListViewHolder();
		}else{
			// The tagged holder only round-trips, because the static fields are reassigned just
			// below.
			listViewHolder = (ListViewHolder)convertView.getTag();
		}
		// 查找控件 
		ListViewHolder.item_screen_name=(TextView)convertView.findViewById(R.id.item_screen_name);
		ListViewHolder.item_profile_image_url=(ImageView)convertView.findViewById(R.id.item_profile_image_url);
		ListViewHolder.item_created_at=(TextView)convertView.findViewById(R.id.item_created_at);
		ListViewHolder.item_text=(TextView)convertView.findViewById(R.id.item_text);
		ListViewHolder.item_source=(TextView)convertView.findViewById(R.id.item_source);
		ListViewHolder.item_btn_attention=(ImageButton)convertView.findViewById(R.id.item_button_concern);
		ListViewHolder.item_button_message=(ImageButton)convertView.findViewById(R.id.item_button_message);
		convertView.setTag(listViewHolder);
		//主微博
		setViewImage(ListViewHolder.item_profile_image_url,map.get("item_profile_image_url").toString());
		String txt = null;
		// Worked case: with tag equal to MESSAGE_SENDER and screen name abc, the header reads
		// 来自abc: (from abc); with MESSAGE_RECIPIENTER it reads 发给abc: (sent to abc). If tag
		// matches neither, txt stays null and string concatenation prints it as null before the
		// name.
		if(tag.equals(GlobalVariable.MESSAGE_SENDER))
			txt = "来自";
		if(tag.equals(GlobalVariable.MESSAGE_RECIPIENTER))
			txt = "发给";
		ListViewHolder.item_screen_name.setText(txt+map.get("item_screen_name").toString()+":");
		ListViewHolder.item_text.setText(map.get("item_text").toString());
		// Linkify marks URLs, emails and phone numbers, and LinkMovementMethod makes those spans
		// respond to taps.
		Linkify.addLinks(ListViewHolder.item_text,Linkify.ALL);
		ListViewHolder.item_text.setMovementMethod(LinkMovementMethod.getInstance());
		// The source value is HTML, so it is parsed into styled text with tappable links.
		ListViewHolder.item_source.setText(Html.fromHtml(map.get("item_source").toString()));
		ListViewHolder.item_source.setMovementMethod(LinkMovementMethod.getInstance());
		ListViewHolder.item_created_at.setText(map.get("item_created_at").toString());
		//头像点击事件监听显示用户信息
		ListViewHolder.item_profile_image_url.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {	
				// map is captured, so the tap opens the profile of the message this row showed
				// when the listener was attached.
				if(name==null)
				{
					Toast.makeText(myContext, "请先登录", Toast.LENGTH_LONG).show();
				}else
				{
					Intent i = new Intent();
					i.setClass(myContext, MainUserInfo.class);
					i.putExtra("msg_user", map.get("item_username").toString());
					myContext.startActivity(i);
				}
			}
		});	
		//关注点击事件
		ListViewHolder.item_btn_attention.setBackgroundResource(R.drawable.btn_attention);	
		ListViewHolder.item_btn_attention.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				// Checks run in order: not logged in, then the message's own user, then an id
				// already in friends_ids leading to the unfollow dialog, and otherwise the follow
				// dialog.
				if(name==null)
				{
					Toast.makeText(myContext, "请先登录", Toast.LENGTH_LONG).show();
				}			
				else if(name.equals(map.get("item_username").toString()))
		    	{
		    		Toast.makeText(myContext, "不可以关注自己哦", Toast.LENGTH_LONG).show();
		    	}
				else if(DataInit.friends_ids.containsKey(map.get("item_userid").toString()))
				{
			    	new AlertDialog.Builder(myContext)
			    		.setTitle("解除关注")
			    		.setMessage("确定要解除对"+map.get("item_screen_name").toString()+"的关注吗？")
			    		.setPositiveButton(
			    				"确定",
			    				new DialogInterface.OnClickListener() {
			    					public void onClick(
			    							DialogInterface dialog,
			    							int which) {
			    						//执行解除关注动作
			    						int b = MicroBlogDOMUtil
				    							.friendShipsDestroy(map.get("item_username").toString(),name,pwd); 
			    			    		// 200 also removes the id so the next tap offers follow; 1
			    			    		// and 500 show their own strings, and any other code shows
			    			    		// nothing.
			    			    		if(b==200)
			    			    		{
			    			    			DataInit.friends_ids.remove(map.get("item_userid").toString());
			    			    			Toast.makeText(myContext, R.string.info_200, Toast.LENGTH_LONG).show();
			    			    		}
			    			    		if(b==1)
			    			    		{
			    			    			Toast.makeText(myContext, R.string.info_1, Toast.LENGTH_LONG).show();
			    			    		}
			    			    		if(b==500)
			    						{
			    			    			Toast.makeText(myContext, R.string.info_500, Toast.LENGTH_LONG).show();
			    						}
			    					}
			    				}).setNeutralButton("取消", null).show();
				}
				else
				{
			    	new AlertDialog.Builder(myContext)
    		.setTitle("添加关注")
    		.setMessage("确定要关注"+map.get("item_screen_name").toString()+"吗？")
    		.setPositiveButton(
    				"确定",
    				new DialogInterface.OnClickListener() {
    					public void onClick(
    							DialogInterface dialog,
    							int which) {
    						//执行添加关注动作
			    			int b = MicroBlogDOMUtil
			    							.friendShipsCreate(map.get("item_username").toString(),name,pwd);
		    			    		// Only on 200 is the id stored, with itself as value, so the
		    			    		// next tap offers unfollow.
		    			    		if(b==200)
		    			    		{
		    			    			DataInit.friends_ids.put(map.get("item_userid").toString(),map.get("item_userid").toString());
		    			    			Toast.makeText(myContext, R.string.info_200, Toast.LENGTH_LONG).show();
		    			    		}
		    			    		if(b==1)
		    			    		{
		    			    			Toast.makeText(myContext, R.string.info_1, Toast.LENGTH_LONG).show();
		    			    		}
		    			    		if(b==500)
		    						{
		    			    			Toast.makeText(myContext, R.string.info_500, Toast.LENGTH_LONG).show();
		    						}

    					}
    				}).setNeutralButton("取消", null).show();				
				
				}	
		}
		});
		ListViewHolder.item_button_message.setBackgroundResource(R.drawable.btn_sendmsg);	
		//发私信
		ListViewHolder.item_button_message.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				if(name==null)
				{
					Toast.makeText(myContext, "请先登录", Toast.LENGTH_LONG).show();
				}			
				else if(name.equals(map.get("item_username").toString()))
			    	 Toast.makeText(myContext, "不可以发私信给自己哦", Toast.LENGTH_LONG).show();
				else
				{
					    // The reply goes to the private-message screen with display name, account
					    // name and this message's item_id as in_reply_to_id; CLEAR_TOP reuses an
					    // existing instance of that screen in the task.
					    Intent i = new Intent();
					    i.setClass(myContext, MainSendMessage.class);
					    i.putExtra("screen_name",map.get("item_screen_name").toString());
					    i.putExtra("user",map.get("item_username").toString());
					    i.putExtra("in_reply_to_id",map.get("item_id").toString());
					    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    myContext.startActivity(i);
				}
			}
		});
		return convertView;
	}
	/**
	 * Converts the avatar value to a bitmap through WebImageBuilder and sets it on v inline during
	 * getView.
	 */
	public void setViewImage(ImageView v, String value) { 
    Bitmap bitmap = WebImageBuilder.returnBitMap(value); 
     v.setImageBitmap(bitmap);
	}
    
	/**
	 * Drop-down lists reuse the same row as the main list.
	 */
	public View getDropDownView(int position, View convertView,ViewGroup parent) {      
        return getView(position, convertView, parent);  
    } 
	
	public int getItemViewType(int position) {  
        return 2;     
    }
	public HashMap<String, Object> getItem(int position) {  
        return listitem.get(position);  
    }  
  
    /**
     * The id is simply the position, so it changes when listitem is reordered.
     */
    public long getItemId(int position) {  
        return position;  
    }  
  
    public int getCount() {  
        return listitem.size();  
    }  
}
