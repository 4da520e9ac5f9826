/*
 * Serves one accepted connection on its own thread. Raw byte chunks read from the socket go to a
 * device driver service, chosen from the server config, which splits them into messages; they can
 * also be logged as hex. The logical address comes from the matched remote endpoint, or else from
 * the client address. stopReceive sets the closing flag and closes the socket, which ends the read
 * loop. When the socket ends on its own, run reports the thread ID to the ISocketClosed listener
 * and stops. write can be called from other threads to send text back on the same socket.
 */
package com.veldazo.socketservice;

import com.veldazo.common.StringHelper;
import com.veldazo.config.TCPServerConfig;
import com.veldazo.config.TCPServerRemoteEndPoint;
import com.veldazo.deviceservice.BaseDeviceDriverService;
import com.veldazo.deviceservice.DataLogicScannerService;
import com.veldazo.deviceservice.DeviceDriver;
import com.veldazo.deviceservice.StringEnterLineScannerService;
import com.veldazo.deviceservice.StringInputScannerService;
import com.veldazo.logservice.TraceLog;
import com.veldazo.webservice.DataTypeChangeHelper;

import java.io.InputStream;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.UUID;

public class TCPServerThread extends Thread {
	private Socket socket = null;
	private String lineCode = null;
	/**
	 * Written by stopReceive on another thread and read by the run loop, hence volatile.
	 */
	private volatile boolean onClosing = false;
	private String clientAddress = null;
	private String logicalAddress;
	private ISocketClosed socketClosedNotify = null;
	private String id;

	public String getID() {
		return id;
	}

	public String getClientAddress() {
		if (clientAddress == null || clientAddress.isEmpty()) {
			return "";
		}
		return this.clientAddress;
	}

	private TCPServerRemoteEndPoint endPoint = null;
	private TCPServerConfig config = null;
	private BaseDeviceDriverService deviceDriverService = null;
	/**
	 * True only when a matched endpoint has logging enabled.
	 */
	private boolean isLog = false;

	public TCPServerThread(Socket _socket, String _lineCode, TCPServerRemoteEndPoint _tcpRemoteEndPoint, ISocketClosed _socketClosedNotify, TCPServerConfig _config) {
		this.id = UUID.randomUUID().toString();
		this.socket = _socket;
		this.lineCode = _lineCode;
		this.clientAddress = _socket.getRemoteSocketAddress().toString();
		this.config = _config;
		// With no matched endpoint, or an empty logical address on it, the client address string
		// is used as the logical address. A matched endpoint must give a non-null logical address,
		// because isEmpty is called on it.
		if (_tcpRemoteEndPoint == null || _tcpRemoteEndPoint.getLogicalAddress().isEmpty()) {
			logicalAddress = clientAddress;
		} else {
			logicalAddress = _tcpRemoteEndPoint.getLogicalAddress();
		}
		this.endPoint = _tcpRemoteEndPoint;
		if (this.endPoint != null && this.endPoint.isLog()) {
			isLog = true;
		}
		this.socketClosedNotify = _socketClosedNotify;
		// A driver name that is empty or matches none of the three falls back to
		// StringInputScannerService, so every branch assigns a service.
		if (StringHelper.isEqualsExceptNullOrEmpty(this.config.getDeviceDriver(), DeviceDriver.DataLogicScanner)) {
			deviceDriverService = new DataLogicScannerService();
		} else if (StringHelper.isEqualsExceptNullOrEmpty(this.config.getDeviceDriver(), DeviceDriver.StringInputScanner)) {
			deviceDriverService = new StringInputScannerService();
		} else if (StringHelper.isEqualsExceptNullOrEmpty(this.config.getDeviceDriver(), DeviceDriver.StringEnterLineScanner)) {
			deviceDriverService = new StringEnterLineScannerService();
		} else {
			deviceDriverService = new StringInputScannerService();
		}
	}

	/**
	 * A thread can be started only once; a second call throws, and that is caught and logged.
	 */
	public void startReceive() {
		try {
			logTCPServerThread(MessageFormat.format("产线:[{0}]TCPServerThread,远程地址:{1}:{2},申请启动接收数据", this.lineCode, this.logicalAddress, this.clientAddress));
			this.start();
			logTCPServerThread(MessageFormat.format("产线:[{0}]TCPServerThread,远程地址:{1}:{2},启动接收数据完毕", this.lineCode, this.logicalAddress, this.clientAddress));
		} catch (Exception ex) {
			logTCPServerThread(MessageFormat.format("产线:[{0}]TCPServerThread,远程地址:{1}:{2},启动异常:{3}", this.lineCode, this.logicalAddress, this.clientAddress, ex.getMessage()));
		}
	}


	public void stopReceive() {
		try {
			// The flag is set before the close, so the loop ends without calling ClosedNotified;
			// TCPServer.stop clears its map for that reason.
			this.onClosing = true;
			logTCPServerThread(MessageFormat.format("产线:[{0}]TCPServerThread,远程地址:{1}:{2},申请停止接收数据", this.lineCode, this.logicalAddress, this.clientAddress));
			if (this.socket != null) {
				this.socket.close();
			}
			logTCPServerThread(MessageFormat.format("产线:[{0}]TCPServerThread,远程地址:{1}:{2},停止接收数据完毕", this.lineCode, this.logicalAddress, this.clientAddress));
			this.socket = null;
		} catch (Exception ex) {
			this.socket = null;
			logTCPServerThread(MessageFormat.format("产线:[{0}]TCPServerThread,远程地址:{1}:{2},停止异常:{3}", this.lineCode, this.logicalAddress, this.clientAddress, ex.getMessage()));
		}
	}

	/**
	 * Writes the text to this connection, with the platform default charset as it is read. A failed
	 * write is logged and gives false.
	 */
	public boolean write(String data) {
		try {
			// Once stopReceive has set the socket to null, this throws, and the catch turns that
			// into false.
			this.socket.getOutputStream().write(data.getBytes());
			return true;
		} catch (Exception ex) {
			logTCPServerThread(MessageFormat.format("产线:[{0}]TCPServerThread,远程地址:{1}:{2},发送数据异常:{3}", this.lineCode, this.logicalAddress, this.clientAddress, ex.getMessage()));
			return false;
		}
	}

	@Override
	public void run() {
		while (!this.onClosing) {
			try {
				//子线程的循环所在里面保护起来
				if (this.socket != null && this.socket.isConnected() && !this.socket.isClosed()) {
					InputStream is = null;
					try {
						is = this.socket.getInputStream();
						int readByte = 0;
						// read blocks for one byte, then available adds what is already buffered,
						// so the driver gets arbitrary-sized chunks and not whole messages.
						while ((readByte = is.read()) > -1) {
							int count = is.available();
							byte[] buffer = new byte[count + 1];
							buffer[0] = (byte) readByte;
							is.read(buffer, 1, count);
							if (deviceDriverService != null) {
								// The driver gets the addresses and the log flag with each chunk,
								// so it can tag and log the messages it splits out.
								deviceDriverService.inputBufferToSplit(buffer, this.logicalAddress, this.lineCode, this.clientAddress, this.isLog);
							}
							try {
								// Hex logging runs only for endpoints with logging on, and its
								// failures are swallowed so they do not reach the read loop.
								if (isLog) {
									String returnMessage = DataTypeChangeHelper.bytesToHex(buffer);
									logTCPServerThread(MessageFormat.format("产线:[{0}]TCPServerThread,远程地址:{1}:{2},接收到原始十六进制报文数据:{3}", this.lineCode, this.logicalAddress, this.clientAddress, returnMessage));
								}
							} catch (Exception ex) {
							}
						}
						//结束循环，关闭当前连接
						is.close();
						// Closing the input stream also closes the socket, so the next pass finds
						// it closed and reports it.
						logTCPServerThread(MessageFormat.format("产线:[{0}]TCPServerThread,远程地址:{1}:{2},关闭当前连接", this.lineCode, this.logicalAddress, this.clientAddress));
					} catch (Exception ex) {
						//关闭当前连接
						try {
							if (is != null) {
								is.close();
							}
						} catch (Exception exx) {

						}
						// Rethrown for the outer catch to log; the loop then ends or finds the
						// socket closed and reports it.
						throw ex;
					}
				} else {
					//如果当前连接为空
					try {
						// The thread ID is the key TCPServer uses to remove this connection from
						// its map.
						if (this.socketClosedNotify != null) {
							//通知给管理器移除掉
							this.socketClosedNotify.ClosedNotified(this.id, MessageFormat.format("{0}:{1}", this.logicalAddress, this.clientAddress));
						}
					} catch (Exception exx) {
						//不管掉
					}
					//取消掉接收线程
					break;
				}
			} catch (Exception ex) {
				//出现异常则跳过，保证不结束子线程
				logTCPServerThread(MessageFormat.format("产线:[{0}]TCPServerThread,远程地址:{1}:{2},接收数据异常:{3}", this.lineCode, this.logicalAddress, this.clientAddress, ex.getMessage()));
			}
		}
	}

	/**
	 * Logs under the class name, with the line code appended when it is set.
	 */
	private void logTCPServerThread(String msg) {
		if (this.lineCode == null || this.lineCode.isEmpty()) {
			TraceLog.logMessage(TCPServerThread.class.getName(), msg);
		} else {
			TraceLog.logMessage(MessageFormat.format("{0}Line{1}", TCPServerThread.class.getName(), this.lineCode), msg);
		}
	}
}
