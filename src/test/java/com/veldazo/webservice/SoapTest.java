/*
 * Starts LineRunService from the example configuration and then drives its published SOAP services
 * in a fixed order: the tag methods through SoapSupport.syncCall, the response status rules,
 * routing by machine code through the winceService endpoint, line stop and start through
 * lineRunService, and last WebServicePublishInstance on its own. All tests share the one running
 * service and line A01, so the order matters: test 4 stops and restarts A01, and test 5 stops the
 * whole service before publishing again. Startup waits for A01's start-end event recorded by
 * RecordingLineHandler before any call is made.
 */
package com.veldazo.webservice;

import com.veldazo.LineTestSupport;
import com.veldazo.SoapSupport;
import com.veldazo.lineservice.LineRunService;
import com.veldazo.lineservice.RecordingLineHandler;
import com.veldazo.webclientservice.ResponseData;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The SOAP services that LineRunService publishes, called over HTTP on a free loopback port.
 */
@TestMethodOrder(OrderAnnotation.class)
class SoapTest {

	/**
	 * Class named in every tag call; test 2 shows that an unknown class name comes back as an
	 * Exception status whose message names it.
	 */
	private static final String TAG_SERVICE = "com.veldazo.lineservice.LineTagDataWebService";

	/**
	 * Namespace of the winceService endpoint, used for the hand-built SOAP posts of test 3.
	 */
	private static final String WINCE = "http://webservice.veldazo.com/";

	private static final LineRunService service = new LineRunService();

	@BeforeAll
	static void startLine() throws Exception {
		LineTestSupport.copyExampleConfig();
		service.start();
		RecordingLineHandler.await("A01", "startLineProcessHandlerEnd");
	}

	@AfterAll
	static void stopAll() {
		service.stop();
	}

	private static ResponseData call(String method, String json) throws Exception {
		return SoapSupport.syncCall(TAG_SERVICE, method, json, RequestType.Normal);
	}

	@Test
	@Order(1)
	void syncCallRunsTheFourTagMethods() throws Exception {
		// One known and one unknown logical address in a single write: the call as a whole is
		// expected to succeed while each entry reports its own exception flag.
		ResponseData written = call("writeTagDataListToPLC", "{\"machineCode\":\"A01\",\"writeTagDataList\":["
				+ "{\"logicalAddress\":\"A01.Counter\",\"tagValue\":\"9\"},{\"logicalAddress\":\"A01.Nothing\",\"tagValue\":\"1\"}]}");
		assertEquals(ResponseStatus.Success, written.getStatus());
		assertTrue(written.getData().contains("\"logicalAddress\":\"A01.Nothing\",\"exception\":true"), written.getData());
		assertTrue(written.getData().contains("\"logicalAddress\":\"A01.Counter\",\"exception\":false"), written.getData());

		// Reads back, through machine code A01L, the value 9 that the write above put into
		// A01.Counter.
		ResponseData read = call("readTagDataListByLogicalAddress",
				"{\"machineCode\":\"A01L\",\"tagLogicalAddressList\":[{\"logicalAddess\":\"A01.Counter\"}]}");
		assertEquals(ResponseStatus.Success, read.getStatus());
		assertTrue(read.getData().contains("\"tagValue\":\"9\""), read.getData());

		ResponseData all = call("findReadTagConfigListByMachineCode", "{\"machineCode\":\"A01\"}");
		// Counts tag configurations by splitting on the tagName key: n occurrences give n+1
		// pieces, so 7 pieces mean the 6 tags expected for A01, and 2 pieces the single Spare tag.
		assertEquals(6, all.getData().split("\"tagName\"").length - 1, all.getData());
		ResponseData spare = call("findReadTagConfigListByMachineCodeAndGroupName", "{\"machineCode\":\"A01\",\"groupName\":\"Spare\"}");
		assertTrue(spare.getData().contains("\"tagName\":\"PLC1.Spare\""), spare.getData());
		assertEquals(1, spare.getData().split("\"tagName\"").length - 1);
	}

	@Test
	@Order(2)
	void statusRules() throws Exception {
		// A NoReturnValue request gives Success even with a method that does not exist and null
		// JSON, while a Normal call to an unknown method gives status Null.
		assertEquals(ResponseStatus.Success, SoapSupport.syncCall(TAG_SERVICE, "anything", null, RequestType.NoReturnValue).getStatus());
		ResponseData unknown = call("noSuchMethod", "{}");
		assertEquals(ResponseStatus.Null, unknown.getStatus());
		// An empty machine code gives Exception with a fixed message, and an unconfigured code
		// such as Z99 is named in its message.
		ResponseData noMachine = call("findReadTagConfigListByMachineCode", "{\"machineCode\":\"\"}");
		assertEquals(ResponseStatus.Exception, noMachine.getStatus());
		assertEquals("输入的机台号不为空", noMachine.getMessage());
		ResponseData noLine = call("findReadTagConfigListByMachineCode", "{\"machineCode\":\"Z99\"}");
		assertTrue(noLine.getMessage().contains("Z99"));
		ResponseData noClass = SoapSupport.syncCall("com.veldazo.NoSuchService", "x", "{}", RequestType.Normal);
		assertEquals(ResponseStatus.Exception, noClass.getStatus());
		assertTrue(noClass.getMessage().contains("com.veldazo.NoSuchService"));
	}

	/**
	 * Builds the syncCallByMachineCode body by hand: arg0 carries the class, method and JSON of
	 * the inner call, and arg1 the machine code that chooses where it runs.
	 */
	private static String byMachineCode(String machineCode) throws Exception {
		return SoapSupport.post("winceService", WINCE, "syncCallByMachineCode", "<arg0><javaClassFullName>" + TAG_SERVICE
				+ "</javaClassFullName><javaMethodName>findReadTagConfigListByMachineCode</javaMethodName>"
				+ "<requestParameterJsonString>{\"machineCode\":\"A01\"}</requestParameterJsonString></arg0><arg1>" + machineCode + "</arg1>");
	}

	@Test
	@Order(3)
	void syncCallByMachineCodeRunsLocallyOrRemotely() throws Exception {
		// A01 and A01R are both expected to return status 0 with the PLC1.Counter tag, while B01
		// and Z99 each give status 1 with their own message.
		String local = byMachineCode("A01");
		assertTrue(local.contains("<status>0</status>") && local.contains("PLC1.Counter"), local);
		String remote = byMachineCode("A01R");
		assertTrue(remote.contains("<status>0</status>") && remote.contains("PLC1.Counter"), remote);
		String disabled = byMachineCode("B01");
		assertTrue(disabled.contains("<status>1</status>") && disabled.contains("被禁用"), disabled);
		String unknown = byMachineCode("Z99");
		assertTrue(unknown.contains("<status>1</status>") && unknown.contains("未配置生产服务地址"), unknown);
	}

	@Test
	@Order(4)
	void theConfiguredLineRunServiceStartsAndStopsLines() throws Exception {
		String namespace = "http://lineservice.veldazo.com/";
		String all = SoapSupport.post("lineRunService", namespace, "findAllLinesRunInfo", "");
		assertTrue(all.contains("<lineCode>A01</lineCode>") && all.contains("<lineRunStatus>running</lineRunStatus>"), all);
		// The run info reads stop straight after stopByLineCode; the wait for A01's stop-end event
		// and 300 ms pause keep the restart from overlapping the shutdown.
		SoapSupport.post("lineRunService", namespace, "stopByLineCode", "<arg0>A01</arg0>");
		String stopped = SoapSupport.post("lineRunService", namespace, "findLineRunInfoByLineCode", "<arg0>A01</arg0>");
		assertTrue(stopped.contains("<lineRunStatus>stop</lineRunStatus>"), stopped);
		RecordingLineHandler.await("A01", "stopLineProcessHandlerEnd");
		Thread.sleep(300);
		SoapSupport.post("lineRunService", namespace, "startByLineCode", "<arg0>A01</arg0>");
		String started = SoapSupport.post("lineRunService", namespace, "findLineRunInfoByLineCode", "<arg0>A01</arg0>");
		assertTrue(started.contains("<lineRunStatus>running</lineRunStatus>"), started);
	}

	@Test
	@Order(5)
	void webServicePublishInstancePublishesAndUnpublishes() throws Exception {
		// Stops the shared service so that winceService is withdrawn, then polls up to 50 times at
		// 100 ms (about 5 s) for the standalone instance to publish it and, after its stop, to
		// withdraw it again.
		service.stop();
		assertFalse(SoapSupport.published("winceService"));
		WebServicePublishInstance instance = new WebServicePublishInstance();
		instance.start();
		for (int i = 0; i < 50 && !SoapSupport.published("winceService"); i++) {
			Thread.sleep(100);
		}
		assertTrue(SoapSupport.published("lineRunService"));
		instance.stop();
		for (int i = 0; i < 50 && SoapSupport.published("winceService"); i++) {
			Thread.sleep(100);
		}
		assertFalse(SoapSupport.published("winceService"));
	}
}
