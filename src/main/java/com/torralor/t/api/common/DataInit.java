/*
 * Keeps the followed-ID map in a static field shared by every instance. getFriends_ids fetches it
 * with the credentials given to the constructor and replaces whatever an earlier call stored.
 */
package com.torralor.t.api.common;

import java.util.HashMap;

/**
 * 获取应用程序数据的共有程序
 *
 */
public class DataInit {
	//关注列表的ID集合
	public static HashMap<String, String> friends_ids;
    public static HashMap<String, String> followers_ids;
    String username;
    String password;
    
    public DataInit(String username,String password){
    	this.username=username;
    	this.password=password;
    }
    
    //取得关注的ID并缓存到全局变量中
    public void getFriends_ids()    
    {
    	friends_ids = MicroBlogDOMUtil.getIdsList(
			"https://api.microblog-service.example/friends/ids.xml",
			username, password
	    );
    }
}
