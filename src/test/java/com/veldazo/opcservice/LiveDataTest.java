/*
 * Starts the example lines once for the class and checks A01's tag work: synchronous and
 * asynchronous reads and writes, change notices, tag config lookups and refused writes. The tests
 * have no set order and share the one running line and its tag values, so each test writes the
 * values it then checks. Asynchronous results and change notices come back as handler callbacks,
 * which RecordingLineHandler.await picks out by trace ID, written value or address.
 */
package com.veldazo.opcservice;

import com.veldazo.LineTestSupport;
import com.veldazo.config.TagConfig;
import com.veldazo.lineservice.BaseLineProcessHandler;
import com.veldazo.lineservice.LineRunService;
import com.veldazo.lineservice.RecordingLineHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Tag jobs of line A01 as LineRunService starts it, on the Live Data stand-in.
 */
class LiveDataTest {

	/**
	 * Static so BeforeAll and AfterAll start and stop the same service around every test.
	 */
	private static final LineRunService service = new LineRunService();

	/**
	 * A01's handler, looked up once after the start callback has arrived.
	 */
	private static BaseLineProcessHandler line;

	@BeforeAll
	static void startLine() throws Exception {
		LineTestSupport.copyExampleConfig();
		service.start();
		RecordingLineHandler.await("A01", "startLineProcessHandlerEnd");
		line = LineRunService.findBaseLineProcessHandlerbyLineCode("A01");
	}

	@AfterAll
	static void stopLine() {
		service.stop();
	}

	/**
	 * Returns the text form of a synchronous read of one tag.
	 */
	private static String read(String logicalAddress) throws Exception {
		return line.syncReadLiveData(logicalAddress, null).getTagStringValue();
	}

	/**
	 * Looks up the tag's config by logical address and builds a write of the text value against
	 * it.
	 */
	private static TagWriteData write(String logicalAddress, String value) throws Exception {
		return TagWriteData.createNew(line.findByLogicalAddress(logicalAddress), value);
	}

	@Test
	void syncWritesReadBackInEveryForm() throws Exception {
		// The synchronous write forms are each used once: by text, as one TagWriteData, and as a
		// list with an ID.
		line.syncWriteLiveDataByStringValue("A01.Counter", "12");
		line.syncWriteLiveData(write("A01.Temperature", "1.5"));
		List<TagWriteData> writes = new ArrayList<TagWriteData>();
		writes.add(write("A01.Barcode", "ABC"));
		writes.add(write("A01.Running", "true"));
		line.syncWriteLiveDataList(writes, "list");
		assertEquals("12", read("A01.Counter"));
		assertEquals("1.5", read("A01.Temperature"));

		List<String> addresses = List.of("A01.Barcode", "A01.Running");
		List<TagReadData> values = line.syncReadLiveDataList(addresses);
		assertEquals("ABC", values.get(0).getTagStringValue());
		// A01.Running written as "true" reads back as "1", so a boolean tag's text is 1 or 0.
		assertEquals("1", values.get(1).getTagStringValue());
		assertEquals("A01.Running", values.get(1).getLogicalAddress());

		// The NoLog forms still write: the later read shows 13 for the counter and an empty
		// barcode.
		line.syncWriteLiveDataNoLog(write("A01.Counter", "13"));
		line.syncWriteLiveDataListNoLog(List.of(write("A01.Barcode", "")), "nolog");
		// A read by request object returns the trace ID it was given and its results in request
		// order.
		TagReadLogicalAddressList request = new TagReadLogicalAddressList();
		request.setTraceID("trace");
		request.setLogicalAddressList(List.of(TagReadLogicalAddress.createNew("A01.Counter", null),
				TagReadLogicalAddress.createNew("A01.Barcode", null)));
		TagReadDataList read = line.syncReadLiveDataList(request);
		assertEquals("trace", read.getTraceID());
		assertEquals("13", read.getTagReadDataList().get(0).getTagStringValue());
		// An empty string written to the barcode reads back as an empty value, not as an
		// exception.
		assertEquals("", read.getTagReadDataList().get(1).getTagStringValue());
		assertFalse(read.getTagReadDataList().get(1).isException());
	}

	@Test
	void asyncWritesAndReadsComeBackToTheHandler() throws Exception {
		// The trace ID w1 given here comes back in the write result and is what the await matches
		// on.
		TagWriteData counter = TagWriteData.createNew("A01.Counter", 21, "w1");
		line.aSyncWriteLiveData(counter);
		AsyncWriteTagResult written = RecordingLineHandler.await("A01", "asyncWriteLiveDataResult",
				(AsyncWriteTagResult result) -> "w1".equals(result.getTraceID()), 5000);
		assertFalse(written.isException());

		line.aSyncWriteLiveDataList(List.of(write("A01.Temperature", "2.5")), "w2");
		AsyncWriteTagListResult listWritten = RecordingLineHandler.await("A01", "asyncWriteLiveDataListResult",
				(AsyncWriteTagListResult result) -> "w2".equals(result.getTraceID()), 5000);
		assertFalse(listWritten.isException());

		// The write results were awaited first, so this read sees the 21 written above, and the
		// list read sees 2.5.
		line.aSyncReadLiveData("A01.Counter", "r1");
		TagReadData counterRead = RecordingLineHandler.await("A01", "asyncReadLiveDataResult",
				(TagReadData result) -> "r1".equals(result.getTraceID()), 5000);
		assertEquals("21", counterRead.getTagStringValue());

		line.aSyncReadLiveDataList(List.of(TagReadLogicalAddress.createNew("A01.Temperature", null)), "r2");
		TagReadDataList listRead = RecordingLineHandler.await("A01", "asyncReadLiveDataListResult",
				(TagReadDataList result) -> "r2".equals(result.getTraceID()), 5000);
		assertEquals("2.5", listRead.getTagReadDataList().get(0).getTagStringValue());

		// This form takes no trace ID, so its result is matched by the written data XYZ instead.
		line.aSyncWriteLiveDataByStringValue("A01.Barcode", "XYZ");
		RecordingLineHandler.await("A01", "asyncWriteLiveDataResult",
				(AsyncWriteTagResult result) -> "XYZ".equals(result.getTagWriteData().getData()), 5000);
		assertEquals("XYZ", read("A01.Barcode"));

		// A read of A01.Spare reports an exception in its result rather than throwing;
		// mistakesAreErrorsAndWriteNothing shows writes to it are refused.
		line.aSyncReadLiveData("A01.Spare", "r3");
		TagReadData spare = RecordingLineHandler.await("A01", "asyncReadLiveDataResult",
				(TagReadData result) -> "r3".equals(result.getTraceID()), 5000);
		assertTrue(spare.isException());
	}

	/**
	 * True if any entry in the change list has the address and, unless value is null, that text; a
	 * null value matches on the address alone.
	 */
	private static boolean reports(TagReadDataList list, String logicalAddress, String value) {
		return list.getTagReadDataList().stream().anyMatch(
				data -> data.getLogicalAddress().equals(logicalAddress) && (value == null || value.equals(data.getTagStringValue())));
	}

	@Test
	void changedValuesReachTheHandlerOnceTheStartDelayHasPassed() throws Exception {
		// Sets a known state and waits up to 15 s for a notice with Running at 0, long enough to
		// cover the start delay named in the test.
		line.syncWriteLiveDataByStringValue("A01.Heartbeat", "1");
		line.syncWriteLiveDataByStringValue("A01.Running", "0");
		RecordingLineHandler.await("A01", "dataChangeOnLiveData",
				(TagReadDataList list) -> reports(list, "A01.Running", "0"), 15000);
		// The pause lets notices for these writes arrive before the clear, so they are not counted
		// below.
		Thread.sleep(1000);
		RecordingLineHandler.clear();

		// Running is written again with its current value 0 and Heartbeat changes from 1 to 2, yet
		// neither is reported; only Temperature's change to 7.25 is.
		line.syncWriteLiveDataByStringValue("A01.Running", "0");
		line.syncWriteLiveDataByStringValue("A01.Heartbeat", "2");
		line.syncWriteLiveDataByStringValue("A01.Temperature", "7.25");
		TagReadDataList changed = RecordingLineHandler.await("A01", "dataChangeOnLiveData",
				(TagReadDataList list) -> reports(list, "A01.Temperature", "7.25"), 5000);
		assertFalse(reports(changed, "A01.Running", null));
		// After a further second exactly one notice has carried Temperature, so one change gives
		// one notice.
		Thread.sleep(1000);
		assertEquals(1, RecordingLineHandler.count("A01", "dataChangeOnLiveData",
				(TagReadDataList list) -> reports(list, "A01.Temperature", null)));
		assertEquals(0, RecordingLineHandler.count("A01", "dataChangeOnLiveData",
				(TagReadDataList list) -> reports(list, "A01.Running", null) || reports(list, "A01.Heartbeat", null)));
	}

	@Test
	void tagConfigLookups() throws Exception {
		// The example config gives A01 six tags, five in group Main and A01.Spare in group Spare.
		assertEquals(6, line.findAllTagConfigs().size());
		assertEquals(5, line.findByGroupName("Main").size());
		assertEquals("A01.Spare", line.findByGroupName("Spare").get(0).getLogicalAddress());
		// The padded lower-case address still finds the Counter config, so lookups trim and ignore
		// case; an unknown address gives null rather than an error.
		TagConfig counter = line.findByLogicalAddress(" a01.counter");
		assertEquals("PLC1.Counter", counter.getTagName());
		assertEquals("java.lang.Integer", counter.getTagType());
		assertNull(line.findByLogicalAddress("A01.Nothing"));
	}

	@Test
	void mistakesAreErrorsAndWriteNothing() throws Exception {
		// A known value that must survive every refused write below.
		line.syncWriteLiveDataByStringValue("A01.Counter", "5");
		// An unknown address makes the text write, the async write and the read all throw, and the
		// message names the address.
		Exception unknown = assertThrows(Exception.class, () -> line.syncWriteLiveDataByStringValue("A01.Nothing", "1"));
		assertTrue(unknown.getMessage().contains("A01.Nothing"));
		assertThrows(Exception.class, () -> line.aSyncWriteLiveDataByStringValue("A01.Nothing", "1"));
		assertThrows(Exception.class, () -> line.syncReadLiveData("A01.Nothing", null));
		// Text that cannot become the tag's type throws with the type named; empty text for an
		// Integer tag throws too, and any write to A01.Spare is refused.
		Exception notANumber = assertThrows(Exception.class, () -> line.syncWriteLiveDataByStringValue("A01.Counter", "abc"));
		assertTrue(notANumber.getMessage().contains("Integer"));
		assertThrows(Exception.class, () -> line.syncWriteLiveDataByStringValue("A01.Counter", ""));
		assertThrows(Exception.class, () -> line.syncWriteLiveDataByStringValue("A01.Spare", "1"));
		assertEquals("5", read("A01.Counter"));
	}
}
