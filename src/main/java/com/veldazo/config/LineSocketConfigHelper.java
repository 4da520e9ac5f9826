/*
 * Reads the socket settings of one line from an XML file named after the line code. Returns null
 * when that file does not exist.
 */
package com.veldazo.config;

import com.datasweep.compatibility.ui.File;
import com.thoughtworks.xstream.XStream;

import java.io.FileInputStream;
import java.text.MessageFormat;

public class LineSocketConfigHelper {

	public static String configFilePath="LineSocketConfig";
	
	
	/***
	 * 从xml文件中读取Config信息
	 * @throws Exception 
	 */
	public static LineSocketConfig readFromXMLFile(String lineCode) throws Exception
	{
		// The folder is created before the file check, so a call for a line with no file still
		// leaves the folder in place.
		if(!File.exists(configFilePath))
		{
			File.createDirectory(configFilePath);
		}
		// Example: line code A1 gives LineSocketConfig/LineSocketConfig_A1.xml, relative to the
		// working directory.
		String configFileName=MessageFormat.format("{0}/LineSocketConfig_{1}.xml", configFilePath,lineCode);
		if(!File.exists(configFileName))
		{
			return null;
		}
		
		XStream xStream = new XStream();
		// Maps the root element LineSocketConfig to this class; a file whose root maps to another
		// type fails the cast below.
		xStream.alias("LineSocketConfig",LineSocketConfig.class);
		try (FileInputStream fileInputStream=new FileInputStream(configFileName)) {
			LineSocketConfig config=(LineSocketConfig)xStream.fromXML(fileInputStream);
			return config;
		}
	}
}
