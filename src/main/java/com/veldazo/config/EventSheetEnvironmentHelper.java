/*
 * Static accessors for the event-sheet runtime: the environment from EventManager, which throws if
 * that is null, and the server and functions objects from PCContext.
 */
package com.veldazo.config;

import com.datasweep.compatibility.client.Server;
import com.datasweep.compatibility.pnuts.EventSheetEnvironment;
import com.datasweep.compatibility.pnuts.Functions;
import com.rockwell.eventmanager.EventManager;
import com.rockwell.mes.commons.base.ifc.services.PCContext;

/**
 * 
 * @description 
 *		事件上下文帮助类
 */

public class EventSheetEnvironmentHelper {

	/**
	 * 
	 * @description 
	 *		获得EventManager事件上下文信息
	 * @return  EventSheetEnvironment 事件上下文信息类
	 */
	
	public static EventSheetEnvironment getEventSheetEnvironment()throws Exception{
		
		EventSheetEnvironment env=EventManager.getEventManager().getEnvironment();
		
		if(env==null)
		{
			throw new Exception("EventSheet上下文环境信息获取失败");
		}
		
		return env;
	}
	
	/**
	 * 
	 * @description 
	 *		获取Server
	 * @return Server
	 */
	public static Server getServer(){
		
		return PCContext.getServerImpl();
	}
	
	/**
	 * synchronized on the class, so concurrent getFunctions calls run one at a time; getServer is
	 * not synchronized.
	 */
	public static synchronized Functions getFunctions(){
		
		return PCContext.getFunctions();
	}
	
}
