/*
 * JAX-WS endpoint interface for a single syncCall operation in wrapped style. The RequestData
 * argument goes out inside a SyncCall element, and the ResponseData result comes back inside a
 * SyncCallResponse element.
 */
package com.veldazo.webclientservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(name = "WinceJsonService", targetNamespace = "http://webservice.veldazo.com/")
@XmlSeeAlso(	{ ObjectFactory.class })
public interface WinceJsonService
{
	@WebMethod
	@WebResult(targetNamespace = "")
	@RequestWrapper(localName = "syncCall", targetNamespace = "http://webservice.veldazo.com/", className = "com.veldazo.webclientservice.SyncCall")
	@ResponseWrapper(localName = "syncCallResponse", targetNamespace = "http://webservice.veldazo.com/", className = "com.veldazo.webclientservice.SyncCallResponse")
	public ResponseData syncCall(@WebParam(name = "arg0", targetNamespace = "") RequestData arg0);
}
