/*
 * Response wrapper that holds the syncCall result.
 */
package com.veldazo.webclientservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "syncCallResponse", propOrder = { "_return" })
public class SyncCallResponse
{
	// The field is named _return because return is a Java keyword. This annotation sets the XML
	// element name back to return, while propOrder still uses the field name.
	@XmlElement(name = "return")
	protected ResponseData _return;

	public ResponseData getReturn()
	{
		return _return;
	}

	public void setReturn(ResponseData value)
	{
		this._return = value;
	}
}
