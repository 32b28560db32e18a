/*
 * Shows the status-posting screen, with a slide-out panel holding a grid menu that opens the other
 * timeline screens. onCreate reads the stored account from the "MyAccount" preferences. With no
 * stored name it sends the user to the login screen and finishes; otherwise it fills in the
 * profile header and wires up the editor. Posting shows a progress dialog, runs the network call
 * on a background thread, and passes the result code through setHandler to the main thread, which
 * rewrites the dialog text; a delayed post then dismisses and removes it. The quit dialog clears
 * the stored account and returns to login.
 */
package com.torralor.t.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torralor.t.api.Panel.OnPanelListener;
import com.torralor.t.api.adapter.MySimpleAdapter;
import com.torralor.t.api.common.GlobalVariable;
import com.torralor.t.api.common.MicroBlogDOMUtil;
import com.torralor.t.api.common.WebImageBuilder;
import com.torralor.t.api.tools.BackInterpolator;
import com.torralor.t.api.tools.EasingType.Type;
import com.torralor.t.api.view.AutoScrollTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class MainAppear extends Activity implements OnPanelListener {

	ImageButton btnMenu, btnBack;
	MySimpleAdapter mSchedule = null;
	/**
	 * The account is read once in onCreate into name and pwd. The post button and updateStatus use
	 * these cached values, so a logout elsewhere does not reach this screen until it is created
	 * again.
	 */
	SharedPreferences sharedata = null;
	String name = null, pwd = null;
	private Panel leftPanel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_appear);
		// 初始化Sharedata
		sharedata = getSharedPreferences("MyAccount", MODE_PRIVATE);
		// The default is null, so name stays null when no account has been saved, and that sends
		// the user to login further down.
		name = sharedata.getString("name", null);
		pwd = sharedata.getString("password", null);
		
		// init leftPanel
		Panel panel = (Panel) findViewById(R.id.leftPanel);
		leftPanel = panel;
		leftPanel.setOnPanelListener(MainAppear.this);
		panel.setInterpolator(new BackInterpolator(Type.OUT, 2.0F));

		GridView gridview = (GridView) findViewById(R.id.gride);
		ArrayList<HashMap<String, Object>> imageItem = new ArrayList<HashMap<String, Object>>();
		// The loop is bounded by image.length, so txt needs at least as many entries; onItemClick
		// also indexes txt by the clicked position.
		for (int i = 0; i < GlobalVariable.image.length; i++) {// 添加图片及图片对象的引用
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", GlobalVariable.image[i]);
			map.put("ItemText", GlobalVariable.txt[i]);
			imageItem.add(map);
		}
		// The key array and the view-id array pair up by index: "ItemImage" fills GirdViewImg and
		// "ItemText" fills GirdViewTxt, so a change to one array must be matched in the other.
		SimpleAdapter saImageItems = new SimpleAdapter(this, imageItem,
				R.layout.gridview_items, new String[] { "ItemImage", "ItemText" }, 
				new int[] { R.id.GirdViewImg, R.id.GirdViewTxt }); // 添加GridView布局项
		gridview.setAdapter(saImageItems); // 父布局显示子布局项
		gridview.setOnItemClickListener(new ItemClickListener());

		// CLEAR_TOP plus finish() means Back from the login screen does not return here. The menu
		// and back buttons below are still wired, because code after finish() keeps running.
		if (name == null) {
			Intent intent = new Intent();
			intent.setClass(MainAppear.this, MainLogin.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			this.finish();
		} else {
			MainAppear.this.setTitle("中金微博 - 发表微博");
			ImageView myhead = (ImageView) this.findViewById(R.id.profile_image_url);
			myhead.setImageBitmap(WebImageBuilder.returnBitMap(sharedata.getString("profile_image_url", null)));

			// 用户昵称
			TextView user_screen_name = (TextView) this.findViewById(R.id.tv_screenname);
			user_screen_name.setText("昵称：" + sharedata.getString("screen_name", null));
			user_screen_name.setTextColor(Color.LTGRAY);

			// 用户描述
			AutoScrollTextView description = (AutoScrollTextView) this
					.findViewById(R.id.tv_description);
			description.setText(sharedata.getString("description", null));
			description.init(getWindowManager());
			description.stopScroll();

			// 发表微博
			Button btn_appear = (Button) findViewById(R.id.btn_appear);
			// These locals are final because the watcher and the click listener capture them.
			final EditText edt = (EditText) findViewById(R.id.et_status);
			final TextView contentLength = (TextView) findViewById(R.id.tv_contentlength);
			edt.addTextChangedListener(new TextWatcher() {
						private CharSequence temp;

						@Override
						public void afterTextChanged(Editable s) {
							// The counter shows the current length out of 140. Text longer than
							// that is cut back; for example, pasting up to 150 characters deletes
							// positions 140 to 150, writes the text back and puts the cursor at
							// the end.
							contentLength.setText("(" + String.valueOf(temp.length()) + "/140)");
							if (temp.length() > 140) {
								s.delete(140, temp.length());
								edt.setText(s);
								edt.setSelection(140);
							}
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {
							// temp holds the CharSequence handed to beforeTextChanged, and
							// afterTextChanged reads its length.
							temp = s;
						}

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {

						}
					});
			btn_appear.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (name == null) { // 判断是否登陆
								Toast.makeText(MainAppear.this, "您还没登录，登录后才可以发表微博！", Toast.LENGTH_LONG).show();
								showDialog(GlobalVariable.QUIT_DIALOG);
							} else {
								// Posting requires between 1 and 140 characters; anything else
								// only shows a toast and sends nothing.
								if(edt.getText().length() <= 0){
									Toast.makeText(MainAppear.this, "错误提示：您没有填写发表的内容，请填写后发表！", Toast.LENGTH_LONG).show();
								} else if(edt.getText().length() > 140) {
									Toast.makeText(MainAppear.this, "错误提示：发送的信息长度不能大于140字符！", Toast.LENGTH_LONG).show();
								} else {
									// The first showDialog for this id calls onCreateDialog, which
									// assigns progressDialog. setHandler depends on that field, so
									// the dialog has to be shown before the thread starts.
									showDialog(GlobalVariable.PROGRESS_DIALOG);
									new Thread(new Runnable() {
												@Override
												public void run() {
													// The network call blocks this worker thread, not
													// the UI thread. Its result reaches the dialog
													// through setHandler.
													updateStatus(edt.getText().toString());
													// 结果留在进度框上两秒，再移除它，下次提交时重新创建
													handler.postDelayed(new Runnable() {
														public void run() {
															progressDialog.dismiss();
															// Once the dialog is removed, the next submission
															// builds a new one through onCreateDialog, which
															// sets progressDialog again.
															removeDialog(GlobalVariable.PROGRESS_DIALOG);
														}
													}, 2000);
												}
								}).start();
								}
							}
						}
					});

		}

		// menu button
		btnMenu = (ImageButton) findViewById(R.id.btn_menu);
		btnMenu.setBackgroundResource(R.drawable.btn_menu);
		btnMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The panel state is toggled, so one button both opens and closes it.
				leftPanel.setOpen(!leftPanel.isOpen(), false);
			}
		});
		// back button
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setBackgroundResource(R.drawable.btn_back);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainAppear.this.finish();
			}
		});

	}

	@Override
	public void onPanelClosed(Panel panel) {
		// The resource entry name of the panel's id is logged, for example "leftPanel" for
		// R.id.leftPanel.
		final String panelName = getResources().getResourceEntryName(panel.getId());
		Log.d("Test", String.format("Panel [%s] closed", panelName));
	}

	@Override
	public void onPanelOpened(Panel panel) {
		final String panelName = getResources().getResourceEntryName(panel.getId());
		Log.d("Test", String.format("Panel [%s] opened", panelName));
	}

	// 弹出对话框
	protected Dialog onCreateDialog(int id) {
		// Activity calls this once per id and caches the result until removeDialog is called for
		// that id.
		switch (id) {
		case GlobalVariable.QUIT_DIALOG:
			View textEntryView = LayoutInflater.from(MainAppear.this).inflate(R.layout.dialog_message_entry, null); 
			return new AlertDialog.Builder(MainAppear.this)
					.setIcon(R.drawable.alert_dialog_icon).setTitle("退出程序").setView(textEntryView)
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int whichButton) {
									// 清空用户数据
									Editor sharD = MainAppear.this.getSharedPreferences("MyAccount",
											MODE_PRIVATE).edit();
									// Every account key is overwritten with null, so the next
									// onCreate finds no name and redirects to login.
									sharD.putString("id", null);
									sharD.putString("name", null);
									sharD.putString("password", null);
									sharD.putString("screen_name", null);
									sharD.putString("description", null);
									sharD.putString("profile_image_url", null);
									sharD.putString("url", null);
									// commit() writes synchronously, so the cleared values are
									// stored before the login screen starts.
									sharD.commit();

									Intent intent = new Intent();
									intent.setClass(MainAppear.this,MainLogin.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									MainAppear.this.startActivity(intent);
									MainAppear.this.finish();
								}
							})
					.setNegativeButton("否", new DialogInterface.OnClickListener() {
								// The No button does nothing of its own; AlertDialog buttons
								// dismiss the dialog by default.
								public void onClick(DialogInterface dialog,int whichButton) {
									
								}
							}).create();
		case GlobalVariable.PROGRESS_DIALOG:
			// ProgressDialog.show displays an indeterminate dialog right away. It is also stored
			// in the field so the result handler and the delayed dismiss can reach it.
			progressDialog = ProgressDialog.show(MainAppear.this,"", "您的数据正在提交，请稍候！", true);
			return progressDialog;
		}
		// Ids not handled here return null, so no dialog is shown for them.
		return null;
	}

	ProgressDialog progressDialog = null;

	/**
	 * The Handler is created during field initialisation on the thread that builds the activity,
	 * which is the main thread, so its posts run where the dialog can be changed.
	 */
	private Handler handler = new Handler();

	// 显示返回的结果
	public void setHandler(final int result) {
		handler.post(new Runnable() {
			public void run() {
				// Only 200, 1 and 500 change the text. Any other code leaves "please wait" showing
				// until the dialog is dismissed two seconds later.
				if (result == 200) {
					progressDialog.setTitle("提示信息");
					progressDialog.setMessage("发表成功...");
				} 
				if (result == 1) {
					progressDialog.setTitle("提示信息");
					progressDialog.setMessage("发表失败...");
				}
				if (result == 500) {
					progressDialog.setTitle("提示信息");
					progressDialog.setMessage("网络异常...");
				}	
			}
		});

	}

	// 发表微博
	private void updateStatus(String content) {
		// The stored name and password go with the content to the endpoint held in
		// R.string.update. The int returned is the code that setHandler interprets.
		int result = MicroBlogDOMUtil.statusesUpdate(content, name, pwd, getString(R.string.update));
		setHandler(result);
	}
	
	//点击Item
	class ItemClickListener implements OnItemClickListener {  
        public void onItemClick(AdapterView<?> parent, View view, int position,  
                long id) {  
        	// The title uses the label at the clicked position, so txt must line up with the grid
        	// order.
        	MainAppear.this.setTitle("中金微博 - " + GlobalVariable.txt[position]);
        	// close leftPanel
    		leftPanel.setOpen(!leftPanel.isOpen(), false);
            // Positions 0 to 5 map to screens in the same order as the grid's image and txt
            // arrays. Most screens get page 1, a menu constant, a URL string and the position as
            // msg_title. Position 3 gets only msg_title, and positions past 5 do nothing.
            switch(position) { 
            case 0:
            	Intent randomindex = new Intent();
    			randomindex.setClass(MainAppear.this, MainPublic.class);
    			randomindex.putExtra("msg_page", 1);  
    			randomindex.putExtra("msg_menu", GlobalVariable.Menu_MainPublic);  
    			randomindex.putExtra("msg_url", getString(R.string.public_timeline));  
    			randomindex.putExtra("msg_title", position);
    			startActivity(randomindex);
                break;      
            case 1:
            	Intent myindex = new Intent();
    			myindex.setClass(MainAppear.this, MainShell.class);
    			myindex.putExtra("msg_page", 1);  
    			myindex.putExtra("msg_menu", GlobalVariable.Menu_MainShell);  
    			myindex.putExtra("msg_url", getString(R.string.friends_timeline));  
    			myindex.putExtra("msg_title", position);
    			startActivity(myindex);
                break;  
            case 2:
            	Intent mymicroblog = new Intent();  
    			mymicroblog.setClass(MainAppear.this, MainMyStatus.class);
    			mymicroblog.putExtra("msg_page", 1);  
    			mymicroblog.putExtra("msg_menu", GlobalVariable.Menu_MainMyStatus_user_timeline);  
    			mymicroblog.putExtra("msg_title", position);  
    			mymicroblog.putExtra("msg_url", getString(R.string.user_timeline));  
    			startActivity(mymicroblog);
                break;  
            case 3:
            	Intent myfriend = new Intent();
    			myfriend.setClass(MainAppear.this, MainFriend.class);
    			myfriend.putExtra("msg_title", position);
    			startActivity(myfriend);
                break;  
            case 4:
            	Intent myretweets = new Intent();
            	myretweets.setClass(MainAppear.this, MainRetweets.class);
            	myretweets.putExtra("msg_page", 1);  
            	myretweets.putExtra("msg_menu", GlobalVariable.Menu_MainRetweets_retweeted_by_me);  
            	myretweets.putExtra("msg_title", position);
            	myretweets.putExtra("msg_url", getString(R.string.retweeted_by_me));  
    			startActivity(myretweets);
                break;  
            case 5:
            	Intent mymessage = new Intent();
            	mymessage.setClass(MainAppear.this, MainMessage.class); 
            	mymessage.putExtra("msg_page", 1);  
            	mymessage.putExtra("msg_menu", GlobalVariable.Menu_MainMessage_direct_messages);  
            	mymessage.putExtra("msg_title", position);
            	mymessage.putExtra("msg_url", getString(R.string.direct_messages));  
    			startActivity(mymessage);
                break;  
            default:
            	break;
            }  
        }  
    }

}
