/*
 * Owns the TCP clients and servers of one line, identified by its line code. create() builds them
 * from the enabled entries of a LineSocketConfig and keys them by logical address. start() starts
 * every client, then every server, and registers the handler with SocketWriteThreadPool, while
 * stop() unregisters first and then stops them. Outgoing data arrives as SocketWriteData through
 * asyncCallBack and goes to the client or server with the matching logical address. Both maps are
 * only read or changed while holding syncLock.
 */
package com.veldazo.socketservice;

import com.veldazo.config.LineSocketConfig;
import com.veldazo.config.TCPClientConfig;
import com.veldazo.config.TCPServerConfig;
import com.veldazo.logservice.TraceLog;
import com.veldazo.threadpool.BaseThreadMessageCallBack;
import com.veldazo.threadpool.MessageData;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LineSocketHandler extends BaseThreadMessageCallBack {
	private Map<String, TCPServer> tcpServerMap;
	private Map<String, TCPClient> tcpClientMap;
	/**
	 * Set true only at the end of start(), after every client and server was tried, even if some
	 * failed; stop() clears it first.
	 */
	private volatile boolean  startStatus= false;
	private Lock syncLock;
	private LineSocketHandler(LineSocketConfig lineSocketConfig, String lineCode) {
		tcpServerMap=new HashMap<String, TCPServer>();
		tcpClientMap=new  HashMap<String, TCPClient>();
        syncLock=new ReentrantLock();
		setLineCode(lineCode);
		
	}

	/**
	 * The constructor is private and only makes empty maps, so create() is the way to get a
	 * handler with its clients and servers filled in.
	 */
	public static LineSocketHandler create(LineSocketConfig lineSocketConfig, String lineCode) {
		LineSocketHandler lineSocketHandler=new LineSocketHandler(lineSocketConfig, lineCode);
		lineSocketHandler.InitConfig(lineSocketConfig);
		return lineSocketHandler;

	}
	
	public boolean getStartRunStatus(){
		return  startStatus;
	}

	private void InitConfig(LineSocketConfig lineSocketConfig) {
		// A null config gives a handler with no clients or servers, whose start() and stop() then
		// only register and unregister it.
		if (lineSocketConfig == null) {
			return;
		}
		setLineCode(getLineCode());
		List<TCPClientConfig> tcpClientConfigList = lineSocketConfig.getTCPClietConfigList();
		if (tcpClientConfigList != null && tcpClientConfigList.size() > 0) {
			for (int i = 0; i < tcpClientConfigList.size(); i++) {
				TCPClientConfig tcpClientConfig = tcpClientConfigList.get(i);
				// Disabled entries are skipped, and enabled entries sharing a logical address
				// overwrite each other in the HashMap, so the last one in the list wins.
				if (tcpClientConfig.getEnabled()) {
					TCPClient tcpClient = new TCPClient(tcpClientConfig, getLineCode());
					try{
						syncLock.lock();
						tcpClientMap.put(tcpClientConfig.getLogicalAddress(), tcpClient);
					}catch( Exception exception){
						
					}
					finally{
						syncLock.unlock();
					}
				}
			}
		}

		List<TCPServerConfig> tcpServerConfigList = lineSocketConfig.getTCPServerConfigList();
		if (tcpServerConfigList != null && tcpServerConfigList.size() > 0) {
			for (int i = 0; i < tcpServerConfigList.size(); i++) {
				TCPServerConfig tcpServerConfig = tcpServerConfigList.get(i);
				if (tcpServerConfig.getEnabled()) {
					TCPServer tcpServer = new TCPServer(tcpServerConfig, getLineCode());
					try{
						syncLock.lock();
						tcpServerMap.put(tcpServerConfig.getLogicalAddress(), tcpServer);
					}catch(Exception exception){
						
					}
					finally{
						syncLock.unlock();
					}
				}
			}
		}
	}
	 /**
	  * SocketWriteThreadPool must already be started, because its registerCallback does nothing
	  * while its pool is null, and this handler would then never receive write messages.
	  */
	 public void start() throws Exception{
		 startStatus=false;
		 try{
			 syncLock.lock(); 
			 if(tcpClientMap!=null&&tcpClientMap.size()>0){
				 for(Map.Entry<String, TCPClient> item:tcpClientMap.entrySet()){
					 String code=null;
					 try{
						 code=item.getKey();
						 logLineSocketHandler(MessageFormat.format("TCPClient:{0},申请启动",code));
						 TCPClient tcpClient=item.getValue();
						 // TCPClient.start catches and logs its own connection failures without
						 // rethrowing, so the completion line below is logged even when connecting
						 // failed.
						 tcpClient.start();
						 logLineSocketHandler(MessageFormat.format("TCPClient:{0},启动完毕",code));
					 }catch(Exception ex){
						 logLineSocketHandler(MessageFormat.format("TCPClient:{0},启动异常,异常原因:{1}",code,ex.getMessage())); 
					 }
					
				 }
			 }
			 // Servers start only after all clients, and a failure of one is logged without
			 // stopping the rest.
			 if(tcpServerMap!=null&&tcpServerMap.size()>0){
				 
				 for(Map.Entry<String, TCPServer> item:tcpServerMap.entrySet()){
					 String code=null;
					 try{
						 code=item.getKey();
						 logLineSocketHandler(MessageFormat.format("TCPServer:{0},申请监听启动",code));
						 TCPServer tcpServer=item.getValue();
						 tcpServer.start();
						 logLineSocketHandler(MessageFormat.format("TCPServer:{0},监听启动完毕",code));
					 }catch(Exception ex){
						 logLineSocketHandler(MessageFormat.format("TCPServer:{0},监听启动异常,异常原因:{1}",code,ex.getMessage())); 
					 }
			      }
		     }
		 }catch(Exception exception){
			
		 }
		 catch(Throwable throwable){
			throw throwable;
		 }
		 finally{
			 syncLock.unlock();
		 }
		 // Registration comes after every socket was tried and the lock released, so no write
		 // message is routed here before then.
		 SocketWriteThreadPool.registerCallback(this);
		 startStatus=true;
	 }
		 
	 public void stop(){
		 startStatus=false;
		 // Unregistering comes before the sockets are closed, so the write pool no longer has this
		 // handler registered while connections are torn down.
		 SocketWriteThreadPool.cancelRegisterCallBack(this);
		 try{
			 syncLock.lock();
			 if(tcpClientMap!=null&&tcpClientMap.size()>0){
				 for(Map.Entry<String, TCPClient> item:tcpClientMap.entrySet()){
					 String code=null;
					 try{
						 code=item.getKey();
						 logLineSocketHandler(MessageFormat.format("TCPClient:{0},申请停止",code));
						 TCPClient tcpClient=item.getValue();
						 tcpClient.stop();
						 logLineSocketHandler(MessageFormat.format("TCPClient:{0},停止完毕",code));
					 }catch(Exception ex){
						 logLineSocketHandler(MessageFormat.format("TCPClient:{0}停止异常,异常原因:{1}",code,ex.getMessage())); 
					 }
				 }
			 }
			 if(tcpServerMap!=null&&tcpServerMap.size()>0){
				 for(Map.Entry<String, TCPServer> item:tcpServerMap.entrySet()){
					 String code=null;
					 try{
						 code=item.getKey();
						 logLineSocketHandler(MessageFormat.format("TCPServer:{0},申请停止",code));
						 TCPServer tcpServer=item.getValue();
						 tcpServer.stop();
						 logLineSocketHandler(MessageFormat.format("TCPServer:{0},停止完毕",code));
					 }catch(Exception ex){
						 logLineSocketHandler(MessageFormat.format("TCPServer:{0}停止异常,异常原因:{1}",code,ex.getMessage())); 
					 }
				 }
				
			 }
		 }catch( Exception exception){
			
		 }
		 catch(Throwable throwable){
			throw throwable;
		 }
		 finally{
			 syncLock.unlock();
		 }
		 
	 }
	 
	 /**
	  * Writes the data to the TCP client, or else to the connections of the TCP server, whose logical
	  * address it names. False when neither exists here or nothing could be written.
	  */
	 public boolean socketWriteData(SocketWriteData socketWriteData)  throws  Exception{
		 TCPClient tcpClient=null;
		 TCPServer tcpServer=null;
		 try{
			 syncLock.lock();
			 tcpClient=tcpClientMap.get(socketWriteData.getLogicalAddress());
			 tcpServer=tcpServerMap.get(socketWriteData.getLogicalAddress());
		 }finally{
			 syncLock.unlock();
		 }
		 if(tcpClient!=null){
			 return tcpClient.write(socketWriteData.getData());
		 }
		 if(tcpServer!=null){
			 return tcpServer.write(socketWriteData.getData());
		 }
		 return false;
	 }


	@Override
	public void asyncCallBack(MessageData data) {
		try{
			// Messages for other line codes are ignored, which lets handlers for several lines
			// share one write pool; a null line code on the message throws and is logged below.
			if(!data.getLineCode().equals(getLineCode())){
				return;
			}
			Object objectData=data.getData();
			if(objectData==null){
				return;
			}
			if(objectData instanceof SocketWriteData){
				SocketWriteData socketWriteData=(SocketWriteData)objectData;
				// The boolean result is dropped, so writing to an unknown address or an
				// unconnected client passes silently, while thrown errors are logged.
				socketWriteData(socketWriteData);
				
			}
		}catch(Exception ex){
			logLineSocketHandler(MessageFormat.format("Socket,发送异常,异常原因:{0}", ex.getMessage()));
		}
	}
	
	 public static  String tcpServerReadDataComplete="tcpServerReadDataComplete";
	 public static  String tcpClientReadDataComplete="tcpClientReadDataComplete";
	 public static  String  socketWriteData="socketWriteData";



	 /**
	  * The line code is appended to the log category. For example, line L01 logs under
	  * com.veldazo.socketservice.LineSocketHandlerLine_L01.
	  */
	 private void logLineSocketHandler(String message) {
		 if (getLineCode()==null||getLineCode().isEmpty()) {
			 TraceLog.logMessage(LineSocketHandler.class.getName(), message);
		 } else {
			 TraceLog.logMessage(MessageFormat.format("{0}Line_{1}", LineSocketHandler.class.getName(), getLineCode()), message);
		 }
	 }

	
	 
	 

}
