/*
 * Shows the signed-in user's account screen. It has a profile header, a slide-out panel with a
 * grid of navigation cells, four tabs that each load a different paged list of posts, and context
 * and options menus that act on list rows or end the session. onCreate reads the stored account
 * from the "MyAccount" preferences and sends the user to MainLogin when no name is stored. Every
 * list load takes one path: showDialog(PROGRESS_DIALOG), then a worker thread runs getListView,
 * which fetches rows for msg_url and msg_page, builds mSchedule and hands it to setListAdapter,
 * whose posted runnable binds the list and refreshes the page label and title on the main thread.
 * The tab listener, page buttons and row actions change the shared fields msg_url, msg_page,
 * msg_title and msg_menu before they start such a load.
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
import android.view.ViewGroup;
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

import com.torralor.t.api.adapter.MyBaseAdapter;
import com.torralor.t.api.common.GlobalVariable;
import com.torralor.t.api.common.MicroBlogDOMUtil;
import com.torralor.t.api.common.WebImageBuilder;
import com.torralor.t.api.tools.BackInterpolator;
import com.torralor.t.api.tools.EasingType;
import com.torralor.t.api.view.AutoScrollTextView;

import java.util.ArrayList;
import java.util.HashMap;

//------------------ My account page ------------------
//选项卡：我的微博、@我的、我的收藏、我的关注
public class MainMyStatus extends TabActivity implements Panel.OnPanelListener {
	/**
	 * Host of the four tabs. All of them show the same android.R.id.list content, so a tab change
	 * only switches the request fields and reloads that one list.
	 */
	private TabHost mTabHost; //选择卡
	
	/**
	 * Slide-out panel that holds the navigation grid. The menu button and every grid click toggle
	 * it, and this activity is registered as its open and close listener.
	 */
	private Panel leftPanel;
	
	ImageButton btnAppear; //发表微博
	ImageButton btnMenu; //菜单
	TextView pageCurr; //当前页
	ImageButton pagePrev; //上一页
	ImageButton pageNext; //下一页
	
	/**
	 * Current page number, counted from 1. The previous-page button never lets it drop below 1,
	 * and each tab change resets it to 1.
	 */
	int msg_page = 1;//页码
	/**
	 * Index into GlobalVariable.txt that setListAdapter uses for the title after each load. It
	 * comes from the msg_title extra, and the tabs set it to 2, 8, 6 or 7.
	 */
	int msg_title = 0;//标题代码
	/**
	 * Base request path for the list. getListView appends the page and count query to it at
	 * request time, so changing it before a load switches what is fetched.
	 */
	String msg_url;//传递参数即访问的路径
	/**
	 * Ids for the row context menu. Each value is both the item id that onContextItemSelected
	 * switches on and an index into GlobalVariable.MenuStr for its label.
	 */
	int[] msg_menu;//上下文菜单数组
	
	/**
	 * Rows of the most recent load, replaced as a whole by getListView on its worker thread and
	 * null until the first load finishes. The next-page button compares its size with
	 * GlobalVariable.pagenum.
	 */
	ArrayList<HashMap<String, Object>> listItem;
	ListView listView;
	
	/**
	 * Adapter over listItem, rebuilt on every load. onContextItemSelected reads the long-pressed
	 * row from it by position.
	 */
	MyBaseAdapter mSchedule = null;
	SharedPreferences sharedata = null; //读取SharedPreferences参数 
    /**
     * name and pwd are read once in onCreate and passed to every list request and adapter. The row
     * actions re-read the credentials from the preferences instead.
     */
    String name = null;//用户名
	String pwd = null;//密码
	
	/**
	 * Created together with the activity, so it posts to the main thread. setListAdapter uses it
	 * to move view updates out of the loading threads.
	 */
	private Handler handler = new Handler(); 
	/**
	 * Null until the first showDialog(PROGRESS_DIALOG) call reaches onCreateDialog.
	 */
	private ProgressDialog progressDialog = null;
	
	/**
	 * Builds the navigation grid on every launch. Only when a name is stored does it set up the
	 * profile header, read the list parameters from the intent, start the first load and create
	 * the tabs; otherwise it redirects to login. The panel, page and post buttons are wired in
	 * both cases, because finish() does not return.
	 */
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tabhost); //自定义布局
        
		//声明SharedPreferences 
        sharedata = getSharedPreferences("MyAccount", android.content.Context.MODE_PRIVATE);
        name = sharedata.getString("name", null);//用户名
		pwd = sharedata.getString("password", null);//密码
		
		leftPanel = (Panel) findViewById(R.id.leftPanel);
		leftPanel.setOnPanelListener(this);
		
        leftPanel.setInterpolator(new BackInterpolator(EasingType.Type.OUT,2.0f));
		
		
		//*****************************************
		// 首页 主菜单
		//*****************************************
		GridView gridview = (GridView) findViewById(R.id.gride);//网格
		ArrayList<HashMap<String, Object>> imageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map;
		// GlobalVariable.image and GlobalVariable.txt are read as parallel arrays, one grid cell
		// per image, so txt needs at least as many entries as image.
		for(int i=0;i < GlobalVariable.image.length; i++)
		{
			map = new HashMap<String, Object>();
			map.put("ItemImage", GlobalVariable.image[i]);//图像序号
			map.put("ItemText", GlobalVariable.txt[i]);
			imageItem.add(map);
		}
		
		//生成适配器的Item和动态数组对应的元素
		SimpleAdapter saImageItems = new SimpleAdapter(this, imageItem, R.layout.gridview_items, new String[]{"ItemImage", "ItemText"}, new int[]{R.id.GirdViewImg, R.id.GirdViewTxt});
		// The key and id arrays pair up by position: ItemImage fills GirdViewImg and ItemText
		// fills GirdViewTxt. Clicks go to ItemClickListener, which switches on the cell position.
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new ItemClickListener());
		
		
		//判断是否登陆
		String t_name = sharedata.getString("name", null);

	    // A stored name is enough to count as logged in; the password is not checked here.
	    if ( t_name != null )
	    {
	    	//----------------------------
	    	// 程序标题
	    	//----------------------------
	    	setTitle("中金微博-" + "我的微博");

			//----------------------------
	    	// 用户信息 图像设置
	    	//----------------------------
	    	ImageView myhead = (ImageView) findViewById(R.id.profile_image_url);
	    	// The avatar bitmap is built from the profile_image_url stored at login.
	    	myhead.setImageBitmap(WebImageBuilder
	    			.returnBitMap(sharedata.getString("profile_image_url", null)));  

	    	//----------------------------
	    	// 用户信息 昵称设置
	    	//----------------------------
	    	TextView user_screen_name = (TextView) findViewById(R.id.tv_screenname);
	        //设置user_screen_name所要显示的文本内容
	    	user_screen_name.setText("昵称：" + sharedata.getString("screen_name", null));
	    	user_screen_name.setTextColor(Color.LTGRAY);

	    	//----------------------------
	    	// 用户信息 滚动文字设置
	    	//----------------------------
	    	AutoScrollTextView description = (AutoScrollTextView) findViewById(R.id.tv_description);
	    	//设置description所要显示的文本内容
	    	description.setText(
	    			sharedata.getString("description", null)
	    			);//工作阅历
	    	description.init(getWindowManager());
	    	description.stopScroll();
	    	
	    	//----------------------------
	        // 内容列表显示
	        //----------------------------
	    	msg_page = getIntent().getIntExtra("msg_page", 1);//参数
	    	msg_title = getIntent().getIntExtra("msg_title", 0);//参数
	    	msg_url = getIntent().getStringExtra("msg_url");//参数
	    	if ( msg_url == null || msg_url.equals("") )
	    	{
	    		//默认我的微博
	    		msg_url = getString(R.string.user_timeline);
	    	}
	    	msg_menu = getIntent().getIntArrayExtra("msg_menu");//参数
	    	if ( msg_menu == null )
	    	{
	    		//默认我的微博
	    		msg_menu = GlobalVariable.Menu_MainMyStatus_user_timeline;
	    	}

	    	// Every load binds its new adapter to this list through setListAdapter.
	    	listView = (ListView) findViewById(R.id.ListViewStatusesTemp);//列表
	    	
	    	//------------------ Loading data ------------------	    	
			////------------------------------
			//载入消息格式
			////------------------------------
			showDialog(GlobalVariable.PROGRESS_DIALOG);

			////------------------------------
			//创建线程
			////------------------------------
			new Thread(new Runnable() {  
			    public void run() {  
			    	// The list loads off the main thread, and the progress dialog from
			    	// showDialog(PROGRESS_DIALOG) is dismissed when it ends. The views themselves are updated
			    	// through setListAdapter's handler. The same pattern repeats for every reload
			    	// below.
			    	getListView(msg_url);
			    	progressDialog.dismiss();  
			    }  
			}).start();  
	    	
	    	////------------------------------
			//响应列表 OnItemClick点击事件
			////------------------------------
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> parent,    //The AdapertView where the click happened.
						View view,         //The view within the AdapterView that was clicked
						int position,      //The position of the view in the adapter.
						long id            //The row id of the item that was clicked
						){
				}        
			});
			
			////------------------------------
			//响应列表 长按事件
			////------------------------------ 
			listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v,
						ContextMenu.ContextMenuInfo menuInfo) {
					// An empty msg_menu adds no header and no items, so a long press then offers
					// nothing.
					if( msg_menu.length > 0 ){
						menu.setHeaderTitle("您可以？");
					    //菜单，组 Id，菜单项 Id， 顺序
					    for (int i = 0; i < msg_menu.length; i++) {
					        // The same value serves as item id and label index. For example, value
					        // 2 adds item 2 labelled MenuStr[2], which onContextItemSelected
					        // handles as removing a favorite.
					        menu.add(0, msg_menu[i], 0, GlobalVariable.MenuStr[ msg_menu[i] ]);
					    }
					}	
				}});

	    	////------------------------------
			//TabHost  
			////------------------------------
			mTabHost = this.getTabHost(); //取得TabHost实例 
			// Fetched before the tabs are added, but its children are only read after all four
			// addTab calls, so the loop below sees one indicator per tab.
			TabWidget tabWidget = mTabHost.getTabWidget();//获取所有的选项卡控件
		    // 把布局文件中的控件定义在当前上下文中  
		    LayoutInflater.from(this).inflate(R.layout.main_tabhost_content, mTabHost.getTabContentView(),true);
		    // 添加选项卡，设置选项卡布局，内容来源  
		    mTabHost.addTab(mTabHost.newTabSpec("tab_1").setIndicator("我的微博",getResources().getDrawable(R.drawable.tab_over)).setContent(android.R.id.list));  
		    mTabHost.addTab(mTabHost.newTabSpec("tab_2").setIndicator("@我的",getResources().getDrawable(R.drawable.tab_nor)).setContent(android.R.id.list));  
		    mTabHost.addTab(mTabHost.newTabSpec("tab_3").setIndicator("我的收藏",getResources().getDrawable(R.drawable.tab_nor)).setContent(android.R.id.list));  
		    mTabHost.addTab(mTabHost.newTabSpec("tab_4").setIndicator("我的关注",getResources().getDrawable(R.drawable.tab_nor)).setContent(android.R.id.list));  
		    //默认显示的初始组件 
		    mTabHost.setCurrentTab(0);

		    for (int i = 0; i < tabWidget.getChildCount(); i++) {
		    	View childTabView = tabWidget.getChildAt(i);
		    	ViewGroup.LayoutParams params = childTabView.getLayoutParams();

		    	// The height, in pixels, is written into each indicator's existing params object.
		    	params.height = 50;//高度
		    }
		    
			// The listener is registered after setCurrentTab(0), so selecting tab 0 during setup
			// starts no second load and does not touch pageCurr, which is only assigned further
			// down.
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					// Each branch sets the path, context menu and title index for its tab and
					// restarts at page 1. For example, switching to tab_3 loads favorites page 1,
					// and after the load the title ends with GlobalVariable.txt[6].
					if ( tabId.equals("tab_1") )
					{
						setTitle("中金微博-" + "我的微博");//程序标题
						msg_url = getString(R.string.user_timeline);
						//列表上下文菜单
						msg_menu = GlobalVariable.Menu_MainMyStatus_user_timeline;
						msg_page = 1;
						msg_title = 2;
						pageCurr.setText("第" + msg_page + "页");
					}
					
					if ( tabId.equals("tab_2") )
					{
						setTitle("中金微博-" + "@我的");//程序标题
						msg_url = getString(R.string.replies);
						//列表上下文菜单
						msg_menu = GlobalVariable.Menu_MainMyStatus_replies;
						msg_page = 1;
						msg_title = 8;
						pageCurr.setText("第" + msg_page + "页");
					}
					
					if ( tabId.equals("tab_3") )
					{
						setTitle("中金微博-" + "我的收藏");//程序标题
						msg_url = getString(R.string.favorites);
						//列表上下文菜单
						msg_menu = GlobalVariable.Menu_MainMyStatus_favorites;
						msg_page = 1;
						msg_title = 6;
						pageCurr.setText("第" + msg_page + "页");
					}

					if ( tabId.equals("tab_4") )
					{
						setTitle("中金微博-" + "我的关注");//程序标题
						msg_url = getString(R.string.friends_timeline);
						//列表上下文菜单
						msg_menu = GlobalVariable.Menu_MainMyStatus_friends_timeline;
						msg_page = 1;
						msg_title = 7;
						pageCurr.setText("第" + msg_page + "页");
					}
					
					////------------------------------
					//载入消息格式
					////------------------------------
					showDialog(GlobalVariable.PROGRESS_DIALOG);

					////------------------------------
					//创建线程
					////------------------------------
					new Thread(new Runnable() {  
					    public void run() {  
					    	getListView(msg_url);
					    	progressDialog.dismiss();  
					    }  
					}).start();  
				}
			});
	    }
	    else
	    {
	    	// Without a stored name the user is sent to MainLogin. CLEAR_TOP closes any activities
	    	// above an existing MainLogin in the task, and this screen finishes.
	    	Intent intent = new Intent();
    		intent.setClass(MainMyStatus.this, MainLogin.class);
			//清空所有Activity
			intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
	    }
		//*****************************************
		// 菜单
		//*****************************************
		btnMenu = (ImageButton) findViewById(R.id.btn_menu);
		btnMenu.setBackgroundResource(R.drawable.btn_menu);
		btnMenu.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				//切换面板的开关状态
				leftPanel.setOpen(!leftPanel.isOpen(),false);
			}
		});

		//*****************************************
		// 当前页
		//*****************************************
		pageCurr = (TextView) findViewById(R.id.page_curr);//当前页
		// Shows the page taken from the intent, or the field's initial 1 when no name was stored.
		pageCurr.setText("第" + msg_page + "页");
		// Tapping the page label reloads the current page with the current path and leaves
		// msg_page unchanged.
		pageCurr.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				////------------------------------
				//载入消息格式
				////------------------------------
				showDialog(GlobalVariable.PROGRESS_DIALOG);
				
				////------------------------------
				//创建线程
				////------------------------------
				new Thread(new Runnable() {  
				    public void run() {  
				    	getListView(msg_url);
				    	progressDialog.dismiss();  
				    }  
				}).start();  
			}
		});
		
		//*****************************************
		// 上一页
		//*****************************************
		pagePrev = (ImageButton) findViewById(R.id.page_prev);//前页
		pagePrev.setBackgroundResource(R.drawable.page_prev);
		pagePrev.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// The guard keeps msg_page at 1 or above. On page 1 only a toast is shown and
				// nothing is loaded.
				if ( msg_page >= 2 )
				{
					msg_page--;

					////------------------------------
					//载入消息格式
					////------------------------------
					showDialog(GlobalVariable.PROGRESS_DIALOG);
					
					////------------------------------
					//创建线程
					////------------------------------
					new Thread(new Runnable() {  
					    public void run() {  
					    	getListView(msg_url);
					    	progressDialog.dismiss();  
					    }  
					}).start();  
				}
				else
				{
					Toast.makeText(MainMyStatus.this, "当前已是最前一页！", Toast.LENGTH_LONG).show();
				}
			}
		});

		//*****************************************
		// 下一页
		//*****************************************
		pageNext = (ImageButton) findViewById(R.id.page_next);//后页
		pageNext.setBackgroundResource(R.drawable.page_next);
		pageNext.setOnClickListener(new View.OnClickListener(){
			// A next page is assumed only when the last load returned exactly
			// GlobalVariable.pagenum rows. A shorter page is taken as the last one, so msg_page is
			// not advanced and a toast is shown instead.
			public void onClick(View arg0) {
				
				//本页条数满一页时才有下一页
				if ( listItem.size() == GlobalVariable.pagenum )
				{
					msg_page++;

					////------------------------------
					//载入消息格式
					////------------------------------
					showDialog(GlobalVariable.PROGRESS_DIALOG);
					
					////------------------------------
					//创建线程
					////------------------------------
					new Thread(new Runnable() {  
					    public void run() {  
					    	getListView(msg_url);
					    	progressDialog.dismiss();  
					    }  
					}).start();  
				}
				else
				{
					Toast.makeText(MainMyStatus.this, "当前已是最后一页！", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		//*****************************************
		//发表微博
		//*****************************************
		btnAppear = (ImageButton) findViewById(R.id.btn_appear);//发表
		btnAppear.setBackgroundResource(R.drawable.btn_appear);
		btnAppear.setOnClickListener(new View.OnClickListener(){
			// Opens MainAppear without extras, leaving this screen underneath.
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(MainMyStatus.this, MainAppear.class);
				startActivity(intent);
			}
		});
	}
    
	////====================================
	//// 上下文菜单
	////====================================
	public boolean onContextItemSelected(MenuItem item) {
		//获取listItem数组之map的id
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		//获取当前的map
		final HashMap<String, Object> map = mSchedule.getItem(info.position);
        
		// Each id comes from msg_menu and opens a confirm dialog in which only the positive button
		// acts. Result codes map to toasts: 200 to info_200, 1 to info_1 and 500 to info_500; any
		// other code shows nothing. The pressed row is captured in the final map before the dialog
		// opens, so a reload in the meantime does not change which row is acted on.
		if (item.getItemId() == 0) {
			new AlertDialog.Builder(this).setTitle("提示")
	    	.setMessage("确定要收藏该条微博吗?")
	    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int whichButton) {
	    			// Each action passes the row's item_id with the name and password read again
	    			// from the preferences.
	    			int b = MicroBlogDOMUtil.favoritesUpdate(map.get("item_id").toString(), sharedata.getString("name", null), sharedata.getString("password", null));
	    			if ( b == 200 )
	    			{
	    				Toast.makeText(MainMyStatus.this, R.string.info_200, Toast.LENGTH_LONG).show();
	    			}
	    			if ( b == 1 )
	    			{
	    				Toast.makeText(MainMyStatus.this, R.string.info_1, Toast.LENGTH_LONG).show();
	    			}
	    			if ( b == 500 )
	    			{
	    				Toast.makeText(MainMyStatus.this, R.string.info_500, Toast.LENGTH_LONG).show();
	    			}

	    		}
		})
		.setNegativeButton("取消", 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				//什么都不做 			
			}
		})
		.show();
		}
		
		if (item.getItemId() == 1) {
			new AlertDialog.Builder(this).setTitle("提示")
	    	.setMessage("确定要转发该条微博吗?")
	    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int whichButton) {
	    			int b = MicroBlogDOMUtil.retweet(map.get("item_id").toString(), sharedata.getString("name", null), sharedata.getString("password", null));
	    			if ( b == 200 )
	    			{
	    				Toast.makeText(MainMyStatus.this, R.string.info_200, Toast.LENGTH_LONG).show();
	    			}
	    			if ( b == 1 )
	    			{
	    				Toast.makeText(MainMyStatus.this, R.string.info_1, Toast.LENGTH_LONG).show();
	    			}
	    			if ( b == 500 )
	    			{
	    				Toast.makeText(MainMyStatus.this, R.string.info_500, Toast.LENGTH_LONG).show();
	    			}

	    		}
		})
		.setNegativeButton("取消", 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				//什么都不做 			
			}
		})
		.show();
		}
		
		if (item.getItemId() == 2) {
			new AlertDialog.Builder(this).setTitle("提示")
	    	.setMessage("确定要删除该条收藏吗?")
	    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int whichButton) {
	    			// Removing a favorite reloads the current page on success, so the removed row
	    			// disappears. Ids 0 and 1 leave the list as it is.
	    			int b = MicroBlogDOMUtil.favoritesDestroy(map.get("item_id").toString(), sharedata.getString("name", null), sharedata.getString("password", null));
	    			if ( b == 200 )
	    			{
	    				Toast.makeText(MainMyStatus.this, R.string.info_200, Toast.LENGTH_LONG).show();
		    	    	showDialog(GlobalVariable.PROGRESS_DIALOG);
	    				new Thread(new Runnable() {  
	    				    public void run() {  
	    				    	getListView(msg_url);
	    				    	progressDialog.dismiss();  
	    				    }  
	    				}).start();
	    			}
	    			if ( b == 1 )
	    			{
	    				Toast.makeText(MainMyStatus.this, R.string.info_1, Toast.LENGTH_LONG).show();
	    			}
	    			if ( b == 500 )
	    			{
	    				Toast.makeText(MainMyStatus.this, R.string.info_500, Toast.LENGTH_LONG).show();
	    			}

	    		}
		})
		.setNegativeButton("取消", 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				//什么都不做 			
			}
		})
		.show();
		}
		
		if (item.getItemId() == 3) {
			new AlertDialog.Builder(this).setTitle("提示")
	    	.setMessage("确定要撤销转发该条微博吗?")
	    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int whichButton) {
	    			// Undoing a repost is allowed only when the row's item_userid equals the
	    			// stored id. It calls statusesDestroy like id 4, but it does not reload the
	    			// list afterwards.
	    			if (map.get("item_userid").toString().equals(sharedata.getString("id", null))){
	    				int b = MicroBlogDOMUtil.statusesDestroy(map.get("item_id").toString(), sharedata.getString("name", null), sharedata.getString("password", null));
	    				if ( b == 200 )
	    				{
	    					Toast.makeText(MainMyStatus.this, R.string.info_200, Toast.LENGTH_LONG).show();
	    				}
	    				if ( b == 1 )
	    				{
	    					Toast.makeText(MainMyStatus.this, R.string.info_1, Toast.LENGTH_LONG).show();
	    				}
	    				if ( b == 500 )
	    				{
	    					Toast.makeText(MainMyStatus.this, R.string.info_500, Toast.LENGTH_LONG).show();
	    				}
	    			}
	    			else{
	    				Toast.makeText(MainMyStatus.this, "出错提示：该条不是您转发的微博，不可以撤销转发！", Toast.LENGTH_LONG).show();
	    				return;
	    			}
	    		}
		})
		.setNegativeButton("取消", 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				//什么都不做 			
			}
		})
		.show();
		}
		
		if (item.getItemId() == 4) {
			new AlertDialog.Builder(this).setTitle("提示")
	    	.setMessage("确定要删除该条微博吗?")
	    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int whichButton) {
	    			// Uses the same ownership check as id 3, and on success it reloads the current
	    			// page.
	    			if (map.get("item_userid").toString().equals(sharedata.getString("id", null))){
	    				
	    				int b = MicroBlogDOMUtil.statusesDestroy(map.get("item_id").toString(), sharedata.getString("name", null), sharedata.getString("password", null));
	    				if ( b == 200 )
	    				{
	    					Toast.makeText(MainMyStatus.this, R.string.info_200, Toast.LENGTH_LONG).show();
	    					showDialog(GlobalVariable.PROGRESS_DIALOG);
		    				new Thread(new Runnable() {  
		    				    public void run() {  
		    				    	getListView(msg_url);
		    				    	progressDialog.dismiss();  
		    				    }  
		    				}).start();	
	    				}
	    				if ( b == 1 )
	    				{
	    					Toast.makeText(MainMyStatus.this, R.string.info_1, Toast.LENGTH_LONG).show();
	    				}
	    				if ( b == 500 )
	    				{
	    					Toast.makeText(MainMyStatus.this, R.string.info_500, Toast.LENGTH_LONG).show();
	    				}
	    			}
	    			else{
	    				Toast.makeText(MainMyStatus.this, "出错提示：该条不是您的微博，没权限删除！", Toast.LENGTH_LONG).show();
	    				return;
	    			}
	    		}
		})
		.setNegativeButton("取消", 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				//什么都不做 			
			}
		})
		.show();
		}
		
		if (item.getItemId() == 5) {
			new AlertDialog.Builder(this).setTitle("提示")
	    	.setMessage("确定要删除该条私信吗?")
	    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int whichButton) {
	    			// Deletes a direct message by the row's item_id. A success reloads the page,
	    			// and the toasts in this branch use the application context.
	    			int b = MicroBlogDOMUtil.deleteMessage(map.get("item_id").toString(), sharedata.getString("name", null), sharedata.getString("password", null));
	    			if ( b == 200 )
	    			{
	    				Toast.makeText(getApplicationContext(), R.string.info_200, Toast.LENGTH_LONG).show();
	    				showDialog(GlobalVariable.PROGRESS_DIALOG);
	    				new Thread(new Runnable() {  
	    				    public void run() {  
	    				    	getListView(msg_url);
	    				    	progressDialog.dismiss();  
	    				    }  
	    				}).start();	
	    			}
	    			if ( b == 1 )
	    			{
	    				Toast.makeText(getApplicationContext(), R.string.info_1, Toast.LENGTH_LONG).show();
	    			}
	    			if ( b == 500 )
	    			{
	    				Toast.makeText(getApplicationContext(), R.string.info_500, Toast.LENGTH_LONG).show();
	    			}
	    		}
		})
		.setNegativeButton("取消", 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				//什么都不做 			
			}
		})
		.show();
		}

		// Returns the superclass result whichever branch ran, because each dialog does its work
		// later, when it is confirmed.
		return super.onContextItemSelected(item);
	}

	
	////====================================
	//// 选项菜单
	////====================================
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
	
		super.onCreateOptionsMenu(menu);
		
		//menu.add(组 group，项 id，排序 order，显示内容 title);
		menu.add(0,1,0,	" 发表微博 ");
		menu.add(0,2,0,	" 退出程序");
	
		// findItem looks up the ids 1 and 2 given above, which onOptionsItemSelected also switches
		// on.
		menu.findItem(1).setIcon(R.drawable.menu_broadcast);
		menu.findItem(2).setIcon(R.drawable.menu_exit);
		
		return true;
	}
	
	
	//====================================
	// 选中选项菜单
	//====================================
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  
		boolean result = true;
	    
	    // Ids other than 1 and 2 fall through to the superclass, and its result is returned.
	    switch(item.getItemId()){
	
			case 1: //发表微博
				Intent intent=new Intent();
				intent.setClass(this, MainAppear.class);
				startActivity(intent);
				break;
	        
			case 2: //退出程序
				// Opens the exit confirmation that onCreateDialog builds.
				showDialog(GlobalVariable.QUIT_DIALOG);
				break;
	        
	        default: 
	        	result = super.onOptionsItemSelected(item);
	    }

	    return result;
	}

//////////////
////  Create dialog
////////////////
	protected Dialog onCreateDialog(int id){
		
		// Any id other than the two cases below leaves this null.
		Dialog dialog = null;
		switch (id)
		{
		// 进入消息提示框　
		case GlobalVariable.PROGRESS_DIALOG:
			// Activity keeps managed dialogs by id, so this is built only on the first
			// showDialog(PROGRESS_DIALOG). The field is kept so the worker threads can dismiss it once
			// getListView returns.
			progressDialog = ProgressDialog.show(this, "", "正在加载数据..." , true);  
			dialog=progressDialog;
			break;
		
		// QUIT_DIALOG is the exit confirmation, opened from options item 2.
		case GlobalVariable.QUIT_DIALOG:
			LayoutInflater factory = LayoutInflater.from(this);
			// The inflated dialog_message_entry layout becomes the dialog body below the message.
			final View textEntryView = factory.inflate(R.layout.dialog_message_entry, null);
	    	
			dialog = new AlertDialog.Builder(this)		        
			.setMessage("您退出程序时，将自动注销本次登录，是否确认退出？")
			.setIcon(R.drawable.alert_dialog_icon)
			.setTitle("退出程序")
			.setView(textEntryView)

				.setPositiveButton("是", new DialogInterface.OnClickListener(){
					// Clears the stored account by writing null to each key, which a
					// SharedPreferences editor treats as removing it. The next launch then finds
					// no name and goes to login. Only this activity is finished. Inside this
					// handler the local editor named sharedata hides the field of the same name.
					public void onClick(DialogInterface dialog, int whichButton)
					{
						//---------------------------------------------------
						//进行SharedPreferences注销 
						//---------------------------------------------------
						SharedPreferences sharD = getSharedPreferences("MyAccount", MODE_PRIVATE);//声明SharedPreferences 
				        // 创建Editor 
				        SharedPreferences.Editor sharedata = sharD.edit(); 
				        // 存入数据 
				        sharedata.putString("id", null);//用户ID
				        sharedata.putString("name", null);//用户名
				        sharedata.putString("password", null);//密码
				        
				        sharedata.putString("screen_name", null);//昵称
				        sharedata.putString("description", null);//工作阅历
				        sharedata.putString("profile_image_url", null);//头像地址
				        sharedata.putString("url", null);//主页地址
				        
				        // 提交数据 
				        sharedata.commit();
						
						MainMyStatus.this.finish();
					}
				})
				
				.setNegativeButton("否", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton)
					{
					}
				})
				
				.create();
			break;
		}
		return dialog;
	} 
	
	@Override
	public void onPanelClosed(Panel panel) {
		// Logs the panel's resource entry name, for example "leftPanel" for R.id.leftPanel.
		String panelName = getResources().getResourceEntryName(panel.getId());
		Log.d("Test", "Panel [" + panelName + "] closed");
	}

	@Override
	public void onPanelOpened(Panel panel) {
		String panelName = getResources().getResourceEntryName(panel.getId());
		Log.d("Test", "Panel [" + panelName + "] opened");
	}

	//列表菜单响应
	class ItemClickListener implements AdapterView.OnItemClickListener{
		public void onItemClick(AdapterView<?> arg0,//The AdapterView where the click happened 
				View arg1,//The view within the AdapterView that was clicked (this will be a view provided by the adapter) 
				int arg2,//The position of the view in the adapter
				long arg3//The row id of the item that was clicked
				) {
			
			
			// Every grid click toggles the panel first and then starts the screen for that cell.
			// Position 2, or any position above 5, has no case and only toggles the panel.
			leftPanel.setOpen(!leftPanel.isOpen(),false);
			
	        switch(arg2){
	        	
				case 0:					
		    		Intent randomindex = new Intent();
		    		randomindex.setClass(MainMyStatus.this, MainPublic.class);
		    		//----------------------
		    		//传递参数
		    		//----------------------
		    		randomindex.putExtra("msg_page", 1);
		    		// The extras use the keys that onCreate reads, so each target gets page 1 with
		    		// its own menu ids, path and title index. For example, cell 0 opens MainPublic
		    		// on public_timeline with title index 0.
		    		randomindex.putExtra("msg_menu", GlobalVariable.Menu_MainPublic);
		    		randomindex.putExtra("msg_url", getString(R.string.public_timeline));
		    		randomindex.putExtra("msg_title", 0);
		    		//----------------------
		    		MainMyStatus.this.startActivity(randomindex);
	                break;
	                
				case 1:
					Intent myindex = new Intent();
					myindex.setClass(MainMyStatus.this, MainShell.class);
		    		//----------------------
		    		//传递参数
		    		//----------------------
		    		myindex.putExtra("msg_page", 1);
		    		myindex.putExtra("msg_menu", GlobalVariable.Menu_MainShell);
		    		myindex.putExtra("msg_url", getString(R.string.friends_timeline));
		    		myindex.putExtra("msg_title", 1);
		    		//----------------------
					MainMyStatus.this.startActivity(myindex);
	                break;
					
				case 3:					
					Intent myfriend = new Intent();
					// MainFriend receives only a title index, with no page, path or menu.
					myfriend.setClass(MainMyStatus.this, MainFriend.class);
		    		//----------------------
		    		//传递参数
		    		//----------------------
					myfriend.putExtra("msg_title", 3);
		    		//----------------------
					MainMyStatus.this.startActivity(myfriend);
	                break;
	                
				case 4:
					Intent myretweets = new Intent();
					myretweets.setClass(MainMyStatus.this, MainRetweets.class);
		    		//----------------------
		    		//传递参数
		    		//----------------------
					myretweets.putExtra("msg_page", 1);
					myretweets.putExtra("msg_menu", GlobalVariable.Menu_MainRetweets_retweeted_by_me);
					myretweets.putExtra("msg_title", 4);
					myretweets.putExtra("msg_url", getString(R.string.retweeted_by_me));
		    		//----------------------
					MainMyStatus.this.startActivity(myretweets);
	                break;
	                
				case 5:
		    		Intent mymessage = new Intent();
		    		mymessage.setClass(MainMyStatus.this, MainMessage.class);
		    		//----------------------
		    		//传递参数
		    		//----------------------
		    		mymessage.putExtra("msg_page", 1);
		    		mymessage.putExtra("msg_menu", GlobalVariable.Menu_MainMessage_direct_messages);
		    		mymessage.putExtra("msg_title", 5);
		    		mymessage.putExtra("msg_url", getString(R.string.direct_messages));
		    		//----------------------
		    		MainMyStatus.this.startActivity(mymessage);
	                break;	
	        }  
		}
	}
	
////------------------------------
////用于列表信息的获取
////------------------------------
	private void getListView( String url ){
		// The request is built from the msg_url and msg_page fields; for example, page 3 gives
		// msg_url + "?page=3&count=20". GlobalVariable.pagenum is also the number the next-page button
		// compares listItem.size() against. This runs on a worker thread, so the network call does
		// not block the screen.
		listItem = new MicroBlogDOMUtil().getListItem( msg_url + "?page=" + msg_page + "&count=" + GlobalVariable.pagenum ,name,pwd);
		
		// A new adapter is built for each load rather than refreshing the old one. It is not
		// attached here, because this method runs on a worker thread.
		mSchedule = new MyBaseAdapter(this, listItem, //数据源 
				R.layout.listview_items_microblog, //ListItem的XML实现
				name,pwd
		    );
	    //添加并且显示
	    setListAdapter();
	}
	
////------------------------------
////将数据及其绑定，用于线程的调用
////------------------------------
    public void setListAdapter(){
    	//在主线程中更新界面
    	handler.post(new Runnable(){
			// Runs on the main thread after the worker has set listItem and mSchedule, binding the
			// new adapter. Since it is queued on the main looper, the first post cannot run before
			// onCreate returns, and by then listView and pageCurr are assigned.
			public void run(){
				//显示列表
		    	listView.setAdapter(mSchedule);
		    	mSchedule.notifyDataSetChanged();
		    	
		    	pageCurr.setText("第" + msg_page + "页");
		    	// msg_title has to be a valid index into GlobalVariable.txt. For example, after
		    	// switching to tab_2 the title ends with txt[8], which replaces the title that the
		    	// tab listener set.
		    	setTitle("中金微博" + " - " + GlobalVariable.txt[msg_title]);//程序标题
			}
		});
    }
}
