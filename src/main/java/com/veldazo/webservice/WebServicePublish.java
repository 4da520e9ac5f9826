/*
 * Publishes JAX-WS endpoints under a configured base URL and stops them again. startWebService
 * reads the configuration, publishes a WinceJsonService endpoint, then publishes one endpoint per
 * configured item, recording each in a static map keyed by address. stopWebService stops every
 * recorded endpoint and empties the map. Both methods hold one static lock, and because of the map
 * a repeated start publishes only addresses not yet present.
 */
package com.veldazo.webservice;

import com.veldazo.common.StringHelper;
import com.veldazo.config.WebServiceItem;
import com.veldazo.config.WebServicePublishConfig;
import com.veldazo.config.WebServicePublishConfigHelper;
import com.veldazo.logservice.TraceLog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.xml.ws.Endpoint;

/**
 * 发布webservice服务
 * 
 */
public class WebServicePublish {

	private static Lock syncLock = new ReentrantLock();

	/**
	 * Maps an address to its published endpoint; an entry exists only after Endpoint.publish has
	 * returned.
	 */
	private static Map<String, Endpoint> existPublishWebService = new HashMap<String, Endpoint>();

	public static void startWebService() {


		String temppublishUrl = null;
		WebServicePublishConfig config = null;
		try {
			config = WebServicePublishConfigHelper.getConfig();
			if (config == null) {
				return;
			}
			if (config.getPublishUrl() == null || config.getPublishUrl().isEmpty()) {
				return;
			}
			if (!config.isEnabled()) {
				return;
			}
			temppublishUrl = config.getPublishUrl();

		} catch (Exception ex) {
			// A failed config load is only logged; publishUrl then stays null and the check below
			// returns.
			TraceLog.logMessage("WebServiceStart", "WebService配置信息加载异常" + ex.getMessage());

		}
		final String publishUrl = temppublishUrl;
		if (publishUrl == null || publishUrl.isEmpty()) {
			return;
		}
		// A missing or empty item list is replaced by an empty one, so only the winceService
		// endpoint is published.
		if (config.getWebServiceItems() == null || config.getWebServiceItems().size() == 0) {
			List<WebServiceItem> webServiceItems = new ArrayList<WebServiceItem>(); 
			config.setWebServiceItems(webServiceItems);
		}
		final String finalTempValue = StringHelper.trimEnd(publishUrl, "/");
		

		try {
			syncLock.lock();

			// With a base of ".../svc", this yields ".../svc/winceService", which is also the map
			// key.
			String webServiceAddress = MessageFormat.format("{0}/winceService", finalTempValue);
			try {

				if (!existPublishWebService.containsKey(webServiceAddress)) {
					Object implementor = new WinceJsonService();
					Endpoint temp2 = Endpoint.publish(webServiceAddress, implementor);
					existPublishWebService.put(webServiceAddress, temp2);
					TraceLog.logMessage("WebServicePublish", MessageFormat.format("WebService地址:{0}?wsdl 发布完毕", webServiceAddress));
				}
			} catch (Exception ex) {
				TraceLog.logMessage("WebServicePublish", MessageFormat.format("WebService地址:{0},发布失败,失败原因:{1}", webServiceAddress, ex.getMessage()));
			}

			// Each item is published at base/serviceName from a class loaded by name and built
			// with its no-argument constructor. A failure is logged and the loop moves on to the
			// next item.
			for (int i = 0; i < config.getWebServiceItems().size(); i++) {
				WebServiceItem webServiceItem = config.getWebServiceItems().get(i);
				String someWebServiceAddress = null;
				try {
					someWebServiceAddress = MessageFormat.format("{0}/{1}", finalTempValue, webServiceItem.getServiceName());
					if (!existPublishWebService.containsKey(someWebServiceAddress)) {
						Class<?> curClass = Class.forName(webServiceItem.getClassFullName());
						Object implementor = curClass.newInstance();
						Endpoint temp2 = Endpoint.publish(someWebServiceAddress, implementor);
						existPublishWebService.put(someWebServiceAddress, temp2);
					}
					// This log line is written for an address already in the map as well as for a
					// newly published one.
					TraceLog.logMessage("WebServicePublish", MessageFormat.format("WebService地址:{0}?wsdl 发布完毕", someWebServiceAddress));
				} catch (Exception ex) {
					TraceLog.logMessage("WebServicePublish",
							MessageFormat.format("WebService地址:{0},发布失败,失败原因:{1}", someWebServiceAddress, ex.getMessage()));
				}

			}

		} catch (Exception ex) {

		} finally {
			syncLock.unlock();
		}

	}

	public static void stopWebService() {
		try {
			syncLock.lock();
			// Stop failures are ignored per endpoint, and the map is cleared afterwards so the
			// next start republishes every address.
			if (existPublishWebService != null && existPublishWebService.size() > 0) {
				Iterator<Map.Entry<String, Endpoint>> it = existPublishWebService.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, Endpoint> entry = it.next();
					try {
						Endpoint endpoint = entry.getValue();
						endpoint.stop();
					} catch (Exception e) {
					}
				}
				existPublishWebService.clear();
			}
		} catch (Exception ex) {

		} finally {
			syncLock.unlock();
		}
	}
}
