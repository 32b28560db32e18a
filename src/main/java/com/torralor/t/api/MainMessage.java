/*
 * Shows the signed-in user's direct messages one page at a time, in two tabs for received and
 * sent, inside a tab activity with a slide-out navigation panel. onCreate reads the account from
 * the "MyAccount" preferences. Without a stored name it hands off to the login screen; with one it
 * sets up the profile header, tabs, paging buttons and context menu. Every reload takes the same
 * path: show the progress dialog, fetch on a new thread through getListView, which builds a fresh
 * adapter and posts it to the main thread via setListAdapter, then dismiss the dialog. The fields
 * msg_url, msg_page, msg_menu, tag and msg_title are the shared state that tab switches and paging
 * change before each reload.
 */
package com.torralor.t.api;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.torralor.t.api.adapter.MyMessageAdapter;
import com.torralor.t.api.common.GlobalVariable;
import com.torralor.t.api.common.MicroBlogDOMUtil;
import com.torralor.t.api.common.WebImageBuilder;
import com.torralor.t.api.tools.BackInterpolator;
import com.torralor.t.api.tools.EasingType;
import com.torralor.t.api.view.AutoScrollTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives open and close callbacks from the left Panel; their only effect here is a debug log
 * line.
 */
public class MainMessage extends TabActivity implements Panel.OnPanelListener{
	
	/**
	 * One-based page number sent as the page query parameter. The previous button keeps it at 1 or
	 * above, and a tab switch resets it to 1.
	 */
	int msg_page=1;
	/**
	 * Index into GlobalVariable.txt that setListAdapter uses for the window title after each load;
	 * tab switches set it to 11 for received and 12 for sent.
	 */
	int msg_title=0;
	/**
	 * Base endpoint for the list request, taken from the intent or from a string resource;
	 * getListView appends the page and count query to it.
	 */
	String msg_url;
	/**
	 * Context menu item ids for the current tab. Each id also indexes GlobalVariable.MenuStr for
	 * its label and selects a branch in onContextItemSelected.
	 */
	int[] msg_menu;
	ListView listView;
	/**
	 * Replaced by a new adapter on every load in getListView; onContextItemSelected reads the
	 * long-pressed row back from it.
	 */
	MyMessageAdapter mSchedule=null;
	/**
	 * Current tab id, MESSAGE_SENDER or MESSAGE_RECIPIENTER, passed to both the fetch and the
	 * adapter.
	 */
	String tag;

	/**
	 * Rows of the last loaded page; the next-page button compares its size with
	 * GlobalVariable.pagenum to decide whether another page may follow.
	 */
	ArrayList<HashMap<String, Object>> listItem;//承载列表数据的集合
	TextView pageCurr;
	ImageButton pagePrev;
	ImageButton pageNext;
	ImageButton btnMenu;
	ImageButton btnAppear;
	/**
	 * Account store shared with the quit dialog, which clears the same "MyAccount" keys.
	 */
	SharedPreferences sharedata = null;
	/**
	 * Credentials read once in onCreate and passed to every fetch and every action call.
	 */
	String name = null;
	String pwd = null;
	/**
	 * Created on the thread that constructs the activity, so runnables posted from worker threads
	 * run on the main thread, where views may be touched.
	 */
	private Handler handler = new Handler();//用于回到主线程更新界面
	private ProgressDialog progressDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabhost);
		// A missing "name" key reads back as null, and that selects the login redirect below.
		sharedata = getSharedPreferences("MyAccount", MODE_PRIVATE);
	    name=sharedata.getString("name", null);
		pwd=sharedata.getString("password", null);
		
		Panel leftPanel = (Panel) findViewById(R.id.leftPanel);
		this.leftPanel = leftPanel;
		leftPanel.setOnPanelListener(this);
		leftPanel.setInterpolator(new BackInterpolator(EasingType.Type.OUT, 2.0f));
		GridView gridview=(GridView)findViewById(R.id.gride);  
	    ArrayList<HashMap<String, Object>> imageItem = new ArrayList<HashMap<String, Object>>();  
	    // Builds one grid cell per entry in GlobalVariable.image and reads GlobalVariable.txt at
	    // the same index, so txt needs at least as many entries as image.
	    for(int i=0;i<GlobalVariable.image.length;i++)
	    { 
	    	HashMap<String, Object> map = new HashMap<String, Object>();  
	        map.put("ItemImage", GlobalVariable.image[i]);//添加图像资源的ID  
	        map.put("ItemText", GlobalVariable.txt[i]);   //按序号做ItemText  
	        imageItem.add(map);  
	    }
	    // SimpleAdapter binds each map's "ItemImage" to the image view and "ItemText" to the text
	    // view, pairing the key and id arrays by position.
	    SimpleAdapter saImageItems = new SimpleAdapter(this,
	    		imageItem,//数据来源   
	              R.layout.gridview_items,//gridview_items的XML实现  
	            //动态数组与ImageItem对应的子项          
	              new String[] {"ItemImage","ItemText"},   
	            //gridview_items的XML文件里面的一个ImageView,一个TextView ID
	              new int[] {R.id.GirdViewImg,R.id.GirdViewTxt});  
	    //添加并且显示  
	    gridview.setAdapter(saImageItems);
	    // Grid positions 0 to 4 open other screens; see ItemClickListener.
	    gridview.setOnItemClickListener(new ItemClickListener());//添加点击
	    
		// Only with a stored name are the header, lists and tabs built; otherwise the else branch
		// starts the login screen and finishes this one.
		if (sharedata.getString("name", null) != null){
			setTitle("中金微博-我的私信");
			ImageView myhead=(ImageView)findViewById(R.id.profile_image_url);
	    	myhead.setImageBitmap(WebImageBuilder.returnBitMap(sharedata.getString("profile_image_url",null)));
	    	TextView user_screen_name=(TextView)findViewById(R.id.tv_screenname);
	    	user_screen_name.setText("昵称："+sharedata.getString("screen_name",null));
	    	user_screen_name.setTextColor(Color.LTGRAY);
	    	AutoScrollTextView description=(AutoScrollTextView)findViewById(R.id.tv_description);
	    	description.setText(sharedata.getString("description",null));
	    	description.init(getWindowManager());
	    	description.stopScroll();   //停止滚动
	    	// Intent extras let a caller open a given page, title and endpoint. The defaults are
	    	// page 1 and title index 0, and the received-messages endpoint when the URL extra is
	    	// null or empty.
	    	msg_page = getIntent().getIntExtra("msg_page", 1);
			msg_title = getIntent().getIntExtra("msg_title", 0);
			msg_url = getIntent().getStringExtra("msg_url");
			if (msg_url == null || msg_url.equals("")) {
				msg_url = getString(R.string.direct_messages);
			}
			
			msg_menu = getIntent().getIntArrayExtra("msg_menu");
			// 默认初始化菜单为 私信菜单
			if (msg_menu == null) {
				msg_menu = GlobalVariable.Menu_MainMessage_direct_messages;
			}
			// The first tab is received messages, so the initial tag matches it.
			tag=GlobalVariable.MESSAGE_SENDER;
			listView = (ListView) findViewById(R.id.ListViewStatusesTemp);
			// showDialog(PROGRESS_DIALOG) must come before the worker starts, because the worker dismisses
			// progressDialog. That field is only assigned when onCreateDialog handles PROGRESS_DIALOG.
			showDialog(GlobalVariable.PROGRESS_DIALOG);
			// The fetch runs off the main thread; its results reach the list only through the
			// handler post in setListAdapter.
			new Thread(new Runnable() {
				public void run() {
					// 耗时的操作
					getListView(msg_url);
					// Dismissed only after getListView returns, so the dialog stays up for the
					// whole fetch.
					progressDialog.dismiss();
				}
			}).start();
			
	        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {

				}
			});
			// Builds the long-press menu from msg_menu when the menu opens, so it reflects the
			// current tab. With an empty array, no header or items are added.
			listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
				public void onCreateContextMenu(ContextMenu menu, View v,
						ContextMenu.ContextMenuInfo menuInfo) {
					if (msg_menu.length > 0) {
						menu.setHeaderTitle("您可以？");
						for (int i = 0; i < msg_menu.length; i++) {
							// Each item's id is the menu code itself. For example, code 5 gives an
							// item with id 5 labelled MenuStr[5], which onContextItemSelected
							// handles as message deletion.
							menu.add(0, msg_menu[i], 0,
									GlobalVariable.MenuStr[msg_menu[i]]);
						}
						return;
					}
				}
			});
			// Both tabs use the same android.R.id.list view from the inflated content, so the tabs
			// differ only in the state the change listener sets before reloading.
			mTabHost = getTabHost();
			TabWidget tw = mTabHost.getTabWidget();
			LayoutInflater.from(this).inflate(R.layout.main_tabhost_content,
					mTabHost.getTabContentView(), true);
			// Received is added first, so index 0, which setCurrentTab selects below, matches the
			// initial tag and endpoint.
			mTabHost.addTab(mTabHost
					.newTabSpec(GlobalVariable.MESSAGE_SENDER)
					.setIndicator(
							"我收到的私信",
							getResources().getDrawable(
									R.drawable.tab_over))
					.setContent(android.R.id.list));
			mTabHost.addTab(mTabHost
					.newTabSpec(
							GlobalVariable.MESSAGE_RECIPIENTER)
					.setIndicator(
							"我发送的私信",
							getResources()
									.getDrawable(R.drawable.tab_nor))
					.setContent(android.R.id.list));
			// The change listener is attached only after this call, so selecting the first tab
			// here starts no second load.
			mTabHost.setCurrentTab(0);
			// Sets each tab indicator's layout height to 50 pixels.
			for (int i = 0; i < tw.getChildCount(); i++) {
				tw.getChildAt(i).getLayoutParams().height = 50;
			}
	        // On a tab change, resets everything that belongs to that tab: the endpoint, context
	        // menu, page 1, title index, page label and tag. It then reloads.
	        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				public void onTabChanged(String tabId) {
					tag=tabId;
					if (tabId.equals(GlobalVariable.MESSAGE_SENDER)) {
						setTitle("中金微博-我收到的私信");
						msg_url=getString(R.string.direct_messages);
						msg_menu = GlobalVariable.Menu_MainMessage_direct_messages;
						msg_page=1;
				        msg_title=11;
				        pageCurr.setText("第" + msg_page + "页");
				        tag=GlobalVariable.MESSAGE_SENDER;
					}
					if (tabId.equals(GlobalVariable.MESSAGE_RECIPIENTER)) {
						setTitle("中金微博-我发送的私信");
						msg_url=getString(R.string.direct_messages_sent);
						msg_menu = GlobalVariable.Menu_MainMessage_direct_messages_sent;
						msg_page=1;
				        msg_title=12;
				        pageCurr.setText("第" + msg_page + "页");
						tag=GlobalVariable.MESSAGE_RECIPIENTER;
					}
					// Same show, fetch and dismiss sequence as in onCreate, using the state just
					// set.
					showDialog(GlobalVariable.PROGRESS_DIALOG);
					new Thread(new Runnable() {
						public void run() {
							// 耗时的操作
							getListView(msg_url);
							progressDialog.dismiss();
						}
					}).start();
				}
			});
			
		}
		else
		{
			// Without a stored name, opens the login screen with CLEAR_TOP and finishes; the
			// button setup below still runs on this instance.
			Intent intent = new Intent();
			intent.setClass(MainMessage.this, MainLogin.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		btnMenu = (ImageButton) findViewById(R.id.btn_menu);
		btnMenu.setBackgroundResource(R.drawable.btn_menu);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Toggles the left panel between open and closed.
				MainMessage.this.leftPanel.setOpen(!MainMessage.this.leftPanel.isOpen(), false);
			}
		});

		// Tapping the page label reloads the current page without changing msg_page.
		pageCurr = (TextView) findViewById(R.id.page_curr);
		pageCurr.setText("第" + msg_page + "页");
		pageCurr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				showDialog(GlobalVariable.PROGRESS_DIALOG);
				new Thread(new Runnable() {
					public void run() {
						// 耗时的操作
						getListView(msg_url);
						progressDialog.dismiss();
					}
				}).start();
			}
		});

		pagePrev = (ImageButton) findViewById(R.id.page_prev);
		pagePrev.setBackgroundResource(R.drawable.page_prev);
		pagePrev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Page 1 is the floor. From page 2, for example, a tap loads page 1; on page 1 a
				// tap only shows a toast.
				if (msg_page >= 2) {
					msg_page -= 1;
					showDialog(GlobalVariable.PROGRESS_DIALOG);
					new Thread(new Runnable() {
						public void run() {
							// 耗时的操作
							getListView(msg_url);
							progressDialog.dismiss();
						}
					}).start();
				} else {
					Toast.makeText(MainMessage.this, "当前已是最前一页！", Toast.LENGTH_LONG).show();
				}
			}
		});

		pageNext = (ImageButton) findViewById(R.id.page_next);
		pageNext.setBackgroundResource(R.drawable.page_next);
		pageNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 当前页满20条数据时，才允许翻到下一页
				if (listItem.size() == GlobalVariable.pagenum) {
					msg_page += 1;
					showDialog(GlobalVariable.PROGRESS_DIALOG);
					new Thread(new Runnable() {
						public void run() {
							// 耗时的操作
							getListView(msg_url);
							progressDialog.dismiss();
						}
					}).start();
				} else
					Toast.makeText(MainMessage.this, "当前已是最后一页！", Toast.LENGTH_LONG).show();
			}
		});
		btnAppear = (ImageButton) findViewById(R.id.btn_appear);
		btnAppear.setBackgroundResource(R.drawable.btn_appear);
		// Opens the compose screen without finishing this one, so Back returns to the messages.
		btnAppear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 Intent intent = new Intent();
				 intent.setClass(MainMessage.this, MainAppear.class);
				 startActivity(intent);
			}
		});
	}

	/**
	 * Dispatches on the item id set in onCreateContextMenu, which is the msg_menu code. Ids 0 to 5
	 * each ask for confirmation before calling MicroBlogDOMUtil.
	 */
	public boolean onContextItemSelected(MenuItem aItem) 
	{ 
		// 获取在ListView中的点击位置信息
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) aItem.getMenuInfo();
		// The long-pressed row's map comes from the adapter at the menu's position. It is final so
		// the dialog listeners can read its item_id and item_userid later.
		final HashMap<String, Object> map = mSchedule.getItem(menuInfo.position);
		// 进行匹配
		if (aItem.getItemId() == 0) {
			// Id 0 favourites the item. The result code picks a toast: 200, 1 or 500, and any
			// other code shows nothing. The list is not reloaded.
			new AlertDialog.Builder(this).setTitle("提示")
			.setMessage("确定要收藏该条微博吗?").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							int b=MicroBlogDOMUtil.favoritesUpdate(
									map.get("item_id").toString(), name,
									pwd);
							if(b==200)
								Toast.makeText(MainMessage.this.getApplicationContext(), R.string.info_200, Toast.LENGTH_LONG).show();
							if(b==1)
								Toast.makeText(MainMessage.this.getApplicationContext(), R.string.info_1, Toast.LENGTH_LONG).show();
							if(b==500)
								Toast.makeText(MainMessage.this.getApplicationContext(), R.string.info_500, Toast.LENGTH_LONG).show();
						}
					}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					}).show();
		}
		// Id 1 retweets the item, with the same code-to-toast handling as id 0 and no reload.
		if (aItem.getItemId() == 1) {
			new AlertDialog.Builder(this).setTitle("提示")
			.setMessage("确定要转发该条微博吗?").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							int b=MicroBlogDOMUtil.retweet(map.get("item_id")
									.toString(), name, pwd);
							if(b==200)
								Toast.makeText(MainMessage.this.getApplicationContext(), R.string.info_200, Toast.LENGTH_LONG).show();
							if(b==1)
								Toast.makeText(MainMessage.this.getApplicationContext(), R.string.info_1, Toast.LENGTH_LONG).show();
							if(b==500)
								Toast.makeText(MainMessage.this.getApplicationContext(), R.string.info_500, Toast.LENGTH_LONG).show();
						}
					}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					}).show();
		}
		// Id 2 removes the item from favourites; only a 200 result reloads the current page.
		if (aItem.getItemId() == 2) {
			new AlertDialog.Builder(this).setTitle("提示")
			.setMessage("确定要删除该条收藏吗?").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							int b=MicroBlogDOMUtil.favoritesDestroy(
									map.get("item_id").toString(), name,
									pwd);
							if(b==200){
								Toast.makeText(MainMessage.this.getApplicationContext(), R.string.info_200, Toast.LENGTH_LONG).show();
								showDialog(GlobalVariable.PROGRESS_DIALOG);
								new Thread(new Runnable() {
									public void run() {
										// 耗时的操作
										getListView(msg_url);
										progressDialog.dismiss();
									}
								}).start();
							}
							if(b==1)
								Toast.makeText(MainMessage.this.getApplicationContext(), R.string.info_1, Toast.LENGTH_LONG).show();
							if(b==500)
								Toast.makeText(MainMessage.this.getApplicationContext(), R.string.info_500, Toast.LENGTH_LONG).show();
						}
					}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					}).show();
		}
		// Id 3 undoes a retweet only when the row's item_userid equals the stored account "id".
		// Otherwise it shows an error toast without calling the server. Success does not reload.
		if (aItem.getItemId() == 3) {
			new AlertDialog.Builder(this).setTitle("提示")
			.setMessage("确定要撤销转发该条微博吗?").setPositiveButton(
					"确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							if (map.get("item_userid").toString()
									.equals(sharedata.getString("id", null))) {
								int b=MicroBlogDOMUtil.statusesDestroy(
										map.get("item_id").toString(), name,
										pwd);
								if(b==200)
									Toast.makeText(MainMessage.this.getApplicationContext(), R.string.info_200, Toast.LENGTH_LONG).show();
								if(b==1)
									Toast.makeText(MainMessage.this.getApplicationContext(), R.string.info_1, Toast.LENGTH_LONG).show();
								if(b==500)
									Toast.makeText(MainMessage.this.getApplicationContext(), R.string.info_500, Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(MainMessage.this.getApplicationContext(), "出错提示：该条不是您转发的微博，不可以撤销转发！", Toast.LENGTH_LONG).show();
							}
						}
					}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					}).show();
		}
		// Id 4 deletes a status under the same ownership check as id 3; on 200 it also reloads the
		// current page.
		if (aItem.getItemId() == 4) {
			new AlertDialog.Builder(this).setTitle("提示")
			.setMessage("确定要删除该条微博吗?").setPositiveButton(
					"确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							if (map.get("item_userid").toString()
									.equals(sharedata.getString("id", null))) {
								int b=MicroBlogDOMUtil.statusesDestroy(
										map.get("item_id").toString(), name,
										pwd);
								if(b==200){
									Toast.makeText(MainMessage.this.getApplicationContext(), R.string.info_200, Toast.LENGTH_LONG).show();
									showDialog(GlobalVariable.PROGRESS_DIALOG);
									new Thread(new Runnable() {
										public void run() {
											// 耗时的操作
											getListView(msg_url);
											progressDialog.dismiss();
										}
									}).start();
								}
								if(b==1)
									Toast.makeText(MainMessage.this.getApplicationContext(), R.string.info_1, Toast.LENGTH_LONG).show();
								if(b==500)
									Toast.makeText(MainMessage.this.getApplicationContext(), R.string.info_500, Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(MainMessage.this.getApplicationContext(), "出错提示：该条不是您的微博，没权限删除！", Toast.LENGTH_LONG).show();
							}
						}
					}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					}).show();
		}
		// Id 5 deletes the direct message by item_id. A 200 result shows a toast and reloads the
		// current page; 1 and 500 only show a toast.
		if (aItem.getItemId() == 5) {
			new AlertDialog.Builder(this).setTitle("提示")
			.setMessage("确定要删除该条私信吗?").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							int b=MicroBlogDOMUtil.deleteMessage(
									map.get("item_id").toString(), name,
									pwd);
							if(b==200){
								Toast.makeText(MainMessage.this.getApplicationContext(), R.string.info_200, Toast.LENGTH_LONG).show();
								showDialog(GlobalVariable.PROGRESS_DIALOG);
								new Thread(new Runnable() {
									public void run() {
										// 耗时的操作
										getListView(msg_url);
										progressDialog.dismiss();
									}
								}).start();
							}
							if(b==1)
								Toast.makeText(MainMessage.this.getApplicationContext(), R.string.info_1, Toast.LENGTH_LONG).show();
							if(b==500)
								Toast.makeText(MainMessage.this.getApplicationContext(), R.string.info_500, Toast.LENGTH_LONG).show();
						}
					}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					}).show();
		}
		// Every id, handled or not, ends here, so the return value is always the superclass's.
		return super.onContextItemSelected(aItem);
	}

	private Panel leftPanel;

	/**
	 * Option ids 1 and 2 belong to the options menu and are separate from the context menu ids
	 * handled above.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 1, 0, " 发表微博 ");
		menu.add(0, 2, 0, " 退出程序");

		menu.findItem(1).setIcon(R.drawable.menu_broadcast);
		menu.findItem(2).setIcon(R.drawable.menu_exit);
		return true;
	}

	/** 菜单事件 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// Id 1 opens the compose screen; id 2 shows the quit dialog, whose confirm button clears
		// the account and finishes.
		switch (item.getItemId()) {
		// 发表微博
		case 1:
			Intent intent = new Intent();
			intent.setClass(this, MainAppear.class);
			startActivity(intent);
			return true;
			// 退出程序
		case 2:
			showDialog(GlobalVariable.QUIT_DIALOG);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds dialogs for showDialog: QUIT_DIALOG for sign-out and exit, and PROGRESS_DIALOG for
	 * loading. Any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// 离开程序
		case GlobalVariable.QUIT_DIALOG:
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(R.layout.dialog_message_entry, null);
			// Shows the inflated dialog_message_entry layout as the dialog's view beneath the
			// message.
			dialog = new AlertDialog.Builder(this).setMessage("您退出程序时，将自动注销本次登录，是否确认退出？").setIcon(R.drawable.alert_dialog_icon).setTitle("退出程序").setView(
					textEntryView).setPositiveButton("是",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Confirming signs out. Each account key is written as null, which the
							// editor treats as removing it, so the next onCreate finds no name and
							// redirects to login.
							SharedPreferences.Editor sharD = getSharedPreferences("MyAccount",
									MODE_PRIVATE).edit();
							sharD.putString("id", null);
							sharD.putString("name", null);
							sharD.putString("password", null);
							sharD.putString("screen_name", null);
							sharD.putString("description", null);
							sharD.putString("profile_image_url", null);
							sharD.putString("url", null);
							// commit writes the changes synchronously before the activity
							// finishes.
							sharD.commit();
							MainMessage.this.finish();
						}
					}).setNegativeButton("否",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					}).create();
			break;
			// 加载中
			case GlobalVariable.PROGRESS_DIALOG:
				// The activity creates a dialog per id only once and reuses it after that. This
				// means progressDialog keeps pointing at the same dialog that later showDialog(PROGRESS_DIALOG)
				// calls reopen.
				progressDialog = ProgressDialog.show(MainMessage.this, "", "正在加载数据...", true);
				dialog = progressDialog;
				break;
			}
			return dialog;
		}
	
	/** 面板关闭监听 */
	@Override
	public void onPanelClosed(Panel panel) {
		// Looks up the panel's resource entry name only for the debug log.
		String panelName = getResources().getResourceEntryName(panel.getId());
		Log.d("Test", "Panel [" + panelName + "] closed");

	}
	/** 面板打开监听 */
	@Override
	public void onPanelOpened(Panel panel) {
		String panelName = getResources().getResourceEntryName(panel.getId());
		Log.d("Test", "Panel [" + panelName + "] opened");

	}
	/**
	 * Called from the worker thread. Posts the view updates so they run on the main thread: attach
	 * the new adapter, refresh it, then update the page label and title from msg_page and
	 * msg_title.
	 */
	public void setListAdapter() {
		handler.post(new Runnable() {
			public void run() {
				listView.setAdapter(mSchedule);
				mSchedule.notifyDataSetChanged();
				pageCurr.setText("第" + msg_page + "页");
				// The title comes from GlobalVariable.txt[msg_title], so msg_title must be a valid
				// index: 0 by default, or 11 or 12 after a tab switch.
				setTitle("中金微博 - "+GlobalVariable.txt[msg_title]);
			}
		});
	}
	/**
	 * Runs on a worker thread. Fetches one page for the current tag with the stored credentials,
	 * stores the rows in listItem, wraps them in a new MyMessageAdapter and hands off to
	 * setListAdapter.
	 */
	private void getListView(String url) {
		MicroBlogDOMUtil dom = new MicroBlogDOMUtil();
			// Builds the request as msg_url + "?page=" + msg_page + "&count=20". For example, page
			// 3 gives ".../direct_messages?page=3&count=20". The next-page button checks the same
			// GlobalVariable.pagenum.
			listItem=dom.getMessageListItem(msg_url + "?page=" + msg_page + "&count=" + GlobalVariable.pagenum,
					tag, name, pwd);
		// A new adapter is built for each load, holding this page's rows with the same tag and
		// credentials as the fetch.
		mSchedule = new MyMessageAdapter(this, listItem,
				R.layout.listview_items_message, tag, name, pwd);
		setListAdapter();
	}
	/**
	 * Handles taps on the navigation grid. Updates the title from the tapped cell and toggles the
	 * panel; for positions 0 to 4 it replaces this screen with the matching activity.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {//完成点击事件
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The title is set before switching; for positions above 4 that and the panel
				// toggle are all that happen.
				setTitle("中金微博 - "+GlobalVariable.txt[position]);
				MainMessage.this.leftPanel.setOpen(!MainMessage.this.leftPanel.isOpen(), false);
				// Each target gets CLEAR_TOP, and this activity finishes. List screens also get
				// page 1, their own menu array and endpoint, and msg_title set to the tapped
				// position.
				switch(position)//响应用户点击列表事件
				{   
					case 0:                                 // 全站微博
						Intent randomindex = new Intent();
						randomindex.setClass(MainMessage.this, MainPublic.class);
						randomindex.putExtra("msg_page", 1);
						randomindex.putExtra("msg_menu",GlobalVariable.Menu_MainPublic);
						randomindex.putExtra("msg_url", getString(R.string.public_timeline));
						randomindex.putExtra("msg_title",position);
						randomindex.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						MainMessage.this.startActivity(randomindex);
						MainMessage.this.finish();
						break;
					case 1:                                 // 我的首页
						Intent myindex = new Intent();
						myindex.setClass(MainMessage.this, MainShell.class);
						myindex.putExtra("msg_page", 1);
						myindex.putExtra("msg_menu",GlobalVariable.Menu_MainShell);
						myindex.putExtra("msg_url", getString(R.string.friends_timeline));
						myindex.putExtra("msg_title",position);
						myindex.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						MainMessage.this.startActivity(myindex);
						MainMessage.this.finish();
						break;
					case 2:                            // 我的微博
						Intent mymicroblog = new Intent();
						mymicroblog.setClass(MainMessage.this, MainMyStatus.class);
						mymicroblog.putExtra("msg_page", 1);
						mymicroblog.putExtra("msg_menu",GlobalVariable.Menu_MainMyStatus_user_timeline);
						mymicroblog.putExtra("msg_title",position);
						mymicroblog.putExtra("msg_url", getString(R.string.user_timeline));
						mymicroblog.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						MainMessage.this.startActivity(mymicroblog);
						MainMessage.this.finish();
						break;
					// The friend screen gets only msg_title, with no page, menu or endpoint
					// extras.
					case 3:                          // 好友
						Intent myfriend = new Intent();
						myfriend.setClass(MainMessage.this, MainFriend.class);
						myfriend.putExtra("msg_title",position);
						myfriend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						MainMessage.this.startActivity(myfriend);
						MainMessage.this.finish();
						break;
					case 4:                        // 我的转发
						Intent myretweets = new Intent();
						myretweets.setClass(MainMessage.this, MainRetweets.class);
						myretweets.putExtra("msg_page", 1);
						myretweets.putExtra("msg_menu",GlobalVariable.Menu_MainRetweets_retweeted_by_me);
						myretweets.putExtra("msg_title",position);
						myretweets.putExtra("msg_url", getString(R.string.retweeted_by_me));
						myretweets.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						MainMessage.this.startActivity(myretweets);
						MainMessage.this.finish();
						break;
				}
			}
		}
	/**
	 * Assigned in onCreate only on the logged-in path, and used by the tab setup there.
	 */
	private TabHost mTabHost;
}
