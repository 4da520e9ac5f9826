/*
 * Frames scanner data that starts with byte 0x02 and ends with 0x0D. Bytes between the two are
 * collected and decoded with the platform default charset. The text is wrapped in a
 * TCPServerReadData and posted to SocketReadThreadPool for
 * LineSocketHandler.tcpServerReadDataComplete. The partial frame lives in instance fields, so a
 * frame split across several calls is joined, and each connection needs its own instance or its
 * bytes mix with another's.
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

public class DataLogicScannerService extends BaseDeviceDriverService {
	private byte start = 0x02;
	private byte end = 0x0D;
	/**
	 * True only between a 0x02 and the next 0x0D; bytes outside that window are dropped.
	 */
	private volatile boolean readFlag = false;
	private List<Byte> receiveBodyList = null;

	public void inputBufferToSplit(byte[] buffer, String logicalAddrees, String lineCode, String clientAddress,
			boolean isLog) {
		if (buffer == null || buffer.length == 0)
			return;

		boolean splitStatus = false;

		for (int i = 0; i < buffer.length; i++) {
			Byte item = buffer[i];
			// A repeated 0x02 discards any bytes gathered so far and starts a new frame.
			if (item == start) {
				receiveBodyList = new ArrayList<Byte>();
				readFlag = true;
			} else if (item == end) {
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

						logTCPServerThread(MessageFormat.format("产线:[{0}]TCPServerThread,远程地址:{1}:{2},DataLogic接收到数据:{3}",
								lineCode, logicalAddrees, clientAddress, result), lineCode);
					}
				} catch (Exception ex) {
					// Failures while building or posting are logged whatever isLog says, and the
					// frame state is still reset below.
					logTCPServerThread(
							MessageFormat.format("产线:[{0}]TCPServerThread,远程地址:{1}:{2},DataLogic接收到数据异常:{3}", lineCode,
									logicalAddrees, clientAddress, ex.getMessage()),
							lineCode);
				}

				// 重置标志位
				readFlag = false;
				receiveBodyList = null;
			} else {
				if (readFlag) {
					// 填充报文数据
					if (receiveBodyList != null) {
						receiveBodyList.add(item);
					}

				}

			}
		}

		// Logged only when isLog is set and this buffer held no 0x0D; a frame still open carries
		// over to the next call.
		if (splitStatus == false) {
			// 解析报文失败
			if (isLog) {
				logTCPServerThread(
						MessageFormat.format("产线:[{0}]TCPServerThread,远程地址:{1}:{2},解析报文数据失败，请检查报文是否以16进制02开始，0D结尾", lineCode,
								logicalAddrees, clientAddress),
						lineCode);
			}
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
