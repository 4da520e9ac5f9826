/*
 * Result payload of syncCall, holding a data string, a message string and an integer status code.
 * JAXB binds the fields in the order data, message, status.
 */
package com.veldazo.webclientservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "responseData", propOrder = { "data", "message", "status" })
public class ResponseData
{
	protected String data;

	protected String message;
	
	// Status is a primitive int, so a status that was never set reads as 0, not null.
	protected int status;
	
    public String getData()
    {
        return data;
    }

    public void setData(String value)
    {
    	this.data = value;
    }
    
    public String getMessage()
    {
        return message;
    }

    public void setMessage(String value)
    {
    	this.message = value;
    }
    
    public int getStatus()
    {
        return status;
    }

    public void setStatus(int value)
    {
    	this.status = value;
    }
}
