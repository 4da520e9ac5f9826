/*
 * Drives one LineRunService through a fixed run of ordered tests that share its state. The run
 * goes in this order: a start with no server config, a full start on the example config, timer and
 * user-defined callbacks, handler and machine-code lookups, unknown and disabled line codes, a
 * stop and restart of A01, and a final stop that reads the trace logs. Each test relies on what
 * the earlier ones left running, so OrderAnnotation must stay and no test can run alone. Callbacks
 * are observed through RecordingLineHandler.await, which blocks until the line's handler records
 * them.
 */
package com.veldazo.lineservice;

import com.veldazo.LineTestSupport;
import com.veldazo.config.LineRunInfo;
import com.veldazo.config.LineRunStatus;
import com.veldazo.logservice.TraceLog;

import java.util.List;

import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Starting and stopping lines through LineRunService as the host calls it, on the example's config.
 */
@TestMethodOrder(OrderAnnotation.class)
class LineRunServiceTest {

	/**
	 * Static so every ordered test acts on the same instance and the lines started in one test are
	 * still running in the next.
	 */
	private static final LineRunService service = new LineRunService();

	@Test
	@Order(1)
	void missingServerConfigIsLoggedNotThrown() throws Exception {
		// The work directory is emptied first so the server config is absent; startByLineCode must
		// log rather than throw, while the run info lookup for A01 throws because nothing was
		// loaded.
		LineTestSupport.resetWorkDir();
		service.startByLineCode("A01");
		assertThrows(Exception.class, () -> service.findLineRunInfoByLineCode("A01"));
		// The sleep and TraceLog.stop come before the log is read, giving the failed start's entry
		// time to reach the log file.
		Thread.sleep(300);
		TraceLog.stop();
		assertTrue(LineTestSupport.traceLog("LineRunService").contains("EventSheetServerConfig.XML 配置文件不存在"));
	}

	@Test
	@Order(2)
	void startRunsTheEnabledLinesOnly() throws Exception {
		// Of the two lines in the example config only A01 is enabled, as the assertions below
		// show.
		LineTestSupport.copyExampleConfig();
		service.start();
		// Both begin and end are awaited so A01's start has finished before its run info is
		// expected to read running.
		RecordingLineHandler.await("A01", "startLineProcessHandlerBegin");
		RecordingLineHandler.await("A01", "startLineProcessHandlerEnd");

		LineRunInfo a01 = service.findLineRunInfoByLineCode("A01");
		assertEquals("A01", a01.getLineCode());
		assertEquals("Sample line A01", a01.getLineDescribe());
		assertEquals(LineRunStatus.running, a01.getLineRunStatus());
		List<LineRunInfo> all = service.findAllLinesRunInfo();
		// Two lines are listed though only one runs: B01, at index 1, is configured but disabled,
		// so it stays ready, gets no handler and never receives the start callback.
		assertEquals(2, all.size());
		assertEquals(LineRunStatus.ready, all.get(1).getLineRunStatus());
		assertEquals("B01", all.get(1).getLineCode());
		assertNull(LineRunService.findBaseLineProcessHandlerbyLineCode("B01"));
		assertEquals(0, RecordingLineHandler.count("B01", "startLineProcessHandlerBegin", data -> true));
	}

	@Test
	@Order(3)
	void timerAndUserDefinedRequestsComeBack() throws Exception {
		// Uses A01 as test 2 left it running; awaiting timerTrigger shows its timer fired at least
		// once.
		RecordingLineHandler.await("A01", "timerTrigger");
		assertUserDefinedRequestComesBack("first");
	}

	/**
	 * Sends a user-defined request through A01's handler and waits for the asynchronous response
	 * with the same ID, so a response from an earlier call cannot satisfy the wait; the data 42
	 * must come back unchanged.
	 */
	private static void assertUserDefinedRequestComesBack(String id) throws Exception {
		UserDefineData request = new UserDefineData();
		request.setID(id);
		request.setTargetmMethodName("saveBatch");
		request.setData(42);
		LineRunService.findBaseLineProcessHandlerbyLineCode("A01").asyncRequestByUserDefine(request);
		UserDefineData response = RecordingLineHandler.await("A01", "asyncCallBackResponseByUserDefine",
				(UserDefineData data) -> data.getID().equals(id), 5000);
		assertEquals(42, response.getData());
	}

	@Test
	@Order(4)
	void otherLineAndMachineCodeLookups() {
		// The padded lower-case code " a01 " still finds A01, so handler lookup by line code trims
		// and ignores case; findOtherLineProcessHandler gives the same instance for A01 and null
		// for disabled B01.
		BaseLineProcessHandler a01 = LineRunService.findBaseLineProcessHandlerbyLineCode(" a01 ");
		assertNotNull(a01);
		assertSame(a01, a01.findOtherLineProcessHandler("A01"));
		assertNull(a01.findOtherLineProcessHandler("B01"));
		// A01 answers to its bare code and to the code followed by L, 1, R or 2; the code followed
		// by 3 or X, lower case, a shorter prefix, empty and null all find nothing, so machine
		// codes, unlike line codes, match case.
		for (String machineCode : new String[] { "A01", "A01L", "A011", "A01R", "A012" }) {
			assertSame(a01, LineRunService.findByMachineCode(machineCode), machineCode);
		}
		for (String machineCode : new String[] { "A013", "A01X", "a01", "A0", "", null }) {
			assertNull(LineRunService.findByMachineCode(machineCode), machineCode);
		}
	}

	@Test
	@Order(5)
	void unknownOrDisabledLineCodesAreLogged() throws Exception {
		// Unknown ZZZ and disabled B01 pass through start and stop without an exception; test 7
		// checks that both were logged.
		service.startByLineCode("ZZZ");
		service.startByLineCode("B01");
		service.stopByLineCode("ZZZ");
		assertNull(LineRunService.findBaseLineProcessHandlerbyLineCode("B01"));
		// B01 keeps the ready status, while ZZZ has no run info at all and its lookup throws.
		assertEquals(LineRunStatus.ready, service.findLineRunInfoByLineCode("B01").getLineRunStatus());
		assertThrows(Exception.class, () -> service.findLineRunInfoByLineCode("ZZZ"));
	}

	@Test
	@Order(6)
	void aLineRestartsWithItsPoolCallbacks() throws Exception {
		// Only A01 is stopped, and its stop callback is awaited before its status is expected to
		// read stop.
		service.stopByLineCode("A01");
		RecordingLineHandler.await("A01", "stopLineProcessHandlerEnd");
		assertEquals(LineRunStatus.stop, service.findLineRunInfoByLineCode("A01").getLineRunStatus());
		Thread.sleep(300);

		// Clearing the recorded callbacks makes the awaits below match only this second start, not
		// the callbacks left from test 2.
		RecordingLineHandler.clear();
		service.startByLineCode("A01");
		RecordingLineHandler.await("A01", "startLineProcessHandlerEnd");
		assertEquals(LineRunStatus.running, service.findLineRunInfoByLineCode("A01").getLineRunStatus());
		// The timer and a new user-defined request working again show the restarted line is fully
		// back.
		RecordingLineHandler.await("A01", "timerTrigger");
		assertUserDefinedRequestComesBack("after restart");
	}

	@Test
	@Order(7)
	void stopStopsAllLinesAndClosesTheTraceLog() throws Exception {
		// Stops every line and ends the sequence; A01 must read stop afterwards.
		service.stop();
		RecordingLineHandler.await("A01", "stopLineProcessHandlerEnd");
		assertEquals(LineRunStatus.stop, service.findLineRunInfoByLineCode("A01").getLineRunStatus());
		String log = LineTestSupport.traceLog("LineRunService");
		// The ZZZ and B01 entries come from test 5, and the A01 handler's own trace log, named
		// after RecordingLineHandler and the line code, holds the timerTrigger entries.
		assertTrue(log.contains("产线号[ZZZ]的配置信息"), log);
		assertTrue(log.contains("产线号[B01]的配置被禁用"), log);
		assertTrue(LineTestSupport.traceLog("com.veldazo.lineservice.RecordingLineHandlerLine_A01").contains("timerTrigger"));
	}
}
