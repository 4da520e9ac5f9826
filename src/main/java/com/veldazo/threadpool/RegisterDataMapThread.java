package com.veldazo.threadpool;

/**
 * 注册的对象 与 线程 对应关系
 */
public class RegisterDataMapThread {
	
	/**
	 * Links a line code to the ID of the ThreadMessageFIFO that serves it; the pool matches this
	 * ID against getID.
	 */
	public RegisterDataMapThread(String code,String messageFIFOID)
	{
		this.code=code;
		this.messageFIFOID=messageFIFOID;
	}
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMessageFIFOID() {
		return messageFIFOID;
	}
	public void setMessageFIFOID(String messageFIFOID) {
		this.messageFIFOID = messageFIFOID;
	}
	/**
	 * @Fields code : 注册的对象 唯一标示
	 */
	private String code;
	/**
	 * @Fields messageFIFOID : 线程 唯一标示
	 */
	private String messageFIFOID;

}
