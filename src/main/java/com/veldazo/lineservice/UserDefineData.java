/*
 * Simple holder that pairs a tracking ID and a target method name with a payload of any type,
 * exposed only through getters and setters.
 */
package com.veldazo.lineservice;

/**
 * 用于传递数据以调用指定函数
 * 
 * 
 * @category 自定义数据
 */
public class UserDefineData {
	// 跟踪编号
	private String ID;
	// 目标函数名称
	private String targetmMethodName;
	// 传递数据
 private Object data;
 public String getID() {
	return ID;
}
public void setID(String iD) {
	ID = iD;
}
public String getTargetmMethodName() {
	return targetmMethodName;
}
public void setTargetmMethodName(String targetmMethodName) {
	this.targetmMethodName = targetmMethodName;
}
public Object getData() {
	return data;
}
public void setData(Object data) {
	this.data = data;
}
 

	
}
