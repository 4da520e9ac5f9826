package com.veldazo.socketservice;

import com.veldazo.LineTestSupport;
import com.veldazo.config.TCPServerConfig;
import com.veldazo.lineservice.LineRunService;
import com.veldazo.lineservice.RecordingLineHandler;
import com.veldazo.logservice.TraceLog;
import com.veldazo.threadpool.MessageData;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static org.junit.jupiter.api.Assertions.*;

/**
 * TCP servers with the three scanner drivers, the TCP client and socket writes of line A01, on
 * free loopback ports.
 */
@TestMethodOrder(OrderAnnotation.class)
class SocketTest {

	private static final LineRunService service = new LineRunService();

	private static ServerSocket peer;

	private static Socket peerConnection;

	@BeforeAll
	static void startLineWithAPeerForItsClient() throws Exception {
		LineTestSupport.copyExampleConfig();
		peer = new ServerSocket(LineTestSupport.port(19200), 5, InetAddress.getLoopbackAddress());
		service.start();
		RecordingLineHandler.await("A01", "startLineProcessHandlerEnd");
		peer.setSoTimeout(5000);
		peerConnection = peer.accept();
		peerConnection.setSoTimeout(5000);
	}

	@AfterAll
	static void stopLine() throws Exception {
		service.stop();
		peer.close();
	}

	private static Socket scanner(int examplePort) throws Exception {
		Socket socket = new Socket(InetAddress.getLoopbackAddress(), LineTestSupport.port(examplePort));
		socket.setSoTimeout(5000);
		return socket;
	}

	private static void send(Socket socket, String text) throws Exception {
		socket.getOutputStream().write(text.getBytes(StandardCharsets.US_ASCII));
		socket.getOutputStream().flush();
		Thread.sleep(200);
	}

	private static TCPServerReadData awaitRead(String logicalAddress, String data) throws Exception {
		return RecordingLineHandler.await("A01", "tcpServerReadDataComplete",
				(TCPServerReadData read) -> read.getLogicalAddress().startsWith(logicalAddress) && read.getData().equals(data), 5000);
	}

	private static String readText(InputStream in, int length) throws Exception {
		return new String(in.readNBytes(length), StandardCharsets.US_ASCII);
	}

	@Test
	@Order(1)
	void dataLogicFramesRunFromStartToEndByte() throws Exception {
		try (Socket socket = scanner(19101)) {
			send(socket, "xx\u0002ABC\r\u0002DE");
			send(socket, "F\r");
			TCPServerReadData abc = awaitRead("A01.DataLogic.Local", "ABC");
			assertTrue(abc.getClientIP().contains("127.0.0.1"));
			awaitRead("A01.DataLogic.Local", "DEF");
			send(socket, "GHI\r");
			awaitRead("A01.DataLogic.Local", "");
			Thread.sleep(300);
			assertEquals(1, RecordingLineHandler.count("A01", "tcpServerReadDataComplete",
					(TCPServerReadData read) -> read.getData().isEmpty()));
			assertEquals(0, RecordingLineHandler.count("A01", "tcpServerReadDataComplete",
					(TCPServerReadData read) -> read.getData().contains("GHI")));
		}
	}

	@Test
	@Order(2)
	void stringEnterLineEndsAtCarriageReturnAndStringInputPassesBuffersWhole() throws Exception {
		try (Socket socket = scanner(19103)) {
			send(socket, "L1\rL2");
			send(socket, "2\r");
			awaitRead("A01.StringEnterLine.Local", "L1");
			awaitRead("A01.StringEnterLine.Local", "L22");
		}
		try (Socket socket = scanner(19102)) {
			send(socket, "one\rtwo");
			awaitRead("A01.StringInput.Local", "one\rtwo");
		}
	}

	@Test
	@Order(3)
	void aClientWithNoMatchingEndPointIsNamedByItsAddress() throws Exception {
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), LineTestSupport.port(19102),
				InetAddress.getByName("127.0.0.2"), 0)) {
			send(socket, "far");
			awaitRead("/127.0.0.2:", "far");
		}
		// 127.0.0.12 begins with the end point's 127.0.0.1 but is another address
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), LineTestSupport.port(19102),
				InetAddress.getByName("127.0.0.12"), 0)) {
			send(socket, "near");
			awaitRead("/127.0.0.12:", "near");
		}
	}

	@Test
	@Order(4)
	void theClientReceivesFromItsPeer() throws Exception {
		peerConnection.getOutputStream().write("status".getBytes(StandardCharsets.US_ASCII));
		RecordingLineHandler.await("A01", "tcpClientReadDataComplete",
				(TCPClientReadData read) -> read.getLogicalAddress().equals("A01.Printer") && read.getData().equals("status"), 5000);
	}

	private static void postWrite(String logicalAddress, String data) {
		SocketWriteData socketWriteData = new SocketWriteData(logicalAddress);
		socketWriteData.setData(data);
		SocketWriteThreadPool.postData(new MessageData(socketWriteData, LineSocketHandler.socketWriteData, "A01"));
	}

	@Test
	@Order(5)
	void socketWritesReachTheNamedClientOrServer() throws Exception {
		postWrite("A01.Printer", "print me");
		assertEquals("print me", readText(peerConnection.getInputStream(), 8));
		try (Socket socket = scanner(19102)) {
			Thread.sleep(300);
			postWrite("A01.StringInput", "beep");
			assertEquals("beep", readText(socket.getInputStream(), 4));
		}
	}

	@Test
	@Order(6)
	void aClientWhosePeerIsNotListeningIsLoggedAndTheServersStart() throws Exception {
		service.stopByLineCode("A01");
		RecordingLineHandler.await("A01", "stopLineProcessHandlerEnd");
		peerConnection.close();
		peer.close();
		Thread.sleep(300);
		service.startByLineCode("A01");
		RecordingLineHandler.await("A01", "startLineProcessHandlerEnd", data -> true, 5000);
		Thread.sleep(500);
		try (Socket socket = scanner(19102)) {
			send(socket, "still here");
			awaitRead("A01.StringInput.Local", "still here");
		}
		service.stop();
		assertTrue(LineTestSupport.traceLog("com.veldazo.socketservice.TCPClientLineA01").contains("启动异常"));
		// the end point that matched has logging on
		assertTrue(LineTestSupport.traceLog("com.veldazo.socketservice.TCPServerThreadLineA01").contains("DataLogic接收到数据:ABC"));
	}

	@Test
	@Order(7)
	void aServerStartedAgainAcceptsAgainAndAPortInUseIsLogged() throws Exception {
		TraceLog.start();
		TCPServerConfig config = new TCPServerConfig();
		config.setListenPort(LineTestSupport.port(19101));
		TCPServer server = new TCPServer(config, "T1");
		server.start();
		Thread.sleep(300);
		server.stop();
		Thread.sleep(300);
		server.start();
		Thread.sleep(300);
		try (Socket socket = scanner(19101)) {
			Thread.sleep(300);
			assertTrue(server.write("again"));
			assertEquals("again", readText(socket.getInputStream(), 5));
		}
		server.stop();
		Thread.sleep(300);
		try (ServerSocket inUse = new ServerSocket(config.getListenPort())) {
			server.start();
			Thread.sleep(300);
			server.stop();
		}
		TraceLog.stop();
		assertTrue(LineTestSupport.traceLog("com.veldazo.socketservice.TCPServerLineT1").contains("启动异常"));
	}
}
