/*
 * Reads BoardWebClientConfigs from BoardWebClientConfig.xml with XStream and caches it in a static
 * field. getConfig reads only while the cache is null. A missing file yields null, so the cache
 * stays empty and every later call checks the file again until it appears.
 */
package com.veldazo.config;

import com.datasweep.compatibility.ui.File;
import com.thoughtworks.xstream.XStream;

import java.io.FileInputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 * @description 
 *		看板配置类辅助通过xml读取看板配置数据
 *
 */
public class BoardWebClientConfigHelper {

	private static BoardWebClientConfigs config;
	
	private static Lock syncLock = new ReentrantLock();
	
	public static BoardWebClientConfigs getConfig() throws Exception {
		
		if (config == null) {
			
			config = readFromXMLFile();
			return config;
		} else {
			
			return config;
		}		
	}
	
	private static BoardWebClientConfigs readFromXMLFile() throws Exception {
		
		try{
			
			syncLock.lock();	
			
			String fileName = "BoardWebClientConfig.xml";
			// A missing file returns null rather than throwing, so getConfig callers must handle
			// null.
			if (!File.exists(fileName)) {
				
				return null;
			}
			XStream stream = new XStream();
			// Needed so the @XStreamImplicit list in BoardWebClientConfigs maps the repeated
			// boardWebClientConfigList elements.
			stream.processAnnotations(BoardWebClientConfigs.class);
			// Maps the root element name BoardWebClientConfigs to the class.
			stream.alias("BoardWebClientConfigs", BoardWebClientConfigs.class);			
			try (FileInputStream fileInputStream = new FileInputStream(fileName)) {
				return (BoardWebClientConfigs) stream.fromXML(fileInputStream);
			}
		}catch(Exception ex){
			
			throw ex;
		}finally{
			
			syncLock.unlock();
		}
	}
	
}
