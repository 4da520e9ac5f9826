/*
 * Serves a SOAP endpoint that runs a JSON-described request. It loads the named class by
 * reflection, calls the named method and returns the result as JSON text inside a ResponseData. A
 * second entry point takes a machine code and looks it up in the board client configuration. It
 * then either runs the request in-process through syncCall or forwards it to another instance of
 * this service at the configured URL. Every path writes a start log, then a completion or
 * exception log with elapsed milliseconds. Failures come back as a ResponseData with Exception
 * status and are not thrown to the caller.
 */
package com.veldazo.webservice;

import com.veldazo.common.StringHelper;
import com.veldazo.config.BoardWebClientConfig;
import com.veldazo.config.BoardWebClientConfigHelper;
import com.veldazo.config.BoardWebClientConfigs;
import com.veldazo.logservice.TraceLog;
import com.veldazo.webclientservice.WinceJsonServiceService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URL;
import java.text.MessageFormat;
import java.util.Date;

import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.ws.spi.Provider;
import javax.xml.ws.spi.ServiceDelegate;

@WebService
public class WinceJsonService  {
	
	/**
	 * Threshold in milliseconds for the extra _TimeOut log. For example, a call that ends 250 ms
	 * after requestTime is logged under both Class.method and Class.method_TimeOut, while one that
	 * takes 150 ms goes only to the first.
	 */
	private static long WS_CALL_TIME_OUT = 200;
	@WebMethod
	public ResponseData syncCall(RequestData requestData){
		ResponseData responseData = new ResponseData();
		Date requestTime = new Date();
		try {
			recordRequestLog(requestData, requestTime);
			// Loading uses initialize=false, and asSubclass throws ClassCastException when the
			// class does not implement IWinceJsonService. newInstance then needs an accessible
			// no-arg constructor, and each call builds a fresh instance.
			Class<? extends IWinceJsonService> clazz = Class.forName(requestData.getJavaClassFullName(), false, WinceJsonService.class.getClassLoader()).asSubclass(IWinceJsonService.class);
			IWinceJsonService winceJsonService = clazz.newInstance();
			// If the request type is neither Normal nor NoReturnValue, nothing is invoked and no
			// completion log is written. The response is returned with no status, message or data
			// set by this method.
			if(requestData.getRequestType() == RequestType.Normal){
				BaseJsonData result = winceJsonService.syncInvoke(requestData.getLanguage(), requestData.getJavaMethodName(), requestData.getRequestParameterJsonString());
				// A null result yields status Null with Data left unset, so callers can tell "no
				// value" apart from an empty JSON value.
				if(result != null){
					//输出结果
					ObjectMapper mapper = new ObjectMapper();
					String text = mapper.writeValueAsString(result);
					responseData.setData(text);
					responseData.setStatus(ResponseStatus.Success);
					responseData.setMessage("OK");
					
					recordCompleteLog(requestData, requestTime);
				}else{
					responseData.setStatus(ResponseStatus.Null);
					responseData.setMessage("OK");
					
					recordCompleteLog(requestData, requestTime);
				}
			}else if (requestData.getRequestType() == RequestType.NoReturnValue){
				winceJsonService.syncInvokeNoResutrnValue(requestData.getLanguage(), requestData.getJavaMethodName(), requestData.getRequestParameterJsonString());
				responseData.setStatus(ResponseStatus.Success);
				responseData.setMessage("OK");
				
				recordCompleteLog(requestData, requestTime);
			}
		} catch (Exception ex) {
			responseData.setStatus(ResponseStatus.Exception);
			responseData.setMessage(ex.getMessage());
			// DispatchException puts its flag into Data so the caller can tell dispatch failures
			// apart from other errors, which carry the literal "exception".
			if(ex instanceof DispatchException){
				responseData.setData(DispatchException.DispatchExceptionFlag);
			}else{
				responseData.setData("exception");
			}
			
			recordExceptionLog(requestData, requestTime, ex);			
		}
		return responseData;
	}
	
	@WebMethod
	public ResponseData syncCallByMachineCode(RequestData requestData, String machineCode){
		Date requestTime = new Date();
		try {
			recordRequestLog(requestData, requestTime);
			
			BoardWebClientConfigs configs = BoardWebClientConfigHelper.getConfig();
			// A missing configuration and an empty list are reported with the same message as an
			// unknown machine code.
			if(configs == null || configs.getBoardWebClientConfigList() == null || configs.getBoardWebClientConfigList().size() == 0){
				throw new Exception(MessageFormat.format("扫描机台:{0}未配置生产服务地址", machineCode));
			}
			
			BoardWebClientConfig existConfig = null;
			// Linear scan where the first matching entry wins, so later duplicates for the same
			// machine code are ignored.
			for(int i=0; i<configs.getBoardWebClientConfigList().size();i++){
				BoardWebClientConfig tempConfig = configs.getBoardWebClientConfigList().get(i);
			
				if(StringHelper.isEqualsExceptNullOrEmpty(tempConfig.getMachineCode(), machineCode)){
					existConfig = tempConfig;
					break;
				}
			}
			
			if(existConfig == null){
				throw new Exception(MessageFormat.format("扫描机台:{0}未配置生产服务地址", machineCode));
			}
			
			if(existConfig.isEnabled() == false){
				throw new Exception(MessageFormat.format("机台:{0}对应的服务地址被禁用，无权限调用", machineCode));
			}
			
			// Local entries skip the URL check. syncCall catches its own errors and writes its own
			// start log, so this path logs the request start twice.
			if(existConfig.isLocal()){
				return syncCall(requestData);
			}

			
			String masterServerUrl = null;
			if(StringHelper.isNullOrEmpty(existConfig.getServerWebServiceUrl())){
				throw new Exception(MessageFormat.format("机台:{0}对应的主服务地址未配置", machineCode));
			}
			
			masterServerUrl = existConfig.getServerWebServiceUrl();
			
			// If remoteCall throws, for example on a malformed URL or a network error, control
			// goes to the catch below and recordMasterAddress is skipped. The error response built
			// there leaves Data unset, unlike the one from syncCall.
			ResponseData responseData = remoteCall(requestData, requestTime, masterServerUrl);
			recordMasterAddress(machineCode, masterServerUrl, true);
			return responseData;
			
		} catch (Exception ex) {
			ResponseData responseData = new ResponseData();
			responseData.setStatus(ResponseStatus.Exception);
			responseData.setMessage(ex.getMessage());
					
			recordExceptionLog(requestData, requestTime, ex);
			return responseData;
		}
	}
	
	/**
	 * Builds a new JAX-WS port proxy for serverUrl on every call, using fixed service and port
	 * QNames in the service namespace. It copies the five request fields into the client-side
	 * type, calls the remote syncCall and copies status, message and data back.
	 */
	protected ResponseData remoteCall(RequestData requestData, Date requestTime, String serverUrl) throws Exception{
		ResponseData responseData = new ResponseData();
		URL url = new URL(serverUrl);
		QName serviceName = new QName("http://webservice.veldazo.com/", "WinceJsonServiceService");
		Provider provider = WebServiceClient.createProvider();
		ServiceDelegate serviceDelegate = provider.createServiceDelegate(url,
				serviceName, WinceJsonServiceService.class);
		QName portName = new QName("http://webservice.veldazo.com/","WinceJsonServicePort");
		com.veldazo.webclientservice.WinceJsonService proxy = serviceDelegate.getPort(portName,com.veldazo.webclientservice.WinceJsonService.class);
		
		//请求参数转换
		com.veldazo.webclientservice.RequestData serverRequestData = new com.veldazo.webclientservice.RequestData();
		serverRequestData.setJavaClassFullName(requestData.getJavaClassFullName());
		serverRequestData.setJavaMethodName(requestData.getJavaMethodName());
		serverRequestData.setLanguage(requestData.getLanguage());
		serverRequestData.setRequestParameterJsonString(requestData.getRequestParameterJsonString());
		serverRequestData.setRequestType(requestData.getRequestType());
		
		//发起远程调用
		com.veldazo.webclientservice.ResponseData serverResponseData = proxy.syncCall(serverRequestData);
		
		responseData.setData(serverResponseData.getData());
		responseData.setMessage(serverResponseData.getMessage());
		responseData.setStatus(serverResponseData.getStatus());
		
		// Elapsed time is measured from the caller's requestTime, so it includes the remote round
		// trip.
		recordCompleteLog(requestData, requestTime);
		
		return responseData;
	}
	
	/**
	 * Each record* helper swallows its own exceptions, so a logging failure never changes the
	 * response or skips later steps.
	 */
	private void recordRequestLog(RequestData requestData, Date requestTime){
		try{
			LogMessage(requestData.getJavaMethodName(), MessageFormat.format("调用开始,请求参数：{0}", requestData.getRequestParameterJsonString()));
		}catch(Exception e){
			return;
		}
	}
	
	private void recordCompleteLog(RequestData requestData, Date requestTime){
		try{
			Date tempData = new Date();
			// Wall-clock difference in milliseconds, which is then compared against
			// WS_CALL_TIME_OUT.
			long millinSeconds = tempData.getTime() - requestTime.getTime();
			String logMessage = MessageFormat.format("调用结束,总计耗时:{0}毫秒,请求参数：{1}", millinSeconds, requestData.getRequestParameterJsonString());
			LogMessage(requestData.getJavaMethodName(), logMessage);
			
			//超时日志
			if(millinSeconds >= WS_CALL_TIME_OUT){
				LogMessageTimeOut(requestData.getJavaMethodName(), logMessage);
			}
		}catch(Exception e){
			return;
		}
	}
	
	private void recordExceptionLog(RequestData requestData, Date requestTime, Exception ex){
		try{
			Date tempData = new Date();
			long millinSeconds = tempData.getTime() - requestTime.getTime();
			
			String logMessage = MessageFormat.format("总计耗时:{0}毫秒,请求参数:{1},异常原因:{2}",millinSeconds, requestData.getRequestParameterJsonString(), ex.getMessage());
			LogMessageError(requestData.getJavaMethodName(),logMessage);
			
			//超时日志
			if(millinSeconds >= WS_CALL_TIME_OUT){
				LogMessageTimeOut(requestData.getJavaMethodName(), logMessage);
			}
		}catch(Exception e){
			return;
		}
	}
	
	private void LogMessage(String methodName, String logMessage){
		// The log category is the runtime class name plus the method name. The error and timeout
		// variants below add _Error and _TimeOut to keep them in separate categories.
		TraceLog.logMessage(MessageFormat.format("{0}.{1}", this.getClass().getName(), methodName), logMessage);
	}
	
	private void LogMessageError(String methodName, String logMessage){
		TraceLog.logMessage(MessageFormat.format("{0}.{1}_Error", this.getClass().getName(), methodName), logMessage);
	}
	
	private void LogMessageTimeOut(String methodName, String logMessage){
		TraceLog.logMessage(MessageFormat.format("{0}.{1}_TimeOut", this.getClass().getName(), methodName), logMessage);
	}
	
	/**
	 * The flag only picks which message text is logged. True gives the wording that names the
	 * address as the master used after a backup failure, and false gives the plain
	 * machine-to-address wording.
	 */
	private void recordMasterAddress(String machineCode, String address, boolean isException){
		if(isException){
			try{
			LogMessage("recordMasterAddress", MessageFormat.format("扫描机台:{0},备用服务地址调用失败,启用对应主服务Url地址:{1}", machineCode, address));
			}catch(Exception e){
				return;
			}
			return;
		}else{

			try{
				LogMessage("recordMasterAddress", MessageFormat.format("扫描机台:{0},对应主服务Url地址:{1}", machineCode, address));
				}catch(Exception e){
					return;
				}
			
			return;
		}
	}
}
