/*
 * Key names for looking up permission service addresses through SystemPropertyHelper; each value
 * is the same text as its field name.
 */
package com.veldazo.permission.javaweb;

public class PermissionPropertyInfo {
	
	//登录的地址
	public static String UserLoginAddress="UserLoginAddress";
	
	//获取按钮的地址
	public static String PageButtonsAddress="PageButtonsAddress";
	
	//修改用户密码
	public static String ModifyPassword="ModifyPassword";
	
	//注销按钮的地址
	public static String Logout="Logout";
	
	

}
