/*
 * Stores a JDBCDataSourceConfig as XML in DataSourceConfig.XML, with DataSourceConfig as the root
 * element, and reads it back through XStream. getConfig caches the result and rereads the file
 * once more than ten seconds have passed since lastReadTime. A missing file gives null, which is
 * then what getConfig returns.
 */
package com.veldazo.config;

import com.veldazo.common.JDBCDataSourceConfig;
import com.datasweep.compatibility.ui.File;
import com.thoughtworks.xstream.XStream;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public class DataSourceConfigHelper {

	/**
	 * Public and mutable; assigning it changes the file that later reads and saves use. The path
	 * is relative to the working directory.
	 */
	public static String configFileName="DataSourceConfig.XML";
	
	private static JDBCDataSourceConfig config;
	
	/**
	 * Set at class load time; the first read does not update it, only timed rereads do.
	 */
	private static Date lastReadTime=new Date();
	
	public static JDBCDataSourceConfig getConfig() throws Exception{
		
		if (config==null)
		{
			config=readFromXMLFile();
		}
		
		Date now=new Date();
		
		
		long t= now.getTime()-lastReadTime.getTime();
		// t is in milliseconds, so the limit is 10000; a call 10001 ms after lastReadTime rereads
		// the file and moves lastReadTime to now.
		if(t>1000*10) //每10秒重新读一次。
		{
			lastReadTime=now;		
			config=readFromXMLFile();
		}
		return config;
	}
	
	public static void saveToXMLFile(JDBCDataSourceConfig data)
			throws IOException, MarshalException, ValidationException {
		XStream stream = new XStream();
		stream.alias("DataSourceConfig", JDBCDataSourceConfig.class);

		// serializing object to file
		try (FileOutputStream fileOutputStream = new FileOutputStream(configFileName)) {
			// XStream.toXML writes no XML declaration, so it is written by hand first.
			byte[] buffer = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n".getBytes();
			fileOutputStream.write(buffer);
			stream.toXML(data, fileOutputStream);
		}
	}
	private static JDBCDataSourceConfig readFromXMLFile() throws Exception{
	
			if (!File.exists(configFileName))
			{
				return null;
			}
			XStream stream = new XStream();
			stream.alias("DataSourceConfig", JDBCDataSourceConfig.class);			
			try (FileInputStream fileInputStream = new FileInputStream(configFileName)) {
				return (JDBCDataSourceConfig)stream.fromXML(fileInputStream);
			}
	}
}
