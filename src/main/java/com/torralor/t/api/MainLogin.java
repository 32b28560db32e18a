/*
 * Login screen for the microblog account. If "MyAccount" already holds a name, it loads friend ids
 * through DataInit, jumps straight to MainShell and finishes. Otherwise the login button checks
 * both fields, shows a progress dialog and calls save on a worker thread. save asks
 * MicroBlogDOMUtil for the user's profile, stores it in preferences and reports the outcome
 * through setHandler, which navigates or shows a toast on the UI thread. The guest button opens
 * MainPublic, and the menu's exit item wipes the stored account.
 */
package com.torralor.t.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torralor.t.api.adapter.MySimpleAdapter;
import com.torralor.t.api.common.DataInit;
import com.torralor.t.api.common.GlobalVariable;
import com.torralor.t.api.common.MicroBlogDOMUtil;

import java.util.HashMap;

// 登录
public class MainLogin extends Activity {

	ImageButton btnMenu;										// 菜单
	TextView btnLogin;											// 登录
	TextView btnPublic;											// 游客登录

	MySimpleAdapter mSchedule = null;
	SharedPreferences sharedata = null; //首选项对象
	String name = null;
    String pwd = null;
    
	private Handler handler = new Handler();
	private ProgressDialog progressDialog = null;

	/** 首次被调用时执行 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_login);

		// 获得授权信息
		sharedata = getSharedPreferences("MyAccount", Context.MODE_PRIVATE);
        name = sharedata.getString("name", null);
        pwd = sharedata.getString("password", null);
	    // Auto-login path: DataInit runs with the stored credentials before MainShell is started
	    // and this activity finishes, so none of the buttons below are wired.
	    if(name != null){
	      //自动登录
	      new DataInit(name, pwd).getFriends_ids();
	      Intent intent = new Intent();
	      intent.setClass(MainLogin.this, MainShell.class);
	      intent.putExtra("msg_menu", GlobalVariable.Menu_MainShell);
	      // 清除该Activity上的其他Activity
	      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	      startActivity(intent);
	      //	关闭当前Activity
	      MainLogin.this.finish();	    	
	    }
	    else{
	    	
			// 登录
			btnLogin = (TextView) findViewById(R.id.btn_login);
			btnLogin.setBackgroundResource(R.drawable.btn_login);
			btnLogin.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
	
					final EditText username = (EditText) findViewById(R.id.login_username);
					final EditText password = (EditText) findViewById(R.id.login_password);
					
					// Both fields must be non-empty; otherwise only a toast is shown and no
					// request is made.
					if(username.getText().length() > 0 && password.getText().length() > 0){
						// The dialog is assigned before the thread starts, so dismiss() in the
						// worker always has it.
						progressDialog = ProgressDialog.show(MainLogin.this, "", "登录中...", true);
	
						// 生成线程来获取网络列表
						new Thread(new Runnable() {
							public void run() {
								// save does the network call and the preference write off the main
								// thread. The dialog is dismissed when save returns, whether the
								// login succeeded or not.
								save(username.getText().toString(), password.getText().toString());							
								progressDialog.dismiss();
							}
						}).start();
					}
					else{
						Toast.makeText(MainLogin.this, "请填写账号和密码！", Toast.LENGTH_LONG).show();
					}
				}
			});
	
			// 游客登录
			btnPublic = (TextView) findViewById(R.id.btn_public);
			btnPublic.setBackgroundResource(R.drawable.btn_login);
			btnPublic.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(MainLogin.this, MainPublic.class);
				    // 清除该Activity上的其他Activity
				    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
	
			// 菜单
			btnMenu = (ImageButton) findViewById(R.id.btn_menu);
			btnMenu.setBackgroundResource(R.drawable.btn_menu);
	    }
		
	}

	/** 创建选项菜单（Option Menu） */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// add()方法的四个参数，依次是：组别、id、顺序、显示名称
		menu.add(0, 1, 0, " 退出程序 ");
		// 绑定到ResId
		(menu.findItem(1)).setIcon(R.drawable.ic_menu_05);
	
		return true;
	}

	/** 处理选项菜单（Option Menu）的点击事件 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Exit clears the saved account first, so the next launch starts at the login form.
		switch (item.getItemId()) {
			case 1:
				clear();
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Called from the worker thread, so the UI work is posted to the main thread. On true it
	 * updates the dialog text and opens MainShell; on false it shows a failure toast.
	 */
	public void setHandler(final boolean b) {
		handler.post(new Runnable() {
			public void run() {
				if(b){
					progressDialog.setTitle("提示信息");
					progressDialog.setMessage("登录成功，页面正在跳转...");
				
					Intent intent = new Intent();
					intent.setClass(MainLogin.this, MainShell.class);
					// 清除该Activity上的其他Activity
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				else{
					Toast.makeText(MainLogin.this, "登录失败，请检查你的用户名和密码！", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/** 取得用户信息 */
	protected void save(String username, String password) {
		// A null map is the only failure signal save checks.
		HashMap<String, String> map = new MicroBlogDOMUtil().getUserInfo(username, password);
		
		if(map == null){
			// 错误处理
			setHandler(false);
		}
		else{
			// 获得SharedPreferences对象
			SharedPreferences sharedata = getSharedPreferences("MyAccount", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedata.edit();
			// These seven keys are the ones MainFriend reads for its header and clears on quit.
			editor.putString("id", map.get("id"));
			editor.putString("name", map.get("name"));
			editor.putString("password", map.get("password"));
			editor.putString("screen_name", map.get("screen_name"));
			editor.putString("description", map.get("description"));
			editor.putString("profile_image_url", map.get("profile_image_url"));
			editor.putString("url", map.get("url"));
			editor.commit();
			// The success navigation is posted before DataInit runs, so MainShell can start while
			// friend ids still load on this worker thread.
			setHandler(true);
			
			// 初始化好友数据
			new DataInit(username, password).getFriends_ids();
		}
	}

	/** 清除配置 */
	protected void clear() {
		// 获得SharedPreferences对象
		SharedPreferences sharD = getSharedPreferences("MyAccount", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharD.edit();
		// Writing null for each key means later getString(key, null) reads return null, which
		// MainFriend and onCreate treat as logged out.
		editor.putString("id", null);
		editor.putString("name", null);
		editor.putString("password", null);
		editor.putString("screen_name", null);
		editor.putString("description", null);
		editor.putString("profile_image_url", null);
		editor.putString("url", null);
		editor.commit();
	}
	
}
