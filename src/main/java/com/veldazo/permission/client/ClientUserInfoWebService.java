/*
 * Serves the login call of the JSON web service interface. The request JSON becomes a
 * ClientUserInfo, and its code and password go through JavaWebUserInfoProxy to the permission web
 * service. The session info in the reply is then copied into the ClientSession that is returned.
 * Other method names return null, and the no-return entry point does nothing.
 */
package com.veldazo.permission.client;

import com.veldazo.permission.javaweb.AllLogin;
import com.veldazo.permission.javaweb.JavaWebUserInfoProxy;
import com.veldazo.permission.javaweb.MenusResponse;
import com.veldazo.permission.javaweb.SessionInfo;
import com.veldazo.webservice.BaseJsonData;
import com.veldazo.webservice.IWinceJsonService;
import com.fasterxml.jackson.databind.ObjectMapper;

public class ClientUserInfoWebService implements IWinceJsonService {
	/**
	 * Dispatches login by its exact name, with the JSON as a ClientUserInfo. Any other method name
	 * returns null.
	 */
	@Override
	public BaseJsonData syncInvoke(int language, String methodName,
			String requestParameterJsonString) throws Exception {
		if (methodName.equals("login")) {
			// A new ObjectMapper is built on each call, and parse errors reach the caller through
			// throws Exception.
			ObjectMapper mapper = new ObjectMapper();
			ClientUserInfo data = null;
			if (requestParameterJsonString != null && !requestParameterJsonString.isEmpty()) {
				data = mapper.readValue(requestParameterJsonString, ClientUserInfo.class);
			}
			return this.login(data);
		}
		return null;
	}
	/**
	 * Accepts any method name and ignores the request.
	 */
	@Override
	public void syncInvokeNoResutrnValue(int language, String methodName,
			String requestParameterJsonString) throws Exception {
	}
	/**
	 * Sends only the user code and password, so language, factory and form fields in
	 * ClientUserInfo are not passed on.
	 */
	public ClientSession login(ClientUserInfo  clientUserInfo) throws Exception{
		JavaWebUserInfoProxy proxy=new JavaWebUserInfoProxy();
		AllLogin allLogin=new AllLogin();
		allLogin.setCode(clientUserInfo.getUserCode());
		allLogin.setPassword(clientUserInfo.getPassWord());
		MenusResponse menusResponse= proxy.loginFromPC(allLogin);
		// A reply code other than 0 is a failure whose message becomes the exception text, while a
		// null reply falls through to the session check below.
		if(menusResponse!=null&&menusResponse.getCode()!=0){
			throw new Exception(menusResponse.getMessage());
		}
		// A successful reply without session info fails with this generic message.
		if(menusResponse==null||menusResponse.getSessionInfo()==null){
			throw new Exception("获取用户会话信息失败");
		}
		// Only the session, uid, user code and user name are copied into the result.
		SessionInfo sessionInfo=menusResponse.getSessionInfo();
		ClientSession clientSession=new ClientSession();
		clientSession.setSessionID(sessionInfo.getSession());
		clientSession.setUserID(sessionInfo.getUid());
		clientSession.setUserCode(sessionInfo.getUserCode());
		clientSession.setUserName(sessionInfo.getUserName());
		return clientSession;
	}
}
