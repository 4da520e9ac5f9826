/*
 * JAX-WS Service client created from a WSDL URL and a service QName.
 */
package com.veldazo.webclientservice;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

public class WinceJsonServiceService extends Service
{
	protected WinceJsonServiceService(URL wsdlLocation, QName serviceName)
	{
		super(wsdlLocation, serviceName);
	}
}
