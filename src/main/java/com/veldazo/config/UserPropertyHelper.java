/*
 * Serves named user properties from an XML file read with XStream, keeping the parsed
 * UserPropertys in a static cache that all callers share. Every lookup goes through loadConfig,
 * which holds one lock and either returns the cache while it is younger than timeOutMinutes or
 * rereads the file. findByPropertyName returns null for an unknown name. getValue and the typed
 * getters go through getValidateProperty, which throws instead, and then leave conversion to
 * UserProperty.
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

public class UserPropertyHelper {
	 public static String configFileName = "UserPropertys.xml";
	 
	 /**
	  * Cached parse result; it is null until a read produces a config, and only a later non-null
	  * read replaces it.
	  */
	 private static UserPropertys userPropertys=null;
	 

	 /**
	  * Guards both the cache and lastReadConfigTime; every loadConfig call holds it, so file reads
	  * never overlap.
	  */
	 private static Lock syncLock = new ReentrantLock();//  ReentrantLock 这是可重入的锁
	 
	 /**
	  * Time of the last successful refresh. It starts at class load and the first load does not
	  * change it, so the first reread happens ten minutes after class load.
	  */
	 private static Date lastReadConfigTime=new Date();  
	 
	 private static int timeOutMinutes=10;	
	 
	 
	 public static UserProperty findByPropertyName(String propertyName) throws Exception{
		 UserPropertys propertyConfigs = loadConfig();
		 
		 if (propertyConfigs == null ||propertyConfigs.getUserPropertyList() == null
				|| propertyConfigs.getUserPropertyList().size() == 0) {
			 return null;
		 }
		 
		 for (UserProperty propertyConfig : propertyConfigs.getUserPropertyList()) {
			// The first entry whose name matches wins, so later duplicates are never reached.
			if(StringHelper.isEqualsExceptNullOrEmpty(propertyName, propertyConfig.getName())){
				return propertyConfig;
			}
		}

		return null;
	 }
	 
	 /**
	  * Turns the null from findByPropertyName into an Exception naming the property, so the
	  * getters below never return null for an unknown name.
	  */
	 private static UserProperty getValidateProperty(String propertyName) throws Exception {
		    UserProperty propertyConfig = UserPropertyHelper.findByPropertyName(propertyName);	
			
			if (propertyConfig == null) {
				throw new Exception(MessageFormat.format(
						"从UserPropertys中无法获取属性:{0}的配置信息,请用配置工具在用户自定义属性字典配置中添加配置信息", propertyName));
			}
			
			return propertyConfig;
	 }
	 
	 public static String getValue(String propertyName) throws Exception {
		    UserProperty propertyConfig =  getValidateProperty(propertyName);	    
		    return propertyConfig.getValue();
	 }
	 
	 public static Integer getIntegerFromValue(String propertyName) throws Exception {
		 UserProperty propertyConfig =  getValidateProperty(propertyName);	
		 return propertyConfig.getIntegerFromValue();
	 }
	 
	 public static Float getFloatFromValue(String propertyName) throws Exception {
		 UserProperty propertyConfig =  getValidateProperty(propertyName);	
		 return propertyConfig.getFloatFromValue();
	 }
	 
	 public static Long getLongFromValue(String propertyName) throws Exception {
		 UserProperty propertyConfig =  getValidateProperty(propertyName);	
		 return propertyConfig.getLongFromValue();
	 }
	 
	 public static boolean getBooleanFromValue(String propertyName) throws Exception {
		 UserProperty propertyConfig =  getValidateProperty(propertyName);	
		 return propertyConfig.getBooleanFromValue();
	 }


	 public static UserPropertys loadConfig() throws Exception{
		 
		 try{
			 syncLock.lock();
			 
			    Date currentData=new Date();
			    // Example: with timeOutMinutes 10 the window is 600000 ms, so a call 9 minutes
			    // after the last refresh returns the cache without touching the file.
			    if((currentData.getTime()-lastReadConfigTime.getTime())<(timeOutMinutes*60000)){
			    	if(userPropertys != null){
			    		return userPropertys;
			    	}
			    }
			    
			    //第一次加载配置文件时，必须正常读取到配置文件;
			    if(userPropertys == null){
			    	// The first load has no fallback: a read exception propagates, and a missing
			    	// file stores null, so the next call tries again.
			    	UserPropertyHelper.userPropertys = UserPropertyHelper.readFromXMLFile();
			    	return userPropertys;
			    }
			    
			    //当配置文件读取失败时，不刷新配置信息;
			    try{

			    // A failed or null reread keeps the old cache and leaves lastReadConfigTime alone,
			    // so the file is retried on every later call until a read succeeds.
			    UserPropertys tempUserPropertys = UserPropertyHelper.readFromXMLFile();	
			    if(tempUserPropertys != null){
			    	UserPropertyHelper.userPropertys = tempUserPropertys;
			    	lastReadConfigTime = currentData;
			    }
				return UserPropertyHelper.userPropertys;
			    }
			    catch (Exception readException) {
			    	return UserPropertyHelper.userPropertys;
				}
		 } catch(Exception ex){
			 throw ex;
		 } finally{ 
			 syncLock.unlock(); //释放锁
		 }
	 }
	 
	private static UserPropertys readFromXMLFile() throws Exception {
		// Returns null when the file is absent; FileInputStream resolves the relative name against
		// the process working directory.
		if (File.exists(configFileName) == false) {

			return null;
		}
		XStream xs = new XStream();
		xs.alias("UserPropertys", UserPropertys.class);

		try (FileInputStream fileInputStream = new FileInputStream(configFileName)) {
			UserPropertys userPropertys = (UserPropertys) xs
					.fromXML(fileInputStream);
			return userPropertys;
		}
	}
}
