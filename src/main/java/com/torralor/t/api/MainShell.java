/*
 * The main screen after login. It reads the stored account from the "MyAccount" preferences, sends
 * the user to MainLogin when no name is stored, and otherwise shows the profile header and one
 * page of timeline entries loaded from msg_url. Each load runs getListView on a background thread,
 * which builds a new adapter and posts it to the UI thread through setListAdapter, while the
 * managed progress dialog covers the wait. Paging changes msg_page and reloads; long-pressing an
 * entry opens a context menu whose choices call MicroBlogDOMUtil with the stored credentials. A
 * sliding panel holds a grid that opens the other screens, and the options menu offers posting and
 * a logout that clears the stored account.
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
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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

public class MainShell extends Activity implements Panel.OnPanelListener {

	// 界面控件
	ImageButton btnAppear;
	ImageButton btnMenu;
	ImageButton pagePrev;
	ImageButton pageNext;
	TextView pageCurr;
	ImageView myhead;//微博头像
	ListView listView;
	/**
	 * Page sent in every request, starting from the "msg_page" extra. The previous-page button
	 * only decrements it from 2 or more, so it never goes below 1.
	 */
	int msg_page = 1;// 当前页码
	/**
	 * Index into GlobalVariable.txt that setListAdapter uses to build the window title.
	 */
	int msg_title = 0;// 标题索引

	/**
	 * Replaced by a new adapter on every load; onContextItemSelected reads the pressed entry from
	 * it by position.
	 */
	MyBaseAdapter mSchedule = null;
 
	SharedPreferences sharedata = null;// 账户信息
	/**
	 * name and pwd are passed with every MicroBlogDOMUtil call in this class.
	 */
	String name = null, pwd = null, msg_url;// 账户名、密码及列表地址

	/**
	 * Entries of the last loaded page. Its size decides whether the next-page button may load
	 * another page.
	 */
	ArrayList<HashMap<String, Object>> listItem;
	private Panel leftPanel;
	/**
	 * Created with the activity on the UI thread, so runnables posted to it from loader threads
	 * run on that thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Set only in onCreateDialog, and dismissed by each loader thread once its load ends.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Ids for the context menu. Each value is both the menu item id and an index into
	 * GlobalVariable.MenuStr.
	 */
	int[] msg_menu;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		sharedata = getSharedPreferences("MyAccount",
				Context.MODE_PRIVATE);
		name = sharedata.getString("name", null);
		pwd = sharedata.getString("password", null);
		
		final Panel panel = (Panel) findViewById(R.id.leftPanel);
		leftPanel = panel;
		leftPanel.setOnPanelListener(this);
		// Opening and closing the panel is animated with a back-easing interpolator.
		panel.setInterpolator(new BackInterpolator(EasingType.Type.OUT, 2.0f));
		
		//主窗体使用九宫格
        GridView gridview = (GridView) findViewById(R.id.gride);
        ArrayList<HashMap<String, Object>> imageItem = new ArrayList<HashMap<String, Object>>();		
 		// Builds one grid cell for each entry of GlobalVariable.image. GlobalVariable.txt must
 		// have at least as many entries, or the lookup throws.
 		for (int i = 0; i < GlobalVariable.image.length; i++) {
 			 // 添加列表项
			HashMap<String, Object> map1 = new HashMap<String, Object>();
			map1.put("ItemImage", GlobalVariable.image[i]);
			map1.put("ItemText", GlobalVariable.txt[i]);
			imageItem.add(map1);
		}
        // Keys and view ids pair up by position: ItemImage goes to GirdViewImg and ItemText to
        // GirdViewTxt.
        SimpleAdapter saImageItems = new SimpleAdapter(this,
        		imageItem,//数据来源 
        		R.layout.gridview_items,//单元格布局
        		new String[] {"ItemImage","ItemText"}, //动态数组与ImageItem对应的子项            
        		new int[] {R.id.GirdViewImg,R.id.GirdViewTxt}); 
 		gridview.setAdapter(saImageItems);
 		// 添加单个View的监听器
 		gridview.setOnItemClickListener(new ItemClickListener()); 
		
 		if (sharedata.getString("name", null) == null) {
			Intent intent = new Intent();
			intent.setClass(MainShell.this, MainLogin.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			this.finish();
			return;
		}else{
			// 对消息列表进行初始化
			msg_page = getIntent().getIntExtra("msg_page", 1);
			// These extras come from the grid navigation intents built in ItemClickListener. When
			// an extra is missing, the code falls back to the default passed here or to the checks
			// below.
			msg_title = getIntent().getIntExtra("msg_title", 1);
			msg_url = getIntent().getStringExtra("msg_url");
			// A missing or empty URL falls back to the friends timeline.
			if (msg_url == null || msg_url.equals("")) {
				msg_url = getString(R.string.friends_timeline);
			}
			msg_menu = getIntent().getIntArrayExtra("msg_menu");
			if (msg_menu == null) {
				msg_menu = GlobalVariable.Menu_MainShell;
			}
			//头像
			myhead = (ImageView) findViewById(R.id.profile_image_url);
			// The avatar bitmap is built from the profile image URL that was stored at login.
			myhead.setImageBitmap(WebImageBuilder.returnBitMap(sharedata.getString("profile_image_url", null)));
			//昵称
			TextView user_screen_name = (TextView) findViewById(R.id.tv_screenname);
			user_screen_name.setText("昵称：" + sharedata.getString("screen_name", null));
			user_screen_name.setTextColor(Color.LTGRAY);//设置字体颜色为浅灰色
			//个人说明
			AutoScrollTextView description = (AutoScrollTextView) findViewById(R.id.tv_description);
			description.setText(sharedata.getString("description", null));
			description.init(getWindowManager()); 
			description.stopScroll(); 			
			//微博列表
			listView = (ListView) findViewById(android.R.id.list);
			// showDialog(PROGRESS_DIALOG) runs its case in onCreateDialog, which stores
			// progressDialog before the loader thread starts, so the thread can dismiss it.
			showDialog(GlobalVariable.PROGRESS_DIALOG);
			// The first page loads off the UI thread. The list is filled later, when
			// setListAdapter's posted runnable runs.
			new Thread(new Runnable() {

				@Override
				public void run() {
					getListView(msg_url);
					progressDialog.dismiss();
				}
			}).start();
			// 添加列表监听器
			listView.setOnItemClickListener(new OnItemClickListener() {

				// A short tap on an entry does nothing; the actions are reached through the
				// long-press context menu set up below.
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
				}
			});
			listView.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

						@Override
						public void onCreateContextMenu(ContextMenu menu,
								View v, ContextMenuInfo menuInfo) {// 创建上下文菜单时触发该方法
							// An empty msg_menu gives a menu with no header and no items. Each id
							// becomes the item id that onContextItemSelected compares against.
							if (msg_menu.length > 0) {
								menu.setHeaderTitle("您可以？");
								for (int i = 0; i < msg_menu.length; i++) {
									menu.add(0, msg_menu[i], 0,
											GlobalVariable.MenuStr[msg_menu[i]]);
								}// 为列表项增加菜单项
							}
						}
					});

		}
		btnMenu = (ImageButton) findViewById(R.id.btn_menu);
		btnMenu.setBackgroundResource(R.drawable.btn_menu);
		btnMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the panel between open and closed.
				panel.setOpen(!panel.isOpen(),false);

			}
		});
		pageCurr=(TextView) findViewById(R.id.page_curr);
		pageCurr.setText("第" + msg_page + "页");
		// Tapping the page label reloads the current page without changing msg_page.
		pageCurr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(GlobalVariable.PROGRESS_DIALOG);
				new Thread(new Runnable() {

					@Override
					public void run() {
						getListView(msg_url);
						progressDialog.dismiss();
					}
				}).start();
			}

		});
		pagePrev = (ImageButton) findViewById(R.id.page_prev);
		pagePrev.setBackgroundResource(R.drawable.page_prev);
		pagePrev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// For example, on page 2 the page drops to 1 and reloads. On page 1 the toast is
				// shown and nothing is loaded.
				if (msg_page >= 2) {
					msg_page--;
					showDialog(GlobalVariable.PROGRESS_DIALOG);
					new Thread(new Runnable() {

						@Override
						public void run() {
							getListView(msg_url);
							progressDialog.dismiss();
						}
					}).start();
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							"当前已是最前一页！", Toast.LENGTH_LONG);
					toast.show();
				}
			}

		});				
		pageNext = (ImageButton) findViewById(R.id.page_next);
		pageNext.setBackgroundResource(R.drawable.page_next);
		pageNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// A full page of 20 items is taken to mean more may follow. GlobalVariable.pagenum is
				// also the count sent in getListView.
				if (listItem.size()==GlobalVariable.pagenum) {
					// The page is incremented before the thread starts, so getListView builds its
					// request with the new page.
					msg_page++;
					showDialog(GlobalVariable.PROGRESS_DIALOG);
					new Thread(new Runnable() {

						@Override
						public void run() {
							getListView(msg_url);
							progressDialog.dismiss();
						}
					}).start();
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							"当前已是最后一页！", Toast.LENGTH_LONG);
					toast.show();
				}
			}

		});
		btnAppear = (ImageButton) findViewById(R.id.btn_appear);
		btnAppear.setBackgroundResource(R.drawable.btn_appear);
		btnAppear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainShell.this, MainAppear.class);
				startActivity(intent);
			}
		});
		// The avatar opens MainMyStatsSet.
		myhead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainShell.this, MainMyStatsSet.class);
				startActivity(intent);
			}
		});
		
	}

	/**
	 * Finds the pressed entry through the adapter position in AdapterContextMenuInfo, then picks
	 * an action by the menu item id (0 to 5). Each action asks for confirmation. On "确定" it calls
	 * MicroBlogDOMUtil with the entry's item_id and the stored credentials, then shows one toast
	 * for each of the result codes 200, 1 and 500; any other code shows nothing.
	 */
	public boolean onContextItemSelected(MenuItem item) {// 菜单项被选择事件
		AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) item.getMenuInfo();//取得点击的资源
		// final so that the dialog listeners below can capture it.
		final HashMap<String, Object> map = mSchedule.getItem(menuInfo.position);// 获取选中列表项的数据
		if (item.getItemId() == 0) {
			new AlertDialog.Builder(this)
					.setTitle("提示").setMessage("确定要收藏该条微博吗?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									int operationmsg = MicroBlogDOMUtil
											.favoritesUpdate(map.get("item_id")
													.toString(), name, pwd);
									if (operationmsg == 200) {
										Toast.makeText(getApplicationContext(),
												R.string.info_200,
												Toast.LENGTH_LONG).show();
									}
									if (operationmsg == 1) {
										Toast.makeText(getApplicationContext(),
												R.string.info_1,
												Toast.LENGTH_LONG).show();
									}
									if (operationmsg == 500) {
										Toast.makeText(getApplicationContext(),
												R.string.info_500,
												Toast.LENGTH_LONG).show();
									}
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();
		}
		if (item.getItemId() == 1) {
			new AlertDialog.Builder(this)
					.setTitle("提示").setMessage("确定要转发该条微博吗?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									int operationmsg = MicroBlogDOMUtil
											.retweet(map.get("item_id")
													.toString(), name, pwd);
									if (operationmsg == 200) {
										Toast.makeText(getApplicationContext(),
												R.string.info_200,
												Toast.LENGTH_LONG).show();
									}
									if (operationmsg == 1) {
										Toast.makeText(getApplicationContext(),
												R.string.info_1,
												Toast.LENGTH_LONG).show();
									}
									if (operationmsg == 500) {
										Toast.makeText(getApplicationContext(),
												R.string.info_500,
												Toast.LENGTH_LONG).show();
									}
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();
		}
		if (item.getItemId() == 2) {
			new AlertDialog.Builder(this)
					.setTitle("提示").setMessage("确定要删除该条收藏吗?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									int operationmsg = MicroBlogDOMUtil
											.favoritesDestroy(map
													.get("item_id").toString(),
													name, pwd);
									if (operationmsg == 200) {
										Toast.makeText(getApplicationContext(),
												R.string.info_200,
												Toast.LENGTH_LONG).show();
										// After a code of 200, the current page reloads so the
										// list reflects the change.
										showDialog(GlobalVariable.PROGRESS_DIALOG);
										new Thread(new Runnable() {

											@Override
											public void run() {
												getListView(msg_url);
												progressDialog.dismiss();
											}
										}).start();
									}
									if (operationmsg == 1) {
										Toast.makeText(getApplicationContext(),
												R.string.info_1,
												Toast.LENGTH_LONG).show();
									}
									if (operationmsg == 500) {
										Toast.makeText(getApplicationContext(),
												R.string.info_500,
												Toast.LENGTH_LONG).show();
									}
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();
		}
		if (item.getItemId() == 3) {
			new AlertDialog.Builder(this)
					.setTitle("提示").setMessage("确定要撤销转发该条微博吗?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Only entries whose item_userid equals the stored account id
									// may be acted on. Any other entry gets an error toast and no
									// request is sent.
									if (map.get("item_userid").toString()
											.equals(sharedata.getString("id", null))) {
										// Id 3 calls statusesDestroy, as id 4 does, but unlike id
										// 4 it does not reload the list afterward.
										int operationmsg = MicroBlogDOMUtil
												.statusesDestroy(map.get(
														"item_id").toString(),
														name, pwd);
										if (operationmsg == 200) {
											Toast.makeText(
													getApplicationContext(),
													R.string.info_200,
													Toast.LENGTH_LONG).show();
										}
										if (operationmsg == 1) {
											Toast.makeText(
													getApplicationContext(),
													R.string.info_1,
													Toast.LENGTH_LONG).show();
										}
										if (operationmsg == 500) {
											Toast.makeText(
													getApplicationContext(),
													R.string.info_500,
													Toast.LENGTH_LONG).show();
										}
									} else {
										Toast
										.makeText(
												getApplicationContext(),
												"出错提示：该条不是您转发的微博，不可以撤销转发！",
												Toast.LENGTH_LONG).show();
									}
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();
		}
		if (item.getItemId() == 4) {
			new AlertDialog.Builder(this)
					.setTitle("提示").setMessage("确定要删除该条微博吗?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Same ownership check as id 3, comparing item_userid with the
									// stored account id.
									if (map.get("item_userid").toString()
											.equals(sharedata.getString("id", null))) {
										int operationmsg = MicroBlogDOMUtil
												.statusesDestroy(map.get(
														"item_id").toString(),
														name, pwd);
										if (operationmsg == 200) {
											Toast.makeText(
													getApplicationContext(),
													R.string.info_200,
													Toast.LENGTH_LONG).show();
											showDialog(GlobalVariable.PROGRESS_DIALOG);
											new Thread(new Runnable() {

												@Override
												public void run() {
													getListView(msg_url);
													progressDialog.dismiss();
												}
											}).start();
										}
										if (operationmsg == 1) {
											Toast.makeText(
													getApplicationContext(),
													R.string.info_1,
													Toast.LENGTH_LONG).show();
										}
										if (operationmsg == 500) {
											Toast.makeText(
													getApplicationContext(),
													R.string.info_500,
													Toast.LENGTH_LONG).show();
										}
									} else {
										Toast
										.makeText(
												getApplicationContext(),
												"出错提示：该条不是您的微博，没权限删除！",
												Toast.LENGTH_LONG).show();
									}
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();
		}
		if (item.getItemId() == 5) {
			new AlertDialog.Builder(this)
					.setTitle("提示").setMessage("确定要删除该条私信吗?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Deletes the message by the entry's item_id; a code of 200
									// reloads the page.
									int operationmsg = MicroBlogDOMUtil
											.deleteMessage(map.get("item_id")
													.toString(), name, pwd);
									if (operationmsg == 200) {
										Toast.makeText(getApplicationContext(),
												R.string.info_200,
												Toast.LENGTH_LONG).show();
										showDialog(GlobalVariable.PROGRESS_DIALOG);
										new Thread(new Runnable() {

											@Override
											public void run() {
												getListView(msg_url);
												progressDialog.dismiss();
											}
										}).start();
									}
									if (operationmsg == 1) {
										Toast.makeText(getApplicationContext(),
												R.string.info_1,
												Toast.LENGTH_LONG).show();
									}
									if (operationmsg == 500) {
										Toast.makeText(getApplicationContext(),
												R.string.info_500,
												Toast.LENGTH_LONG).show();
									}
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();
		}
		// Every id, including those handled above, ends with the superclass result.
		return super.onContextItemSelected(item);
	}

	/**
	 * Item ids 1 and 2 are the ones that onOptionsItemSelected switches on.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {// 创建选项菜单
		super.onCreateOptionsMenu(menu);
		menu.add(0, 1, 0, " 发表微博 ");
		menu.add(0, 2, 0, " 退出程序");
		menu.findItem(1).setIcon(R.drawable.menu_broadcast);
		menu.findItem(2).setIcon(R.drawable.menu_exit);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rtnBoolean = false;
		switch (item.getItemId()) {
		case 1:
			Intent intent = new Intent();
			intent.setClass(MainShell.this, MainAppear.class);
			startActivity(intent);
			rtnBoolean = true;
			break;
		case 2:
			// The dialog itself is built by the QUIT_DIALOG case in onCreateDialog.
			showDialog(GlobalVariable.QUIT_DIALOG);
			rtnBoolean = true;
			break;
		default:
			// Ids other than 1 and 2 are left to the superclass.
			rtnBoolean = super.onOptionsItemSelected(item);
			break;
		}
		return rtnBoolean;
	}
	

	/**
	 * QUIT_DIALOG confirms exit and logs out; PROGRESS_DIALOG is the loading indicator that the
	 * loader threads dismiss.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		
		case GlobalVariable.QUIT_DIALOG: // 申明对话框对象
			// The inflated dialog_message_entry layout becomes the dialog's content view, below
			// the message.
			final LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(
					R.layout.dialog_message_entry, null);
			dialog = new AlertDialog.Builder(MainShell.this).setMessage(
					"您退出程序时，将自动注销本次登录，是否确认退出？").setIcon(R.drawable.alert_dialog_icon)
					.setTitle("退出程序").setView(textEntryView).setPositiveButton(
							"是", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Clearing the stored name means the next onCreate finds no
									// name and goes to MainLogin.
									SharedPreferences.Editor sharD = getSharedPreferences(
											"MyAccount",
											MODE_PRIVATE).edit();
									sharD.putString("id", null);
									sharD.putString("name", null);
									sharD.putString("password", null);
									sharD.putString("screen_name", null);
									sharD.putString("description", null);									
									sharD.putString("profile_image_url", null);
						            sharD.putString("url", null);
									sharD.commit();
									MainShell.this.finish();
								}
							}).setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;
		case GlobalVariable.PROGRESS_DIALOG:
			// ProgressDialog.show both builds and shows the dialog. Managed dialogs are created
			// once per id, so later showDialog calls reuse this same instance, and progressDialog
			// keeps pointing at it.
			progressDialog = ProgressDialog.show(this, "", "正在加载数据...", true);
			dialog = progressDialog;
			break;
		default:
			break;
		}
			// Unknown ids return null.
			return dialog;
	}

	public void onPanelClosed(Panel panel) {
		// Logs the panel's resource entry name for debugging.
		String panelName = getResources().getResourceEntryName(panel.getId());
		Log.d("Test", "Panel [" + panelName + "] closed");
	}

	public void onPanelOpened(Panel panel) {
		String panelName = getResources().getResourceEntryName(panel.getId());
		Log.d("Test", "Panel [" + panelName + "] opened");
	}
	 /**
	  * Called from the loader thread. Posting to handler keeps the adapter swap, the page label
	  * and the title update on the UI thread.
	  */
	 public void setListAdapter() {//列主菜单初始化
		  handler.post(new Runnable() {

			public void run() {//构建好返回值后在UI线程上更新数据
				listView.setAdapter(mSchedule);
				mSchedule.notifyDataSetChanged();
				pageCurr.setText("第" + msg_page + "页");
				// For example, with msg_title 2 and page 3, the title shows GlobalVariable.txt[2]
				// followed by "(3)".
				setTitle("中金微博 - " + GlobalVariable.txt[msg_title] + " - ("+msg_page+")");
			}

		});
	 }
	
	private void getListView(String url) {
		// For example, with page 3, the request is msg_url + "?page=3&count=" +
		// GlobalVariable.pagenum.
		String de_url = msg_url + "?page=" + msg_page + "&count="+GlobalVariable.pagenum;
		MicroBlogDOMUtil domUtil = new MicroBlogDOMUtil();
		// This blocks the calling thread, so getListView must run on a background thread, as every
		// caller in this class does.
		listItem = domUtil.getListItem(de_url, name, pwd);
		Log.d("MainShell", msg_url + "?page=" + msg_page + "&count="+GlobalVariable.pagenum);
		// A fresh adapter wraps the new page. It is attached only once setListAdapter's posted
		// runnable runs.
		mSchedule = new MyBaseAdapter(this, listItem, R.layout.listview_items_microblog,
				name, pwd);
		setListAdapter();
	}

	// 为每个九宫格单元添加监听器
	class ItemClickListener implements OnItemClickListener {
		
		public void onItemClick(AdapterView<?> parent,//添加触发事件
				final View view,// The view within the AdapterView that was clicked
				final int position,//The position of the view in the adapter
				final long id) {
			// Flips the panel for every grid tap, including taps that open no screen.
			leftPanel.setOpen(!leftPanel.isOpen(),false);
			switch (position) {
			case 0:
				Intent randomindex = new Intent();
				randomindex.setClass(MainShell.this, MainPublic.class);
				randomindex.putExtra("msg_page", 1);
				randomindex.putExtra("msg_menu", GlobalVariable.Menu_MainPublic);
				randomindex.putExtra("msg_url", getString(R.string.public_timeline));
				randomindex.putExtra("msg_title", position);
				MainShell.this.startActivity(randomindex);
				break;
			case 1:
				break;
			case 2:
				Intent mymicroblog = new Intent();
				mymicroblog.setClass(MainShell.this, MainMyStatus.class);
				mymicroblog.putExtra("msg_page", 1);
				mymicroblog.putExtra("msg_menu", GlobalVariable.Menu_MainMyStatus_user_timeline);
				mymicroblog.putExtra("msg_title", position);
				mymicroblog.putExtra("msg_url", getString(R.string.user_timeline));
				MainShell.this.startActivity(mymicroblog);
				break;
			case 3:
				Intent myfriend = new Intent();
				myfriend.setClass(MainShell.this, MainFriend.class);
				// This screen is given only msg_title; page, menu and URL are not passed.
				myfriend.putExtra("msg_title", position);
				MainShell.this.startActivity(myfriend);
				break;
			case 4:
				Intent myretweets = new Intent();
				myretweets.setClass(MainShell.this, MainRetweets.class);
				myretweets.putExtra("msg_page", 1);
				myretweets.putExtra("msg_menu", GlobalVariable.Menu_MainRetweets_retweeted_by_me);
				myretweets.putExtra("msg_title", position);
				myretweets.putExtra("msg_url", getString(R.string.retweeted_by_me));
				MainShell.this.startActivity(myretweets);
				break;
			case 5:
				Intent mymessage = new Intent();
				mymessage.setClass(MainShell.this, MainMessage.class);
				mymessage.putExtra("msg_page", 1);
				mymessage.putExtra("msg_menu", GlobalVariable.Menu_MainMessage_direct_messages);
				mymessage.putExtra("msg_title", position);
				mymessage.putExtra("msg_url", getString(R.string.direct_messages));
				MainShell.this.startActivity(mymessage);
				break;

			}
			
		}
	  }

}
