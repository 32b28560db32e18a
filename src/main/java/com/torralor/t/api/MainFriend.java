/*
 * Shows the signed-in user's friends in three expandable groups: people followed, followers and
 * recommended users. It also offers a slide-out grid menu that leads to the other timeline
 * screens. onCreate reads the account from the "MyAccount" preferences and, if no name is stored,
 * sends the user to MainLogin instead. Otherwise it fills the profile header, shows a progress
 * dialog and starts a worker thread that runs getListView. That method fetches the three lists,
 * then initModels, resetMode and the adapter turn them into view data, and setListAdapter binds it
 * back on the UI thread. The quit dialog wipes the stored account keys.
 */
package com.torralor.t.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torralor.t.api.adapter.MySimpleExpandableListAdapter;
import com.torralor.t.api.bean.Group;
import com.torralor.t.api.common.GlobalVariable;
import com.torralor.t.api.common.MicroBlogDOMUtil;
import com.torralor.t.api.common.WebImageBuilder;
import com.torralor.t.api.tools.BackInterpolator;
import com.torralor.t.api.tools.EasingType;
import com.torralor.t.api.view.AutoScrollTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 我的好友
public class MainFriend extends Activity implements Panel.OnPanelListener {

	ImageButton btnAppear;												// 发送微博
	ImageButton btnMenu;
	ExpandableListView expandableList;									// 展开列表
	private Panel leftPanel;
	private MySimpleExpandableListAdapter mAdapter;
	SharedPreferences sharedata = null;
	String name = null;													// 登录名
	String pwd = null;													// 登录密码
	/**
	 * These three lists are null until getListView fills them on the worker thread.
	 * setGroupViewModel reads the keys "userid", "username", "screen_name", "profile_image_url"
	 * and "location" from each item.
	 */
	ArrayList<HashMap<String, String>> friends;							// 取得好友信息[关注的人]
	ArrayList<HashMap<String, String>> followers;						// 取得好友信息[我的粉丝]
	ArrayList<HashMap<String, String>> recommend;						// 取得好友信息[被推荐的人]
	
	/**
	 * initModels builds these groups and resetMode adds them in the order 01, 02, 03, so that
	 * order fixes their group positions 0, 1 and 2 in the list.
	 */
	private Group group_01,group_02,group_03;
	/**
	 * groupData and childData are parallel lists: entry i of groupData is the header map of group
	 * i, and childData.get(i) holds its children. resetMode only appends and never clears, so
	 * running it a second time would duplicate every group.
	 */
	List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
    List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
	/**
	 * The Handler is created during construction on the main thread, so runnables posted to it
	 * from the worker thread run on the UI thread.
	 */
	private Handler handler = new Handler();									// 用handler来更新界面
	/**
	 * onCreateDialog assigns this for PROGRESS_DIALOG, and the loader thread dismisses it once
	 * getListView returns.
	 */
	private ProgressDialog progressDialog = null;
	
	/** 首次被调用时执行 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_friend);

		// 获得SharedPreferences对象，取得授权信息
		sharedata = getSharedPreferences("MyAccount", Context.MODE_PRIVATE);
		// name and pwd are the credentials passed to every MicroBlogDOMUtil fetch in getListView
		// and shown in the options menu.
		name = sharedata.getString("name", null);
		pwd = sharedata.getString("password", null);
		
		// 菜单
		Panel p = (Panel) findViewById(R.id.leftPanel);
		leftPanel = p;
		p.setOnPanelListener(this);
		p.setInterpolator(new BackInterpolator(EasingType.Type.OUT, 2));

		GridView gridview = (GridView) findViewById(R.id.gride);
		ArrayList<HashMap<String, Object>> imageItem = new ArrayList<HashMap<String, Object>>();
		// GlobalVariable.image and GlobalVariable.txt are read as parallel arrays, and the loop
		// bound is image.length, so txt must be at least that long. Grid position i later becomes
		// arg2 in ItemClickListener.
		for (int i = 0; i < GlobalVariable.image.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", GlobalVariable.image[i]);
			map.put("ItemText", GlobalVariable.txt[i]);
			imageItem.add(map);
		}

		SimpleAdapter saImageItems = new SimpleAdapter(this, imageItem,
				R.layout.gridview_items, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.GirdViewImg, R.id.GirdViewTxt });

		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new ItemClickListener());
		
		// With no stored name the user is not logged in. The return matters because the listener
		// setup below calls expandableList, which is only assigned in the else branch.
		if(sharedata.getString("name", null) == null){
			Intent intent = new Intent();
			intent.setClass(MainFriend.this, MainLogin.class);
			// 清除该Activity上的其他Activity
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// 关闭当前Activity
			MainFriend.this.finish();	
			return;
		}
		else{
			ImageView myhead = (ImageView) findViewById(R.id.profile_image_url);
			// The avatar comes from the URL stored at login.
			myhead.setImageBitmap(WebImageBuilder.returnBitMap(sharedata.getString("profile_image_url", null)));		
			
			TextView user_screen_name = (TextView) findViewById(R.id.tv_screenname);
			user_screen_name.setText("昵称：" + sharedata.getString("screen_name", null));
			user_screen_name.setTextColor(Color.LTGRAY);
			AutoScrollTextView description = (AutoScrollTextView) findViewById(R.id.tv_description);
			description.setText(sharedata.getString("description", null));
			description.init(getWindowManager());
			description.stopScroll();
			
			// 取得好友列表
			expandableList = (ExpandableListView) findViewById(R.id.expandableListFriend);
			// showDialog runs onCreateDialog, which assigns progressDialog. That must happen
			// before the thread starts, or the dismiss() in run() would hit null.
			showDialog(GlobalVariable.PROGRESS_DIALOG);
			// 生成线程来获取网络列表
			new Thread(new Runnable() {
				public void run() {
					getListView();
					progressDialog.dismiss();
				}
			}).start();
		}
		
		// 处理事件
		expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Child items are the HashMaps built in setGroupViewModel. A click is only
				// possible after setListAdapter has bound mAdapter, so it is non-null here.
				HashMap<String, String> map = (HashMap<String, String>) mAdapter.getChild(groupPosition, childPosition);
				
				Intent intent = new Intent();
				intent.setClass(MainFriend.this, MainUserInfo.class);
				// The username, not the user id, is passed to MainUserInfo as "msg_user".
				intent.putExtra("msg_user", map.get(GlobalVariable.USERNAME));
				startActivity(intent);
				return false;
			}
		});
		
		btnMenu = (ImageButton) findViewById(R.id.btn_menu);
		btnMenu.setBackgroundResource(R.drawable.btn_menu);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The menu button toggles the panel to the opposite of its current open state.
				leftPanel.setOpen(!leftPanel.isOpen(), false);
			}
		});
		
		btnAppear = (ImageButton) findViewById(R.id.btn_appear);
		btnAppear.setBackgroundResource(R.drawable.btn_appear);
		btnAppear.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View v) {
			Intent intent = new Intent();
		    intent.setClass(MainFriend.this, MainAppear.class);
		    startActivity(intent);
		  }
		});
		
	}
	
	/**
	 * Puts the three fetched lists under fixed Chinese headings. It must run after getListView has
	 * assigned friends, followers and recommend.
	 */
	public void initModels(){
		group_01 = new Group();
		group_01.setGroupName("我关注的人");
		group_01.setUserList(friends);
		
		group_02 = new Group();
		group_02.setGroupName("我的粉丝");
		group_02.setUserList(followers);
		
		group_03 = new Group();
		group_03.setGroupName("被推荐的人");
		group_03.setUserList(recommend);
		
	}
	
	private void resetMode(){
		setGroupViewModel(group_01,groupData,childData);
		setGroupViewModel(group_02,groupData,childData);
		setGroupViewModel(group_03,groupData,childData);
	}
	
	/**
	 * Adds one header map and one child list together so their indexes stay aligned. The header
	 * label is the name plus the count, so a group named 我的粉丝 with 12 users shows "我的粉丝(12)". Each
	 * child copies five raw fields into GlobalVariable keys, and the loop runs getUserNum times
	 * over getUserList, so that count must not exceed the list size.
	 */
	private void setGroupViewModel(Group g, List<Map<String, String>> gData, List<List<Map<String, String>>> cData){
		
		Map<String, String> curGroupMap = new HashMap<String, String>();
		gData.add(curGroupMap);
		curGroupMap.put(GlobalVariable.GROUP_NAME, g.getGroupName()+"("+g.getUserNum()+")");
		List<Map<String, String>> children = new ArrayList<Map<String, String>>();
		for(int i=0; i<g.getUserNum(); i++){
			Map<String, String> curChildMap = new HashMap<String, String>();
			children.add(curChildMap);
			curChildMap.put(GlobalVariable.USERID, g.getUserList().get(i).get("userid"));
			curChildMap.put(GlobalVariable.USERNAME, g.getUserList().get(i).get("username"));
			curChildMap.put(GlobalVariable.SCREEN_NAME, g.getUserList().get(i).get("screen_name"));
			curChildMap.put(GlobalVariable.PROFILE_IMAGE_URL, g.getUserList().get(i).get("profile_image_url"));
			curChildMap.put(GlobalVariable.LOCATION, g.getUserList().get(i).get("location"));
		}
        cData.add(children);
	}
	
	/**
	 * Only logs the panel's resource entry name; opening and closing carry no other state.
	 */
	public void onPanelClosed(Panel panel) {
		String panelName = getResources().getResourceEntryName(panel.getId());
		Log.d("Test", "Panel [" + panelName + "] closed");
	}

	public void onPanelOpened(Panel panel) {
		String panelName = getResources().getResourceEntryName(panel.getId());
		Log.d("Test", "Panel [" + panelName + "] opened");
	}
	
	/** 创建选项菜单（Option Menu） */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// add()方法的四个参数，依次是：组别、id、顺序、显示名称
		menu.add(0, 1, 0, " 发表微博 ");
		if(name == null){
			menu.add(0, 2, 0, " 登录 ");
		}
		else{
			menu.add(0, 2, 0, "注销[" + name + "]");
		}
		// 绑定到ResId
		(menu.findItem(1)).setIcon(R.drawable.ic_menu_04);
		(menu.findItem(2)).setIcon(R.drawable.ic_menu_05);

		return true;
	}

	/** 处理选项菜单（Option Menu）的点击事件 */
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case 1:
				{
					Intent intent = new Intent();
				    intent.setClass(MainFriend.this, MainAppear.class);
				    startActivity(intent);
				}
				return true;
			case 2:
				showDialog(GlobalVariable.QUIT_DIALOG);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** 创建对话框 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case GlobalVariable.QUIT_DIALOG:
				LayoutInflater inflater = LayoutInflater.from(this);
				final View textEntryView = inflater.inflate(R.layout.dialog_message_entry, null);
	
				return new AlertDialog.Builder(MainFriend.this)
					.setMessage("您退出程序时，将自动注销本次登录，是否确认退出？")
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle("退出程序")
					.setView(textEntryView)
					.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Setting all seven account keys to null means the next MainFriend
								// or MainLogin start reads no name and shows the login path. The
								// activity then finishes.
								SharedPreferences sharD = getSharedPreferences("MyAccount", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sharD.edit();
								editor.putString("id", null);
								editor.putString("name", null);
								editor.putString("password", null);
								editor.putString("screen_name", null);
								editor.putString("description", null);
								editor.putString("profile_image_url", null);
								editor.putString("url", null);
								editor.commit();
								MainFriend.this.finish();
							}
					})
					.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
					})
					.create();
			case GlobalVariable.PROGRESS_DIALOG:
				// ProgressDialog.show already displays the dialog. Returning it lets showDialog
				// manage it, and the field keeps it reachable from the worker thread.
				progressDialog = ProgressDialog.show(MainFriend.this, "", "正在加载数据...", true);				
			return progressDialog;
		}
		// Ids other than QUIT_DIALOG and PROGRESS_DIALOG produce no dialog.
		return null;
	}
	
	/** 绑定数据 */
	public void setListAdapter() {
		// getListView runs on the worker thread, so binding the adapter and setting the title are
		// posted to the main thread, where views must be changed.
		handler.post(new Runnable() {
			public void run() {
				expandableList.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				setTitle("中金微博-我的好友");
			}
		});
	}

	/** 取得列表数据 */
	private void getListView() {
		// Three sequential fetches use the same credentials, each with a URL taken from a string
		// resource. All three finish before any list data is built.
		friends = new MicroBlogDOMUtil().getFriendListItem(getString(R.string.friends), name, pwd);
		followers = new MicroBlogDOMUtil().getFriendListItem(getString(R.string.followers), name, pwd);
		recommend = new MicroBlogDOMUtil().getFriendListItem(getString(R.string.recommend), name, pwd);		
        // A null drawable hides the default expand/collapse arrow on group rows.
        expandableList.setGroupIndicator(null);
        

        // The order is required: lists first, then groups, then flattened data, then the adapter
        // that reads groupData and childData.
        initModels();
        resetMode();
        
		// 生成适配器的Item和动态数组对应的元素
		mAdapter = new MySimpleExpandableListAdapter(this, groupData, R.layout.expandable_items,
				new String[] {GlobalVariable.GROUP_NAME}, new int[] { R.id.item_groupname }, 
				childData, R.layout.expandable_items_son, new String[] {GlobalVariable.PROFILE_IMAGE_URL, GlobalVariable.SCREEN_NAME, GlobalVariable.LOCATION}, new int[] { R.id.item_profile_image_url, R.id.item_screen_name, R.id.item_location });
		setListAdapter();
	}

	/** 菜单单击事件 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * arg2 is the grid position, which doubles as the index into GlobalVariable.txt for the
		 * title. The panel toggle closes the menu after a pick.
		 */
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			
			setTitle("中金微博 - " + GlobalVariable.txt[arg2]);
			leftPanel.setOpen(!leftPanel.isOpen(), false);
			
			// Each case opens a timeline screen with page 1, a menu constant, an API URL from
			// resources and the grid index as its title. Case 3 is this screen, so it does
			// nothing.
			switch(arg2){
				case 0:
					//微博广场-公共微博
					Intent randomindex = new Intent();
					randomindex.setClass(MainFriend.this, MainPublic.class);   
					randomindex.putExtra("msg_page", 1);
					randomindex.putExtra("msg_menu", GlobalVariable.Menu_MainPublic);
					randomindex.putExtra("msg_url", getString(R.string.public_timeline));	    	
					randomindex.putExtra("msg_title", arg2);
					startActivity(randomindex);
					break;
				case 1:
					//微博广场-我的微博
					Intent myindex = new Intent();
					myindex.setClass(MainFriend.this, MainShell.class);
					myindex.putExtra("msg_page", 1);
					myindex.putExtra("msg_menu", GlobalVariable.Menu_MainShell);
					myindex.putExtra("msg_url", getString(R.string.friends_timeline));	    	
					myindex.putExtra("msg_title", arg2);
					startActivity(myindex);
					break;
				case 2:
					//我的微博
					Intent mymicroblog = new Intent();
					mymicroblog.setClass(MainFriend.this, MainMyStatus.class); 
					mymicroblog.putExtra("msg_page", 1);
					mymicroblog.putExtra("msg_menu", GlobalVariable.Menu_MainMyStatus_user_timeline);
					mymicroblog.putExtra("msg_title", arg2);
					mymicroblog.putExtra("msg_url", getString(R.string.user_timeline));
	   				startActivity(mymicroblog);
					break;
				case 3:
					//我的好友，当前界面
					break;
				case 4:
					//我的转播
					Intent myretweets = new Intent();
					myretweets.setClass(MainFriend.this, MainRetweets.class); 
					myretweets.putExtra("msg_page", 1);
					myretweets.putExtra("msg_menu", GlobalVariable.Menu_MainRetweets_retweeted_by_me);
					myretweets.putExtra("msg_title", arg2);
					myretweets.putExtra("msg_url", getString(R.string.retweeted_by_me));
	   				startActivity(myretweets);
					break;
				case 5:
					//我的消息-用户间的私信
					Intent mymessage = new Intent();
					mymessage.setClass(MainFriend.this, MainMessage.class); 
					mymessage.putExtra("msg_page", 1);
					mymessage.putExtra("msg_menu", GlobalVariable.Menu_MainMessage_direct_messages);
					mymessage.putExtra("msg_title", arg2);
					mymessage.putExtra("msg_url", getString(R.string.direct_messages));
	   				startActivity(mymessage);
					break;
			}			
		}
	}
	
}
