/*
 * Builds service URLs from the free port that LineTestSupport maps to the example's web service
 * port. It offers three ways to reach a published service: a typed syncCall proxy, a raw SOAP
 * POST, and a WSDL check. Every URL depends on LineTestSupport.port, so copyExampleConfig must run
 * first, or the port lookup finds no entry.
 */
package com.veldazo;

import com.veldazo.webclientservice.RequestData;
import com.veldazo.webclientservice.ResponseData;
import com.veldazo.webclientservice.WinceJsonService;
import com.veldazo.webclientservice.WinceJsonServiceService;
import com.veldazo.webservice.WebServiceClient;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.namespace.QName;

/**
 * SOAP calls over HTTP to the services published under the test's web service port.
 */
public class SoapSupport {

	public static String serviceUrl(String serviceName) {
		return "http://127.0.0.1:" + LineTestSupport.port(18080) + "/ws/" + serviceName;
	}

	/**
	 * WinceJsonService.syncCall through the library's own client classes, as a remote caller does.
	 */
	public static ResponseData syncCall(String className, String methodName, String json, int requestType) throws Exception {
		// The proxy is built from the live WSDL. Both QNames must match the service and port names
		// that the published WSDL declares in the library's web service namespace, or no proxy is
		// built.
		WinceJsonService proxy = WebServiceClient.createProvider()
				.createServiceDelegate(new URL(serviceUrl("winceService") + "?wsdl"),
						new QName("http://webservice.veldazo.com/", "WinceJsonServiceService"), WinceJsonServiceService.class)
				.getPort(new QName("http://webservice.veldazo.com/", "WinceJsonServicePort"), WinceJsonService.class);
		RequestData request = new RequestData();
		request.setJavaClassFullName(className);
		request.setJavaMethodName(methodName);
		request.setRequestParameterJsonString(json);
		request.setRequestType(requestType);
		return proxy.syncCall(request);
	}

	/**
	 * Posts one SOAP 1.1 request with that operation and body, and returns the response text.
	 */
	public static String post(String serviceName, String namespace, String operation, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl(serviceName)).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		// SOAP 1.1 requires a SOAPAction header. The empty quoted value sends the header without
		// naming an action.
		connection.setRequestProperty("SOAPAction", "\"\"");
		// The body is inserted into the envelope as is, so callers must pass well-formed, escaped
		// XML that matches the operation's parameters.
		String envelope = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><ns:" + operation
				+ " xmlns:ns=\"" + namespace + "\">" + body + "</ns:" + operation + "></soap:Body></soap:Envelope>";
		try (OutputStream out = connection.getOutputStream()) {
			out.write(envelope.getBytes(StandardCharsets.UTF_8));
		}
		// For status codes of 400 and above, HttpURLConnection throws from getInputStream. Reading
		// the error stream instead returns the fault text to the test.
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		try (in) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public static boolean published(String serviceName) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl(serviceName) + "?wsdl").openConnection();
			// Opening the connection sends nothing; getResponseCode sends the request and waits
			// for the reply.
			return connection.getResponseCode() == 200;
		} catch (Exception ex) {
			// A refused connection or any other failure counts as not published, so tests can poll
			// this method until the service comes up.
			return false;
		}
	}
}
