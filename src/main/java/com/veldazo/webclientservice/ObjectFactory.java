/*
 * JAXB registry for the service's XML bindings. It builds empty SyncCall, SyncCallResponse,
 * RequestData and ResponseData objects, and wraps SyncCall and SyncCallResponse values as root
 * elements in the service namespace. WinceJsonService points JAXB here through @XmlSeeAlso, so the
 * element declarations below let the runtime map syncCall and syncCallResponse messages to these
 * classes.
 */
package com.veldazo.webclientservice;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory
{

	private final static QName _SyncCallResponse_QNAME = new QName("http://webservice.veldazo.com/", "syncCallResponse");

	private final static QName _SyncCall_QNAME = new QName("http://webservice.veldazo.com/", "syncCall");

	public ObjectFactory()
	{
	}

	public SyncCall createSyncCall()
	{
		return new SyncCall();
	}

	public SyncCallResponse createSyncCallResponse()
	{
		return new SyncCallResponse();
	}  

	public ResponseData createResponseData() {
		return new ResponseData();
	}
	
	public RequestData createRequestData() {
		return new RequestData();
	}	
	
	@XmlElementDecl(namespace = "http://webservice.veldazo.com/", name = "syncCallResponse")
	public JAXBElement<SyncCallResponse> createSyncCallResponse(SyncCallResponse value)
	{
		// A null scope makes this a global element declaration, not one local to another type.
		return new JAXBElement<SyncCallResponse>(_SyncCallResponse_QNAME, SyncCallResponse.class, null, value);
	}

	@XmlElementDecl(namespace = "http://webservice.veldazo.com/", name = "syncCall")
	public JAXBElement<SyncCall> createSyncCall(SyncCall value)
	{
		return new JAXBElement<SyncCall>(_SyncCall_QNAME, SyncCall.class, null, value);
	}

}
