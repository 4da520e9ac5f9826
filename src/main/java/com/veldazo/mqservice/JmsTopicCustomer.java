/*
 * Subscribes to one ActiveMQ topic for a production line and forwards each text or object message
 * it receives to MQCustomerThreadPool. start() builds a connection, a non-transacted
 * auto-acknowledge session and a topic consumer with this object as listener, then starts
 * delivery; stop() closes those three in reverse order. The provider calls onMessage on its own
 * thread once start() succeeds, reading the same config and line code.
 */
package com.veldazo.mqservice;

import com.veldazo.config.CustomerTopicConfig;
import com.veldazo.logservice.TraceLog;
import com.veldazo.threadpool.MessageData;

import java.io.Serializable;
import java.text.MessageFormat;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * 订阅者(消费者)(异步)
 *
 */
public class JmsTopicCustomer implements MessageListener {
    
	/** 订阅者配置 */
	private CustomerTopicConfig customerTopicConfig;
	
	/** 产线 */
	private String lineCode;
	
	/** 连接 */
	private Connection connection = null;
	
	/** 会话 */
	private Session session = null;
	
	/** 消费者 */
	private MessageConsumer consumer = null;
	
	/**
     * 构造函数
     * @param customerTopicConfig 订阅者配置
     * @param lineCode 产线
     */
	public JmsTopicCustomer(CustomerTopicConfig customerTopicConfig, String lineCode) {
		this.customerTopicConfig = customerTopicConfig;
		this.lineCode = lineCode;
    }
	
	/**
     * 开始
     */
	public void start() throws Exception {
		try {
			logTopicCustomer(
				MessageFormat.format("产线:[{0}],JmsTopicCustomer,DestinationName:{1},申请启动", lineCode, 
					customerTopicConfig.getDestinationName()));
			ConnectionFactory connectFactory = new ActiveMQConnectionFactory(customerTopicConfig.getUserName(),
				customerTopicConfig.getPassWord(), customerTopicConfig.getProviderURL());
			connection = connectFactory.createConnection();
			session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			Destination destination = session.createTopic(customerTopicConfig.getDestinationName());
			// A plain createConsumer on a topic is a non-durable subscription, so messages
			// published while this consumer is not connected are not received.
			consumer = session.createConsumer(destination);
			consumer.setMessageListener(this);
			// Delivery only begins once the connection starts, so the listener is attached first
			// and no message can arrive before it is in place.
			connection.start();
			logTopicCustomer(
				MessageFormat.format("产线:[{0}],JmsTopicCustomer,DestinationName:{1},启动完毕", lineCode, 
					customerTopicConfig.getDestinationName()));
		} catch(Exception ex) {
			logTopicCustomer(
				MessageFormat.format("产线:[{0}],JmsTopicCustomer,DestinationName:{1},启动异常:{2}", lineCode, 
					customerTopicConfig.getDestinationName(), ex.getMessage()));
			// The failure is rethrown after logging; fields assigned before it stay set, and
			// stop() can still release them because each is null-checked.
			throw ex;
		}
	}
	
	/**
     * 停止
     */
	public void stop() {
		logTopicCustomer(
			MessageFormat.format("产线:[{0}],JmsTopicCustomer,DestinationName:{1},申请关闭", lineCode, 
				customerTopicConfig.getDestinationName()));
		// Each resource is closed in its own try block (consumer, then session, then connection)
		// so one failing close does not skip the others; a field is reset to null only when its
		// close succeeds.
		try {
			if(consumer != null) {
				consumer.close();
			}
			consumer = null;
		} catch(Exception ex) {
			logTopicCustomer(
				MessageFormat.format("产线:[{0}],JmsTopicCustomer,DestinationName:{1},consumer关闭异常:{2}", lineCode, 
				customerTopicConfig.getDestinationName(), ex.getMessage()));
		}
		try {
			if(session != null) {
				session.close();
			}
			session = null;
		} catch(Exception ex) {
			logTopicCustomer(
				MessageFormat.format("产线:[{0}],JmsTopicCustomer,DestinationName:{1},session关闭异常:{2}", lineCode, 
				customerTopicConfig.getDestinationName(), ex.getMessage()));
		}
		try {
			if(connection != null) {
				connection.close();
			}
			connection = null;
		} catch(Exception ex) {
			logTopicCustomer(
				MessageFormat.format("产线:[{0}],JmsTopicCustomer,DestinationName:{1},connection关闭异常:{2}", lineCode, 
				customerTopicConfig.getDestinationName(), ex.getMessage()));
		}
		logTopicCustomer(
			MessageFormat.format("产线:[{0}],JmsTopicCustomer,DestinationName:{1},关闭完毕", lineCode, 
				customerTopicConfig.getDestinationName()));
	}
	
	/**
     * 接收消息
     */
	public void onMessage(Message message) {
		try {
			// Only ObjectMessage and TextMessage are handled; any other message type is dropped
			// without logging.
			if(message instanceof ObjectMessage) {
				ObjectMessage objectMessage = (ObjectMessage)message;
				String logicalAddress = customerTopicConfig.getLogicalAddress();
				Serializable data = objectMessage.getObject();
				// The payload is wrapped with the configured logical address and a creation time.
				// It is then passed to MQCustomerThreadPool.postData together with
				// LineMQHandler.receiveTopicDataComplete and the line code.
				JmsTopicReadData jmsTopicReadData = new JmsTopicReadData(logicalAddress, data);
				//推送
				MessageData messageData = new MessageData(jmsTopicReadData, LineMQHandler.receiveTopicDataComplete,
					lineCode);
				MQCustomerThreadPool.postData(messageData);
			} else if(message instanceof TextMessage) {
				TextMessage textMessage = (TextMessage)message;
				String logicalAddress = customerTopicConfig.getLogicalAddress();
				String data = textMessage.getText();
				JmsTopicReadData jmsTopicReadData = new JmsTopicReadData(logicalAddress, data);
				//推送
				MessageData messageData = new MessageData(jmsTopicReadData, LineMQHandler.receiveTopicDataComplete,
					lineCode);
				MQCustomerThreadPool.postData(messageData);
			}
		} catch (Exception ex) {
			// Exceptions are caught here rather than thrown back to the provider. Under
			// AUTO_ACKNOWLEDGE the message is therefore still acknowledged when reading or posting
			// fails.
			logTopicCustomer(
				MessageFormat.format("产线:[{0}],JmsTopicCustomer,DestinationName:{1},接收数据异常:{2}", lineCode, 
				customerTopicConfig.getDestinationName(), ex.getMessage()));
		}
	}
	
	/**
	 * 发送日志
	 * @param message 消息
	 */
	private void logTopicCustomer(String message) {
		// With lineCode "A1" the logger name becomes com.veldazo.mqservice.JmsTopicCustomerLineA1;
		// a null or empty code falls back to the bare class name.
		if(lineCode != null && !lineCode.isEmpty()) {
			TraceLog.logMessage(MessageFormat.format("{0}Line{1}", JmsTopicCustomer.class.getName(), lineCode), message);
		} else {
			TraceLog.logMessage(JmsTopicCustomer.class.getName(), message);
		}
	}
	
}
