/*
 * Serializable bean pairing a group name with its list of user maps; the user count has no setter
 * and only changes through setUserList.
 */
package com.torralor.t.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Group implements Serializable{


	private static final long serialVersionUID = 7103089375518587627L;
	//分组名称
    private String groupName ;
    //用户数
    private int userNum ;
    public int getUserNum() {
		return userNum;
	}

    //分组用户
    private ArrayList<HashMap<String, String>> userList;
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public ArrayList<HashMap<String, String>> getUserList() {
		return userList;
	}
	public void setUserList(ArrayList<HashMap<String, String>> userList) {
		this.userList = userList;
		// The count is taken once from the list given here, so that list must not be null.
		this.userNum = userList.size();
	}
}
