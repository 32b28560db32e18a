/*
 * Shows one page of a microblog timeline in a ListView and lets the user page through it, act on
 * single entries, and move to other screens. The URL, page, menu ids and title come from the
 * launching Intent; msg_url falls back to the public timeline string and msg_menu to
 * Menu_MainPublic. Every load follows the same path: showDialog(PROGRESS_DIALOG) sets
 * progressDialog, a new thread runs getListView, which fetches rows into listItem, builds
 * mSchedule, and calls setListAdapter to post the view update to the main thread, and then the
 * thread dismisses the dialog. msg_page, listItem, mSchedule and progressDialog are shared between
 * the UI thread and these worker threads.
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torralor.t.api.adapter.MyBaseAdapter;
import com.torralor.t.api.common.GlobalVariable;
import com.torralor.t.api.common.MicroBlogDOMUtil;
import com.torralor.t.api.tools.BackInterpolator;
import com.torralor.t.api.tools.EasingType;

import java.util.ArrayList;
import java.util.HashMap;

public class MainPublic extends Activity implements Panel.OnPanelListener {
	/**
	 * The page number sent as the "page" query parameter. It is replaced by the "msg_page" extra
	 * in onCreate, and pagePrev never lets it drop below 1.
	 */
	int msg_page = 1;// 微博加载的页数
	int msg_title = 0;// 标题号
	String msg_url;// URL
	/**
	 * Each entry is used both as a context-menu item id and as an index into
	 * GlobalVariable.MenuStr, so the entries must be valid indexes there and must match the case
	 * numbers in onContextItemSelected.
	 */
	int[] msg_menu;// 菜单
	/**
	 * Replaced on every load; onContextItemSelected reads the pressed row's map from whichever
	 * adapter was built last.
	 */
	MyBaseAdapter mSchedule = null;
	SharedPreferences sharedata = null;
	/**
	 * A null name means the user is not logged in, and that gates the context menu, posting and
	 * most grid entries. name and pwd are read only once, in onCreate.
	 */
	String name = null;
	String pwd = null;
	ImageButton btnMenu;
	ImageButton pagePrev;
	ImageButton pageNext;
	TextView pageCurr;
	ImageButton btnAppear;
	private Panel leftPanel;
	ListView listView;
	/**
	 * Rows of the most recently loaded page; pageNext compares its size with
	 * GlobalVariable.pagenum to decide whether another page can exist.
	 */
	ArrayList<HashMap<String, Object>> listItem;
	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates it, which
	 * here is the thread constructing the activity, so posted runnables run on the UI thread.
	 */
	private Handler handler = new Handler();// 一个Handler
	/**
	 * Set inside onCreateDialog the first time PROGRESS_DIALOG is shown. Activity caches managed
	 * dialogs per id, so later showDialog calls show the same instance again and this field keeps
	 * pointing at it.
	 */
	private ProgressDialog progressDialog=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_public);
		// Credentials are read from the private "MyAccount" preferences; missing keys give null.
		sharedata = this.getSharedPreferences("MyAccount",
				Context.MODE_PRIVATE);
		name = sharedata.getString("name", null);
		pwd = sharedata.getString("password", null);
		final Panel panel = (Panel) findViewById(R.id.leftPanel);
		leftPanel = panel;
		panel.setOnPanelListener(this);
		panel.setInterpolator(new BackInterpolator(EasingType.Type.OUT, 2.0f));

		// 左侧Panel中的GridView菜单
		GridView gridview = (GridView) findViewById(R.id.gride);
		ArrayList<HashMap<String, Object>> imageItem = new ArrayList<HashMap<String, Object>>();

		// Each grid cell pairs image[i] with txt[i], so txt must have at least as many entries as
		// image.
		for (int i = 0; i < GlobalVariable.image.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", GlobalVariable.image[i]);// 添加图像资源的ID
			map.put("ItemText", GlobalVariable.txt[i]);// 按序号做ItemText
			imageItem.add(map);
		}
		// The "from" keys and the "to" view ids are matched by position: ItemImage goes to
		// GirdViewImg and ItemText goes to GirdViewTxt.
		SimpleAdapter saImageItems = new SimpleAdapter(this,
				imageItem,// 数据来源
				R.layout.gridview_items,// gridview_items的XML实现

				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },

				// gridview_items的XML文件里面的ImageView和TextView ID
				new int[] { R.id.GirdViewImg, R.id.GirdViewTxt });
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new ItemClickListener());
		// GridView_____________________________________________________End
		msg_page = this.getIntent().getIntExtra("msg_page", 1);
		msg_title = this.getIntent().getIntExtra("msg_title", 0);
		msg_url = this.getIntent().getStringExtra("msg_url");
		// Both a missing extra and an empty string fall back to the public_timeline string
		// resource.
		if (msg_url == null || msg_url.equals("")) {
			msg_url = this.getString(R.string.public_timeline);
		}
		// Without an int[] extra, the default Menu_MainPublic ids are used.
		msg_menu = this.getIntent().getIntArrayExtra("msg_menu");
		// 判断有无传值（int[]）
		if (msg_menu == null) {
			msg_menu = GlobalVariable.Menu_MainPublic;
		}
		listView = (ListView) this.findViewById(android.R.id.list);
		// 开启一个线程，获取数据，显示在ListView里面-----------------------------------Start
		this.showDialog(GlobalVariable.PROGRESS_DIALOG);
		 // The fetch runs off the UI thread; getListView hands all view changes back through the
		 // handler.
		 new Thread(new Runnable(){
		 public void run(){
		 getListView(msg_url);
		 //dissmiss the progress dialog
		 progressDialog.dismiss();
		 }}).start();
		listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long id) {
					}
				});
		// When no user is logged in, the login dialog is shown instead and no items are added.
		// Otherwise each id in msg_menu becomes an item whose label is MenuStr[id]; for example
		// {0, 2} gives items 0 and 2, which are handled by the matching cases in
		// onContextItemSelected.
		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						if (name == null) {
							MainPublic.this.showDialog(GlobalVariable.LOGIN_DIALOG);
						} else {
							// An empty msg_menu adds neither a header nor any items.
							if (msg_menu.length > 0) {
								menu.setHeaderTitle("您可以？");
								for (int i = 0; i < msg_menu.length; i++) {
									menu.add(0, msg_menu[i], 0,
											GlobalVariable.MenuStr[msg_menu[i]]);
								}
							}
						}
					}
				});
		btnMenu = (ImageButton) this.findViewById(R.id.btn_menu);
		btnMenu.setBackgroundResource(R.drawable.btn_menu);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				leftPanel.setOpen(!leftPanel.isOpen(), false);
			}
		});
		pageCurr = (TextView) this.findViewById(R.id.page_curr);
		// The label text is "第" + page + "页", so page 3 reads 第3页. setListAdapter rewrites it
		// after each load.
		pageCurr.setText("第" + msg_page + "页");
		// Tapping the page label reloads the current page without changing msg_page.
		pageCurr.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						MainPublic.this.showDialog(GlobalVariable.PROGRESS_DIALOG);
						 new Thread(new Runnable(){
						 public void run(){
						 getListView(msg_url);
						 //dissmiss the progress dialog
						 progressDialog.dismiss();
						 }}).start();
					}
				});
		pagePrev = (ImageButton) this.findViewById(R.id.page_prev);
		pagePrev.setBackgroundResource(R.drawable.page_prev);
		pagePrev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Decrements only from page 2 or above, so page 1 is the floor. On page 1 a toast
				// appears and nothing is fetched.
				if (msg_page >= 2) {
					msg_page--;
					MainPublic.this.showDialog(GlobalVariable.PROGRESS_DIALOG);
					 new Thread(new Runnable(){
					 public void run(){
					 getListView(msg_url);
					 //dissmiss the progress dialog
					 progressDialog.dismiss();
					 }}).start();
				} else {
					Toast.makeText(MainPublic.this, "当前已是最前一页！",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		pageNext = (ImageButton) this.findViewById(R.id.page_next);
		pageNext.setBackgroundResource(R.drawable.page_next);
		pageNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Moving forward is allowed only when the current page came back full. With
				// pagenum 20, a page of 20 rows moves to page+1, while a page of 13 rows is
				// treated as the last page. An exactly full last page still lets one more
				// (shorter) page load.
				if (listItem.size() == GlobalVariable.pagenum) {
					msg_page++;
					MainPublic.this.showDialog(GlobalVariable.PROGRESS_DIALOG);
					 new Thread(new Runnable(){
					 public void run(){
					 getListView(msg_url);
					 //dissmiss the progress dialog
					 progressDialog.dismiss();
					 }}).start();
				} else {
					Toast.makeText(MainPublic.this, "当前已是最后一页！",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		btnAppear = (ImageButton) this.findViewById(R.id.btn_appear);
		btnAppear.setBackgroundResource(R.drawable.btn_appear);
		btnAppear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Posting needs a stored login; without one, the login dialog is shown instead of
				// MainAppear.
				if ( name == null) {
					MainPublic.this.showDialog(GlobalVariable.LOGIN_DIALOG);
				} else {
					Intent intent = new Intent();
					intent.setClass(MainPublic.this, MainAppear.class);
					startActivity(intent);
				}
			}
		});
	}
	/*
	 * 上下文菜单被选择的时候触发的事件，主要用户判断弹出的上下文菜单中是哪个菜单被点击，然后进行特定的操作
	 */
	public boolean onContextItemSelected(MenuItem item) {
		// info.position is the long-pressed row and indexes into mSchedule, the adapter from the
		// latest load. The item id is one of the msg_menu ids added in the context-menu listener.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		final HashMap<String, Object> map = mSchedule
				.getItem(info.position);
		// Every case asks for confirmation first. On "确定" it calls a MicroBlogDOMUtil operation
		// with the row's item_id and with credentials re-read from preferences rather than the
		// name and pwd fields. A result of 200, 1 or 500 shows info_200, info_1 or info_500
		// respectively; any other result shows nothing.
		switch (item.getItemId()) {
		case 0: {// 收藏
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定要收藏该条微博吗?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									int b = MicroBlogDOMUtil
											.favoritesUpdate(
													map.get("item_id")
															.toString(),
													sharedata
															.getString(
																	"name",
																	null),
													sharedata
															.getString(
																	"password",
																	null));
									if (b == 200) {
										Toast.makeText(MainPublic.this,
												R.string.info_200,
												Toast.LENGTH_LONG).show();
									}
									if (b == 1) {
										Toast.makeText(MainPublic.this,
												R.string.info_1,
												Toast.LENGTH_LONG).show();
									}
									if (b == 500) {
										Toast.makeText(MainPublic.this,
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
		;
		break;
		case 1: {// 转发
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定要转发该条微博吗?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									int b = MicroBlogDOMUtil.retweet(map.get(
											"item_id").toString(), sharedata
											.getString("name", null),
											sharedata
													.getString("password",
															null));
									if (b == 200) {
										Toast.makeText(MainPublic.this,
												R.string.info_200,
												Toast.LENGTH_LONG).show();
									}
									if (b == 1) {
										Toast.makeText(MainPublic.this,
												R.string.info_1,
												Toast.LENGTH_LONG).show();
									}
									if (b == 500) {
										Toast.makeText(MainPublic.this,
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
		;
		break;
		case 2: {// 删除收藏
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定要删除该条收藏吗?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									int b = MicroBlogDOMUtil.favoritesDestroy(
											map.get("item_id").toString(),
											sharedata
													.getString("name", null),
											sharedata
													.getString("password",
															null));
									// After a successful delete, the current page is reloaded so
									// the removed favourite disappears from the list.
									if (b == 200) {
										Toast.makeText(MainPublic.this,
												R.string.info_200,
												Toast.LENGTH_LONG).show();
										MainPublic.this.showDialog(GlobalVariable.PROGRESS_DIALOG);
										 new Thread(new Runnable(){
										 public void run(){
										 getListView(msg_url);
										 //dissmiss the progress dialog
										 progressDialog.dismiss();
										 }}).start();
										
									}
									if (b == 1) {
										Toast.makeText(MainPublic.this,
												R.string.info_1,
												Toast.LENGTH_LONG).show();
									}
									if (b == 500) {
										Toast.makeText(MainPublic.this,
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
		;
		break;
		// This case calls the same statusesDestroy as case 4, but on 200 it only shows a toast and
		// does not reload.
		case 3: {// 撤销转发
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定要撤销转发该条微博吗?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The operation is allowed only when the row's item_userid
									// equals the "id" stored in preferences; otherwise an error
									// toast is shown and no request is made.
									if (map.get("item_userid").toString()
											.equals(
													sharedata.getString("id",
															null))) {
										int b = MicroBlogDOMUtil
												.statusesDestroy(
														map
																.get("item_id")
																.toString(),
														sharedata
																.getString(
																		"name",
																		null),
														sharedata
																.getString(
																		"password",
																		null));
										if (b == 200) {
											Toast.makeText(MainPublic.this,
													R.string.info_200,
													Toast.LENGTH_LONG).show();
										}
										if (b == 1) {
											Toast.makeText(MainPublic.this,
													R.string.info_1,
													Toast.LENGTH_LONG).show();
										}
										if (b == 500) {
											Toast.makeText(MainPublic.this,
													R.string.info_500,
													Toast.LENGTH_LONG).show();
										}
									} else {
										Toast
												.makeText(MainPublic.this,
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
		;
		break;
		case 4: {// 删除用户微博
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定要删除该条微博吗?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									if (map.get("item_userid").toString()
											.equals(
													sharedata.getString("id",
															null))) {
										int b = MicroBlogDOMUtil
												.statusesDestroy(
														map
																.get("item_id")
																.toString(),
														sharedata
																.getString(
																		"name",
																		null),
														sharedata
																.getString(
																		"password",
																		null));
										// On success the page at the same msg_page is reloaded, so
										// the deleted entry drops out of the list.
										if (b == 200) {
											Toast.makeText(MainPublic.this,
													R.string.info_200,
													Toast.LENGTH_LONG).show();
											MainPublic.this.showDialog(GlobalVariable.PROGRESS_DIALOG);
											 new Thread(new Runnable(){
											 public void run(){
											 getListView(msg_url);
											 //dissmiss the progress dialog
											 progressDialog.dismiss();
											 }}).start();
										}
										if (b == 1) {
											Toast.makeText(MainPublic.this,
													R.string.info_1,
													Toast.LENGTH_LONG).show();
										}
										if (b == 500) {
											Toast.makeText(MainPublic.this,
													R.string.info_500,
													Toast.LENGTH_LONG).show();
										}
									} else {
										Toast.makeText(MainPublic.this,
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
		;
		break;
		case 5: {// 删除私信
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定要删除该条私信吗?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									int b = MicroBlogDOMUtil.deleteMessage(map
											.get("item_id").toString(), sharedata
											.getString("name", null),
											sharedata
													.getString("password",
															null));
									if (b == 200) {
										// These toasts use the application context instead of the
										// activity.
										Toast.makeText(MainPublic.this.getApplicationContext(),
												R.string.info_200,
												Toast.LENGTH_LONG).show();
										MainPublic.this.showDialog(GlobalVariable.PROGRESS_DIALOG);
										 new Thread(new Runnable(){
										 public void run(){
										 getListView(msg_url);
										 //dissmiss the progress dialog
										 progressDialog.dismiss();
										 }}).start();
									}
									if (b == 1) {
										Toast
												.makeText(MainPublic.this.getApplicationContext(),
														R.string.info_1,
														Toast.LENGTH_LONG).show();
									}
									if (b == 500) {
										Toast
												.makeText(MainPublic.this.getApplicationContext(),
														R.string.info_500,
														Toast.LENGTH_LONG)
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
		;
		break;
		}
		// The result of super is returned whether or not a case above handled the item.
		return super.onContextItemSelected(item);
	}
	/**
	 * 创建系统菜单
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Option ids 1 and 2 are the ones matched in onOptionsItemSelected, and findItem below
		// relies on the same ids.
		menu.add(0, 1, 0, " 发表微博 ");
		menu.add(0, 2, 0, " 退出程序");
		// 图标与菜单关联
		menu.findItem(1).setIcon(R.drawable.menu_broadcast);
		menu.findItem(2).setIcon(R.drawable.menu_exit);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only ids 1 and 2 are consumed here; any other id goes to super.
		boolean flag = false;
		switch (item.getItemId()) {
		case 1: {
			Intent intent = new Intent();
			intent.setClass(this, MainAppear.class);
			startActivity(intent);
			flag = true;
		}
			break;
		case 2: {
			MainPublic.this.showDialog(GlobalVariable.QUIT_DIALOG);
			flag = true;
		}
			break;
		default:
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	/**
	 * 对话框被创建的时候触发的事件 与系统的Menu类似，Dialog_________________________________________________Start
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Each id builds its dialog once. Unknown ids return null, which showDialog rejects.
		Dialog dialog = null;
		switch (id) {
		case GlobalVariable.LOGIN_DIALOG:// 未登录时提示去登录
		{
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(
					R.layout.dialog_message_entry, null);
			dialog = new AlertDialog.Builder(MainPublic.this)
					.setMessage("您还没登录，现在要去登录吗？").setIcon(
							R.drawable.alert_dialog_icon).setTitle("您未登录")
					.setView(textEntryView).setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									/* 用户登录 */
									Intent intent = new Intent();
									intent.setClass(MainPublic.this,
											MainLogin.class);
									// With FLAG_ACTIVITY_CLEAR_TOP, an existing MainLogin in the
									// task is brought to the front and the activities above it are
									// finished instead of a new copy being stacked on top.
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									MainPublic.this.startActivity(intent);

								}
							}).setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
		}
			break;
		case GlobalVariable.QUIT_DIALOG: {
			LayoutInflater factory_01 = LayoutInflater.from(this);
			final View textEntryView_01 = factory_01.inflate(
					R.layout.dialog_message_entry, null);
			dialog = new AlertDialog.Builder(MainPublic.this)
					.setMessage("您确认要退出吗？").setIcon(
							R.drawable.alert_dialog_icon).setTitle("退出程序")
					.setView(textEntryView_01).setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								// Yes overwrites every stored account key with null, so later
								// screens read name == null and treat the user as logged out, and
								// then it finishes only this activity.
								public void onClick(DialogInterface dialog,
										int whichButton) {
									/** 删除保存的用户数据 **/
									SharedPreferences shared = MainPublic.this
											.getSharedPreferences("MyAccount",
													Context.MODE_PRIVATE);
									SharedPreferences.Editor sharD = shared.edit();
									sharD.putString("id", null);
									sharD.putString("name", null);
									sharD.putString("password", null);
									sharD.putString("screen_name", null);
									sharD.putString("description", null);
									sharD.putString("profile_image_url", null);
									sharD.putString("url", null);
									sharD.commit();
									MainPublic.this.finish();
								}
							}).setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
		}
			break;
		case GlobalVariable.PROGRESS_DIALOG:

			// ProgressDialog.show both creates and displays the dialog, with indeterminate set to
			// true. Returning it from onCreateDialog lets the activity reuse it on later
			// showDialog calls.
			progressDialog = ProgressDialog.show(this,"",
					"正在加载数据...", true);
			dialog=progressDialog;
			break;
		default:
			break;
		}
		return dialog;
	}

	// Dialog___________________________________________End

	/**
	 * 左边菜单的Panel被关闭的时候触发的事件
	 */
	@Override
	public void onPanelClosed(Panel panel) {
		// getResourceEntryName turns the panel's view id into its resource name for the log line.
		String panelName = getResources().getResourceEntryName(panel.getId());
		Log.d("Test", "Panel [" + panelName + "] closed");
	}

	/**
	 * 左边菜单的Panel被打开的时候触发的事件
	 */
	@Override
	public void onPanelOpened(Panel panel) {
		String panelName = getResources().getResourceEntryName(panel.getId());
		Log.d("Test", "Panel [" + panelName + "] opened");
	}

	/**
	 * 设置listview适配器并更新
	 */
	public void setListAdapter() {
		// getListView runs on a worker thread, so the adapter swap, the refresh, and the label and
		// title updates are posted to the UI-thread handler. The posted code reads msg_page when
		// it runs, so it shows the page that was just requested.
		handler.post(new Runnable() {
			public void run() {
				listView.setAdapter(mSchedule);// ListView添加Adapter
				mSchedule.notifyDataSetChanged();// 通知ListView更新
				pageCurr.setText("第" + msg_page + "页");
				MainPublic.this.setTitle("中金微博 - 随便看看 - (" + msg_page
						+ ")");
			}
		});
	}

	/**
	 * 初始化ListView数据
	 */
	private void getListView(String url) {
		// Builds the request as url + "?page=" + page + "&count=" + pagenum; for example page 3
		// with pagenum 20 appends "?page=3&count=20". Because "?" is added directly, msg_url must
		// not already carry a query string.
		MicroBlogDOMUtil dom = new MicroBlogDOMUtil();
		listItem = dom.getListItem(url + "?page=" + msg_page + "&count="
				+ GlobalVariable.pagenum);
		// A fresh adapter is built for every page, and the stored name and pwd are passed to it.
		mSchedule = new MyBaseAdapter(this, listItem,
				R.layout.listview_items_microblog, name, pwd);
		setListAdapter();
	}

	// 自定义的点击事件类
	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The panel is toggled first, so every grid click closes it, whichever entry was
			// chosen.
			MainPublic.this.leftPanel.setOpen(!leftPanel.isOpen(), false);// 切换滑动菜单
			// Only position 0 is reachable without a login. Position 0 has no case below, so for
			// it the only effect is the panel toggle.
			if (arg2 >= 1 && name == null) {
				MainPublic.this.showDialog(GlobalVariable.LOGIN_DIALOG);
			} else {
				switch (arg2) {
				// Opens the friends timeline starting at page 1. Its grid position becomes
				// msg_title, and it uses the Menu_MainShell context-menu ids.
				case 1: {// 我的首页
					Intent myindex = new Intent();
					myindex.setClass(MainPublic.this, MainShell.class);
					myindex.putExtra("msg_page", 1);
					myindex.putExtra("msg_menu",
							GlobalVariable.Menu_MainShell);
					myindex.putExtra("msg_title", arg2);
					myindex.putExtra("msg_url", MainPublic.this
							.getString(R.string.friends_timeline));
					MainPublic.this.startActivity(myindex);
				}
					break;
				case 2: {// 我的微博
					Intent mymicroblog = new Intent();
					// MainMyStatus receives the user_timeline URL and the menu ids for the user's
					// own entries.
					mymicroblog.setClass(MainPublic.this, MainMyStatus.class);
					mymicroblog.putExtra("msg_page", 1);
					mymicroblog.putExtra("msg_menu",
							GlobalVariable.Menu_MainMyStatus_user_timeline);
					mymicroblog.putExtra("msg_title", arg2);
					mymicroblog.putExtra("msg_url", MainPublic.this
							.getString(R.string.user_timeline));
					MainPublic.this.startActivity(mymicroblog);
				}
					break;
				// MainFriend receives only the title extra, with no page, menu or URL.
				case 3: {// 我的好友
					Intent myfriend = new Intent();
					myfriend.setClass(MainPublic.this, MainFriend.class);
					myfriend.putExtra("msg_title", arg2);
					MainPublic.this.startActivity(myfriend);
				}
					break;
				case 4: {// 我的转发
					Intent myretweets = new Intent();
					// MainRetweets is opened on page 1 of the retweeted_by_me URL with its own
					// context-menu ids.
					myretweets.setClass(MainPublic.this, MainRetweets.class);
					myretweets.putExtra("msg_page", 1);
					myretweets
							.putExtra("msg_menu",
									GlobalVariable.Menu_MainRetweets_retweeted_by_me);
					myretweets.putExtra("msg_title", arg2);
					myretweets.putExtra("msg_url", MainPublic.this
							.getString(R.string.retweeted_by_me));
					MainPublic.this.startActivity(myretweets);
				}
					break;
				case 5: {// 我的私信
					Intent mymessage = new Intent();
					// MainMessage is opened on page 1 of direct_messages, whose menu ids select
					// the private-message delete action.
					mymessage.setClass(MainPublic.this, MainMessage.class);
					mymessage.putExtra("msg_page", 1);
					mymessage
							.putExtra("msg_menu",
									GlobalVariable.Menu_MainMessage_direct_messages);
					mymessage.putExtra("msg_title", arg2);
					mymessage.putExtra("msg_url", MainPublic.this
							.getString(R.string.direct_messages));
					MainPublic.this.startActivity(mymessage);
				}
					break;
				}
			}
		}
	}
}
