/*
 * Calls the permission web service over HTTP. Each method forces the request's form type to WEB
 * and serializes the request with Jackson. It sends the JSON through HttpClientHelper to an
 * address read from system properties under a PermissionPropertyInfo key, and parses the reply
 * into a MenusResponse. Login sends an empty session ID, while the page-button call passes the
 * caller's.
 */
package com.veldazo.permission.javaweb;

import com.veldazo.config.SystemPropertyHelper;
import com.veldazo.webservice.HttpClientHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JavaWebUserInfoProxy {
   public  MenusResponse loginFromPC(AllLogin  allLogin) throws Exception{
	   // The caller's AllLogin is changed in place and keeps formtype WEB after the call.
	   allLogin.setFormtype(MenuType.Web);
	   ObjectMapper mapper = new ObjectMapper();
	   String requestString=mapper.writeValueAsString(allLogin);
	   String javaWebLoginUrl=SystemPropertyHelper.getValue(PermissionPropertyInfo.UserLoginAddress);
	   String responseString=HttpClientHelper.send(requestString, javaWebLoginUrl,"");
	   ObjectMapper mapperResponse=new ObjectMapper(); 
	   MenusResponse menusResponse=mapperResponse.readValue(responseString, MenusResponse.class);
	   return menusResponse;
   }
   public  MenusResponse loadPageButtons(AllLogin  allLogin,String sessionID) throws Exception{
	   allLogin.setFormtype(MenuType.Web);
	   ObjectMapper mapper = new ObjectMapper();
	   String requestString=mapper.writeValueAsString(allLogin);
	   String javaWebLoginUrl=SystemPropertyHelper.getValue(PermissionPropertyInfo.PageButtonsAddress);
	   String responseString=HttpClientHelper.send(requestString, javaWebLoginUrl,sessionID);
	   ObjectMapper mapperResponse=new ObjectMapper(); 
	   MenusResponse menusResponse=mapperResponse.readValue(responseString, MenusResponse.class);
	   return menusResponse;
  }

   

}
