/*
 * Passes each received buffer on unchanged as one message, with no framing. The whole array is
 * decoded with the platform default charset and posted to SocketReadThreadPool as a
 * TCPServerReadData for LineSocketHandler.tcpServerReadDataComplete. No state is kept between
 * calls, so text split across two reads arrives as two separate messages.
 */
package com.veldazo.deviceservice;

import com.veldazo.logservice.TraceLog;
import com.veldazo.socketservice.LineSocketHandler;
import com.veldazo.socketservice.SocketReadThreadPool;
import com.veldazo.socketservice.TCPServerReadData;
import com.veldazo.socketservice.TCPServerThread;
import com.veldazo.threadpool.MessageData;

import java.text.MessageFormat;

public class StringInputScannerService extends BaseDeviceDriverService {

	public void inputBufferToSplit(byte[] buffer, String logicalAddrees, String lineCode, String clientAddress,
			boolean isLog) {
		// Null or empty input posts nothing and logs nothing.
		if (buffer == null || buffer.length == 0)
			return;
		try {
			String result = new String(buffer);
			TCPServerReadData socketReadData = new TCPServerReadData(logicalAddrees, result);
			socketReadData.setClientIP(clientAddress);
			MessageData messageData = new MessageData(socketReadData, LineSocketHandler.tcpServerReadDataComplete,
					lineCode);
			SocketReadThreadPool.postData(messageData);
			if (isLog) {

				logTCPServerThread(MessageFormat.format("产线:[{0}]TCPServerThread,远程地址:{1}:{2}, StringInputScanner接收到数据:{3}",
						lineCode, logicalAddrees, clientAddress, result), lineCode);
			}

		} catch (Exception ex) {
			// Failures while posting are logged even when isLog is false.
			logTCPServerThread(MessageFormat.format("产线:[{0}]TCPServerThread,远程地址:{1}:{2}, StringInputScanner接收到数据异常:{3}",
					lineCode, logicalAddrees, clientAddress, ex.getMessage()), lineCode);
		}

	}

	/**
	 * The log category is the TCPServerThread class name, with "Line" and the line code appended
	 * when a code is given.
	 */
	private void logTCPServerThread(String message, String lineCode) {
		if (lineCode == null || lineCode.isEmpty()) {
			TraceLog.logMessage(TCPServerThread.class.getName(), message);
			return;
		}

		TraceLog.logMessage(MessageFormat.format("{0}Line{1}", TCPServerThread.class.getName(), lineCode), message);
	}
}
