/*
 * Request payload for syncCall. It names a Java class and a method, carries the parameters as one
 * JSON string, and adds two integer codes, language and requestType. JAXB binds the fields
 * directly and writes them in the order given by propOrder.
 */
package com.veldazo.webclientservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access binds the fields rather than the getters, so renaming a field renames its XML
 * element. propOrder must list every bound field by name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "requestData", propOrder = { "javaClassFullName", "javaMethodName", "language", "requestParameterJsonString", "requestType" })
public class RequestData
{
	protected String javaClassFullName;

	protected String javaMethodName;
	
    protected int language;
    
    protected String requestParameterJsonString;
    
    protected int requestType;    
    
    public String getJavaClassFullName()
    {
        return javaClassFullName;
    }

    public void setJavaClassFullName(String value)
    {
    	this.javaClassFullName = value;
    }
    
    public String getJavaMethodName()
    {
        return javaMethodName;
    }

    public void setJavaMethodName(String value)
    {
    	this.javaMethodName = value;
    }
    
    public int getLanguage()
    {
        return language;
    }

    public void setLanguage(int value)
    {
    	this.language = value;
    }
    
    public String getRequestParameterJsonString()
    {
        return requestParameterJsonString;
    }

    public void setRequestParameterJsonString(String value)
    {
    	this.requestParameterJsonString = value;
    }
    
    public int getRequestType()
    {
        return requestType;
    }

    public void setRequestType(int value)
    {
    	this.requestType = value;
    }    
}
