/*
 * Receives each callback of BaseLineProcessHandler and passes it to received, which writes one
 * line to the handler's log and prints the same line, prefixed with the line code, to standard
 * output. The start, stop, timer and live data event callbacks pass an empty text. The MQ, TCP,
 * user-defined and async read and write callbacks build their text from the payload's logical
 * address, client, data or log info. The three fromServerLoad methods return null instead of
 * building any config.
 */
package example;

import com.veldazo.config.LineInfo;
import com.veldazo.config.LineMQConfig;
import com.veldazo.config.LineSocketConfig;
import com.veldazo.config.LineTagConfig;
import com.veldazo.lineservice.BaseLineProcessHandler;
import com.veldazo.lineservice.UserDefineData;
import com.veldazo.mqservice.JmsQueueReadData;
import com.veldazo.mqservice.JmsTopicReadData;
import com.veldazo.opcservice.AsyncWriteTagListResult;
import com.veldazo.opcservice.AsyncWriteTagResult;
import com.veldazo.opcservice.TagReadData;
import com.veldazo.opcservice.TagReadDataList;
import com.veldazo.socketservice.TCPClientReadData;
import com.veldazo.socketservice.TCPServerReadData;
import com.rockwell.livedata.GroupCancelEvent;
import com.rockwell.livedata.GroupDataEvent;
import com.rockwell.livedata.GroupWriteEvent;
import com.rockwell.livedata.ServerShutdownEvent;

import java.text.MessageFormat;

/**
 * A sample line handler, as a library caller writes one: each callback logs and prints what it
 * receives. Its config comes from the local files only.
 */
public class SampleLineHandler extends BaseLineProcessHandler {

	/**
	 * Every callback ends here with its name, what it received and that as text.
	 */
	protected void received(String callback, Object data, String text) {
		// The logged text is "callback: text", so timerTrigger gives "timerTrigger: " with nothing
		// after the colon and space. The patterns are constants, so quotes or braces inside text
		// reach the output unchanged.
		String message = MessageFormat.format("{0}: {1}", callback, text);
		// The log gets the message without the line code. Only the printed copy carries it, so the
		// two outputs differ by that prefix.
		logLineProcessHandler(message);
		// Printed as "[code] callback: text", where code comes from getLineCode(). For example, a
		// line coded A01 prints "[A01] timerTrigger: " when the timer fires.
		System.out.println(MessageFormat.format("[{0}] {1}", getLineCode(), message));
	}

	@Override
	protected void startLineProcessHandlerBegin() {
		received("startLineProcessHandlerBegin", null, "");
	}

	@Override
	protected void startLineProcessHandlerEnd() {
		received("startLineProcessHandlerEnd", null, "");
	}

	/**
	 * Returning null here, in this method and in the two after it, builds no tag, MQ or socket
	 * config from the source line info.
	 */
	@Override
	protected LineTagConfig fromServerLoadLineTagConfig(LineInfo sourceLineInfo) {
		return null;
	}

	@Override
	protected LineMQConfig fromServerLoadLineMQConfig(LineInfo sourceLineInfo) {
		return null;
	}

	@Override
	protected LineSocketConfig fromServerLoadLineSocketConfig(LineInfo sourceLineInfo) {
		return null;
	}

	/**
	 * The text is assembled from the callback's ID, its target method name and its data, separated
	 * by commas.
	 */
	@Override
	protected void asyncCallBackResponseByUserDefine(UserDefineData data) {
		received("asyncCallBackResponseByUserDefine", data, MessageFormat.format("ID:{0},targetMethod:{1},data:{2}",
				data.getID(), data.getTargetmMethodName(), data.getData()));
	}

	@Override
	protected void stopLineProcessHandlerBegin() {
		received("stopLineProcessHandlerBegin", null, "");
	}

	@Override
	protected void stopLineProcessHandlerEnd() {
		received("stopLineProcessHandlerEnd", null, "");
	}

	/**
	 * The text comes from the list's own getLogInfo, so its layout is set by TagReadDataList.
	 */
	@Override
	protected void dataChangeOnLiveData(TagReadDataList tagReadDataList) {
		received("dataChangeOnLiveData", tagReadDataList, tagReadDataList.getLogInfo());
	}

	@Override
	protected void readLiveDataComplete(GroupDataEvent groupDataEvent) {
		// The live data event callbacks pass the event object but no text. Their printed line
		// therefore ends right after the colon.
		received("readLiveDataComplete", groupDataEvent, "");
	}

	@Override
	protected void writeLiveDataComplete(GroupWriteEvent groupWriteEvent) {
		received("writeLiveDataComplete", groupWriteEvent, "");
	}

	@Override
	protected void shutdownLiveDataRequest(ServerShutdownEvent serverShutdownEvent) {
		received("shutdownLiveDataRequest", serverShutdownEvent, "");
	}

	@Override
	protected void cancelLiveDataComplete(GroupCancelEvent groupCancelEvent) {
		received("cancelLiveDataComplete", groupCancelEvent, "");
	}

	@Override
	protected void receiveMQTopicDataComplete(JmsTopicReadData data) {
		// Queue and topic messages, and TCP client reads, are logged with the logical address and
		// the raw data. The TCP server callback below also adds the client IP.
		received("receiveMQTopicDataComplete", data,
				MessageFormat.format("LogicalAddress:{0},Data:{1}", data.getLogicalAddress(), data.getData()));
	}

	@Override
	protected void receiveMQQueueDataComplete(JmsQueueReadData data) {
		received("receiveMQQueueDataComplete", data,
				MessageFormat.format("LogicalAddress:{0},Data:{1}", data.getLogicalAddress(), data.getData()));
	}

	@Override
	protected void tcpServerReadDataComplete(TCPServerReadData data) {
		received("tcpServerReadDataComplete", data, MessageFormat.format("LogicalAddress:{0},Client:{1},Data:{2}",
				data.getLogicalAddress(), data.getClientIP(), data.getData()));
	}

	@Override
	protected void tcpClientReadDataComplete(TCPClientReadData data) {
		received("tcpClientReadDataComplete", data,
				MessageFormat.format("LogicalAddress:{0},Data:{1}", data.getLogicalAddress(), data.getData()));
	}

	@Override
	protected void asyncReadLiveDataResult(TagReadData tagReadData) {
		// The async read and write results are logged using each result type's getLogInfo text.
		received("asyncReadLiveDataResult", tagReadData, tagReadData.getLogInfo());
	}

	@Override
	protected void asyncReadLiveDataListResult(TagReadDataList tagReadDataList) {
		received("asyncReadLiveDataListResult", tagReadDataList, tagReadDataList.getLogInfo());
	}

	@Override
	protected void asyncWriteLiveDataResult(AsyncWriteTagResult asyncWriteTagResult) {
		received("asyncWriteLiveDataResult", asyncWriteTagResult, asyncWriteTagResult.getLogInfo());
	}

	@Override
	protected void asyncWriteLiveDataListResult(AsyncWriteTagListResult asyncWriteTagListResult) {
		received("asyncWriteLiveDataListResult", asyncWriteTagListResult, asyncWriteTagListResult.getLogInfo());
	}

	@Override
	protected void timerTrigger() {
		received("timerTrigger", null, "");
	}
}
