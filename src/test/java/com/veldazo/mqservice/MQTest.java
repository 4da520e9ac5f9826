/*
 * Starts an embedded ActiveMQ broker and then the example lines, and checks that A01's queue and
 * topic writes come back through its consumer callbacks. A write under a producer address is read
 * back under a different consumer address, for example A01.OrderOut arriving as A01.OrderIn. A
 * text message put straight on queue A01.Orders also arrives as A01.OrderIn, so that consumer
 * listens on that queue. The ordered tests share the broker and the running line. Test 4 stops the
 * broker and restarts A01 without it, so it must run last.
 */
package com.veldazo.mqservice;

import com.veldazo.LineTestSupport;
import com.veldazo.config.LineMQConfigHelper;
import com.veldazo.lineservice.BaseLineProcessHandler;
import com.veldazo.lineservice.LineRunService;
import com.veldazo.lineservice.RecordingLineHandler;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Queue and topic jobs of line A01 on an embedded ActiveMQ broker on a free loopback port.
 */
@TestMethodOrder(OrderAnnotation.class)
class MQTest {

	/**
	 * Static so the line started in BeforeAll keeps running across every ordered test.
	 */
	private static final LineRunService service = new LineRunService();

	private static BrokerService broker;

	private static BaseLineProcessHandler line;

	/**
	 * The broker connector and the separate client in test 3 both use this URL, so they meet on
	 * the same port.
	 */
	private static String brokerUrl() {
		return "tcp://127.0.0.1:" + LineTestSupport.port(61616);
	}

	@BeforeAll
	static void startBrokerAndLine() throws Exception {
		LineTestSupport.copyExampleConfig();
		broker = new BrokerService();
		// Persistence off keeps messages in memory only, and JMX off keeps the broker from
		// registering management beans.
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector(brokerUrl());
		// The broker starts before the lines so A01's producers and consumers can connect when the
		// line starts; test 4 shows what is logged when they cannot.
		broker.start();
		service.start();
		RecordingLineHandler.await("A01", "startLineProcessHandlerEnd");
		line = LineRunService.findBaseLineProcessHandlerbyLineCode("A01");
	}

	@AfterAll
	static void stopLineAndBroker() throws Exception {
		service.stop();
		broker.stop();
	}

	/**
	 * Matches received data by logical address and payload; anything that is not a
	 * JmsQueueReadData is cast to JmsTopicReadData, so the predicate must only ever see those two
	 * types.
	 */
	private static boolean carries(Object received, String logicalAddress, Object data) {
		if (received instanceof JmsQueueReadData) {
			JmsQueueReadData queueData = (JmsQueueReadData) received;
			return queueData.getLogicalAddress().equals(logicalAddress) && queueData.getData().equals(data);
		}
		JmsTopicReadData topicData = (JmsTopicReadData) received;
		return topicData.getLogicalAddress().equals(logicalAddress) && topicData.getData().equals(data);
	}

	@Test
	@Order(1)
	void syncSendsReachTheCustomers() throws Exception {
		// The payload in the predicate picks out this message, so data from other tests cannot
		// satisfy the wait.
		line.syncWriteQueueData(new JmsQueueWriteData("A01.OrderOut", "order-1"));
		RecordingLineHandler.await("A01", "receiveMQQueueDataComplete", data -> carries(data, "A01.OrderIn", "order-1"), 5000);
		// The topic payload is the Integer 7 and must compare equal to 7 after the round trip, so
		// non-text data survives a topic write.
		line.syncWriteTopicData(new JmsTopicWriteData("A01.EventOut", 7));
		RecordingLineHandler.await("A01", "receiveMQTopicDataComplete", data -> carries(data, "A01.EventIn", 7), 5000);
	}

	@Test
	@Order(2)
	void asyncSendsReachTheCustomers() throws Exception {
		// The asynchronous forms use their own payloads, order-2 and event-2, so their awaits
		// cannot match the synchronous messages of test 1.
		line.aSyncWriteQueueData(new JmsQueueWriteData("A01.OrderOut", "order-2"));
		RecordingLineHandler.await("A01", "receiveMQQueueDataComplete", data -> carries(data, "A01.OrderIn", "order-2"), 5000);
		line.aSyncWriteTopicData(new JmsTopicWriteData("A01.EventOut", "event-2"));
		RecordingLineHandler.await("A01", "receiveMQTopicDataComplete", data -> carries(data, "A01.EventIn", "event-2"), 5000);
	}

	@Test
	@Order(3)
	void textFromAnotherClientIsReceivedAndUnknownOrDisabledEntriesSendNothing() throws Exception {
		Connection connection = new ActiveMQConnectionFactory(brokerUrl()).createConnection();
		try {
			connection.start();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			// A plain text message from a client outside the line is read as A01.OrderIn data
			// carrying the text itself.
			MessageProducer producer = session.createProducer(session.createQueue("A01.Orders"));
			producer.send(session.createTextMessage("from another client"));
			RecordingLineHandler.await("A01", "receiveMQQueueDataComplete",
					data -> carries(data, "A01.OrderIn", "from another client"), 5000);

			// The consumer on A01.Audit is opened before the sends so that anything the disabled
			// AuditOut entry put there would be caught by the receive below.
			MessageConsumer audit = session.createConsumer(session.createQueue("A01.Audit"));
			// Writes through a disabled entry or an unknown address return without throwing.
			line.syncWriteQueueData(new JmsQueueWriteData("A01.AuditOut", "disabled"));
			line.syncWriteQueueData(new JmsQueueWriteData("A01.Nothing", "unknown"));
			line.syncWriteTopicData(new JmsTopicWriteData("A01.Nothing", "unknown"));
			// A handler built from A01's config but never started, used to read the boolean
			// results of sends directly.
			LineMQHandler handler = LineMQHandler.create(LineMQConfigHelper.readFromXMLFile("A01"), "A01");
			assertFalse(handler.sendQueue(new JmsQueueWriteData("A01.Nothing", "unknown")));
			assertFalse(handler.sendQueue(new JmsQueueWriteData("A01.AuditOut", "disabled")));
			assertFalse(handler.sendTopic(new JmsTopicWriteData("A01.Nothing", "unknown")));
			// the handler is not started: nothing is sent, and the sends say so
			assertFalse(handler.sendQueue(new JmsQueueWriteData("A01.OrderOut", "unknown")));
			assertFalse(handler.sendTopic(new JmsTopicWriteData("A01.EventOut", "unknown")));
			// Nothing reaches the audit queue within half a second, and no "unknown" payload came
			// back to OrderIn.
			assertNull(audit.receive(500));
			assertEquals(0, RecordingLineHandler.count("A01", "receiveMQQueueDataComplete", data -> carries(data, "A01.OrderIn", "unknown")));
		} finally {
			connection.close();
		}
	}

	@Test
	@Order(4)
	void anUnreachableBrokerIsLoggedAndTheOtherModulesStart() throws Exception {
		// A01 is stopped and its stop awaited before the broker is stopped and fully waited out,
		// so the restart finds no broker at the URL.
		service.stopByLineCode("A01");
		RecordingLineHandler.await("A01", "stopLineProcessHandlerEnd");
		broker.stop();
		broker.waitUntilStopped();
		Thread.sleep(300);
		// Clearing the callbacks makes the await below match only the new start.
		RecordingLineHandler.clear();
		service.startByLineCode("A01");
		RecordingLineHandler.await("A01", "startLineProcessHandlerEnd");
		// The tag module still works while MQ failed to start: a counter written as 3 reads back
		// as 3.
		line.syncWriteLiveDataByStringValue("A01.Counter", "3");
		assertEquals("3", line.syncReadLiveData("A01.Counter", null).getTagStringValue());
		// A queue write with no broker does not throw; it gets 300 ms before the service stops and
		// the logs are read.
		line.syncWriteQueueData(new JmsQueueWriteData("A01.OrderOut", "lost"));
		Thread.sleep(300);
		service.stop();
		// The queue producer logs a start failure in its own log, and the handler log for A01
		// holds one entry for each of the four configured producers and consumers.
		assertTrue(LineTestSupport.traceLog("com.veldazo.mqservice.JmsQueueProducerLineA01").contains("启动异常"));
		String handlerLog = LineTestSupport.traceLog("com.veldazo.mqservice.LineMQHandlerLine_A01");
		for (String entry : new String[] { "MessagingProducerQueue:A01.OrderOut,启动异常", "MessagingCustomerQueue:A01.OrderIn,监听启动异常",
				"MessagingProducerTopic:A01.EventOut,启动异常", "MessagingCustomerTopic:A01.EventIn,监听启动异常" }) {
			assertTrue(handlerLog.contains(entry), entry);
		}
	}
}
