/*
 * Shows one user's microblog timeline in a tabbed screen, with a slide-out navigation grid, paging
 * buttons and a long-press menu of actions on each entry. onCreate reads the stored account name
 * and password and the intent extras (page, list URL, menu ids, target user). Every reload then
 * takes the same path: showDialog opens the progress dialog, a worker thread calls getListView to
 * fetch one page into listItem and a new adapter, and setListAdapter posts the view update back to
 * the UI thread through the handler. Tabs, paging buttons and context actions change the shared
 * fields msg_url, msg_page and msg_menu before starting that path. Each context action sends the
 * stored credentials with its request and reports the returned code as a toast.
 */
package com.torralor.t.api;

import android.app.Activity;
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
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.torralor.t.api.adapter.UserStatusAdapter;
import com.torralor.t.api.common.GlobalVariable;
import com.torralor.t.api.common.MicroBlogDOMUtil;
import com.torralor.t.api.common.WebImageBuilder;
import com.torralor.t.api.tools.BackInterpolator;
import com.torralor.t.api.tools.EasingType;
import com.torralor.t.api.view.AutoScrollTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Panel.OnPanelListener methods only log when the side panel opens or closes; the menu button
 * and every grid selection are what toggle the panel.
 */
public class MainUserStatus extends TabActivity implements
		Panel.OnPanelListener {

	/**
	 * Side panel that holds the navigation grid; it is assigned in onCreate before any listener
	 * that toggles it is attached.
	 */
	private Panel leftPanel;
	private TabHost mTabHost;
	ImageButton btnMenu;
	TextView pageCurr;
	ImageButton pagePrev;
	ImageButton pageNext;
	ImageButton btnAppear;

	// 列表当前页、列表Title
	int msg_page = 1;
	/**
	 * msg_title is the index of the grid entry that opened this screen, and msg_page is the
	 * 1-based page sent in the next request; both come from the intent and default to 0 and 1.
	 */
	int msg_title = 0;
	/**
	 * Menu item ids offered on long press; each id also indexes GlobalVariable.MenuStr for its
	 * label and selects a branch in onContextItemSelected.
	 */
	int[] msg_menu;
	/**
	 * List endpoint to which getListView appends the user id, page and count; tab switches replace
	 * it.
	 */
	String msg_url;
	/**
	 * User whose timeline is shown; it is sent as the id query parameter, used for the profile
	 * lookup and passed on to MainUserInfo.
	 */
	String msg_user;
	String msg_nickname;
	ListView listView;
	/**
	 * Rows of the last page fetched; a worker thread replaces them on each load, and the next-page
	 * button reads their count to decide whether to advance.
	 */
	ArrayList<HashMap<String, Object>> listItem;
	/**
	 * Adapter rebuilt on every load; onContextItemSelected reads the long-pressed row from it by
	 * position.
	 */
	UserStatusAdapter mSchedule = null;
	SharedPreferences sharedata = null;
	/**
	 * Account name and password, read once in onCreate and passed unchanged to every request and
	 * to the adapter; both are null if no account is stored.
	 */
	String name = null;
	String pwd = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_userstatus_tabhost);
		// 初始化SharedPreferences
		sharedata = this.getSharedPreferences("MyAccount",
				Context.MODE_PRIVATE);
		// 读取SharedPreferences内容
		name = sharedata.getString("name", null);
		pwd = sharedata.getString("password", null);

		// Panel菜单
		Panel panel = (Panel) findViewById(R.id.leftPanel);
		this.leftPanel = panel;
		panel.setOnPanelListener(this);
		panel.setInterpolator(new BackInterpolator(EasingType.Type.OUT, 2.0f));

		// 侧边栏
		GridView gridview = (GridView) findViewById(R.id.gride);
		// Builds one grid cell per entry of GlobalVariable.image and pairs it with the same index
		// of GlobalVariable.txt, so txt must be at least as long as image; the cell order is the
		// position that ItemClickListener switches on.
		ArrayList<HashMap<String, Object>> imageItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < GlobalVariable.image.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", GlobalVariable.image[i]);
			map.put("ItemText", GlobalVariable.txt[i]);
			imageItem.add(map);
		}

		// SimpleAdapter pairs the keys with the view ids by array position: "ItemImage" fills
		// GirdViewImg and "ItemText" fills GirdViewTxt.
		SimpleAdapter saImageItems = new SimpleAdapter(this, imageItem,
				R.layout.gridview_items, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.GirdViewImg, R.id.GirdViewTxt });
		// 添加并且显示
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new ItemClickListener());
		// Panel菜单

		// 上页传递过来的信息
		msg_page = this.getIntent().getIntExtra("msg_page", 1);// 当前页
		msg_title = this.getIntent().getIntExtra("msg_title", 0);// 列表标题
		msg_url = this.getIntent().getStringExtra("msg_url");// 当前列表URL
		// An absent or empty msg_url extra falls back to the user_timeline resource, and a missing
		// menu array falls back below, so an intent carrying only msg_user still gives a working
		// list.
		if (msg_url == null || msg_url.equals("")) {
			msg_url = this.getString(R.string.user_timeline);
		}
		msg_menu = this.getIntent().getIntArrayExtra("msg_menu");
		if (msg_menu == null) {
			msg_menu = GlobalVariable.Menu_MainUserStatus_user_timeline;
		}
		msg_user = this.getIntent().getStringExtra("msg_user");

		// The profile is looked up directly on the UI thread, before any list load; its
		// screen_name, profile_image_url and description keys fill the header.
		HashMap<String, String> map = this.getUserInfo();
		msg_nickname = map.get("screen_name");
		// 自定义标题Financial
		ImageView userHead = (ImageView) findViewById(R.id.profile_image_url);
		userHead.setImageBitmap(WebImageBuilder.returnBitMap(map.get("profile_image_url")));
		TextView user_screen_name = (TextView) findViewById(R.id.tv_screenname);
		user_screen_name.setText(msg_nickname);
		user_screen_name.setTextColor(Color.LTGRAY);
		this.setTitle("中金微博-" + msg_nickname + "的微博");
		AutoScrollTextView description = (AutoScrollTextView) findViewById(R.id.tv_description);
		description.setText(map.get("description"));
		description.init(getWindowManager());
		description.stopScroll();

		// 获取列表
		listView = (ListView) findViewById(R.id.ListViewStatusesTemp);

		// The progress dialog is shown before the thread starts, so the worker's dismiss has a
		// dialog to close; the worker fills listItem and mSchedule and leaves the display to
		// setListAdapter.
		showDialog(GlobalVariable.PROGRESS_DIALOG);
		new Thread(new Runnable() {
			@Override
			public void run() {
				getListView(msg_url);
				progressDialog.dismiss();
			}
		}).start();
		// Tapping a row does nothing; actions are offered only through the long-press menu below.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});

		listView.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenuInfo menuInfo) {
				// An empty msg_menu adds no items. Each added item uses its menu id as the item
				// id, and onContextItemSelected matches that id against 0 to 5.
				if (msg_menu.length > 0) {
					menu.setHeaderTitle("您可以？");
					for (int i = 0; i < msg_menu.length; i++) {
						menu.add(0, msg_menu[i], 0,
								GlobalVariable.MenuStr[msg_menu[i]]);
					}
				}
			}

		});

		// 初始化TabHost
		mTabHost = this.getTabHost();
		// All three tabs set android.R.id.list as their content, so they share one view and differ
		// only in the URL each loads.
		LayoutInflater.from(this).inflate(R.layout.main_tabhost_content,
				mTabHost.getTabContentView(), true);
		mTabHost.addTab(mTabHost
				.newTabSpec("tab_1")
				.setIndicator(
						"他的微博",
						this.getResources().getDrawable(R.drawable.tab_over))
				.setContent(android.R.id.list));
		mTabHost.addTab(mTabHost
				.newTabSpec("tab_2")
				.setIndicator("他的收藏",
						this.getResources().getDrawable(R.drawable.tab_nor))
				.setContent(android.R.id.list));
		mTabHost.addTab(mTabHost
				.newTabSpec("tab_3")
				.setIndicator("他的关注",
						this.getResources().getDrawable(R.drawable.tab_nor))
				.setContent(android.R.id.list));
		// Tab 0 is selected before the change listener is attached, so this selection starts no
		// reload; the first page comes from the thread started above.
		mTabHost.setCurrentTab(0);
		TabWidget tabWidget = mTabHost.getTabWidget();
		// Sets each tab indicator to 50 high; layout-params heights are in pixels, not
		// density-independent units.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			// 高度
			tabWidget.getChildAt(i).getLayoutParams().height = 50;
		}
		// TabHost切换监听器
		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Each tab sets its own endpoint (user_timeline, favorites, friends_timeline),
				// restores the user-timeline menu and resets to page 1 before reloading. pageCurr
				// is assigned later in onCreate, but that happens before any user tab change can
				// fire this listener.
				if (tabId.equals("tab_1")) {
					setTitle("中金微博-" + msg_nickname);
					msg_url = getString(R.string.user_timeline);// 当前列表URL
					msg_menu = GlobalVariable.Menu_MainUserStatus_user_timeline;
					msg_page = 1;
					pageCurr.setText("第" + msg_page + "页");

					showDialog(GlobalVariable.PROGRESS_DIALOG);
					new Thread(new Runnable() {
						@Override
						public void run() {
							getListView(msg_url);
							progressDialog.dismiss();
						}
					}).start();
				}
				if (tabId.equals("tab_2")) {
					setTitle("中金微博-" + msg_nickname);
					msg_url = getString(R.string.favorites);// 当前列表URL
					msg_menu = GlobalVariable.Menu_MainUserStatus_user_timeline;
					msg_page = 1;
					pageCurr.setText("第" + msg_page + "页");

					showDialog(GlobalVariable.PROGRESS_DIALOG);
					new Thread(new Runnable() {
						@Override
						public void run() {
							getListView(msg_url);
							progressDialog.dismiss();
						}
					}).start();
				}
				if (tabId.equals("tab_3")) {
					setTitle("中金微博-" + msg_nickname);
					msg_url = getString(R.string.friends_timeline);// 当前列表URL
					msg_menu = GlobalVariable.Menu_MainUserStatus_user_timeline;
					msg_page = 1;
					pageCurr.setText("第" + msg_page + "页");

					showDialog(GlobalVariable.PROGRESS_DIALOG);
					new Thread(new Runnable() {
						@Override
						public void run() {
							getListView(msg_url);
							progressDialog.dismiss();
						}
					}).start();
				}
			}
		});

		// Menu Button
		btnMenu = (ImageButton) findViewById(R.id.btn_menu);
		btnMenu.setBackgroundResource(R.drawable.btn_menu);
		btnMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the side panel between open and closed.
				leftPanel.setOpen(!leftPanel.isOpen(), false);
			}
		});

		// pageRefresh Button
		pageCurr = (TextView) findViewById(R.id.page_curr);
		pageCurr.setText("第" + msg_page + "页");
		// Tapping the page label reloads the current page without changing msg_page.
		pageCurr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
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

		// Prev Button
		pagePrev = (ImageButton) findViewById(R.id.page_prev);
		pagePrev.setBackgroundResource(R.drawable.page_prev);
		pagePrev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back is allowed only from page 2 or later. For example, page 3 becomes 2
				// and reloads, while page 1 shows a toast and keeps the list as it is.
				if (msg_page >= 2) {
					msg_page = msg_page - 1;
					showDialog(GlobalVariable.PROGRESS_DIALOG);
					new Thread(new Runnable() {
						@Override
						public void run() {
							getListView(msg_url);
							progressDialog.dismiss();
						}
					}).start();
				} else {
					Toast.makeText(MainUserStatus.this, "当前已是最前一页！",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		// Next Button
		pageNext = (ImageButton) findViewById(R.id.page_next);
		pageNext.setBackgroundResource(R.drawable.page_next);
		pageNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A full page, where the listItem size equals GlobalVariable.pagenum, is taken to
				// mean more may follow. For example, if pagenum were 20, a page of 20 rows
				// advances msg_page and reloads, while a page of 13 rows shows the last-page
				// toast.
				if (listItem.size() == GlobalVariable.pagenum) {
					msg_page = msg_page + 1;
					showDialog(GlobalVariable.PROGRESS_DIALOG);
					new Thread(new Runnable() {
						@Override
						public void run() {
							getListView(msg_url);
							progressDialog.dismiss();
						}
					}).start();
				} else {
					Toast.makeText(MainUserStatus.this, "当前已是最后一页！",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		btnAppear = (ImageButton) findViewById(R.id.btn_appear);
		btnAppear.setBackgroundResource(R.drawable.btn_appear);
		btnAppear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Intent指向类
				Intent intent = new Intent();
				// Opens the compose screen without extras.
				intent.setClass(MainUserStatus.this, MainAppear.class);
				startActivity(intent);
			}
		});

		// Tapping the avatar opens MainUserInfo for the same msg_user.
		userHead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Intent指向类
				Intent intent = new Intent();
				intent.setClass(MainUserStatus.this, MainUserInfo.class);
				intent.putExtra("msg_user", msg_user);
				startActivity(intent);
			}
		});
	} // onCreate

	/**
	 * Holds the dialog created for PROGRESS_DIALOG so worker threads can dismiss it after a load.
	 * Activity calls onCreateDialog only the first time an id is shown, so later showDialog calls
	 * reuse this same instance.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * Creates a fresh MicroBlogDOMUtil and looks up the profile of msg_user; onCreate reads the
	 * header fields from the returned map.
	 */
	private HashMap<String, String> getUserInfo() {
		MicroBlogDOMUtil mAndroidMicroBlog = new MicroBlogDOMUtil();
		return mAndroidMicroBlog.getUserInfoByUserName(msg_user);
	}

	// 右键单击事件
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// 获取对应Item的ItemID，得到原始Data，再解析Bundle的原始值。
		AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) item
				.getMenuInfo();
		// Row for the long-pressed position. Its item_id is sent with every action, and its
		// item_userid is the owner compared against the stored account id.
		final HashMap<String, Object> map = mSchedule.getItem(menuInfo.position);

		// Id 0 adds the entry to favourites after confirmation. Result codes 200, 1 and 500 each
		// show a matching string resource; any other code shows nothing, and the list is not
		// reloaded.
		if (item.getItemId() == 0) {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定要收藏该条微博吗?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									int b = MicroBlogDOMUtil
											.favoritesUpdate(map.get("item_id")
													.toString(), name, pwd);
									if (b == 200) {
										Toast.makeText(MainUserStatus.this,
												R.string.info_200,
												Toast.LENGTH_LONG).show();
									}
									if (b == 1) {
										Toast.makeText(MainUserStatus.this,
												R.string.info_1,
												Toast.LENGTH_LONG).show();
									}
									if (b == 500) {
										Toast.makeText(MainUserStatus.this,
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

		// Id 1 retweets the entry, with the same result handling and no reload.
		if (item.getItemId() == 1) {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定要转发该条微博吗?")
					.setPositiveButton("确定",

					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							int b = MicroBlogDOMUtil.retweet(map.get("item_id")
									.toString(), name, pwd);
							if (b == 200) {
								Toast.makeText(MainUserStatus.this,
										R.string.info_200, Toast.LENGTH_LONG)
										.show();
							}
							if (b == 1) {
								Toast.makeText(MainUserStatus.this,
										R.string.info_1, Toast.LENGTH_LONG)
										.show();
							}
							if (b == 500) {
								Toast.makeText(MainUserStatus.this,
										R.string.info_500, Toast.LENGTH_LONG)
										.show();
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

		// Id 2 removes a favourite. On 200 it reloads the current page through the progress dialog
		// and worker path, so the removed row disappears.
		if (item.getItemId() == 2) {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定要删除该条收藏吗?")
					.setPositiveButton("确定",

					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							int b = MicroBlogDOMUtil
									.favoritesDestroy(map.get("item_id")
											.toString(), name, pwd);
							if (b == 200) {
								Toast.makeText(MainUserStatus.this,
										R.string.info_200, Toast.LENGTH_LONG)
										.show();
								showDialog(GlobalVariable.PROGRESS_DIALOG);
								new Thread(new Runnable() {
									@Override
									public void run() {
										getListView(msg_url);
										progressDialog.dismiss();
									}
								}).start();
							}
							if (b == 1) {
								Toast.makeText(MainUserStatus.this,
										R.string.info_1, Toast.LENGTH_LONG)
										.show();
							}
							if (b == 500) {
								Toast.makeText(MainUserStatus.this,
										R.string.info_500, Toast.LENGTH_LONG)
										.show();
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

		// Id 3 undoes a retweet through statusesDestroy, allowed only when the row's item_userid
		// equals the "id" stored in MyAccount. If no id is stored, equals compares against null,
		// returns false and the error toast shows. Unlike id 4, success does not reload the list.
		if (item.getItemId() == 3) {
			
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定要撤销转发该条微博吗?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									if (map.get("item_userid").toString()
											.equals(sharedata.getString("id", null))) {
										int b = MicroBlogDOMUtil
												.statusesDestroy(
														map.get("item_id")
																.toString(),
														name, pwd);
										if (b == 200) {
											Toast.makeText(
													MainUserStatus.this,
													R.string.info_200,
													Toast.LENGTH_LONG).show();
										}
										if (b == 1) {
											Toast.makeText(MainUserStatus.this,
													R.string.info_1,
													Toast.LENGTH_LONG).show();
										}
										if (b == 500) {
											Toast.makeText(
													MainUserStatus.this,
													R.string.info_500,
													Toast.LENGTH_LONG).show();
										}
									} else {
										Toast.makeText(MainUserStatus.this,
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

		// Id 4 deletes the user's own entry with the same ownership check, and reloads the page
		// when the result is 200.
		if (item.getItemId() == 4) {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定要删除该条微博吗?")
					.setPositiveButton("确定",

					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							if (map.get("item_userid").toString()
									.equals(sharedata.getString("id", null))) {
								int b = MicroBlogDOMUtil.statusesDestroy(map
										.get("item_id").toString(), name, pwd);
								if (b == 200) {
									Toast.makeText(MainUserStatus.this,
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
								if (b == 1) {
									Toast.makeText(MainUserStatus.this,
											R.string.info_1, Toast.LENGTH_LONG)
											.show();
								}
								if (b == 500) {
									Toast.makeText(MainUserStatus.this,
											R.string.info_500,
											Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(MainUserStatus.this,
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

		// Id 5 deletes a direct message without any ownership check, shows its toasts through the
		// application context, and reloads on 200.
		if (item.getItemId() == 5) {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定要删除该条私信吗?")
					.setPositiveButton("确定",

					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							int b = MicroBlogDOMUtil.deleteMessage(map.get(
									"item_id").toString(), name, pwd);
							if (b == 200) {
								Toast.makeText(getApplicationContext(),
										R.string.info_200, Toast.LENGTH_LONG)
										.show();
								showDialog(GlobalVariable.PROGRESS_DIALOG);
								new Thread(new Runnable() {
									@Override
									public void run() {
										getListView(msg_url);
										progressDialog.dismiss();
									}
								}).start();
							}
							if (b == 1) {
								Toast.makeText(getApplicationContext(),
										R.string.info_1, Toast.LENGTH_LONG)
										.show();
							}
							if (b == 500) {
								Toast.makeText(getApplicationContext(),
										R.string.info_500, Toast.LENGTH_LONG)
										.show();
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
		// Whichever branch ran, the result is the superclass return value.
		return super.onContextItemSelected(item);
	}

	// 菜单
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Option ids 1 and 2 are used again by findItem to attach icons, and onOptionsItemSelected
		// matches on them.
		menu.add(0, 1, 0, " 发表微博 ");
		menu.add(0, 2, 0, " 退出程序");
		menu.findItem(1).setIcon(R.drawable.menu_broadcast);
		menu.findItem(2).setIcon(R.drawable.menu_exit);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for the two handled ids; any other id takes the superclass result.
		boolean check = true;
		switch (item.getItemId()) {
		// 发表微博
		case 1:
			// Intent指向类
			Intent intent = new Intent();
			intent.setClass(this, MainAppear.class);
			startActivity(intent);
			break;
		// 退出
		case 2:
			showDialog(GlobalVariable.QUIT_DIALOG);
			break;
		default:
			check = super.onOptionsItemSelected(item);
			break;
		}
		return check;
	}

	// 创建对话框
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// The login dialog starts MainLogin with FLAG_ACTIVITY_CLEAR_TOP, so if MainLogin is
		// already in the task, the activities above it are closed instead of a new copy being
		// stacked.
		case GlobalVariable.LOGIN_DIALOG:
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(
					R.layout.dialog_message_entry, null);
			dialog = new AlertDialog.Builder(this)
					.setMessage("您还没登录，请先登录后继续操作，现在就登录吗？")
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle("您未登录")
					.setView(textEntryView)
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Intent指向类
									Intent intent = new Intent();
									intent.setClass(MainUserStatus.this,
											MainLogin.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}
							})
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;

		// Quitting overwrites every account key in MyAccount with null, then finishes only this
		// activity.
		case GlobalVariable.QUIT_DIALOG:
			LayoutInflater factory_01 = LayoutInflater.from(this);
			final View textEntryView_01 = factory_01.inflate(
					R.layout.dialog_message_entry, null);
			dialog = new AlertDialog.Builder(this)
					.setMessage("您确认要退出吗？")
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle("退出程序")
					.setView(textEntryView_01)
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// 新建或者访问一个SharedPreferences文件
									SharedPreferences mySharedPreferences = getSharedPreferences(
											"MyAccount",
											Activity.MODE_PRIVATE);
									SharedPreferences.Editor sharD = mySharedPreferences
											.edit();
									// 输入要保存的数据
									sharD.putString("id", null);
									sharD.putString("name", null);
									sharD.putString("password", null);
									sharD.putString("screen_name", null);
									sharD.putString("description", null);
									sharD.putString("profile_image_url", null);
									sharD.putString("url", null);
									// commit writes synchronously, so the cleared account is
									// stored before finish runs.
									sharD.commit();
									finish();
								}
							})
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;
		// 线程进度条
		case GlobalVariable.PROGRESS_DIALOG:
			// ProgressDialog.show already displays an indeterminate dialog with no title; the same
			// instance is returned as the managed dialog and kept in progressDialog.
			progressDialog = ProgressDialog.show(this, "", "正在加载数据...", true);
			dialog = progressDialog;
			break;
		}
		return dialog;
	}

	public void onPanelClosed(Panel panel) {
		// Logs the resource entry name of the panel's id, not a display label.
		String panelName = getResources().getResourceEntryName(panel.getId());
		Log.d("Test", "Panel [" + panelName + "] closed");
	}

	public void onPanelOpened(Panel panel) {
		String panelName = getResources().getResourceEntryName(panel.getId());
		Log.d("Test", "Panel [" + panelName + "] opened");
	}

	/**
	 * Created when the activity is constructed on the main thread, so runnables posted through it
	 * run on the UI thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Called from worker threads; it posts the adapter swap and label updates to the UI thread,
	 * because views may only be changed there. mSchedule and msg_page are read when the runnable
	 * runs, not when it is posted.
	 */
	public void setListAdapter() {
		handler.post(new Runnable() {
			public void run() {
				listView.setAdapter(mSchedule);
				mSchedule.notifyDataSetChanged();
				// 重新设置当前页编号
				pageCurr.setText("第" + msg_page + "页");
				// 重新设置界面标题
				setTitle("中金微博-" + msg_nickname);
			}
		});
	}

	/**
	 * The grid position arg2 chooses the destination screen. Each case sends a page of 1, a menu
	 * array, a list URL and msg_title set to arg2, so the target knows which entry opened it.
	 */
	class ItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Toggles the panel first, for every position, including positions above 5, which have
			// no destination.
			leftPanel.setOpen(!leftPanel.isOpen(), false);
			switch (arg2) {
			case 0:
				Intent randomindex = new Intent();
				randomindex.setClass(MainUserStatus.this, MainPublic.class);
				// 往下页传递参数
				randomindex.putExtra("msg_page", 1);
				randomindex.putExtra("msg_menu", GlobalVariable.Menu_MainPublic);
				// 往下页传递参数-End
				randomindex.putExtra("msg_url",
						getString(R.string.public_timeline));
				randomindex.putExtra("msg_title", arg2);
				startActivity(randomindex);
				break;
			case 1:
				Intent myindex = new Intent();
				myindex.setClass(MainUserStatus.this, MainShell.class);
				// 往下页传递参数
				myindex.putExtra("msg_page", 1);
				myindex.putExtra("msg_menu", GlobalVariable.Menu_MainShell);
				// 往下页传递参数-End
				myindex.putExtra("msg_url",
						getString(R.string.friends_timeline));
				myindex.putExtra("msg_title", arg2);
				startActivity(myindex);
				break;
			case 2:
				Intent mymicroblog = new Intent();
				mymicroblog.setClass(MainUserStatus.this, MainMyStatus.class);
				// 往下页传递参数
				mymicroblog.putExtra("msg_page", 1);// 当前页
				mymicroblog.putExtra("msg_menu",
						GlobalVariable.Menu_MainMyStatus_user_timeline);// 菜单
				mymicroblog.putExtra("msg_title", arg2);// 列表标题
				mymicroblog.putExtra("msg_url",
						getString(R.string.user_timeline));// 当前列表URL
				// 往下页传递参数-End
				startActivity(mymicroblog);
				break;
			// MainFriend receives only msg_title; no page, menu or URL.
			case 3:
				Intent myfriend = new Intent();
				myfriend.setClass(MainUserStatus.this, MainFriend.class);
				// 往下页传递参数
				myfriend.putExtra("msg_title", arg2);
				startActivity(myfriend);
				break;
			case 4:
				Intent myretweets = new Intent();
				myretweets.setClass(MainUserStatus.this, MainRetweets.class);
				myretweets.putExtra("msg_page", 1);
				myretweets.putExtra("msg_menu",
						GlobalVariable.Menu_MainRetweets_retweeted_by_me);
				myretweets.putExtra("msg_title", arg2);// 列表标题
				myretweets.putExtra("msg_url",
						getString(R.string.retweeted_by_me));
				startActivity(myretweets);
				break;
			case 5:
				Intent mymessage = new Intent();
				mymessage.setClass(MainUserStatus.this, MainMessage.class);
				mymessage.putExtra("msg_page", 1);
				mymessage.putExtra("msg_menu",
						GlobalVariable.Menu_MainMessage_direct_messages);
				mymessage.putExtra("msg_title", arg2);// 列表标题
				mymessage.putExtra("msg_url",
						getString(R.string.direct_messages));
				startActivity(mymessage);
				break;
			}
		}
	}

	/**
	 * Runs on a worker thread. The query is built from the msg_url field: for user "abc", page 2
	 * and a pagenum of 20, it requests msg_url + "?id=abc&page=2&count=20". The result is wrapped
	 * in a new UserStatusAdapter that carries the credentials, and setListAdapter then displays
	 * it.
	 */
	private void getListView(String url) {
		MicroBlogDOMUtil mAndroidMicroBlog = new MicroBlogDOMUtil();
		listItem = mAndroidMicroBlog.getListItem(msg_url + "?id=" + msg_user
				+ "&page=" + msg_page + "&count=" + GlobalVariable.pagenum, name, pwd);
		mSchedule = new UserStatusAdapter(MainUserStatus.this, listItem,
				R.layout.listview_items_microblog, name, pwd);
		setListAdapter();
	}
}
