/*
 * Shows the profile of the microblog user named in the "msg_user" intent extra and offers actions
 * on that user. onCreate reads the stored account from preferences, fills the left sliding panel's
 * grid menu, fetches the profile map through getUserInfo and copies its fields into the views. It
 * then wires buttons to view the user's timeline, send a direct message, follow or unfollow,
 * toggle the panel and go back. Follow state is read from and written to the static
 * DataInit.friends_ids map. Grid clicks are routed by position through ItemClickListener to the
 * other screens.
 */
package com.torralor.t.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torralor.t.api.adapter.UserStatusAdapter;
import com.torralor.t.api.common.DataInit;
import com.torralor.t.api.common.GlobalVariable;
import com.torralor.t.api.common.MicroBlogDOMUtil;
import com.torralor.t.api.common.WebImageBuilder;
import com.torralor.t.api.tools.BackInterpolator;
import com.torralor.t.api.tools.EasingType;

import java.util.ArrayList;
import java.util.HashMap;

//显示用户信息
public class MainUserInfo extends Activity implements Panel.OnPanelListener{
	private Panel leftPanel;//声明左滑动菜单
	ImageButton btnMyStatsSet;
	ImageButton btnMenu;//声明左上角按钮（菜单）
	ImageButton btnBack;//声明返回按钮
		UserStatusAdapter mSchedule = null;
	SharedPreferences sharedata = null;
	/**
	 * Stays null when no account is stored; the message and follow buttons treat null as not
	 * logged in.
	 */
	String name = null;// 存储首选项中用户名称
	String pwd = null;// 存储首选项中用户密码
	private Handler handler=new Handler();
	private ProgressDialog progressDialog=null;
	/**
	 * Set from the intent in onCreate; getUserInfo reads it, so it must be assigned before that
	 * call.
	 */
	String msg_user;
    /* 当activity首次启动时，会调用这个方法 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   
        setContentView(R.layout.main_userinfo);
        /*加载首选项设置，获取SharedPreferences对象*/
        sharedata =getSharedPreferences("MyAccount",Context.MODE_PRIVATE ); 
        /*获取xml文件中存储的用户名字段*/
        name=sharedata.getString("name", null);
        /*获取xml文件中存储的用户密码字段*/
        pwd=sharedata.getString("password", null);  
        //左滑动菜单设置
        leftPanel = (Panel)findViewById(R.id.leftPanel);
        leftPanel.setOnPanelListener(this);
        // Gives the panel's open and close motion a back-style easing.
        leftPanel.setInterpolator(new BackInterpolator(EasingType.Type.OUT, 2.0F));
		//初始化GridView 
		GridView gridview = (GridView) findViewById(R.id.gride);
		// One map per grid cell; its keys must match the "from" array given to the SimpleAdapter
		// below.
		ArrayList<HashMap<String, Object>> imageItem = new ArrayList<HashMap<String, Object>>();  
		// The loop is bounded by image.length, so GlobalVariable.txt needs at least as many
		// entries as image.
		for(int i=0;i<GlobalVariable.image.length;i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", GlobalVariable.image[i]);
			map.put("ItemText", GlobalVariable.txt[i]);
			imageItem.add(map);
		}
		// Each key in the from array is bound to the view id at the same index: ItemImage to
		// GirdViewImg, ItemText to GirdViewTxt.
		SimpleAdapter saImageItems = new SimpleAdapter(this, 
																					imageItem, // 数据源
																					R.layout.gridview_items, // 显示布局
																					new String[] { "ItemImage", "ItemText" }, // 数据源的属性字段
																					new int[] { R.id.GirdViewImg, R.id.GirdViewTxt }); // 布局文件的id
		gridview.setAdapter(saImageItems);
		// The clicked cell's position, 0 to 5, chooses the target screen in ItemClickListener.
		gridview.setOnItemClickListener(new ItemClickListener());
		//获取传过来的用户名
		 msg_user = getIntent().getStringExtra("msg_user");  		 		 		
		 //提供api，通过用户名获取用户信息
		 HashMap<String, String> map=getUserInfo();
		 ImageView userhead =(ImageView) findViewById(R.id.user_profile_image_url);
		 TextView tv_name= (TextView) findViewById(R.id.tv_name);
		 TextView tv_screen_name= (TextView) findViewById(R.id.tv_screen_name);
		 TextView  tv_description= (TextView) findViewById(R.id.tv_description);
		 TextView tv_url= (TextView) findViewById(R.id.tv_url);
		 TextView tv_user_count= (TextView) findViewById(R.id.tv_user_count);
		 // The locals are final so the anonymous click listeners below can capture them; a key
		 // absent from the map gives null, which string concatenation prints as "null".
		 final String userid=map.get("id");
		 final String username=map.get("name");
		 final String description=map.get("description");
		 final String screen_name=map.get("screen_name");
		 final String profile_image_url=map.get("profile_image_url");
		 final String url=map.get("url");
		 final String followers_count=map.get("followers_count");
		 final String friends_count=map.get("friends_count");
		 final String favourites_count=map.get("favourites_count");
		 final String statuses_count=map.get("statuses_count");
		 
		 //为图片控件设置用户头像
		 userhead.setImageBitmap(WebImageBuilder.returnBitMap(profile_image_url));
		 tv_name.setText("用户名:  "+username);
		 tv_screen_name.setText("昵称:  "+screen_name);
		 // The url field is appended to a fixed site prefix rather than shown as returned.
		 tv_url.setText("主页:  http://t.microblog.example"+url);
		 tv_user_count.setText("好友:"+friends_count+";  粉丝:"+followers_count+";  微博:"+statuses_count+";  收藏:"+favourites_count);
		 // trim is called on description, so the profile map must contain it.
		 tv_description.setText("个性签名:"+description.trim());
		 
		//查看该用户的微博
		TextView btn_user_micrblog = (TextView) findViewById(R.id.btn_user_micrblog);
		btn_user_micrblog.setBackgroundResource(R.drawable.btn_login);
		// Opens MainUserStatus with the user_timeline endpoint and the shown profile's name, so
		// the timeline is this user's and not the logged-in account's.
		btn_user_micrblog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainUserInfo.this, MainUserStatus.class );
				intent.putExtra("msg_url","https://api.t.microblog.example/statuses/user_timeline.xml");
				intent.putExtra("msg_user",username);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		//发私信
		TextView btn_user_sendmsg = (TextView) findViewById(R.id.btn_user_sendmsg);
		btn_user_sendmsg.setBackgroundResource(R.drawable.btn_login);
		btn_user_sendmsg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A null stored name blocks sending, and a match between stored name and profile
				// name blocks messaging oneself.
				if(name == null){
					Toast.makeText(MainUserInfo.this, "请先登录", Toast.LENGTH_LONG).show();
				}else if(name.equals(username)){
					Toast.makeText(MainUserInfo.this, "不可以发私信给自己哦", Toast.LENGTH_LONG).show();
				}else{
					Intent intent = new Intent();
					intent.setClass(MainUserInfo.this,MainSendMessage.class);
					intent.putExtra("screen_name",screen_name);
					intent.putExtra("user",username);
					intent.putExtra("in_reply_to_id", "");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});
		//创建添加关注/解除关注按钮监听器
		TextView btn_user_attention = (TextView) findViewById(R.id.btn_user_attention);
		// The label changes only when the user is already followed; otherwise the layout's own
		// text stays.
		if(DataInit.friends_ids.containsKey(userid)){
			btn_user_attention.setText("解除关注");
		}
		btn_user_attention.setBackgroundResource(R.drawable.btn_login);
		btn_user_attention.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// Same guards as the message button, then the branch is chosen by whether userid
				// is already in friends_ids.
				if(name == null){
					Toast.makeText(MainUserInfo.this, "请先登录", Toast.LENGTH_LONG).show();
				}else if(name.equals(username)){
					Toast.makeText(MainUserInfo.this, "不可以关注自己哦", Toast.LENGTH_LONG).show();
				}else if(DataInit.friends_ids.containsKey(userid)){
					new AlertDialog.Builder(MainUserInfo.this)
					.setTitle("解除关注")
					.setMessage("确定要解除对"+screen_name+"的关注吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							//调用MicroBlogDOMUtil中方法解除关注
							int result=MicroBlogDOMUtil.friendShipsDestroy(username, name, pwd);
							// Only 200 updates friends_ids, removing the id so the next click
							// offers to follow again. Codes 1 and 500 each show their own message,
							// and any other code shows nothing.
							if(result == 200){
								DataInit.friends_ids.remove(userid);
								Toast.makeText(MainUserInfo.this, R.string.info_200, Toast.LENGTH_LONG).show();
							}
							if(result == 1){
								Toast.makeText(MainUserInfo.this, R.string.info_1, Toast.LENGTH_LONG).show();
							}
							if(result == 500){
								Toast.makeText(MainUserInfo.this, R.string.info_500, Toast.LENGTH_LONG).show();
							}
						}
					})
					.setNeutralButton("取消", null)
					.show();
				}else{
					new AlertDialog.Builder(MainUserInfo.this)
					.setTitle("添加关注")
					.setMessage("确定要关注"+screen_name+"吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							//调用MicroBlogDOMUtil中方法添加关注
							int result=MicroBlogDOMUtil.friendShipsCreate(username, name, pwd);
							if(result == 200){
								// The id is stored as both key and value; only the key's presence
								// is checked, at the label setup and in this listener.
								DataInit.friends_ids.put(userid, userid);
								Toast.makeText(MainUserInfo.this, R.string.info_200, Toast.LENGTH_LONG).show();
							}
							if(result == 1){
								Toast.makeText(MainUserInfo.this, R.string.info_1, Toast.LENGTH_LONG).show();
							}
							if(result == 500){
								Toast.makeText(MainUserInfo.this, R.string.info_500, Toast.LENGTH_LONG).show();
							}
						}
					})
					.setNeutralButton("取消", null)
					.show();
				}
			}
		});
		
		//leftPanel标题上菜单按钮
		btnMenu =(ImageButton) findViewById(R.id.btn_menu);
		btnMenu.setBackgroundResource(R.drawable.btn_menu);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Flips the panel: an open panel closes and a closed one opens.
				leftPanel.setOpen(!leftPanel.isOpen(), false);
			}
		});
		
		
		btnBack =(ImageButton) findViewById(R.id.btn_back);
		btnBack.setBackgroundResource(R.drawable.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Ends this activity, returning to the screen below it.
				finish();
			}
		});
		
		
    }    

	/**
	 * Builds a new MicroBlogDOMUtil and looks the profile up by msg_user; the map's keys are the
	 * ones read in onCreate.
	 */
	private HashMap<String, String> getUserInfo() {
		MicroBlogDOMUtil mbu =new MicroBlogDOMUtil();
		return  mbu.getUserInfoByUserName(msg_user);
	}
		
	//事件处理，跳转
	class ItemClickListener implements AdapterView.OnItemClickListener{
        public void onItemClick(AdapterView<?> arg0,View arg1,int arg2,long arg3){			
			// Flips the panel state before starting the chosen screen.
			leftPanel.setOpen(!leftPanel.isOpen(), false);// 隐藏抽屉
            // arg2 is the grid position, in the order of GlobalVariable.image; positions past 5
            // only flip the panel.
            switch(arg2){
            case 0://广场
            	Intent randomindex=new Intent();
                randomindex.setClass(MainUserInfo.this, MainPublic.class);
                randomindex.putExtra("msg_page", 1);
                randomindex.putExtra("msg_menu",GlobalVariable.Menu_MainPublic);
                randomindex.putExtra("msg_url", getString(R.string.public_timeline));
                // msg_title carries the int position, not a text title.
                randomindex.putExtra("msg_title",arg2);
                startActivity(randomindex);
                break;
            // Home opens MainShell with the friends_timeline endpoint and page 1.
            case 1://主页
				Intent myindex=new Intent();
				myindex.setClass(MainUserInfo.this, MainShell.class);
				myindex.putExtra("msg_page", 1);
				myindex.putExtra("msg_menu",GlobalVariable.Menu_MainShell);
				myindex.putExtra("msg_url", getString(R.string.friends_timeline));
				myindex.putExtra("msg_title",arg2);
				startActivity(myindex);
                break;	
            // My posts uses the user_timeline string resource, not the hard-coded endpoint used by
            // the timeline button.
            case 2://我的微博
            	Intent mymicroblog=new Intent();
            	mymicroblog.setClass(MainUserInfo.this,MainMyStatus.class);
				mymicroblog.putExtra("msg_page", 1);
				mymicroblog.putExtra("msg_menu",GlobalVariable.Menu_MainMyStatus_user_timeline);
				mymicroblog.putExtra("msg_title",arg2);
				mymicroblog.putExtra("msg_url", getString(R.string.user_timeline));
				startActivity(mymicroblog); 
                break;
			// Friends sends only the position; MainFriend gets no page, menu or url extras.
			case 3://好友
				Intent myfriend=new Intent();
				myfriend.setClass(MainUserInfo.this,MainFriend.class);
				myfriend.putExtra("msg_title",arg2);
				startActivity(myfriend);
                break;
			// Retweets opens MainRetweets on the retweeted_by_me endpoint from page 1.
			case 4://转发
				Intent myretweets=new Intent();
				myretweets.setClass(MainUserInfo.this,MainRetweets.class);
				myretweets.putExtra("msg_page", 1);
				myretweets.putExtra("msg_menu",GlobalVariable.Menu_MainRetweets_retweeted_by_me);
				myretweets.putExtra("msg_title",arg2);
				myretweets.putExtra("msg_url", getString(R.string.retweeted_by_me));
				startActivity(myretweets);
                break;
			// Messages opens MainMessage on the direct_messages endpoint from page 1.
			case 5://私信
				Intent mymessage=new Intent();
				mymessage.setClass(MainUserInfo.this,MainMessage.class);
				mymessage.putExtra("msg_page", 1);
				mymessage.putExtra("msg_menu",GlobalVariable.Menu_MainMessage_direct_messages);
				mymessage.putExtra("msg_title",arg2);
				mymessage.putExtra("msg_url", getString(R.string.direct_messages));
				startActivity(mymessage);
                break;
                }
            }
		}
	//leftPanel自定义控件相关的方法（不重要，忽略即可）
	@Override
	public void onPanelClosed(Panel panel) {
		
	}
	/**
	 * Both panel callbacks are empty; they exist so this activity can be registered as the panel's
	 * listener in onCreate.
	 */
	@Override
	public void onPanelOpened(Panel panel) {
		
	}
}
