/*
 * Reads and writes WebServicePublishConfig as XML with XStream under a fixed file name, and caches
 * the first successful read in a static field for getConfig.
 */
package com.veldazo.config;

import com.datasweep.compatibility.ui.File;
import com.thoughtworks.xstream.XStream;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public class WebServicePublishConfigHelper {
    public static String configFileName = "WebServicePublishConfig.XML";
    
    private static WebServicePublishConfig config;
    
    public static WebServicePublishConfig getConfig() throws Exception{
    	// A missing file leaves config null, so each call retries the read until the file exists.
    	// Once set, the cache is never refreshed, not even by saveToXMLFile.
    	if(config==null){
    		config=readFromXMLFile();
    	}
    	
    	return config;
    }
    

	public static void saveToXMLFile(WebServicePublishConfig data)
			throws IOException, MarshalException, ValidationException {
		XStream xs = new XStream();
		xs.alias("WebServicePublishConfig", WebServicePublishConfig.class);
		try (FileOutputStream fileOutputStream = new FileOutputStream(configFileName)) {

			// The XML declaration is written by hand before the XStream output, which adds none
			// itself; FileOutputStream truncates any existing file first.
			byte content[] = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					.getBytes();
			fileOutputStream.write(content);
			xs.toXML(data, fileOutputStream);
		}
	}

	private static WebServicePublishConfig readFromXMLFile() throws Exception {
		if (File.exists(configFileName) == false) {

			return null;
		}
		XStream xs = new XStream();
		xs.alias("WebServicePublishConfig", WebServicePublishConfig.class);

		try (FileInputStream fileInputStream = new FileInputStream(configFileName)) {
			WebServicePublishConfig webServicePublishConfig = (WebServicePublishConfig) xs
					.fromXML(fileInputStream);
			return webServicePublishConfig;
		}
	}
}
