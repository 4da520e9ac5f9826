/*
 * Splits scanner text on the carriage-return byte 0x0D. Every other byte is buffered, and each
 * 0x0D turns the buffer into a string using the platform default charset. That string is posted to
 * SocketReadThreadPool as a TCPServerReadData for LineSocketHandler.tcpServerReadDataComplete. The
 * buffer is an instance field, so text without a trailing 0x0D waits for the next call, and each
 * connection needs its own instance.
 */
package com.veldazo.deviceservice;

import com.veldazo.logservice.TraceLog;
import com.veldazo.socketservice.LineSocketHandler;
import com.veldazo.socketservice.SocketReadThreadPool;
import com.veldazo.socketservice.TCPServerReadData;
import com.veldazo.socketservice.TCPServerThread;
import com.veldazo.threadpool.MessageData;
import com.google.common.primitives.Bytes;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class StringEnterLineScannerService extends BaseDeviceDriverService {
	private byte end = 0x0D;
	/**
	 * Created lazily on the first byte that is not 0x0D and set back to null after each 0x0D.
	 */
	private List<Byte> receiveBodyList = null;

	public void inputBufferToSplit(byte[] buffer, String logicalAddrees, String lineCode, String clientAddress,
			boolean isLog) {
		if (buffer == null || buffer.length == 0)
			return;

		boolean splitStatus = false;

		for (int i = 0; i < buffer.length; i++) {
			Byte item = buffer[i];
			// Example: 41 0D 42 posts "A" and keeps "B" pending, while 0D 0D posts "" twice.
			if (item == end) {

				try {
					splitStatus = true;
					String result = "";
					if (receiveBodyList != null && receiveBodyList.size() > 0) {
						byte[] tempBuffer = Bytes.toArray(receiveBodyList);
						result = new String(tempBuffer);
					}

					TCPServerReadData socketReadData = new TCPServerReadData(logicalAddrees, result);
					socketReadData.setClientIP(clientAddress);
					MessageData messageData = new MessageData(socketReadData,
							LineSocketHandler.tcpServerReadDataComplete, lineCode);
					SocketReadThreadPool.postData(messageData);
					if (isLog) {

						logTCPServerThread(MessageFormat
								.format("产线:[{0}]TCPServerThread,远程地址:{1}:{2},StringEnterLineScanner 接收到数据:{3}", lineCode,
										logicalAddrees, clientAddress, result),
								lineCode);
					}

				} catch (Exception ex) {
					// Logged whatever isLog says; the buffer is still cleared afterwards, so the
					// text that failed is not posted again.
					logTCPServerThread(MessageFormat.format("产线:[{0}]TCPServerThread,远程地址:{1}:{2},StringEnterLineScanner 接收到数据异常:{3}",
							lineCode, logicalAddrees, clientAddress, ex.getMessage()), lineCode);
				}
				// 重置标志位

				receiveBodyList = null;

			} else {
				// 填充报文数据
				if (receiveBodyList == null) {
					receiveBodyList = new ArrayList<Byte>();
				}
				// Any byte other than 0x0D is kept, including a line feed 0x0A, which then begins
				// the next message.
				receiveBodyList.add(item);

			}
		}

		// Logged only when isLog is set and this buffer held no 0x0D.
		if (splitStatus == false) {
			// 解析报文失败
			if (isLog) {
				logTCPServerThread(
						MessageFormat.format("产线:[{0}]TCPServerThread,远程地址:{1}:{2},解析报文数据失败，请检查报文是否以16进制0D结尾", lineCode,
								logicalAddrees, clientAddress),
						lineCode);
			}
		}
	}

	/**
	 * The log category is the TCPServerThread class name, suffixed with "Line" plus the code when
	 * a line code is present.
	 */
	private void logTCPServerThread(String message, String lineCode) {
		if (lineCode == null || lineCode.isEmpty()) {
			TraceLog.logMessage(TCPServerThread.class.getName(), message);
			return;
		}

		TraceLog.logMessage(MessageFormat.format("{0}Line{1}", TCPServerThread.class.getName(), lineCode), message);
	}
}
