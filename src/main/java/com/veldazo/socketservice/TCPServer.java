/*
 * Listens on the configured port and keeps one TCPServerThread for each accepted connection, in a
 * map keyed by thread ID and guarded by syncLock. start posts an innerStart message to a
 * ThreadMessageFIFO, and asyncCallBack then runs the blocking accept loop on the FIFO thread. stop
 * sets onClosing, closes the listening socket, stops every connection thread, clears the map and
 * stops the FIFO. Connection threads remove themselves through ClosedNotified when their socket
 * ends, and write sends text to every connection in the map.
 */
package com.veldazo.socketservice;

import com.veldazo.common.StringHelper;
import com.veldazo.config.TCPServerConfig;
import com.veldazo.config.TCPServerRemoteEndPoint;
import com.veldazo.logservice.TraceLog;
import com.veldazo.threadpool.BaseThreadMessageCallBack;
import com.veldazo.threadpool.MessageData;
import com.veldazo.threadpool.ThreadMessageFIFO;

import java.net.ServerSocket;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TCPServer extends BaseThreadMessageCallBack implements ISocketClosed {
	private TCPServerConfig config;
    /**
     * The line code filters incoming FIFO messages and names the log category.
     */
    public TCPServer(TCPServerConfig _config,String _lineID)
	{
		this.config=_config;
		this.setLineCode(_lineID);
	}
	private  ServerSocket tcpServerSocket =null;
	private ThreadMessageFIFO mainThreadMessageFIFO=null;
	public void start() {
		try {
			logTCPServer(MessageFormat.format("产线:[{0}],TCPServer监听端口:{1},主监听连接托管线程申请启动", this.getLineCode(), this.config.getListenPort()));
			// The FIFO is created once and reused when the server is started again.
			if(mainThreadMessageFIFO==null)
			{
				mainThreadMessageFIFO=new ThreadMessageFIFO();
			}
			// Registered on every start, because stop cancels it.
			mainThreadMessageFIFO.registerCallback(this);
			// Cleared before innerStart is posted, so the accept loop does not see an earlier stop.
			this.onClosing = false;
			// innerStart is posted only when the FIFO was not already running, so a second start
			// on a running FIFO does not start a second accept loop.
			if(!mainThreadMessageFIFO.isRun())
			{
				mainThreadMessageFIFO.start();
				MessageData messageData=new MessageData(null,innerStart,this.getLineCode());
				mainThreadMessageFIFO.postData(messageData);
			}
			logTCPServer(MessageFormat.format("产线:[{0}],TCPServer监听端口:{1},主监听连接托管线程申请启动", this.getLineCode(), this.config.getListenPort()));
		} catch (Exception ex) {
			logTCPServer(MessageFormat.format("产线:[{0}],TCPServer监听端口:{1},主监听连接托管线程启动异常,异常原因:{2}", this.getLineCode(), this.config.getListenPort(),ex.getMessage()));
		}
	}
	public void stop() {
		try
		{
    		this.onClosing = true;
    		logTCPServer(MessageFormat.format("产线:[{0}],TCPServer监听端口:{1},主监听连接申请关闭", this.getLineCode(), this.config.getListenPort()));
    		if (tcpServerSocket != null)
    		{
    			// Closing the listening socket makes the blocked accept throw; the loop then sees
    			// onClosing and returns, which frees the FIFO thread.
    			tcpServerSocket.close();
    		}
    		try
    		{
    			syncLock.lock();
				// stopReceive sets each thread's flag before closing its socket, so those threads
				// exit without calling ClosedNotified. The map is cleared here instead.
				if (this.tcpServerThreadMap != null && this.tcpServerThreadMap.size() > 0)
				{
					for (Map.Entry<String, TCPServerThread> item : this.tcpServerThreadMap.entrySet())
					{
						TCPServerThread tcpServerThread = item.getValue();
						tcpServerThread.stopReceive();
					}
					this.tcpServerThreadMap.clear();
				}
    		}
    		catch (Exception ex)
    		{

    		}
    		finally
    		{
    			syncLock.unlock();
    		}
    		logTCPServer(MessageFormat.format("产线:[{0}],TCPServer监听端口:{1},主监听连接关闭完毕", this.getLineCode(), this.config.getListenPort()));
    	}
    	catch (Exception ex)
    	{
    		logTCPServer(MessageFormat.format("产线:[{0}],TCPServer监听端口:{1},主监听连接关闭异常,异常原因:{2}", this.getLineCode(), this.config.getListenPort(),ex.getMessage()));
    	}
		try
		{
			// The FIFO is stopped only after the accept loop has been released, because that loop
			// runs on the FIFO thread.
			if(mainThreadMessageFIFO!=null&&mainThreadMessageFIFO.isRun())
			{
				mainThreadMessageFIFO.cancelRegisterCallBack(this);
				mainThreadMessageFIFO.stop();
			}
		}
		catch (Exception ex)
		{
            logTCPServer(MessageFormat.format("产线:[{0}]处理程序,停止异常,异常原因:{1}",this.getLineCode(),ex.getMessage()));
		}
    }
	/**
	 * Runs on the FIFO thread and holds it until onClosing is set. Any exception outside a single
	 * accept ends the loop, and is logged.
	 */
	private void innerStart()
	{
		try
		{
			// A socket closed by an earlier stop is replaced.
			if (tcpServerSocket == null || tcpServerSocket.isClosed())
			{
				// The second argument is the accept backlog, taken from the config.
				tcpServerSocket = new ServerSocket(this.config.getListenPort(), this.config.getInitListenConnectCount());
			}
			while (!this.onClosing)
			{
				Socket socket = null;
				try
				{
					socket =tcpServerSocket.accept();
					String remoteAddress = socket.getRemoteSocketAddress().toString();
					// The result is null when no configured IP matches, and TCPServerThread then
					// falls back to the client address.
					TCPServerRemoteEndPoint tcpServerRemoteEndPoint = this.findEndPointByRemoteAddress(remoteAddress);
					TCPServerThread tcpServerThread = new TCPServerThread(socket, this.getLineCode(), tcpServerRemoteEndPoint,this, this.config);
    				try
    				{
    					syncLock.lock();
    					this.tcpServerThreadMap.put(tcpServerThread.getID(), tcpServerThread);
    				}
    				catch (Exception ex)
    				{

    				}
    				finally
    				{
    					syncLock.unlock();
    				}
					// Started once it is in the map, so a connection that closes at once is removed.
					tcpServerThread.startReceive();
				}
				catch (Exception ex)
				{
					try
					{
						//关闭掉
						if (socket != null)
						{
							socket.close();
						}
					}
					catch (Exception exx)
					{

					}
				}
			}
		}
		catch(Exception ex)
		{
			logTCPServer(MessageFormat.format("产线:[{0}],TCPServer监听端口:{1},主监听连接托管线程启动异常,异常原因:{2}", this.getLineCode(), this.config.getListenPort(),ex.getMessage()));
		}
	}
	/**
	 * Entries are added by the accept loop and removed by ClosedNotified or stop, which run on
	 * other threads, so every access takes syncLock.
	 */
	private Map<String, TCPServerThread> tcpServerThreadMap = new HashMap<String, TCPServerThread>();
	private Lock syncLock = new ReentrantLock();
	private TCPServerRemoteEndPoint findEndPointByRemoteAddress(String remoteAddress)
	{
		// Null is returned when there is no config or the endpoint list is empty; otherwise the
		// first match in list order wins.
		if (this.config == null ||
				this.config.getTcpServerRemoteEndPointList() == null ||
				this.config.getTcpServerRemoteEndPointList().size() == 0)
		{
			return null;
		}
		List<TCPServerRemoteEndPoint> tcpServerRemoteEndPointList = this.config.getTcpServerRemoteEndPointList();
		for (int i = 0; i < tcpServerRemoteEndPointList.size(); i++)
		{
			TCPServerRemoteEndPoint tcpServerRemoteEndPoint = tcpServerRemoteEndPointList.get(i);
			// The address reads /ip:port, so the IP is matched whole and not as a prefix.
			if (remoteAddress.contains("/" + tcpServerRemoteEndPoint.getRemoteIP() + ":"))
			{
				return tcpServerRemoteEndPoint;
			}
		}

		return null;
	}

	/**
	 * Writes the text to every open connection. False when none took it.
	 */
	public boolean write(String data)
	{
		boolean written = false;
		try
		{
			syncLock.lock();
			for (TCPServerThread tcpServerThread : this.tcpServerThreadMap.values())
			{
				// write is called before the OR, so every connection still gets the text after an
				// earlier one has succeeded.
				written = tcpServerThread.write(data) || written;
			}
		}
		finally
		{
			syncLock.unlock();
		}
		return written;
	}

	/**
	 * Set by stop on the caller's thread and read by the accept loop on the FIFO thread, hence
	 * volatile.
	 */
	private volatile boolean onClosing=false;
	@Override
	public void asyncCallBack(MessageData _messageData) {

		// Messages tagged with another line code are ignored. An innerStart message runs the
		// accept loop, which holds this callback until stop.
		if(!_messageData.getLineCode().equals(this.getLineCode()))
		{
			return;
		}

		if(_messageData.getMethodName().equals(this.innerStart))
		{
			this.innerStart();
			return;
		}
	}
	/**
	 * The method name carried by the posted message, and compared against on receipt.
	 */
	private String innerStart="innerStart";

	private void logTCPServer(String msg)
	{
		if(StringHelper.isNullOrEmpty(this.getLineCode()))
{
	TraceLog.logMessage(TCPServer.class.getName(),msg);
}
		else
{
	TraceLog.logMessage(MessageFormat.format("{0}Line{1}",TCPServer.class.getName(),this.getLineCode()),msg);
}
}
	/**
	 * Called from a connection thread when its socket ends. Removing an ID that is not in the map
	 * changes nothing.
	 */
	@Override
	public void ClosedNotified(String _id,String _remoteAddress) {
		try
		{
			syncLock.lock();
			tcpServerThreadMap.remove(_id);
			logTCPServer(MessageFormat.format("产线:[{0}],TCPServer监听端口:{1},连接:{2}从系统移除", this.getLineCode(), this.config.getListenPort(),_remoteAddress));
		}
		catch(Exception ex)
		{

		}
		finally
		{
			syncLock.unlock();
		}
	}
}
