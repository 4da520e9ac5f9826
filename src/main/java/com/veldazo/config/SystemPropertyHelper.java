/*
 * Gives cached, lock-guarded access to the settings in SystemPropertys.xml, a file in the working
 * directory. Each lookup calls loadConfig. That method rereads the file only after timeOutMinutes
 * have passed or while nothing has been loaded yet. The typed getters find the entry by name,
 * throw if it is missing, then hand parsing to SystemProperty.
 */
package com.veldazo.config;

import com.veldazo.common.StringHelper;
import com.datasweep.compatibility.ui.File;
import com.thoughtworks.xstream.XStream;

import java.io.FileInputStream;
import java.text.MessageFormat;
import java.util.Date;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**   
 * 每隔timeOutMinutes分钟从文件中重新读取一次配置信息
 */
public class SystemPropertyHelper {
	
	/**
	 * Relative path, resolved against the process working directory.
	 */
	public static String configFileName="SystemPropertys.xml";
	
	//私有变量
	private static SystemPropertys systemPropertys=null;
	
	/**
	 * Guards systemPropertys and lastReadConfigTime, so concurrent callers neither read the file
	 * twice nor see half-updated state.
	 */
	private static Lock syncLock= new ReentrantLock();//全局的同步锁
	
	/**
	 * Updated only after a read that does not throw.
	 */
	private static Date lastReadConfigTime=new Date();//上次读取配置文件的时间,用于将多次读取变为一次读取
	
	/**
	 * Converted to milliseconds in loadConfig: 10 * 60 * 1000 = 600000 ms.
	 */
	private static int timeOutMinutes=10;//超时更新同步时间 10分钟
	
	/**
	 * 根据属性名称找属性信息
	 */
	public static SystemProperty findByPropertyName(String propertyName) throws Exception
	{
		// The lookup goes through loadConfig on every call, so a lookup may trigger a file reread.
		// A null config, null list or empty list all lead to the null return.
		SystemPropertys propertyConfigs=loadConfig();
		if(propertyConfigs!=null&&propertyConfigs.getSystemPropertyList()!=null&&propertyConfigs.getSystemPropertyList().size()!=0)
		{
			// Scans the list in order and returns the first match, so with duplicate names the
			// earliest entry wins.
			for(SystemProperty propertyConfig:propertyConfigs.getSystemPropertyList())
			{
				if(StringHelper.isEqualsExceptNullOrEmpty(propertyName, propertyConfig.getName()))
				{
					return propertyConfig;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Turns a missing property into an exception, so the typed getters below never see null.
	 */
	private static SystemProperty getValidateProperty(String propertyName) throws Exception
	{
		SystemProperty propertyConfig=findByPropertyName(propertyName);
		if(propertyConfig ==null)
		{
			throw new Exception(MessageFormat.format("从SystemPropertys中无法获取属性:{0}的配置信息,请用配置工具在系统运行属性字典配置中添加配置信息",propertyName));
		}
		return propertyConfig;
	}
	
	public static String getValue(String propertyName) throws Exception
	{
		SystemProperty propertyConfig=getValidateProperty( propertyName);
		return propertyConfig.getValue();
		
	}

	
	public static Integer getIntegerFromValue(String propertyName) throws Exception
	{
		SystemProperty propertyConfig=getValidateProperty( propertyName);
		return propertyConfig.getIntegerFromValue();
	}
	
	public static Float getFloatFromValue(String propertyName) throws Exception
	{
		SystemProperty propertyConfig=getValidateProperty( propertyName);
		return propertyConfig.getFloatFromValue();
	}
	
	public static Long getLongFromValue(String propertyName) throws Exception
	{
		SystemProperty propertyConfig=getValidateProperty( propertyName);
		return propertyConfig.getLongFromValue();
	}
	
	public static boolean getBooleanFromValue(String propertyName) throws Exception
	{
		SystemProperty propertyConfig=getValidateProperty( propertyName);
		return propertyConfig.getBooleanFromValue();
	}
	
	/**
	 * 从本地配置文件中读取该系统的配置信息
	 */
	public static SystemPropertys loadConfig() throws Exception
	{
		try {
			syncLock.lock();
			Date currentData=new Date();
			// Example: a cached config read at 10:00 is returned as-is until 10:10. After that the
			// file is reread. While systemPropertys is null, the file is reread on every call,
			// even though a missing file keeps it null.
			if(((currentData.getTime()-lastReadConfigTime.getTime())<(timeOutMinutes*60*1000))&&systemPropertys!=null)
			{
				//未超过更新间隔，并且有配置信息，那么直接返回
				return systemPropertys;
			}else
			{
				//还未初始化
				if(systemPropertys==null)
				{
					// A first-load error, such as malformed XML, is not caught here. It reaches
					// the outer catch and goes to the caller.
					systemPropertys=readFromXMLFile();
					lastReadConfigTime=currentData;
					return systemPropertys;
				}else//否则重新刷新
				{
					try{
						SystemPropertys p=readFromXMLFile();
						lastReadConfigTime=currentData;
						// A null result means the file is gone; the old settings are kept rather
						// than dropped.
						if(p!=null)
						{
							systemPropertys=p;
						}
						return systemPropertys;
					}catch(Exception ex)
					{
						//当跟新出现异常的时，使用老的配置信息返回
						return systemPropertys;
					}
				}
			}
		} catch (Exception e) {
			// Rethrows unchanged; the finally block still releases the lock.
			throw e;
		}finally
		{
			syncLock.unlock();
		}
	}
	
	/**
	 * 从文件中读取配置信息
	 */
	private static SystemPropertys readFromXMLFile() throws Exception
	{	
		SystemPropertys propertyConfigs=null;
		// A missing file gives null, which loadConfig treats as no config yet, or as no change on
		// a refresh.
		String fileFullName=configFileName;	
		if(!File.exists(fileFullName))
		{
			return null;
		}		
		XStream xStream = new XStream();
		xStream.alias("SystemPropertys",SystemPropertys.class);
		try (FileInputStream fileInputStream=new FileInputStream(fileFullName)) {
			propertyConfigs=(SystemPropertys)xStream.fromXML(fileInputStream);
		}
		
		return propertyConfigs;
	}

}
