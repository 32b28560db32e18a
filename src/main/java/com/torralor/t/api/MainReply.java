/*
 * Shows a screen for replying to a post: it reads the saved account from the "MyAccount"
 * preferences and sends the user to the login screen if no name is stored. Otherwise it shows the
 * profile, the "@nickname" being replied to and an edit box capped at 140 characters. The send
 * button checks the text and shows a progress dialog, then posts the reply on a worker thread. The
 * result is handed back through the UI-thread handler, which writes it into that dialog. A sliding
 * side panel holds a grid menu that opens the other timeline screens, and a quit dialog clears the
 * stored account.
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

import com.torralor.t.api.adapter.MySimpleAdapter;
import com.torralor.t.api.common.GlobalVariable;
import com.torralor.t.api.common.MicroBlogDOMUtil;
import com.torralor.t.api.common.WebImageBuilder;
import com.torralor.t.api.tools.BackInterpolator;
import com.torralor.t.api.tools.EasingType;
import com.torralor.t.api.view.AutoScrollTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class MainReply extends Activity implements Panel.OnPanelListener {
	MySimpleAdapter mSchedule = null;
	ImageButton btnMenu;//左侧按钮
	ImageButton btnBack;//右侧按钮
	/**
	 * Account store read in onCreate and cleared by the quit dialog; the same "MyAccount" name is
	 * used in both places.
	 */
	SharedPreferences sharedata=null;
	/**
	 * Saved login name; null means no account is stored. It is sent with pwd on every post.
	 */
	String name=null;
	String pwd=null;
	/**
	 * Built when the activity is constructed, so runnables posted to it run on the UI thread; the
	 * worker thread uses it for all dialog updates.
	 */
	private Handler handler = new Handler();
	 /**
	  * Assigned only by the PROGRESS_DIALOG case of onCreateDialog; the worker thread and
	  * setHandler use whatever instance is current.
	  */
	 private ProgressDialog progressDialog = null;
	private Panel leftPanel;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_reply);
		sharedata=getSharedPreferences("MyAccount", Context.MODE_PRIVATE);
		name=sharedata.getString("name", null);
		pwd=sharedata.getString("password", null);
		/*  --------------侧边栏-------------  */
		Panel panel=(Panel) this.findViewById(R.id.leftPanel);
		leftPanel = panel;
		panel.setOnPanelListener(this);
		    
		// Example of changing interpolators
		panel.setInterpolator(new BackInterpolator(EasingType.Type.OUT, 2.0f));
		/*		---------------查找 GirdView 控件 ------------------*/
		GridView gridview = (GridView) findViewById(R.id.gride);
		
		
		//------------------生成项目项------------
		 ArrayList<HashMap<String, Object>> imageItem = new ArrayList<HashMap<String, Object>>();
			// GlobalVariable.image and GlobalVariable.txt are read as parallel arrays by index, so
			// txt must be at least as long as image.
			for (int i = 0; i < GlobalVariable.image.length; i++) 
			{
			  HashMap<String, Object> map = new HashMap<String, Object>();
			  map.put("ItemImage", GlobalVariable.image[i]);
			  map.put("ItemText",   GlobalVariable.txt[i]);
			  imageItem.add(map);
			}
			// The from-keys and to-ids pair by position: "ItemImage" fills GirdViewImg and
			// "ItemText" fills GirdViewTxt in each gridview_items cell.
			SimpleAdapter saImageItems = new SimpleAdapter(this,
                  imageItem,
                  R.layout.gridview_items,
                  new String[] {"ItemImage","ItemText"},
                  new int[] {R.id.GirdViewImg,R.id.GirdViewTxt});
			//添加并且显示
			gridview.setAdapter(saImageItems);
			//添加消息处理
			gridview.setOnItemClickListener(new ItemClickListener());
    		//----------------------------------------------------------------------------------------	

    		if(name==null)
    		{
    		    	// With no saved name the login screen is started with CLEAR_TOP and this
    		    	// activity finishes; the menu and back buttons below are still wired either
    		    	// way.
    		    	Intent intent=new Intent();
    		    	intent.setClass(MainReply.this, MainLogin.class);
    		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		    	startActivity(intent);
    		    	finish();
    		}
    		else{
    			// The reply target comes from the "tonickname" extra of the launching intent and
    			// is used both here and in tv_tonickname.
    			this.setTitle("中金微博 - @"+this.getIntent().getStringExtra("tonickname"));
    			ImageView myhead=(ImageView) findViewById(R.id.profile_image_url);
    			// The avatar is built from the URL saved under "profile_image_url" at login.
    			myhead.setImageBitmap(WebImageBuilder.returnBitMap(sharedata.getString("profile_image_url", null)));
    			
    			
    			TextView user_screen_name=(TextView) findViewById(R.id.tv_screenname);
    			user_screen_name.setText("昵称："+sharedata.getString("screen_name", null));
    			user_screen_name.setTextColor(Color.LTGRAY);
    			
    			AutoScrollTextView description=(AutoScrollTextView) findViewById(R.id.tv_description);
    			description.setText(sharedata.getString("description", null));
    			description.init(getWindowManager());
    			description.stopScroll();

    			
    			TextView toNickName=(TextView) findViewById(R.id.tv_tonickname);
    			toNickName.setText("@"+this.getIntent().getStringExtra("tonickname"));
    			
    			final Button btn_appear=(Button) findViewById(R.id.btn_appear);
    			final EditText edt=(EditText) findViewById(R.id.et_status);
    			final TextView contentLength=(TextView) findViewById(R.id.tv_contentlength);
    			// The watcher keeps a live counter and trims the text so it never stays over 140
    			// characters.
    			edt.addTextChangedListener(new TextWatcher(){
    				private CharSequence temp;
    				public void afterTextChanged(Editable s) {
    					
    					// The counter reads the length of the sequence saved in beforeTextChanged,
    					// e.g. "(37/140)".
    					contentLength.setText("("+String.valueOf(temp.length())+"/140)");
    			         // Example: pasting until the text holds 150 characters removes the 10
    			         // characters from index 140 to 150. Calling setText fires the watcher
    			         // again, but the length is then 140 and nothing more is cut.
    			         if(temp.length()>140){
    					      // Everything past 140 characters is deleted at once, leaving 140.
    					      // The edit box is then reset to the shortened text, with the cursor
    					      // at its end.
    					      s.delete(140, temp.length());
    					      edt.setText(s);
    					      edt.setSelection(140);
    			    	         }
    					
    				}
    				public void beforeTextChanged(CharSequence s, int start,
    						int count, int after) {
    					// Saves the sequence passed before the edit; afterTextChanged reads its
    					// length.
    					temp=s;
    				}
    				public void onTextChanged(CharSequence s, int start,
    						int before, int count) {
    					
    				}
    				
    			});
    			
    			btn_appear.setOnClickListener(new OnClickListener(){
                 public void onClick(View v) {
                 	  	
                  		// When no name is stored, the quit dialog is offered instead of sending.
                  		if (name==null){
                  			Toast.makeText(MainReply.this, "您还没登录，登录后才可以发表微博！" , Toast.LENGTH_LONG).show();
                  			showDialog(GlobalVariable.QUIT_DIALOG);
                  		}else{
                  			
                  			// Checks run in order: empty text, then more than 140 characters, and
                  			// only then is a request sent.
                  			if(edt.getText().length()<=0){
                  				Toast.makeText(MainReply.this, "错误提示：您没有填写发表的内容，请填写后发表！" , Toast.LENGTH_LONG).show();
                  			}else if(edt.getText().length()>140){
                  				Toast.makeText(MainReply.this, "错误提示：发送的信息长度不能大于140字符！" , Toast.LENGTH_LONG).show();
                   			}else{
                  				// The progress dialog must be shown before the thread starts.
                  				// showDialog(PROGRESS_DIALOG) reaches its case in onCreateDialog, which assigns
                  				// progressDialog, and the worker thread shows the result in it when
                  				// it finishes.
                  				showDialog(GlobalVariable.PROGRESS_DIALOG);
                  				// The network call blocks, so it runs off the UI thread;
                  				// updateStatus posts the result back through handler.
                  				new Thread(new Runnable() 
                  				{ 
                  					public void run()
                  					{
                  						updateStatus(edt.getText().toString());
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
                  	}
                });
    		}
			/*-----------------------------返回按钮布局-------------------------------------*/
			btnMenu = (ImageButton) findViewById(R.id.btn_menu);//侧边栏菜单
			btnMenu.setBackgroundResource(R.drawable.btn_menu);
			btnMenu.setOnClickListener(new OnClickListener(){
				public void onClick(View v)
				{
				    // The same button both opens and closes the side panel by flipping its current
				    // state.
				    leftPanel.setOpen(!leftPanel.isOpen(), false);
				}
			});
			btnBack = (ImageButton) findViewById(R.id.btn_back);//返回
			btnBack.setBackgroundResource(R.drawable.btn_back);
			btnBack.setOnClickListener(new OnClickListener(){
				public void onClick(View v)
				{
					MainReply.this.finish();
				}
			});
			/*-----------------------------------------------------*/	
	}
	
	public void onPanelClosed(Panel panel) {
		  // Logs the panel's resource entry name under the "Test" tag; no other work is done on
		  // open or close.
		  String panelName = getResources().getResourceEntryName(panel.getId());
	      Log.d("Test", "Panel [" + panelName + "] closed");
	}
	public void onPanelOpened(Panel panel) {
		  String panelName = getResources().getResourceEntryName(panel.getId());
	      Log.d("Test", "Panel [" + panelName + "] opened");
	}

	/**
	 * Each grid tap flips the side panel, then starts the screen for that position. This activity
	 * stays on the back stack.
	 */
	class ItemClickListener implements OnItemClickListener {           
		public void onItemClick(AdapterView<?> parent, 		// 当在列表中选择项的时候回调该方法
                                View view, 
                                int position,
                                long id) 
		{

			leftPanel.setOpen(!leftPanel.isOpen(), false);
			// Positions 0 to 5 each start a screen; any other position only flips the panel. Most
			// cases send page 1, a menu constant from GlobalVariable and a timeline URL string.
			switch(position)
			{
				case 0:
					/*--------------------公共微博------*/
					Intent randomindex=new Intent();	
					randomindex.setClass(MainReply.this, MainPublic.class);
					randomindex.putExtra("msg_page", 1);
					randomindex.putExtra("msg_menu", GlobalVariable.Menu_MainPublic);
					randomindex.putExtra("msg_url", MainReply.this.getString(R.string.public_timeline));
					// "msg_title" carries the grid position, an int, not the title text.
					randomindex.putExtra("msg_title", position);
					startActivity(randomindex);
				
					break;
				case 1:
					/*------------------好友微博--------------------*/
					Intent myindex=new Intent();	
					myindex.setClass(MainReply.this, MainShell.class);
					myindex.putExtra("msg_page", 1);
					myindex.putExtra("msg_menu", GlobalVariable.Menu_MainShell);
					myindex.putExtra("msg_url", MainReply.this.getString(R.string.friends_timeline));
					myindex.putExtra("msg_title", position);
					startActivity(myindex);
					break;
				case 2:
					/*------------------我的微博--------------------*/
					Intent mymicroblog=new Intent();	
					mymicroblog.setClass(MainReply.this, MainMyStatus.class);
					mymicroblog.putExtra("msg_page", 1);
					mymicroblog.putExtra("msg_menu", GlobalVariable.Menu_MainMyStatus_user_timeline);
					mymicroblog.putExtra("msg_title", position);
					mymicroblog.putExtra("msg_url", MainReply.this.getString(R.string.user_timeline));
					startActivity(mymicroblog);
					break;
				case 3:
					/*--好友--*/
					Intent myfriend=new Intent();	
					// The friends screen gets only "msg_title"; it receives no page, menu or URL
					// extras.
					myfriend.setClass(MainReply.this, MainFriend.class);
					myfriend.putExtra("msg_title", position);
					startActivity(myfriend);
					break;
				case 4:
					/*------------------我的转发--------------------*/
					Intent myretweets=new Intent();	
					myretweets.setClass(MainReply.this, MainRetweets.class);
					myretweets.putExtra("msg_page", 1);
					myretweets.putExtra("msg_menu", GlobalVariable.Menu_MainRetweets_retweeted_by_me);
					myretweets.putExtra("msg_title", position);
					myretweets.putExtra("msg_url", MainReply.this.getString(R.string.retweeted_by_me));
					startActivity(myretweets);
					break;
				case 5:
					/*------------------我的消息--------------------*/
					Intent mymessage=new Intent();	
					mymessage.setClass(MainReply.this, MainMessage.class);
					mymessage.putExtra("msg_page", 1);
					mymessage.putExtra("msg_menu", GlobalVariable.Menu_MainMessage_direct_messages);
					mymessage.putExtra("msg_title", position);
					mymessage.putExtra("msg_url", MainReply.this.getString(R.string.direct_messages));
					startActivity(mymessage);
					break;

					  
					default:
	
			}
			
		}
		}
	
	 @Override
		protected Dialog onCreateDialog(int id) {
			// Builds the quit and progress dialogs; any other id returns null.
			Dialog dialog = null;
			AlertDialog.Builder builder = null;
			switch (id) {
			// 选择是否退出账户，转向登录界面
			case GlobalVariable.QUIT_DIALOG:
				LayoutInflater factory = LayoutInflater.from(this);
				final View textEntryView = factory.inflate(R.layout.dialog_message_entry, null);
				builder = new AlertDialog.Builder(MainReply.this)
						.setIcon(R.drawable.alert_dialog_icon)
						.setTitle("退出程序")
						.setView(textEntryView)
						.setPositiveButton(
								"是",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int whichButton) {

										// Each stored account key is set to null, so name reads as
										// null next time and onCreate redirects to login. commit
										// writes the change before the login screen starts.
										Editor sharD = getSharedPreferences("MyAccount", Context.MODE_PRIVATE).edit();
										sharD.putString("id",null);
										sharD.putString("name", null);
										sharD.putString("password", null);
										sharD.putString("screen_name", null);
										sharD.putString("description", null);
										sharD.putString("profile_image_url", null);
										sharD.putString("url", null);
										sharD.commit();
										Intent intent=new Intent();
				    	    	    	intent.setClass(MainReply.this, MainLogin.class);
				    	    	    	// CLEAR_TOP removes the activities above an existing login
				    	    	    	// screen, and finish closes this one.
				    	    	    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    	    	    	startActivity(intent);
					    	    	    finish();
									}
								})
						.setNegativeButton("否",
								new DialogInterface.OnClickListener() {
									// Does nothing; the dialog just closes.
									public void onClick(DialogInterface dialog,int whichButton) {

									}
								});
				dialog = builder.create();
				break;
			case GlobalVariable.PROGRESS_DIALOG:
				// The PROGRESS_DIALOG case keeps the ProgressDialog in a field so that the worker thread and
				// setHandler can update or dismiss it.
				this.progressDialog = ProgressDialog.show(this, "", "您的数据正在提交，请稍候！", true);
				dialog=this.progressDialog;
				break;
			default:
				break;
			}
			return dialog;
		}
	 
		/**
		 * Called from the worker thread; the update is posted to handler so the dialog is only
		 * changed on the UI thread.
		 */
		public void setHandler(final int result){
			handler.post(
				new Runnable()
				{
				  public void run()
				   {
					  // Example: 200 sets the message to "发表成功...", 1 sets it to "发表失败..." and 500
					  // sets it to "网络异常...". Any other code leaves the "submitting" text in place
					  // until the dialog is dismissed.
					  if(result==200){
		        			progressDialog.setTitle("提示信息");
		        		    progressDialog.setMessage("发表成功...");
		        	  }
					  if(result==1){
						    progressDialog.setTitle("提示信息");
		        		    progressDialog.setMessage("发表失败...");
		        	  }
					  if(result==500){
						    progressDialog.setTitle("提示信息");
		        		    progressDialog.setMessage("网络异常...");
		        	  }
				   } 		
				}
			);
		}
	/*---------------------------------发表微博-----------------------------------------------*/
	private void updateStatus(String txtcontent){
		// Sends the text with the saved name and password to the R.string.update URL. The
		// "in_reply_to_status_id" extra of the launching intent links it as a reply. The int
		// status it returns goes to setHandler.
		int result=MicroBlogDOMUtil.statusesUpdate(txtcontent, name, pwd,this.getString(R.string.update),this.getIntent().getStringExtra("in_reply_to_status_id"));
	    setHandler(result);
	}
}
