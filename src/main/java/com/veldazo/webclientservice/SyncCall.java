/*
 * Request wrapper for the syncCall operation. JAXB writes its one RequestData field as the arg0
 * child element.
 */
package com.veldazo.webclientservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "syncCall", propOrder = { "arg0" })
public class SyncCall
{
	protected RequestData arg0;
	
    public RequestData getArg0()
    {
        return this.arg0;
    }

    public void setArg0(RequestData value)
    {
    	this.arg0 = value;
    }
}
