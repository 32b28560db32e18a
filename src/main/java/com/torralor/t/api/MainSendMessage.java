/*
 * Shows a screen for writing a private message to the user named in the launching Intent, next to
 * a sliding left panel whose icon grid opens the other timeline screens. onCreate reads the saved
 * account from the "MyAccount" preferences and sends the user to MainLogin if no name is stored.
 * The send button runs updateStatus on a worker thread, and the result comes back to the UI thread
 * through the shared handler, which updates and later dismisses the progress dialog that
 * onCreateDialog created. The field progressDialog is shared between onCreateDialog, setHandler
 * and the delayed dismiss, so a dialog must be shown before a send starts.
 */
package com.torralor.t.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torralor.t.api.adapter.MySimpleAdapter;
import com.torralor.t.api.common.GlobalVariable;
import com.torralor.t.api.common.MicroBlogDOMUtil;
import com.torralor.t.api.common.WebImageBuilder;
import com.torralor.t.api.tools.BackInterpolator;
import com.torralor.t.api.tools.EasingType;
import com.torralor.t.api.view.AutoScrollTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发送私信Activity,带有左侧栏.
 */
public class MainSendMessage extends Activity implements Panel.OnPanelListener {

	/**
	 * Opened and closed by both the menu button and every grid item click.
	 */
	private Panel leftPanel; // 左侧边栏
	ImageButton btnMenu;
	ImageButton btnBack;
	MySimpleAdapter mSchedule = null;
	SharedPreferences sharedata = null;
	String name = null;
	String pwd = null;
	/**
	 * Created while the activity is constructed on the UI thread, so runnables posted from the
	 * send thread run on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Assigned only in onCreateDialog; setHandler and the delayed dismiss both use whichever
	 * instance was created last.
	 */
	private ProgressDialog progressDialog = null;// 创建一个progressDialog

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_sendmessage);
		// name and pwd are read once here and passed to MicroBlogDOMUtil.sendMessage for every
		// send; a null name means no one is logged in.
		sharedata = getSharedPreferences("MyAccount", MODE_PRIVATE);
		name = sharedata.getString("name", null);
		pwd = sharedata.getString("password", null);

		Panel panel = (Panel) findViewById(R.id.leftPanel);
		leftPanel = panel;
		panel.setOnPanelListener(this);
		// Gives the panel an easing that overshoots past its end position before settling.
		panel.setInterpolator(new BackInterpolator(EasingType.Type.OUT, 2.0F));
		GridView gridview = (GridView) findViewById(R.id.gride);

		// 生成动态数组，加入数据
		ArrayList<HashMap<String, Object>> imageItem = new ArrayList<HashMap<String, Object>>();
		// image and txt are parallel arrays read with the same index, so txt must hold at least as
		// many entries as image.
		for (int i = 0; i < GlobalVariable.image.length; i++) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", GlobalVariable.image[i]);// 添加图像资源的ID
			map.put("ItemText", GlobalVariable.txt[i]);// 按序号做ItemText
			imageItem.add(map);
		}
		// 生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
		SimpleAdapter saImageItems = new SimpleAdapter(this, imageItem,// 数据源
				R.layout.gridview_items,
				new String[] { "ItemImage", "ItemText" },// 动态数组与ImageItem对应的子项
				new int[] { R.id.GirdViewImg, R.id.GirdViewTxt });// ImageItem的布局

		// 添加并且显示
		gridview.setAdapter(saImageItems);
		// 添加消息处理
		gridview.setOnItemClickListener(new ItemClickListener());

		// finish() does not end onCreate, so the menu and back buttons below are still set up
		// after the redirect to login.
		if (name == null) {
			Intent intent = new Intent();
			intent.setClass(MainSendMessage.this, MainLogin.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			// The recipient's name comes from the "screen_name" extra; the target id and reply id
			// are read separately in updateStatus.
			this.setTitle("中金微博 - 给 " + this.getIntent().getStringExtra("screen_name")+ " 发送私信");			
			ImageView myhead = (ImageView) findViewById(R.id.profile_image_url);
			myhead.setImageBitmap(WebImageBuilder.returnBitMap(sharedata.getString("profile_image_url", null)));
			TextView user_screen_name = (TextView) findViewById(R.id.tv_screenname);
			user_screen_name.setText("昵称：" + sharedata.getString("screen_name", null));
			user_screen_name.setTextColor(Color.LTGRAY);
			AutoScrollTextView description = (AutoScrollTextView) findViewById(R.id.tv_description);
			description.setText(sharedata.getString("description", null));
			description.init(this.getWindowManager());	
			description.stopScroll();
			TextView toNickName = (TextView) findViewById(R.id.tv_tonickname);
			toNickName.setText("给 " + this.getIntent().getStringExtra("screen_name") + " 发送私信");
			
			final Button btn_appear = (Button) findViewById(R.id.btn_appear);
			final EditText edt = (EditText) findViewById(R.id.et_status);
			// 显示字数
			final TextView contentLength = (TextView) findViewById(R.id.tv_contentlength);
			edt.addTextChangedListener(new TextWatcher() {
				// Holds the text reference passed to beforeTextChanged; afterTextChanged reads its
				// length for the counter.
				private CharSequence temp;// 监听前的文本

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					temp = s;
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					contentLength.setText("(" + String.valueOf(temp.length())
							+ "/140)");
					// With 150 characters, delete(140, 150) leaves 140, setText writes the
					// shortened text back and the cursor is placed at 140, the end.
					if (temp.length() > 140) {
						s.delete(140, temp.length());
						edt.setText(s);
						edt.setSelection(140);
					}
				}
			});
			btn_appear.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// name was set in onCreate and is cleared only by restarting this screen after
					// logout, so this branch shows the logout dialog as the path to log in.
					if (name == null) {
						Toast.makeText(MainSendMessage.this, "您还没登录，登录后才可以发送私信！",
								Toast.LENGTH_LONG).show();
						showDialog(GlobalVariable.QUIT_DIALOG);
					} else if (edt.getText().length() <= 0) {
						Toast.makeText(MainSendMessage.this,
								"错误提示：您没有填写内容，请填写后发送！", Toast.LENGTH_LONG)
								.show();
					} else if (edt.getText().length() > 140) {
						Toast.makeText(MainSendMessage.this,
								"错误提示：发送的信息长度不能大于140字符！", Toast.LENGTH_LONG)
								.show();
					} else {
						// showDialog creates progressDialog through onCreateDialog before the
						// worker thread starts, so setHandler finds a dialog to update.
						showDialog(GlobalVariable.PROGRESS_DIALOG);
						new Thread(new Runnable() {
							public void run() {
								// 调用底层API发送私信
								updateStatus(edt.getText().toString());
								// 结果留在进度框上两秒，再移除它，下次提交时重新创建
								handler.postDelayed(new Runnable() {
									public void run() {
										progressDialog.dismiss();
										// removeDialog discards the cached dialog so the next
										// showDialog runs onCreateDialog again and assigns a new
										// progressDialog.
										removeDialog(GlobalVariable.PROGRESS_DIALOG);
									}
								}, 2000);
							}
						}).start();
					}
				}
			});
		}
		btnMenu = (ImageButton) findViewById(R.id.btn_menu);
		btnMenu.setBackgroundResource(R.drawable.btn_menu);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The second argument false is passed through to Panel.setOpen for every toggle
				// made from this screen.
				leftPanel.setOpen(!leftPanel.isOpen(), false);
			}
		});
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setBackgroundResource(R.drawable.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void onPanelClosed(Panel panel) {

		// Panel callbacks only log the panel's resource entry name, such as the one for
		// R.id.leftPanel.
		String panelName = getResources().getResourceEntryName(panel.getId());
		Log.d("Test", "Panel [" + panelName + "] closed");
	}

	public void onPanelOpened(Panel panel) {
		String panelName = getResources().getResourceEntryName(panel.getId());
		Log.d("Test", "Panel [" + panelName + "] opened");
	}

	/**
	 * Called by showDialog the first time each id is shown; the dialog is then cached until
	 * removeDialog is called for that id.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// 退出登录确认对话框
		case GlobalVariable.QUIT_DIALOG:
			LayoutInflater factory1 = LayoutInflater.from(this);
			final View textEntryView1 = factory1.inflate(
					R.layout.dialog_message_entry, null);
			dialog = new AlertDialog.Builder(MainSendMessage.this)
					.setIcon(R.drawable.alert_dialog_icon).setTitle("退出程序")
					.setView(textEntryView1)
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						// Clearing "name" makes onCreate on any screen that checks it treat the
						// user as logged out; commit writes the change before the login screen
						// starts.
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// 退出系统，设置配置文件为没登录状态
							SharedPreferences.Editor editor = getSharedPreferences("MyAccount",
									MODE_PRIVATE).edit();
							editor.putString("id", null);
							editor.putString("name", null);
							editor.putString("password", null);
							editor.putString("screen_name", null);
							editor.putString("description", null);
							editor.putString("profile_image_url", null);
							editor.putString("url", null);
							editor.commit();
							Intent intent = new Intent();
							intent.setClass(MainSendMessage.this,MainLogin.class);
							// FLAG_ACTIVITY_CLEAR_TOP removes activities above MainLogin if it is
							// already in the back stack.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					}).create();
			break;
		// 提交数据时的进度对话框
		case GlobalVariable.PROGRESS_DIALOG:
			// 创建ProgressDialog对象
			progressDialog = ProgressDialog.show(MainSendMessage.this, "",
					"您的数据正在提交，请稍候！", true);
			dialog = progressDialog;
			break;

		}
		// Any id other than the two cases returns null.
		return dialog;
	}

	// 在UI线程中显示发送结果
	public void setHandler(final int status) {
		// Runs on the UI thread because the worker thread may not touch the dialog; status 200
		// means sent, 1 failed and 500 network error, and any other value leaves the dialog's text
		// unchanged.
		handler.post(new Runnable() {
			public void run() {
				if (status == 200) {
					progressDialog.setTitle("提示信息");
					progressDialog.setMessage("发表成功...");
				}

				if (status == 1) {
					progressDialog.setTitle("提示信息");
					progressDialog.setMessage("发表失败...");
				}

				if (status == 500) {
					progressDialog.setTitle("提示信息");
					progressDialog.setMessage("网络异常...");
				}
			}
		});
	}

	/**
	 * Runs on the worker thread and blocks until sendMessage returns its status code; the
	 * recipient and reply id come from the "user" and "in_reply_to_id" extras and the endpoint
	 * from R.string.direct_messages_new.
	 */
	private void updateStatus(String status) {
		// 发送私信，底层API
		int resultStatus = MicroBlogDOMUtil.sendMessage(status, this.getIntent().getStringExtra("user"),this.getIntent().getStringExtra("in_reply_to_id"),name, pwd, getString(R.string.direct_messages_new));
		setHandler(resultStatus);
	}

	// 向GridView添加ItemClick事件
	class ItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Every item click toggles the panel first, so positions with no case below only open
			// or close it.
			leftPanel.setOpen(!leftPanel.isOpen(), false);
			switch (position) {
			case 0: // 公共微博
				Intent randomindex = new Intent();
				randomindex.setClass(MainSendMessage.this, MainPublic.class);
				randomindex.putExtra("msg_page", 1);
				randomindex.putExtra("msg_menu", GlobalVariable.Menu_MainPublic);
				randomindex.putExtra("msg_url", getString(R.string.public_timeline));
				// msg_title receives the grid position rather than text, and each target screen
				// reads it as an index.
				randomindex.putExtra("msg_title", position);
				startActivity(randomindex);
				break;
			case 1:
				Intent myindex = new Intent();
				myindex.setClass(MainSendMessage.this, MainShell.class);
				myindex.putExtra("msg_page", 1);
				myindex.putExtra("msg_menu", GlobalVariable.Menu_MainShell);
				myindex.putExtra("msg_url", getString(R.string.friends_timeline));
				myindex.putExtra("msg_title", position);
				startActivity(myindex);
				break;
			case 2:
				Intent mymicroblog = new Intent();
				mymicroblog.setClass(MainSendMessage.this, MainMyStatus.class);
				mymicroblog.putExtra("msg_page", 1);
				mymicroblog.putExtra("msg_menu", GlobalVariable.Menu_MainMyStatus_user_timeline);
				mymicroblog.putExtra("msg_title", position);
				mymicroblog.putExtra("msg_url", getString(R.string.user_timeline));
				startActivity(mymicroblog);
				break;
			case 3: // 我的好友
				Intent myfriend = new Intent();
				myfriend.setClass(MainSendMessage.this, MainFriend.class);
				myfriend.putExtra("msg_title", position);
				startActivity(myfriend);
				break;
			case 4:
				Intent myretweets = new Intent();
				myretweets.setClass(MainSendMessage.this, MainRetweets.class);
				myretweets.putExtra("msg_page", 1);
				myretweets.putExtra("msg_menu", GlobalVariable.Menu_MainRetweets_retweeted_by_me);
				myretweets.putExtra("msg_title", position);
				myretweets.putExtra("msg_url", getString(R.string.retweeted_by_me));
				startActivity(myretweets);			
				break;
			case 5:// 私信
				Intent mymessage = new Intent();
				mymessage.setClass(MainSendMessage.this, MainMessage.class);
				mymessage.putExtra("msg_page", 1);
				mymessage.putExtra("msg_menu", GlobalVariable.Menu_MainMessage_direct_messages);
				mymessage.putExtra("msg_title", position);
				mymessage.putExtra("msg_url", getString(R.string.direct_messages));
				startActivity(mymessage);
				break;
			}
		}
	}
}
