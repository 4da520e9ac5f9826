/*
 * Starts a local PermissionServer with one user on the port the example's SystemPropertys.xml
 * points at, and logs in through ClientUserInfoWebService. The session ID from the login then
 * loads page buttons, and the same login is repeated through SoapSupport.syncCall while a
 * LineRunService runs. The tests are ordered and share the one server. Test 0 changes the static
 * config file name, so it restores the name in finally; otherwise every later test would read a
 * missing file.
 */
package com.veldazo.permission;

import com.veldazo.LineTestSupport;
import com.veldazo.SoapSupport;
import com.veldazo.config.SystemPropertyHelper;
import com.veldazo.lineservice.LineRunService;
import com.veldazo.permission.client.ClientSession;
import com.veldazo.permission.client.ClientUserInfo;
import com.veldazo.permission.client.ClientUserInfoWebService;
import com.veldazo.permission.javaweb.AllLogin;
import com.veldazo.permission.javaweb.JavaWebUserInfoProxy;
import com.veldazo.permission.javaweb.MenusResponse;
import com.veldazo.webclientservice.ResponseData;
import com.veldazo.webservice.RequestType;
import com.veldazo.webservice.ResponseStatus;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import javaweb.PermissionServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Client login and page buttons through the permission server stand-in that the example's
 * SystemPropertys.xml points at.
 */
@TestMethodOrder(OrderAnnotation.class)
class PermissionTest {

	private static PermissionServer permissionServer;

	@BeforeAll
	static void startPermissionServer() throws Exception {
		LineTestSupport.copyExampleConfig();
		// The server only knows user demo with password demo123 and display name Demo User.
		permissionServer = new PermissionServer(LineTestSupport.port(18090));
		permissionServer.addUser("demo", "demo123", "Demo User");
		permissionServer.start();
	}

	@AfterAll
	static void stopPermissionServer() {
		permissionServer.stop();
	}

	private static ClientUserInfo user(String code, String password) {
		ClientUserInfo user = new ClientUserInfo();
		user.setUserCode(code);
		user.setPassWord(password);
		return user;
	}

	@Test
	@Order(0)
	void aMissingLoginAddressIsAnError() {
		// configFileName is shared static state; pointing it at a file that does not exist makes
		// login fail with a message naming the UserLoginAddress setting.
		SystemPropertyHelper.configFileName = "NoSystemPropertys.xml";
		try {
			Exception missing = assertThrows(Exception.class, () -> new ClientUserInfoWebService().login(user("demo", "demo123")));
			assertTrue(missing.getMessage().contains("UserLoginAddress"), missing.getMessage());
		} finally {
			SystemPropertyHelper.configFileName = "SystemPropertys.xml";
		}
	}

	@Test
	@Order(1)
	void loginGivesASessionThatLoadsPageButtons() throws Exception {
		ClientSession session = new ClientUserInfoWebService().login(user("demo", "demo123"));
		// Jackson turns the session into JSON so its fields can be read by their property names.
		JsonNode json = new ObjectMapper().valueToTree(session);
		assertEquals("demo", json.get("userCode").asText());
		assertEquals("Demo User", json.get("userName").asText());
		// The session ID carries the cookie name, as JSESSIONID=..., and is passed unchanged to
		// loadPageButtons.
		assertTrue(json.get("sessionID").asText().startsWith("JSESSIONID="));

		AllLogin page = new AllLogin();
		page.setCode("demo");
		MenusResponse buttons = new JavaWebUserInfoProxy().loadPageButtons(page, json.get("sessionID").asText());
		// A valid session gives code 0 and its user, while an unknown session ID gives code 1.
		assertEquals(0, buttons.getCode());
		assertEquals("demo", buttons.getSessionInfo().getUserCode());
		assertEquals(1, new JavaWebUserInfoProxy().loadPageButtons(page, "JSESSIONID=other").getCode());
	}

	@Test
	@Order(2)
	void aWrongPasswordCarriesTheServersMessage() {
		// A refused login throws with the server's own message text unchanged.
		Exception wrong = assertThrows(Exception.class, () -> new ClientUserInfoWebService().login(user("demo", "nope")));
		assertEquals("用户名或密码错误", wrong.getMessage());
	}

	@Test
	@Order(3)
	void loginThroughSyncCall() throws Exception {
		// The service runs only for this test and is stopped in finally.
		LineRunService service = new LineRunService();
		service.start();
		try {
			String className = "com.veldazo.permission.client.ClientUserInfoWebService";
			// syncCall names the class and method and passes the credentials as JSON; the extra
			// language field is accepted.
			ResponseData ok = SoapSupport.syncCall(className, "login", "{\"userCode\":\"demo\",\"passWord\":\"demo123\",\"language\":0}",
					RequestType.Normal);
			// A success carries the session as JSON text in the data, and a wrong password gives
			// status Exception with the server's message.
			assertEquals(ResponseStatus.Success, ok.getStatus(), ok.getMessage());
			assertTrue(ok.getData().contains("\"userName\":\"Demo User\""), ok.getData());
			ResponseData wrong = SoapSupport.syncCall(className, "login", "{\"userCode\":\"demo\",\"passWord\":\"x\"}", RequestType.Normal);
			assertEquals(ResponseStatus.Exception, wrong.getStatus());
			assertEquals("用户名或密码错误", wrong.getMessage());
		} finally {
			service.stop();
		}
	}
}
