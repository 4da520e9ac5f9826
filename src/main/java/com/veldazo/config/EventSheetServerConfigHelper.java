/*
 * Reads and writes EventSheetServerConfig in EventSheetServerConfig.XML through XStream, with
 * EventSheetServerConfig as the root element and annotations applied. getConfig loads the file
 * once and caches the object. On every call it then copies the agency, area and factory codes into
 * OrganizationInfo. A missing file throws an exception naming the file; the cache stays null and
 * the next call tries again.
 */
package com.veldazo.config;

import com.veldazo.common.OrganizationInfo;
import com.datasweep.compatibility.ui.File;
import com.thoughtworks.xstream.XStream;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public class EventSheetServerConfigHelper {

	public static String configFileName="EventSheetServerConfig.XML";
	
	private static EventSheetServerConfig config;
	
	public static EventSheetServerConfig getConfig() throws Exception{
		
		if (config==null)
		{
			config=readFromXMLFile();
			// Overwrites anything set earlier through the OrganizationInfo setters, on this branch
			// and the else branch alike.
			OrganizationInfo.setAgencNo(config.getAgencNo());
			OrganizationInfo.setAreaCode(config.getAreaCode());
			OrganizationInfo.setFactoryCode(config.getFactoryCode());
		}else{
			
			OrganizationInfo.setAgencNo(config.getAgencNo());
			OrganizationInfo.setAreaCode(config.getAreaCode());
			OrganizationInfo.setFactoryCode(config.getFactoryCode());
		}
		
		
		
		return config;
	}
	
	public static void saveToXMLFile(EventSheetServerConfig data)
			throws IOException, MarshalException, ValidationException {
		XStream stream = new XStream();
		stream.alias("EventSheetServerConfig", EventSheetServerConfig.class);
		// Applies the @XStreamImplicit mapping of lineInfoList, matching the setup used when
		// reading.
		stream.processAnnotations(EventSheetServerConfig.class);

		// serializing object to file
		try (FileOutputStream fileOutputStream = new FileOutputStream(configFileName)) {
			// toXML writes no declaration, so it is written here first.
			byte[] buffer = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n".getBytes();
			fileOutputStream.write(buffer);
			stream.toXML(data, fileOutputStream);
		}
	}
	private static EventSheetServerConfig readFromXMLFile() throws Exception{
	
			if (!File.exists(configFileName))
			{
				// E.g. with the default name the message reads "EventSheetServerConfig.XML
				// 配置文件不存在".
				throw new Exception(MessageFormat.format("{0} 配置文件不存在",configFileName));
				
			}
			XStream stream = new XStream();
			stream.processAnnotations(EventSheetServerConfig.class);
			stream.alias("EventSheetServerConfig", EventSheetServerConfig.class);			
			try (FileInputStream fileInputStream = new FileInputStream(configFileName)) {
				return (EventSheetServerConfig)stream.fromXML(fileInputStream);
			}
	}
	
}
