package com.veldazo.logservice;

/**
 * 
 * @category 日志配置参数
 */
public class LogConfig {
	
	//默认每15S 将内存中的日志文件输入到硬盘中
	public static int FlushToDickPeriodSeconds=15;
	//默认文件5分钟没有写操作 进行关闭
	public static int FileTimeOutRemovePeriodMinutes=5;

}
