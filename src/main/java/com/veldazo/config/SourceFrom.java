package com.veldazo.config;

/**
 * 该枚举用于说明当前的配置数据来源
 */
public enum SourceFrom {
	
	/**
	 * Names are lowercase, so valueOf must be given server or local exactly.
	 */
	server,//来自服务器端
	local  //来自本地
	
}
