/*
 * Shows the signed-in user's retweet timelines in a tabbed list, with paging, a slide-out
 * navigation grid and confirmed actions on each row. onCreate reads the stored account from the
 * MyAccount preferences. With no stored name it sends the user to MainLogin; otherwise it takes
 * the address, page, title index and menu from intent extras. Every reload follows one path: show
 * PROGRESS_DIALOG, then run getListView on a new thread, which fetches rows through
 * MicroBlogDOMUtil into listItem and mSchedule. setListAdapter then posts the adapter swap to the
 * UI thread through handler, and the worker dismisses progressDialog. Tab switches and the paging
 * buttons update msg_url, msg_page and msg_menu, the shared fields that the next reload and the
 * context menu read.
 */
package com.torralor.t.api;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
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

import com.torralor.t.api.adapter.MyRetweetAdapter;
import com.torralor.t.api.common.GlobalVariable;
import com.torralor.t.api.common.MicroBlogDOMUtil;
import com.torralor.t.api.common.WebImageBuilder;
import com.torralor.t.api.tools.BackInterpolator;
import com.torralor.t.api.tools.EasingType;
import com.torralor.t.api.view.AutoScrollTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class MainRetweets extends TabActivity implements Panel.OnPanelListener{
	/** 定义参数 */
	ArrayList<HashMap<String, Object>> listItem;//定义列表变量
	TextView pageCurr;//显示分页负责
	/**
	 * Never goes below 1: pagePrev stops at 1, and every tab switch resets it to 1.
	 */
	int msg_page= 1;//当前页码
	/**
	 * Index into GlobalVariable.txt that setListAdapter uses for the title. Tab switches set it to
	 * 4, 9 or 10.
	 */
	int msg_title=0;//主标题
	/**
	 * Base address without a query string; getListView appends the page and count parameters to
	 * it.
	 */
	String msg_url;//分页地址
	/**
	 * Ids offered in each row's context menu. Each id also indexes GlobalVariable.MenuStr for its
	 * label, and onContextItemSelected acts on ids 0 through 5.
	 */
	int [] msg_menu;//当前菜单地址
	ListView listView;//定义列表组件
	ImageButton btnAppear;ImageButton btnMenu;
	ImageButton pagePrev;ImageButton pageNext;
	/**
	 * Replaced by getListView on every load. onContextItemSelected reads the pressed row from
	 * whichever adapter is current.
	 */
	MyRetweetAdapter mSchedule=null;
	SharedPreferences sharedata = null;
	/**
	 * Credentials read once in onCreate and passed unchanged to every MicroBlogDOMUtil call in
	 * this activity.
	 */
	String name = null;String pwd = null;
	/**定义选项卡*/
    private TabHost mTabHost;
    /**
     * Slide-out panel holding the navigation grid. btnMenu toggles it, and so does every grid
     * click.
     */
    private Panel leftPanel;

	/** 进度条 */
    private Handler handler = new Handler();
    /**
     * Null until PROGRESS_DIALOG is first shown through showDialog.
     */
    private ProgressDialog progressDialog = null;
    
	public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.main_tabhost);
        
        //注册和加载数据
        sharedata = getSharedPreferences("MyAccount",Context.MODE_PRIVATE);
    	// name is tested again below through sharedata; a null value there skips all list setup.
    	name = sharedata.getString("name", null);
    	pwd = sharedata.getString("password", null);
    	
    	//处理左边滑动框
      	Panel panel = leftPanel =(Panel) findViewById(R.id.leftPanel);
        panel.setOnPanelListener(this);
        // The BackInterpolator with type OUT and factor 2.0f shapes the panel's open and close
        // animation.
        panel.setInterpolator(new BackInterpolator(EasingType.Type.OUT,2.0f));
        //左边框内容定义
        GridView	gridview = (GridView) findViewById(R.id.gride);
		ArrayList<HashMap<String, Object>> imageItem = new ArrayList<HashMap<String, Object>>();  
		// 遍历所有item，获得每个item，将其转为HashMap存入ArrayList  
		for (int i = 0; i < GlobalVariable.image.length; i++)   
		{  
		  HashMap<String, Object> map = new HashMap<String, Object>();  
		  map.put("ItemImage", GlobalVariable.image[i]);//添加图像资源的ID  
		  map.put("ItemText", GlobalVariable.txt[i]);//按序号做ItemText  
		  imageItem.add(map);  
		}  
		// 新建适配器，将数据载入适配器  
		SimpleAdapter saImageItems = new SimpleAdapter(this,
		  imageItem,// 数据源   
		  R.layout.gridview_items,//菜单的布局  
		  new String[] {"ItemImage", "ItemText"},//映射的key值  
		  new int[] {R.id.GirdViewImg, R.id.GirdViewTxt});  
		gridview.setAdapter(saImageItems);  
		gridview.setOnItemClickListener(new ItemClickListener());
		
        // 获取参数
    	if(sharedata.getString("name", null)!=null){//判断是否登录
    		 this.setTitle("中金微博-我的转发");
    		//处理头部用户信息
	    	ImageView myhead = (ImageView) findViewById(R.id.profile_image_url) ;
	    	// The avatar bitmap is built from the stored profile_image_url by
	    	// WebImageBuilder.returnBitMap, here on the UI thread during onCreate.
	    	myhead.setImageBitmap(WebImageBuilder.returnBitMap(sharedata.getString("profile_image_url", null)));
	    	//昵称
	    	TextView user_screen_name = (TextView) findViewById(R.id. tv_screenname) ;
	    	user_screen_name.setText("昵称："+sharedata.getString("screen_name", null));
	    	user_screen_name.setTextColor(Color.LTGRAY);
	    	//描述
	    	AutoScrollTextView description = (AutoScrollTextView) findViewById(R.id. tv_description) ;
	    	description.setText(sharedata.getString("description", null));   
	    	// init receives the window manager before stopScroll, so the description is prepared
	    	// but starts without scrolling.
	    	description.init(getWindowManager());
	    	description.stopScroll();
	    	
    	    // Extras let another screen open this one at a chosen page, title index, address and
    	    // menu. With no extras it opens on page 1 with title index 0.
    	    msg_page= this.getIntent().getIntExtra("msg_page",1);//获取页码
    		msg_title = this.getIntent().getIntExtra("msg_title",0);//获取标题
    		msg_url = this.getIntent().getStringExtra("msg_url");//获取分页地址
    		// A missing or empty msg_url falls back to the retweeted_by_me address. A missing
    		// msg_menu likewise falls back to the retweeted_by_me menu.
    		if(msg_url==null||msg_url.equals("")) msg_url = getString(R.string.retweeted_by_me);//默认地址
    		msg_menu = this.getIntent().getIntArrayExtra("msg_menu");//菜单获取
    		if(msg_menu==null) msg_menu = GlobalVariable.Menu_MainRetweets_retweeted_by_me;//默认地址
            listView = (ListView) findViewById(R.id.ListViewStatusesTemp);//获取列表组件
            // PROGRESS_DIALOG is built in onCreateDialog, which stores it in progressDialog. The
            // worker thread dismisses that field when loading ends.
            showDialog(GlobalVariable.PROGRESS_DIALOG);	//开始加载进度框	
          	new Thread(new Runnable() {
    			public void run() {
    				getListView(msg_url);
    				progressDialog.dismiss();
    			}
    		}).start();
            // Each id in msg_menu becomes a menu item with that id and the label
            // GlobalVariable.MenuStr[id]. An empty array adds neither a header nor items. msg_menu
            // is read each time the menu opens, so a tab switch changes the offered actions.
            listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
            	public void onCreateContextMenu(ContextMenu menu, View v,
        				ContextMenu.ContextMenuInfo menuInfo) {
        			if (msg_menu.length > 0) {
        				menu.setHeaderTitle("您可以？");
        				for (int i = 0; i < msg_menu.length; i++) {
        					menu.add(0, msg_menu[i], 0, GlobalVariable.MenuStr[msg_menu[i]]);
        				} 
        			} else {//默认
        				return;
        			}
        		}	
        	});
    		mTabHost = getTabHost(); 
    		TabWidget tabWidget = mTabHost.getTabWidget();
    	    // All three tabs point at the same android.R.id.list view inflated from
    	    // main_tabhost_content, so a tab switch only changes what is loaded into that one
    	    // list.
    	    LayoutInflater.from(this).inflate(R.layout.main_tabhost_content, mTabHost.getTabContentView(), true);
    		mTabHost.addTab(mTabHost.newTabSpec("tab_1").setIndicator("我的转发",getResources().getDrawable(R.drawable.tab_over)).setContent(android.R.id.list));  
    		mTabHost.addTab(mTabHost.newTabSpec("tab_2").setIndicator("我被转发",getResources().getDrawable(R.drawable.tab_nor)).setContent(android.R.id.list)); 
    		mTabHost.addTab(mTabHost.newTabSpec("tab_3").setIndicator("他人转发",getResources().getDrawable(R.drawable.tab_nor)).setContent(android.R.id.list));
    		// Tab 0 is selected before the change listener is attached, so this adds no second
    		// load; the first load is the thread started above.
    		mTabHost.setCurrentTab(0);
    		for (int i = 0; i < tabWidget.getChildCount(); ++i) {
    			// Each tab indicator's height is forced to 50 pixels through its layout params.
    			tabWidget.getChildAt(i).getLayoutParams().height = 50;		     
    		}
    		// Each branch sets its tab's address, menu and title index and resets the page to 1,
    		// and then one reload runs for the chosen tab. For example, picking tab_2 loads page 1
    		// of retweets_of_me with title index 9.
    		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
    			public void onTabChanged(String tabId) {
    				if (tabId.equals("tab_1")) {
						MainRetweets.this.setTitle("中金微博-我的转发");
						msg_url = MainRetweets.this.getString(R.string.retweeted_by_me);
						msg_menu = GlobalVariable.Menu_MainRetweets_retweeted_by_me;
						msg_page = 1;
						msg_title = 4;
						pageCurr.setText("第" + msg_page + "页");
					}
					if (tabId.equals("tab_2")) {
						MainRetweets.this.setTitle("中金微博-我被转发");
						msg_url = MainRetweets.this.getString(R.string.retweets_of_me);
						msg_menu = GlobalVariable.Menu_MainRetweets_retweets_of_me;
						msg_page = 1;
						msg_title = 9;
						pageCurr.setText("第" + msg_page + "页");
					}
					if (tabId.equals("tab_3")) {
						MainRetweets.this.setTitle("中金微博-他人转发");
						msg_url = MainRetweets.this.getString(R.string.retweeted_to_me);
						msg_menu = GlobalVariable.Menu_MainRetweets_retweeted_to_me;
						msg_page = 1;
						msg_title = 10;
						pageCurr.setText("第" + msg_page + "页");
					}
					showDialog(GlobalVariable.PROGRESS_DIALOG);
					new Thread(new Runnable() {
						public void run() {
							getListView(msg_url);
							progressDialog.dismiss();
						}
					}).start();
				}
			});
			}else
			{
				Intent intent = new Intent();      
		    	intent.setClass(MainRetweets.this, MainLogin.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
		    	MainRetweets.this.finish();
			}
			btnMenu = (ImageButton)findViewById(R.id.btn_menu);
	        btnMenu.setBackgroundResource(R.drawable.btn_menu);
		 	btnMenu.setOnClickListener(new View.OnClickListener()
	 		{
	 			public void onClick(View v) 
	 			{	

 					leftPanel.setOpen(!leftPanel.isOpen(),false); 
	 				
				}
	 		});
		 	pageCurr=(TextView) findViewById(R.id.page_curr);
    	    // Shows the page taken from the intent, so with no msg_page extra it reads 第1页.
    	    pageCurr.setText("第"+msg_page+"页");
    	    pageCurr.setOnClickListener(new View.OnClickListener()
        	{
        		// Tapping the page label reloads the current page without changing msg_page, which
        		// makes it a refresh.
        		public void onClick(View arg0) {
        			showDialog(GlobalVariable.PROGRESS_DIALOG);	//开始加载进度框	
    	        	new Thread(new Runnable() {
    				public void run() {
    					getListView(msg_url);
    					progressDialog.dismiss();
    				}
    			}).start();
				}
        	});
    	    pagePrev = (ImageButton)findViewById(R.id.page_prev);
    	    pagePrev.setBackgroundResource(R.drawable.page_prev);
    	    pagePrev.setOnClickListener(new View.OnClickListener()
        	{
        		public void onClick(View v) 
        		{
        			// From page 2 it steps back to 1 and reloads. On page 1 it only shows a toast,
        			// so the page never reaches 0.
        			if(msg_page>=2){
        				msg_page--;
        				showDialog(GlobalVariable.PROGRESS_DIALOG);	//开始加载进度框	
    		        	new Thread(new Runnable() {
        				public void run() {
        					getListView(msg_url);
        					progressDialog.dismiss();
        				}
        			}).start();
        			}else{
        				 Toast.makeText(MainRetweets.this, "当前已是最前一页！", Toast.LENGTH_LONG).show();
        			}
        		}
        	});
    	    pageNext = (ImageButton)findViewById(R.id.page_next);
    	    pageNext.setBackgroundResource(R.drawable.page_next);
    	    pageNext.setOnClickListener(new View.OnClickListener()
        	{
        		public void onClick(View v) 
        		{
        			// A page holding exactly GlobalVariable.pagenum rows counts as a sign that
        			// more may follow; a shorter page ends paging with a toast. If the final page
        			// happens to be full, one more request is still made.
        			if(listItem.size()==GlobalVariable.pagenum) 
        			{
        				msg_page++;
        				showDialog(GlobalVariable.PROGRESS_DIALOG);	//开始加载进度框	
    		           	new Thread(new Runnable() {
    					public void run() {
    						getListView(msg_url);
    						progressDialog.dismiss();
    					}
    				}).start();}
        			else{
        				 Toast.makeText(MainRetweets.this, "当前已是最后一页！", Toast.LENGTH_LONG).show();
        			}
        		}
        	});
    	    
    	    btnAppear = (ImageButton)findViewById(R.id.btn_appear);
    	    btnAppear.setBackgroundResource(R.drawable.btn_appear);
    	    btnAppear.setOnClickListener(new View.OnClickListener()
        	{
        		public void onClick(View v) 
        		{	
        			// Opens MainAppear on top of this activity without finishing it. The first
        			// options-menu item starts the same screen.
        			Intent intent = new Intent();      
            		intent.setClass(MainRetweets.this, MainAppear.class);
            		MainRetweets.this.startActivity(intent);
        		}
        	});
    }
	/**
	 * Each grid position maps to a screen. Every click first toggles the panel, then starts the
	 * matching activity with page 1, its menu, its address and arg2 as the title index. Position 4
	 * is this screen, so it only toggles the panel, and positions above 5 do nothing more.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener 
	{
		public void onItemClick(AdapterView<?> arg0,//The AdapterView where the click happened  
			View arg1,//The view within the AdapterView that was clicked  
			int arg2,//The position of the view in the adapter  
			long arg3//The row id of the item that was clicked  
		) {
			leftPanel.setOpen(!leftPanel.isOpen(),false); 	    
			switch(arg2){
			case 0://"公共微博",
				Intent randomindex = new Intent();     	
	        	randomindex.setClass(MainRetweets.this, MainPublic.class);
	        	randomindex.putExtra("msg_page", 1);
	        	randomindex.putExtra("msg_menu", GlobalVariable.Menu_MainPublic);
	        	randomindex.putExtra("msg_url", getString(R.string.public_timeline));
	        	randomindex.putExtra("msg_title", arg2);
	        	MainRetweets.this.startActivity(randomindex);
	        	break;					
			case 1://"我的首页",
				Intent myindex = new Intent();     	
	        	myindex.setClass(MainRetweets.this, MainShell.class);
	        	myindex.putExtra("msg_page", 1);
	        	myindex.putExtra("msg_menu", GlobalVariable.Menu_MainShell);
	        	myindex.putExtra("msg_url", getString(R.string.friends_timeline));
	        	myindex.putExtra("msg_title", arg2);
	        	MainRetweets.this.startActivity(myindex);
	        	break;
			case 2://"我的微博",
				Intent mymicroblog = new Intent();     	
				mymicroblog.setClass(MainRetweets.this, MainMyStatus.class); 
				mymicroblog.putExtra("msg_page", 1);
				mymicroblog.putExtra("msg_menu", GlobalVariable.Menu_MainMyStatus_user_timeline);
				mymicroblog.putExtra("msg_title", arg2);
				mymicroblog.putExtra("msg_url", getString(R.string.user_timeline));
				MainRetweets.this.startActivity(mymicroblog);
				break;		
			case 3://"我的好友",
				Intent myfriend = new Intent();     	
				myfriend.setClass(MainRetweets.this, MainFriend.class); 
				// MainFriend receives only the title index: no page, menu or address extras.
				myfriend.putExtra("msg_title", arg2);
				MainRetweets.this.startActivity(myfriend);
	        	break;					
			case 4://"我的转发",
	        	break;
			case 5://"我的私信",	
				Intent mymessage = new Intent();     	
				mymessage.setClass(MainRetweets.this, MainMessage.class); 
				mymessage.putExtra("msg_page", 1);
				mymessage.putExtra("msg_menu", GlobalVariable.Menu_MainMessage_direct_messages);
				mymessage.putExtra("msg_title", arg2);
				mymessage.putExtra("msg_url", getString(R.string.direct_messages));
				MainRetweets.this.startActivity(mymessage);
	        	break;
			}}}  

	/**
	 * The item id selects the action: 0 favorites, 1 retweets, 2 removes a favorite, 3 undoes a
	 * retweet, 4 deletes a status and 5 deletes a direct message. Each runs only after a
	 * confirmation dialog, passing the row's item_id and the stored credentials. Results 200, 1
	 * and 500 each show their info string, and any other result shows nothing.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Declared final so the dialog listeners can still read this row after the method has
		// returned.
		final HashMap<String, Object> map = mSchedule.getItem(info.position);//获取ListView特定行内容
		
		if (item.getItemId() == 0) {
			new AlertDialog.Builder(MainRetweets.this).setTitle("提示")
					.setMessage("确定要收藏该条微博吗?").setPositiveButton(
							"确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Only ids 2, 4 and 5 reload the list after a 200 result; the
									// favorite, retweet and undo actions leave the shown page as
									// it is.
									int b = MicroBlogDOMUtil.favoritesUpdate(
											map.get("item_id").toString(),name,pwd);
									if (b == 200) {Toast.makeText(MainRetweets.this, R.string.info_200, Toast.LENGTH_LONG).show();}
									if (b == 1) {Toast.makeText(MainRetweets.this, R.string.info_1, Toast.LENGTH_LONG).show();}
									if (b == 500) {Toast.makeText(MainRetweets.this, R.string.info_500, Toast.LENGTH_LONG).show();}					
								}
							}).setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		}
		if (item.getItemId() == 1) {
			new AlertDialog.Builder(MainRetweets.this).setTitle("提示")
					.setMessage("确定要转发该条微博吗?").setPositiveButton(
							"确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									int b = MicroBlogDOMUtil.retweet(
											map.get("item_id").toString(),name,pwd);
									if (b == 200) {Toast.makeText(MainRetweets.this, R.string.info_200, Toast.LENGTH_LONG).show();}
									if (b == 1) {Toast.makeText(MainRetweets.this, R.string.info_1, Toast.LENGTH_LONG).show();}
									if (b == 500) {Toast.makeText(MainRetweets.this, R.string.info_500, Toast.LENGTH_LONG).show();}
								}
							}).setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		}
		if (item.getItemId() == 2) {
			new AlertDialog.Builder(MainRetweets.this).setTitle("提示")
					.setMessage("确定要删除该条收藏吗?").setPositiveButton(
							"确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									int b = MicroBlogDOMUtil.favoritesDestroy(
											map.get("item_id").toString(),name,pwd);
									if (b == 200) {
										 Toast.makeText(MainRetweets.this, R.string.info_200, Toast.LENGTH_LONG).show();
						    				 showDialog(GlobalVariable.PROGRESS_DIALOG);	//开始加载进度框	
						    	           	 new Thread(new Runnable() {
						    					public void run() {
						    						getListView(msg_url);
						    						progressDialog.dismiss();
						    					}
						    				}).start();}
									if (b == 1) {Toast.makeText(MainRetweets.this, R.string.info_1, Toast.LENGTH_LONG).show();}
									if (b == 500) {Toast.makeText(MainRetweets.this, R.string.info_500, Toast.LENGTH_LONG).show();}
								}
							}).setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		}
		if (item.getItemId() == 3) {
			new AlertDialog.Builder(MainRetweets.this).setTitle("提示")
					.setMessage("确定要撤销转发该条微博吗?").setPositiveButton(
							"确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The undo call runs only when the row's item_userid equals
									// the stored id. Otherwise a toast refuses and no request is
									// made.
									if(map.get("item_userid").toString().equals(sharedata.getString("id", null)))
									{
									int b = MicroBlogDOMUtil.statusesDestroy(
											map.get("item_id").toString(),name,pwd);
									if (b == 200) {Toast.makeText(MainRetweets.this, R.string.info_200, Toast.LENGTH_LONG).show();}
									if (b == 1) {Toast.makeText(MainRetweets.this, R.string.info_1, Toast.LENGTH_LONG).show();}
									if (b == 500) {Toast.makeText(MainRetweets.this, R.string.info_500, Toast.LENGTH_LONG).show();}
									}else{
										Toast.makeText(MainRetweets.this, "出错提示：该条不是您转发的微博，不可以撤销转发！", Toast.LENGTH_LONG).show();
									}
								}
							}).setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		}
		
		if (item.getItemId() == 4) {
			new AlertDialog.Builder(MainRetweets.this).setTitle("提示")
					.setMessage("确定要删除该条微博吗?").setPositiveButton(
							"确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Uses the same owner test as the undo action, comparing
									// item_userid with the stored id before calling
									// statusesDestroy.
									if(map.get("item_userid").toString().equals(sharedata.getString("id", null)))
									{
									int b = MicroBlogDOMUtil.statusesDestroy(
											map.get("item_id").toString(),name,pwd);
									if (b == 200) {
										 Toast.makeText(MainRetweets.this, R.string.info_200, Toast.LENGTH_LONG).show();
						    					showDialog(GlobalVariable.PROGRESS_DIALOG);	//开始加载进度框	
								           	    new Thread(new Runnable() {
								    				public void run() {
								    					getListView(msg_url);
								    					progressDialog.dismiss();
								    				}
								    			}).start();
									}
									if (b == 1) {Toast.makeText(MainRetweets.this, R.string.info_1, Toast.LENGTH_LONG).show();}
									if (b == 500) {Toast.makeText(MainRetweets.this, R.string.info_500, Toast.LENGTH_LONG).show();}
								}else{
									Toast.makeText(MainRetweets.this, "出错提示：该条不是您的微博，没权限删除！", Toast.LENGTH_LONG).show();
								}
								}
							}).setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		}
		if (item.getItemId() == 5) {
			new AlertDialog.Builder(MainRetweets.this).setTitle("提示")
					.setMessage("确定要删除该条私信吗?").setPositiveButton(
							"确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									int b = MicroBlogDOMUtil.deleteMessage(map.get("item_id").toString(), name, pwd);
									if (b == 200) {
										// The toasts for this action use the application context
										// rather than the activity.
										Toast.makeText(MainRetweets.this.getApplicationContext(), R.string.info_200, Toast.LENGTH_LONG).show();
				    					   showDialog(GlobalVariable.PROGRESS_DIALOG);	//开始加载进度框	
						                   new Thread(new Runnable() {
								    			public void run() {
								    					getListView(msg_url);
								    					progressDialog.dismiss();
								    			}
								    		}).start();}
									if (b == 1) {Toast.makeText(MainRetweets.this.getApplicationContext(), R.string.info_1, Toast.LENGTH_LONG).show();}
									if (b == 500) {Toast.makeText(MainRetweets.this.getApplicationContext(), R.string.info_500, Toast.LENGTH_LONG).show();}
								}
								}).setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,
														int whichButton) {
												}
											}).show();
		}
		
		// Every id, handled or not, also goes to the superclass, so the return value does not show
		// whether this method acted.
		return super.onContextItemSelected(item);
	}  
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Menu.FIRST and Menu.FIRST + 1 are the two ids that onOptionsItemSelected switches on.
        menu.add(Menu.NONE, Menu.FIRST, 0, " 发表微博 ");
        menu.add(Menu.NONE, Menu.FIRST + 1, 0, " 退出程序");
        menu.findItem(Menu.FIRST).setIcon(R.drawable.menu_broadcast);
        menu.findItem(Menu.FIRST + 1).setIcon(R.drawable.menu_exit);
       return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
    	case Menu.FIRST:{
    		Intent intent = new Intent();  
    		intent.setClass(MainRetweets.this, MainAppear.class);
    		startActivity(intent);
    		return true;
    	}
    	case Menu.FIRST + 1:
    			// Exiting goes through QUIT_DIALOG, which clears the login before finishing.
    			showDialog(GlobalVariable.QUIT_DIALOG);
    		return true;
    	}
		// Any other id is left to the superclass.
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than the two cases below returns null.
		Dialog dialog = null;
		 switch (id) {
		    case GlobalVariable.QUIT_DIALOG:
		    {  View textEntryView = LayoutInflater.from(this).inflate(R.layout.dialog_message_entry, null);
		    	 dialog = new AlertDialog.Builder(MainRetweets.this)   
				 .setMessage("您退出程序时，将自动注销本次登录，是否确认退出？")
		    	 .setIcon(R.drawable.alert_dialog_icon)
		    	 .setTitle("退出程序")
		    	 .setView(textEntryView)
		    	 .setPositiveButton("是", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {											
							// Confirming writes null for every stored account key and commits
							// before finishing, so the next time this activity is created it finds
							// no name and redirects to MainLogin.
							SharedPreferences.Editor sharD = getSharedPreferences("MyAccount", Context.MODE_PRIVATE).edit();
							sharD.putString("id", null);
							sharD.putString("name", null);
							sharD.putString("password", null);
							sharD.putString("screen_name", null);
							sharD.putString("description", null);
							sharD.putString("profile_image_url", null);
							sharD.putString("url", null);
							sharD.commit();
							MainRetweets.this.finish();							
						}})
						.setNegativeButton("否", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
						})
		    	 .create();//创建对话框
		    }break;
			case GlobalVariable.PROGRESS_DIALOG:
				// Activity.showDialog calls onCreateDialog only the first time an id is shown and
				// reuses the dialog after that. progressDialog therefore keeps pointing at the
				// dialog that later showDialog(PROGRESS_DIALOG) calls display.
				progressDialog = ProgressDialog.show(MainRetweets.this,  
						"", "正在加载数据...", true);
				dialog=progressDialog;
				break;
		    }
		    return dialog;
	}
	public void onPanelClosed(Panel panel) {
        // Both panel callbacks only log the panel's resource entry name under the tag Test.
        String panelName = getResources().getResourceEntryName(panel.getId());
        Log.d("Test", "Panel ["+panelName+"] closed");
	}

	public void onPanelOpened(Panel panel) {
        String panelName = getResources().getResourceEntryName(panel.getId());
        Log.d("Test", "Panel ["+panelName+"] opened");
	}
	
	/**
	 * Called from worker threads. Posting to handler moves the adapter swap, the page label and
	 * the title onto the UI thread. The runnable reads mSchedule, msg_page and msg_title when it
	 * runs, not when it is posted.
	 */
	public void setListAdapter(){
	    handler.post(new Runnable() {
	        public void run() {
	        	listView.setAdapter(mSchedule);
	        	mSchedule.notifyDataSetChanged();
        		pageCurr.setText("第" + msg_page + "页");
        		setTitle("中金微博 - "+ GlobalVariable.txt[msg_title]);
	        }
	    });
	}
	/**
	 * Runs on a worker thread. It fetches a page, wraps the rows in a new MyRetweetAdapter with
	 * the credentials, and then hands off to setListAdapter. listItem and mSchedule are assigned
	 * on this thread.
	 */
	private void getListView(String url)
	{
		MicroBlogDOMUtil mydom = new MicroBlogDOMUtil();
	    // Builds the request from the msg_url and msg_page fields, so callers set both before
	    // starting the worker thread. For example, msg_page 3 yields msg_url + "?page=3&count=20".
	    // The full-page test on pageNext uses the same GlobalVariable.pagenum.
	    listItem = mydom.getRetweetListItem(msg_url+"?page="+msg_page+"&count="+GlobalVariable.pagenum,name,pwd);//获取微博列表内容
	    // A fresh adapter on every load means context-menu positions always refer to the page most
	    // recently fetched.
	    mSchedule = new MyRetweetAdapter(this,listItem,//数据源
			R.layout.listview_items_retweet,//ListItem的XML实现									
			name,pwd);
		setListAdapter();
	}
  }
