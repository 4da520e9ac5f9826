/*
 * Builds the Apache CXF JAX-WS Provider directly, and each call returns a new instance.
 */
package com.veldazo.webservice;

import javax.xml.ws.spi.Provider;

import org.apache.cxf.jaxws.spi.ProviderImpl;

public class WebServiceClient {
	public static Provider createProvider()
	{
		
		ProviderImpl impl= new ProviderImpl();
		return impl;
	}
}
