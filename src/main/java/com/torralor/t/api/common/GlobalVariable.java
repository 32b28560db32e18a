/*
 * Shared constants: icon and label arrays, per-list context menu definitions, intent extra keys,
 * dialog ids and the page size.
 */
package com.torralor.t.api.common;

import com.torralor.t.api.R;

/**
 * 常量类,用在intent传值中的key等
 *
 */
public class GlobalVariable {
	 /**
	  * Six icon resources, while txt holds thirteen labels, so code that indexes both together can
	  * only use indices 0 to 5.
	  */
	 public static final int[] image=new int[]{
		 R.drawable.icon_kankan,
		 R.drawable.icon_zhuye,
		 R.drawable.icon_weibo,
		 R.drawable.icon_haoyou,
		 R.drawable.icon_zhuanfa,
		 R.drawable.icon_sixin
	 };
	    public static final String[] txt=new String[]{
	 		"随便看看",
	 		"我的首页",
	 		"我的微博",
	 		"我的好友",
	 		"我的转发",
	 		"我的私信",
	 		"我的收藏",
	 		"我的关注",
	 		"@我的",
	 		"我被转发",
            "他人转发",
            "我收到的私信",
            "我发送的私信"
	 	 };	

	
     // 各种列表可用的menu,数值为MenuStr中的下标
     public static final String[] MenuStr = new String[] { "收藏", "转发","删除", "撤销转发", "删除", "删除" ,"取消"};
     
     /**
      * Each Menu_ array lists indices into MenuStr, whose valid range is 0 to 6; here 0, 1, 6
      * picks 收藏, 转发 and 取消.
      */
     public static final int[] Menu_MainPublic = new int[] { 0, 1 ,6};      //随便看看
     /**
      * Empty, so this list offers no menu items.
      */
     public static final int[] Menu_MainFriend = new int[] {};               //我的好友
     public static final int[] Menu_MainShell  = new int[] { 0, 1 ,6};      //我的微博
     /**
      * Index 5 is one of three 删除 entries (2, 4 and 5); they share a label but keep different
      * indices.
      */
     public static final int[] Menu_MainMessage_direct_messages = new int[] { 5, 6 };   // 我收到的私信                         
     public static final int[] Menu_MainMessage_direct_messages_sent = new int[] { 5, 6 };   // 我发出的私信   
     /**
      * 0, 3, 6 picks 收藏, 撤销转发 and 取消.
      */
     public static final int[] Menu_MainRetweets_retweeted_by_me = new int[] { 0, 3, 6 };  //我的转发
     public static final int[] Menu_MainRetweets_retweets_of_me = new int[] { 0, 6 };
     public static final int[] Menu_MainRetweets_retweeted_to_me = new int[] { 0, 6 };
     public static final int[] Menu_MainMyStatus_user_timeline = new int[] { 0, 4, 6 };     //我的微博
     public static final int[] Menu_MainMyStatus_replies = new int[] { 0, 1, 6 };
     public static final int[] Menu_MainMyStatus_favorites = new int[] { 1, 2 ,6};                      //我的收藏
     public static final int[] Menu_MainMyStatus_friends_timeline = new int[] { 0, 1,6 };               //我的关注
     public static final int[] Menu_MainUserStatus_user_timeline    = new int[] { 0,1,6}; //他人微博
     
	  /**
	   * String keys for intent extras; the sending and receiving sides must use the same constant.
	   */
	  public static final String LOCATION="LOCATION";//存储位置的键
	  public static final String PROFILE_IMAGE_URL="PROFILE_IMAGE_URL";  //用户头像的键
	  public static final String SCREEN_NAME="SCREEN_NAME";//用户名所用的键
	  public static final String USERID="USERID";//用户网站ID所用的键
	  public static final String USERNAME="USERNAME";//用户名所用的键
	  public static final String MESSAGE_SENDER="MESSAGE_SENDER";//消息发送者
	  public static final String MESSAGE_RECIPIENTER="MESSAGE_RECIPIENTER";//消息接收者
	  public static final String GROUP_NAME="GROUP_NAME";//用户组名
	  /**
	   * These dialog ids must stay distinct from one another.
	   */
	  public static final int LOGIN_DIALOG = 0; // 用户验证
	  public static final int QUIT_DIALOG = 1; // 退出验证
	  public static final int PROGRESS_DIALOG = 2; // 显示进度条
	  public static final int pagenum=20;//微博分页长度
}
