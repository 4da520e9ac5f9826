package com.veldazo.permission.client;

import com.veldazo.permission.javaweb.AllLogin;
import com.veldazo.permission.javaweb.JavaWebUserInfoProxy;
import com.veldazo.permission.javaweb.MenusResponse;
import com.veldazo.permission.javaweb.SessionInfo;
import com.veldazo.webservice.BaseJsonData;
import com.veldazo.webservice.IWinceJsonService;

public class ClientUserInfoWebService implements IWinceJsonService {
	@Override
	public BaseJsonData syncInvoke(int language, String methodName,
			String requestParameterJsonString) throws Exception {
		return null;
	}
	@Override
	public void syncInvokeNoResutrnValue(int language, String methodName,
			String requestParameterJsonString) throws Exception {
	}
	/**
	 * Only the user code and password are forwarded; language, factory and the form fields are not
	 * sent. Returns a session built from the server's reply.
	 */
	public ClientSession login(ClientUserInfo  clientUserInfo) throws Exception{
		JavaWebUserInfoProxy proxy=new JavaWebUserInfoProxy();
		AllLogin allLogin=new AllLogin();
		allLogin.setCode(clientUserInfo.getUserCode());
		allLogin.setPassword(clientUserInfo.getPassWord());
		MenusResponse menusResponse= proxy.loginFromPC(allLogin);
		// This is checked before the result code, so a reply without session info fails with this
		// generic message even when it carries a server error.
		if(menusResponse==null||menusResponse.getSessionInfo()==null){
			throw new Exception("获取用户会话信息失败");
		}
		// Any nonzero code is a failure, and the server's own message becomes the exception text.
		if(menusResponse.getCode()!=0){
			throw new Exception(menusResponse.getMessage());
		}
		SessionInfo sessionInfo=menusResponse.getSessionInfo();
		ClientSession clientSession=new ClientSession();
		clientSession.setSessionID(sessionInfo.getSession());
		clientSession.setUserID(sessionInfo.getUid());
		clientSession.setUserCode(sessionInfo.getUserCode());
		clientSession.setUserName(sessionInfo.getUserName());
		return clientSession;
	}
}
