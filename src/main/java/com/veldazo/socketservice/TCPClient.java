/*
 * Keeps one outgoing TCP connection to the configured remote IP and port, with a TCPClientThread
 * receiving on it. start() connects only when no socket exists, while stop() and a close notice
 * from the receive thread tear down the thread and the socket. write() sends text on the current
 * socket. Each of these holds syncLock, so a connect blocking inside start() also holds up write()
 * and stop().
 */
package com.veldazo.socketservice;

import com.veldazo.common.StringHelper;
import com.veldazo.config.TCPClientConfig;
import com.veldazo.logservice.TraceLog;

import java.net.Socket;
import java.text.MessageFormat;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TCPClient implements ISocketClosed {
	private TCPClientConfig config;
	private Socket socket=null;
	private TCPClientThread tcpClientThread;
	private String lineCode;
	private Lock syncLock;
	/**
	 * Set true only after a successful connect in start() and cleared by stop(); a close notice
	 * leaves it unchanged.
	 */
	private volatile boolean startStatus =false;
	public TCPClient(TCPClientConfig config,String lineCode){
		this.config=config;
		this.lineCode=lineCode;
		syncLock=new ReentrantLock();
	}
	public boolean getStartStatus(){
		return  startStatus;
	}
	
	public void start(){
		try{
			syncLock.lock();
			logTCPClient(MessageFormat.format("产线:[{0}],TCPClient远程地址:{1}:{2},申请启动",lineCode, config.getRemoteIP(), config.getPort()));
			// A second start() while a socket exists only logs the request; after stop() or a
			// close notice the socket is null, so a new connection is opened.
			if(socket==null){
				socket=new Socket(config.getRemoteIP(),config.getPort());
				tcpClientThread=new TCPClientThread(socket, lineCode, config,this);
				tcpClientThread.startReceive();
				startStatus=true;
				logTCPClient(MessageFormat.format("产线:[{0}],TCPClient远程地址:{1}:{2},启动完毕",lineCode, config.getRemoteIP(), config.getPort()));
			}
			
		}catch(Exception ex){
			// On failure the receive thread is stopped and the socket closed and set to null, so
			// the next start() tries afresh, with startStatus not set.
			logTCPClient(MessageFormat.format("产线:[{0}],TCPClient远程地址:{1}:{2},启动异常:{3}",lineCode, config.getRemoteIP(), config.getPort(),ex.getMessage()));
			try{
				if(tcpClientThread!=null){
					tcpClientThread.stopReceive();
				}
			}catch( Exception exception){
				tcpClientThread=null;
			}
			
			try{
				if(socket!=null){
					socket.close();
				}
			}catch(Exception exception){
				
			}
			finally{
				socket=null;
			}
		}finally{
			syncLock.unlock();
		}
	}
	public void stop(){
		// Cleared before taking the lock, so getStartStatus reports false even while a blocked
		// start() or write() still holds it.
		startStatus=false;
		try{
			syncLock.lock();
			try{
				if(tcpClientThread!=null){
					tcpClientThread.stopReceive();
				}
			}catch( Exception exception){
				
			}
			finally{
				// The thread reference is dropped even when stopReceive throws.
				tcpClientThread=null;
			}
			
			try{
				logTCPClient(MessageFormat.format("产线:[{0}],TCPClient远程地址:{1}:{2},申请停止",lineCode, config.getRemoteIP(), config.getPort()));
				if(socket!=null){
					socket.close();
				}
				socket=null;
				logTCPClient(MessageFormat.format("产线:[{0}],TCPClient远程地址:{1}:{2},停止完毕",lineCode, config.getRemoteIP(), config.getPort()));
			}catch(Exception ex){
				logTCPClient(MessageFormat.format("产线:[{0}],TCPClient远程地址:{1}:{2},停止异常:{3}",lineCode, config.getRemoteIP(), config.getPort(),ex.getMessage()));
			}
		}catch(Exception exception){
			
		}finally{
			syncLock.unlock();
		}
		
	}
	
	/**
	 * Writes the text to the connection, with the platform default charset as it is read. False
	 * when not connected.
	 */
	public boolean write(String data) throws Exception{
		try{
			syncLock.lock();
			if(socket==null){
				return false;
			}
			// Stream errors and a null data are thrown to the caller with the socket left as it
			// is; LineSocketHandler.asyncCallBack logs them.
			socket.getOutputStream().write(data.getBytes());
			return true;
		}finally{
			syncLock.unlock();
		}
	}
	
	private void  logTCPClient(String message) {
		if (StringHelper.isNullOrEmpty(lineCode)) {
			TraceLog.logMessage(TCPClient.class.getName(), message);
		} else {
			// Unlike LineSocketHandler, there is no underscore: line L01 logs under
			// com.veldazo.socketservice.TCPClientLineL01.
			TraceLog.logMessage(MessageFormat.format("{0}Line{1}", TCPClient.class.getName(), lineCode), message);
		}
	}

	@Override
	public void ClosedNotified(String iD, String message) {
		try{
			syncLock.lock();
			// A notice from a receive thread that is no longer this client's is left alone.
			if(tcpClientThread==null||!tcpClientThread.getID().equals(iD)){
				return;
			}
			logTCPClient(MessageFormat.format("产线:[{0}],TCPClient远程地址:{1},服务器端主动关闭,等待心跳建立新的连接,清理本地资源",lineCode,message));
			try{
				if(tcpClientThread!=null){
					tcpClientThread.stopReceive();
				}
			}catch( Exception exception){
				
			}
			finally{
				tcpClientThread=null;
			}
			
			// With socket null again, the next start() opens a new connection.
			try{
				if(socket!=null){
					socket.close();
				}
				socket=null;
			}catch(Exception ex){
				socket=null;
			}
		}catch(Exception ex){
			
		}
		finally{
			syncLock.unlock();
		}
	}

}
