/*
 * Reads bytes from one already-connected socket on its own thread and posts each chunk, as text
 * tagged with the configured logical address, to SocketReadThreadPool for
 * LineSocketHandler.tcpClientReadDataComplete to handle. startReceive starts the thread.
 * stopReceive sets the closing flag and closes the socket, so the blocked read fails and the loop
 * ends. When the run loop finds the socket gone, unconnected or closed, it reports the thread ID
 * to the ISocketClosed listener and ends. Log lines go to a trace category that carries the line
 * ID when one is set.
 */
package com.veldazo.socketservice;

import com.veldazo.common.StringHelper;
import com.veldazo.config.TCPClientConfig;
import com.veldazo.logservice.TraceLog;
import com.veldazo.threadpool.MessageData;

import java.io.InputStream;
import java.net.Socket;
import java.text.MessageFormat;

import org.jgroups.util.UUID;

public class TCPClientThread extends Thread {
	private Socket socket = null;
	private String lineID=null;
	/**
	 * Written by stopReceive on the caller's thread and read by the run loop, hence volatile.
	 */
	private volatile boolean onClosing=false;
	private String remoteAddress=null;
	private String logicalAddress;
	private ISocketClosed socketClosedNotify=null;
	private String id;
	public String getID()
	{
		return id;
	}
	public String getServerAddress()
	{
		if(StringHelper.isNullOrEmpty(remoteAddress))
		{
			return "";
		}
		return remoteAddress;
	}
	private TCPClientConfig tcpClientConfig=null;
	/**
	 * The remote address is read here, so the socket must already be connected. The config must
	 * not be null, because its logical address is taken at once.
	 */
	public TCPClientThread(Socket _socket,String _lineID,TCPClientConfig _tcpClientConfig, ISocketClosed _socketClosedNotify)
	{
		id=UUID.randomUUID().toString();
		this.socket = _socket;
		this.lineID =_lineID;
		this.remoteAddress = _socket.getRemoteSocketAddress().toString();
		this.logicalAddress = _tcpClientConfig.getLogicalAddress();
		this.socketClosedNotify=_socketClosedNotify;
		tcpClientConfig = _tcpClientConfig;
	}
	/**
	 * A thread can be started only once; a second call throws, and that is caught and logged.
	 */
	public void startReceive()
	{
		try
		{
			logTCPClientThread(MessageFormat.format("产线:[{0}]TCPClientThread,远程地址:{1},申请启动接收数据",this.lineID,this.remoteAddress));
			this.start();
			logTCPClientThread(MessageFormat.format("产线:[{0}]TCPClientThread,远程地址:{1},启动接收数据完毕",this.lineID,this.remoteAddress));
		}
		catch (Exception ex)
		{
			logTCPClientThread(MessageFormat.format("产线:[{0}]TCPClientThread,远程地址:{1},启动异常:{2}",this.lineID,this.remoteAddress,ex.getMessage()));
		}
	}
	public void stopReceive()
	{
		try
		{
			// The flag is set before the socket closes, so the read failure that follows ends the
			// loop and is not taken as a lost connection to report.
			onClosing = true;
			logTCPClientThread(MessageFormat.format("产线:[{0}]TCPClientThread,远程地址:{1},申请停止接收数据",this.lineID,this.remoteAddress));
			if (this.socket != null)
			{
				this.socket.close();
			}
			logTCPClientThread(MessageFormat.format("产线:[{0}]TCPClientThread,远程地址:{1},停止接收数据完毕",this.lineID,this.remoteAddress));
			this.socket = null;
		}
		catch (Exception ex)
		{
			this.socket = null;
			logTCPClientThread(MessageFormat.format("产线:[{0}]TCPClientThread,远程地址:{1},停止异常:{2}",this.lineID,this.remoteAddress,ex.getMessage()));
		}
	}
	@Override
	public void run()
	{
		while (!this.onClosing)
		{
			try
			{
				//子线程的循环所在里面保护起来
				if (this.socket != null && this.socket.isConnected() && !this.socket.isClosed())
				{
					InputStream is= null;
					try
					{
						is = this.socket.getInputStream();
						String returnMessage=null;
						int readByte=0;
						// read blocks for one byte, then available gives what is already buffered,
						// so each chunk is that byte plus whatever arrived with it; with 5 bytes
						// waiting, read returns the first, count is 4 and the buffer holds 5.
						while((readByte = is.read()) >-1)
						{
							int count = is.available();
							byte[] buffer = new byte[count+1];
							buffer[0] = (byte)readByte;
							is.read(buffer, 1, count);
							// Bytes are decoded with the platform default charset.
							returnMessage=new String(buffer);
							//这里需要开始接收数据，并收取数据
							//由多线程组管理器来处理,不阻塞接收线程
							TCPClientReadData socketReadData = new TCPClientReadData(this.logicalAddress,returnMessage);
							MessageData messageData = new MessageData(socketReadData,LineSocketHandler.tcpClientReadDataComplete,this.lineID);
							SocketReadThreadPool.postData(messageData);
							// The received text is logged only when the config enables logging.
							if(this.tcpClientConfig!=null&&tcpClientConfig.isLog())
							{
								logTCPClientThread(MessageFormat.format("产线:[{0}]TCPClientThread,远程地址:{1}:{2},接收到数据:{3}",this.lineID,this.logicalAddress,this.remoteAddress,returnMessage));
							}
						}
						//结束循环，关闭当前连接
						is.close();
						// Closing the socket's input stream also closes the socket, so at end of
						// stream the next pass takes the notify branch and ends the thread.
						logTCPClientThread(MessageFormat.format("产线:[{0}]TCPClientThread,远程地址:{1}:{2},关闭当前连接",this.lineID,this.logicalAddress,this.remoteAddress));
					}
					catch (Exception ex)
					{
						//关闭当前连接
						try
						{
							if (is != null)
							{
								is.close();
							}
						}
						catch (Exception exx)
						{

						}
						// Rethrown so the outer catch logs it; the loop then ends if stopReceive
						// set the flag, or else finds the socket closed and reports it.
						throw ex;
					}
				}
				else
				{
					//如果当前连接为空
					try
					{
						// The thread ID is passed so the listener can remove this thread from its
						// registry.
						if(this.socketClosedNotify!=null)
						{
							//通知给管理器移除掉
							this.socketClosedNotify.ClosedNotified(this.id,MessageFormat.format("{0}:{1}",this.logicalAddress,this.remoteAddress));
						}
					}
					catch (Exception exx)
					{
						//不管掉
					}
					//取消掉接收线程
					break;
				}
			}
			catch (Exception ex)
			{
				//出现异常则跳过，保证不结束子线程
				logTCPClientThread(MessageFormat.format("产线:[{0}]TCPClientThread,远程地址:{1}:{2},接收数据异常:{3}",this.lineID,this.logicalAddress,this.remoteAddress,ex.getMessage()));
			}

		}
	}

	/**
	 * Logs under the class name, with the line ID appended when it is set.
	 */
	private void logTCPClientThread(String msg)
	{
		if(StringHelper.isNullOrEmpty(this.lineID))
		{
			TraceLog.logMessage(TCPClientThread.class.getName(),msg);
		}
		else
		{
			TraceLog.logMessage(MessageFormat.format("{0}Line{1}",TCPClientThread.class.getName(),this.lineID),msg);
		}
	}
}
