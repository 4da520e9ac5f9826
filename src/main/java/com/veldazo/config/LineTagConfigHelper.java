/*
 * Reads the tag settings of one line from an XML file named after the line code. Returns null when
 * that file does not exist.
 */
package com.veldazo.config;

import com.datasweep.compatibility.ui.File;
import com.thoughtworks.xstream.XStream;

import java.io.FileInputStream;
import java.text.MessageFormat;

public class LineTagConfigHelper {

	public static String configFilePath="LineTagConfig";
	
	
	/***
	 * 从xml文件中读取Config信息
	 * @throws Exception 
	 */
	public static LineTagConfig readFromXMLFile(String lineCode) throws Exception
	{
		// The folder is created before the file check, so a call for a line with no file still
		// leaves the folder in place.
		if(!File.exists(configFilePath))
		{
			File.createDirectory(configFilePath);
		}
		// Example: line code A1 gives LineTagConfig/LineTagConfig_A1.xml, relative to the working
		// directory.
		String configFileName=MessageFormat.format("{0}/LineTagConfig_{1}.xml", configFilePath,lineCode);
		if(!File.exists(configFileName))
		{
			return null;
		}
		
		XStream xStream = new XStream();
		// Maps the root element LineTagConfig to this class; a file whose root maps to another
		// type fails the cast below.
		xStream.alias("LineTagConfig",LineTagConfig.class);
		try (FileInputStream fileInputStream=new FileInputStream(configFileName)) {
			LineTagConfig config=(LineTagConfig)xStream.fromXML(fileInputStream);
			return config;
		}
	}
}
