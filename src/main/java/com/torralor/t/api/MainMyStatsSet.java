/*
 * Lets a logged-in user edit their signature, province and city and submit them to the server.
 * onCreate reads the saved account from the "MyAccount" preferences. With no stored name it sends
 * the user to the login screen; otherwise it shows the stored avatar, screen name and signature
 * and wires the submit button. Submitting validates the signature, shows a progress dialog and
 * runs the upload on a worker thread, which reports its status through setHandler to the UI
 * thread. A grid of menu items toggles the sliding panel and opens other screens, each click
 * finishing this activity.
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
 * 本程序是修改个人资料页面
 */
public class MainMyStatsSet extends Activity implements Panel.OnPanelListener {
	ImageButton btnBack;
	ImageButton btnMenu;
	private Panel leftPanel;
	int[] msg_menu;
	String msg_url;
	int msg_page = 1;//定义读取第几页
	int msg_title=0;//设置默认值
	MySimpleAdapter mSchedule = null;
	SharedPreferences sharedata = null;
	/**
	 * Filled from preferences in onCreate and sent as the account credentials with every profile
	 * update.
	 */
	String name = null;//用户名称
	String pwd = null;//密码
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it from
	 * the worker thread run on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Assigned only by the PROGRESS_DIALOG case of onCreateDialog; setHandler and the delayed
	 * dismiss both dereference it and need that case to have run first.
	 */
	private ProgressDialog progressDialog = null;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_mystats_set);

		// The same preference file is cleared by the logout confirmation in onCreateDialog, which
		// makes name null here on the next start.
		sharedata = getSharedPreferences("MyAccount", Context.MODE_PRIVATE);
		name = sharedata.getString("name", null);
		pwd = sharedata.getString("password", null);
       
		Panel panel = (Panel) findViewById(R.id.leftPanel);
        leftPanel = (Panel) panel;
        
		leftPanel.setOnPanelListener(this);
		
		// create a new interpolator
		leftPanel.setInterpolator(new BackInterpolator(EasingType.Type.OUT, 2));

		GridView gridview = (GridView) findViewById(R.id.gride);
		ArrayList<HashMap<String, Object>> imageItem = new ArrayList<HashMap<String, Object>>();
		// The text at index i is read with the same index, so GlobalVariable.txt must be at least
		// as long as GlobalVariable.image.
		for (int i = 0; i < GlobalVariable.image.length; i++) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", GlobalVariable.image[i]);
			map.put("ItemText", GlobalVariable.txt[i]);
			imageItem.add(map);

		}
		// The key array and id array pair up by position: ItemImage fills GirdViewImg and ItemText
		// fills GirdViewTxt in each cell.
		SimpleAdapter saImageItems = new SimpleAdapter(this, imageItem,
				R.layout.gridview_items, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.GirdViewImg, R.id.GirdViewTxt });
		// 添加并且显示
		gridview.setAdapter(saImageItems);
		// 添加消息处理
		gridview.setOnItemClickListener(new ItemClickListener());

		// finish() does not return early, so the menu and back buttons below are still wired even
		// on this path.
		if (name == null) {
			Intent intent = new Intent();
            intent.setClass(MainMyStatsSet.this, MainLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
			finish();
		} else {
			setTitle("中金微博 - 修改我的基本资料");
			ImageView myhead = (ImageView) findViewById(R.id.profile_image_url);
			myhead.setImageBitmap(WebImageBuilder.returnBitMap(sharedata.getString("profile_image_url", null)));
			
			TextView user_screen_name=(TextView)findViewById(R.id.tv_screenname);
			user_screen_name.setText("昵称："+sharedata.getString("screen_name", null));
			user_screen_name.setTextColor(Color.LTGRAY);
			
			AutoScrollTextView description=(AutoScrollTextView)findViewById(R.id.tv_description);
			description.setText(sharedata.getString("description", null));	
			description.init(getWindowManager());
			description.stopScroll();
			
			
			
			Button btn_setdescription=(Button)findViewById(R.id.btn_setdescription);
			btn_setdescription.setOnClickListener(new View.OnClickListener() {
				 

				@Override
				public void onClick(View v) {
					 
					 final EditText et_description=(EditText)findViewById(R.id.et_description);
					 // The length is the character count of the typed text; for example 0 gives
					 // the empty error, 51 gives the too-long error, and 1 to 50 is submitted.
					 int i=et_description.getText().length();
					 if(i<=0){
						 Toast.makeText(MainMyStatsSet.this, "错误提示：必须填写签名！",
					        	   Toast.LENGTH_LONG).show();
					 }else if(i>50){
					        	   Toast.makeText(MainMyStatsSet.this, "错误提示：签名长度不能大于50字符！",
						        	   Toast.LENGTH_LONG).show(); 
						}else{
					     
					     // Province and city are not checked, so their text, possibly empty, is
					     // sent as typed.
					     final EditText et_lprovince=(EditText)findViewById(R.id.et_lprovince);
					     final EditText et_livecity=(EditText)findViewById(R.id.et_livecity);
					     
					     // The PROGRESS_DIALOG case of onCreateDialog assigns and shows progressDialog, so it has to
					     // run before the worker thread starts; run() shows the result in that same field.
					     showDialog(GlobalVariable.PROGRESS_DIALOG);
					       // The EditText references are final locals so the worker Runnable can
					       // capture them; the blocking update call stays off the UI thread.
					       new Thread(new Runnable() {
								@Override
								public void run() {
									updateProfile(
											et_description.getText().toString(),
											et_lprovince.getText().toString(),
											et_livecity.getText().toString());
									// 结果留在进度框上两秒，再移除它，下次提交时重新创建
									handler.postDelayed(new Runnable() {
										public void run() {
											progressDialog.dismiss();
											removeDialog(GlobalVariable.PROGRESS_DIALOG);
										}
									}, 2000);
								}
							}).start();
				         }
					
					
				}
			});
			
		}
		 
		
		btnMenu = (ImageButton)findViewById(R.id.btn_menu);
		btnMenu.setBackgroundResource(R.drawable.btn_menu);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			 

			public void onClick(View v) {
				// Toggling the panel
				leftPanel.setOpen((!leftPanel.isOpen()), false);
			}
		});

		btnBack = (ImageButton)findViewById(R.id.btn_back);
		btnBack.setBackgroundResource(R.drawable.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			 

			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Toggles the panel first, then maps the clicked grid position to a target screen.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		 
		public void onItemClick(AdapterView<?> arg0,// The AdapterView where the click happened
				View arg1,// The view within the AdapterView that was clicked
				int arg2,// The position of the view in the adapter
				long arg3// The row id of the item that was clicked
		) {
			//在本例中arg2=arg3
			leftPanel.setOpen((!leftPanel.isOpen()), false);
			
			// Positions 0 to 5 each start a screen with CLEAR_TOP and finish this activity; any
			// other position only toggles the panel.
			switch (arg2) {
				case 0://"广场"
					Intent picture_index = new Intent();
					
					picture_index.setClass(MainMyStatsSet.this, MainShell.class);
					picture_index.putExtra("msg_page", 1);
					picture_index.putExtra("msg_menu", GlobalVariable.Menu_MainPublic);
					picture_index.putExtra("msg_url", getString(R.string.public_timeline));
					// The clicked position is passed on as msg_title, so these extras depend on
					// the grid keeping the same order as GlobalVariable.image.
					picture_index.putExtra("msg_title", arg2);
					
					
					picture_index.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(picture_index);
					MainMyStatsSet.this.finish();
					break;
				case 1: //"我的主页" :
					Intent myindex = new Intent();
					myindex.setClass(MainMyStatsSet.this, MainShell.class);
					
					myindex.putExtra("msg_page", 1);
					myindex.putExtra("msg_menu", GlobalVariable.Menu_MainShell);
					myindex.putExtra("msg_url", getString(R.string.friends_timeline));
					myindex.putExtra("msg_title", arg2);
					
					myindex.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(myindex);
					MainMyStatsSet.this.finish();
					break;
				case 2://"我的微博"
					Intent mymicroblog = new Intent();
					mymicroblog.setClass(MainMyStatsSet.this, MainMyStatus.class);
					mymicroblog.putExtra("msg_page", 1);
					mymicroblog.putExtra("msg_menu", GlobalVariable.Menu_MainMyStatus_user_timeline );
					mymicroblog.putExtra("msg_title", arg2);
					mymicroblog.putExtra("msg_url", getString(R.string.user_timeline));
					
					mymicroblog.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mymicroblog);
					MainMyStatsSet.this.finish();
					break;
				case 3: //"我的关注"
					Intent myfriend = new Intent();
					// This target receives only msg_title, with no page, menu or URL extras.
					myfriend.setClass(MainMyStatsSet.this, MainFriend.class);
					myfriend.putExtra("msg_title", arg2);
					
					
					myfriend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(myfriend);
					MainMyStatsSet.this.finish();
					break;
				case 4: //"我转发过的" :
					Intent myretweets = new Intent();
					myretweets.setClass(MainMyStatsSet.this, MainRetweets.class);
					myretweets.putExtra("msg_page", 1);
					myretweets.putExtra("msg_menu", GlobalVariable.Menu_MainRetweets_retweeted_by_me);
					myretweets.putExtra("msg_title", arg2);
					myretweets.putExtra("msg_url", getString(R.string.retweeted_by_me));
					
					myretweets.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(myretweets);
					MainMyStatsSet.this.finish();
					break;
				case 5: //"我的私信"
					Intent mymessage = new Intent();
					mymessage.setClass(MainMyStatsSet.this, MainMessage.class);
					mymessage.putExtra("msg_page", 1);
					mymessage.putExtra("msg_menu", GlobalVariable.Menu_MainMessage_direct_messages);
					mymessage.putExtra("msg_title", arg2);
					mymessage.putExtra("msg_url", getString(R.string.direct_messages));
					
					
					mymessage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mymessage);
					MainMyStatsSet.this.finish();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onPanelClosed(Panel panel) {
		// getResourceEntryName turns the view id into its resource name, so R.id.leftPanel is
		// logged as "leftPanel".
		String panelName = getResources().getResourceEntryName(panel.getId());
		Log.d("Test", "Panel [" + panelName + "] closed");
	}

	@Override
	public void onPanelOpened(Panel panel) {
		String panelName = getResources().getResourceEntryName(panel.getId());
		Log.d("Test", "Panel [" + panelName + "] opened");
	}
	/**
	 * QUIT_DIALOG builds the logout confirmation dialog; PROGRESS_DIALOG is the progress dialog
	 * shown while the profile is being submitted.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// The PROGRESS_DIALOG case leaves this null, so showDialog itself displays nothing for
		// that id; the dialog is shown by ProgressDialog.show and reached only through the
		// progressDialog field.
		Dialog dialog = null;
		switch (id) {
		case GlobalVariable.QUIT_DIALOG:
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(
					R.layout.dialog_message_entry, null);
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle("退出程序")
					.setView(textEntryView)
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								// Logging out writes null to every stored account key, so the name
								// check in onCreate sends the user to login on the next start.
								public void onClick(DialogInterface dialog,
										int whichButton) {
									/* 修改配置文件中的情况 ，变成空，令注销页面*/
									SharedPreferences.Editor sharD = getSharedPreferences("MyAccount",Context.MODE_PRIVATE).edit();
									sharD.putString("id", null);
									sharD.putString("name", null);
									sharD.putString("password", null);
									sharD.putString("screen_name", null);
									sharD.putString("description", null);
									sharD.putString("profile_image_url", null);
									sharD.putString("url", null);
									/* 提交事务 */
									sharD.commit();
									
									// 进行页面跳转
									Intent intent = new Intent();
						            intent.setClass(MainMyStatsSet.this, MainLogin.class);
						            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						            startActivity(intent);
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
		case GlobalVariable.PROGRESS_DIALOG:
			// The final true makes the progress indeterminate; the call both builds and shows the
			// dialog.
			progressDialog = ProgressDialog.show(this, "", "您的数据正在提交，请稍候！",true);
			break;
			
		}
		return dialog;
	}
	/**
	 * Called from the worker thread, so the dialog is changed only inside the posted Runnable on
	 * the UI thread. A status of 200 shows success, 1 shows failure and 500 shows a network error;
	 * any other value leaves the "submitting" message in place until the delayed dismiss.
	 */
	public void setHandler(final int status) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (status == 200) {
					progressDialog.setTitle("提示信息");
					progressDialog.setMessage("更新个人信息成功...");
				}
				if (status == 1) {
					progressDialog.setTitle("提示信息");
					progressDialog.setMessage("更新个人信息失败...");
				}
				if (status == 500) {
					progressDialog.setTitle("提示信息");
					progressDialog.setMessage("网络异常...");
				}

			}

		});

	}
	//修改资料
	private void updateProfile(String description, String lprovince,String livecity){
		// The status code from MicroBlogDOMUtil.updateProfile is handed on unchanged to
		// setHandler; the endpoint comes from the update_profile string resource and the
		// credentials from the stored name and password.
		int status=MicroBlogDOMUtil.updateProfile(
				description, lprovince,livecity, name, pwd,getString(R.string.update_profile));
		setHandler(status);		
	}
	
}
