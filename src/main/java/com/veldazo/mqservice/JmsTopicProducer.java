/*
 * Publishes serializable objects to one ActiveMQ topic for a production line. start() opens a
 * connection, a non-transacted auto-acknowledge session and a producer bound to the configured
 * topic. send() wraps each payload in an ObjectMessage and publishes it through those shared
 * fields, and stop() closes them in reverse order. send() is meant to be called between start()
 * and stop(); outside that window it reports false rather than failing.
 */
package com.veldazo.mqservice;

import com.veldazo.config.ProducerTopicConfig;
import com.veldazo.logservice.TraceLog;

import java.io.Serializable;
import java.text.MessageFormat;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * 生产者(发布者)(同步)
 *
 */
public class JmsTopicProducer {
	
	/** 生产者配置 */
	private ProducerTopicConfig producerTopicConfig;
	
	/** 连接 */
	private Connection connection = null;
	
	/** 会话 */
	private Session session = null;
	
	/** 发布者 */
	private MessageProducer publisher = null;
	
	/** 产线 */
	private String lineCode = null;
	
	/**
     * 构造函数
     * @param producerTopicConfig 生产者配置
     * @param lineCode 产线
     */
	public JmsTopicProducer(ProducerTopicConfig producerTopicConfig, String lineCode) {
		this.producerTopicConfig = producerTopicConfig;
		this.lineCode = lineCode;
    }
	
	/**
     * 开始
     */
	public void start() throws Exception {
		try {
			logTopicProcucer(
				MessageFormat.format("产线:[{0}],JmsTopicProducer,DestinationName:{1},申请启动", lineCode, 
				producerTopicConfig.getDestinationName()));
			ConnectionFactory connectFactory = new ActiveMQConnectionFactory(producerTopicConfig.getUserName(),
				producerTopicConfig.getPassWord(), producerTopicConfig.getProviderURL());
			connection = connectFactory.createConnection();
			session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			Destination destination = session.createTopic(producerTopicConfig.getDestinationName());
			publisher = session.createProducer(destination);
			connection.start();
			logTopicProcucer(
				MessageFormat.format("产线:[{0}],JmsTopicProducer,DestinationName:{1},启动完毕", lineCode, 
				producerTopicConfig.getDestinationName()));
		} catch(Exception ex) {
			logTopicProcucer(
				MessageFormat.format("产线:[{0}],JmsTopicProducer,DestinationName:{1},启动异常:{2}", lineCode, 
					producerTopicConfig.getDestinationName(), ex.getMessage()));
			// The failure is logged and rethrown so the caller sees it; resources created before
			// it stay assigned, and stop() will still close them.
			throw ex;
		}
	}
	
	/**
     * 停止
     */
	public void stop() {
		logTopicProcucer(
			MessageFormat.format("产线:[{0}],JmsTopicProducer,DestinationName:{1},申请停止", lineCode, 
				producerTopicConfig.getDestinationName()));
		// Publisher, session and connection are each closed in their own try block, so one failing
		// close does not skip the rest; a field is nulled only after its close succeeds.
		try {
			if(publisher != null) {
				publisher.close();
			}
			publisher = null;
		} catch(Exception ex) {
			logTopicProcucer(
				MessageFormat.format("产线:[{0}],JmsTopicProducer,DestinationName:{1},publisher关闭异常:{2}", lineCode, 
					producerTopicConfig.getDestinationName(), ex.getMessage()));
		}
		try {
			if(session != null) {
				session.close();
			}
			session = null;
		} catch(Exception ex) {
			logTopicProcucer(
				MessageFormat.format("产线:[{0}],JmsTopicProducer,DestinationName:{1},session关闭异常:{2}", lineCode, 
					producerTopicConfig.getDestinationName(), ex.getMessage()));
		}
		try {
			if(connection != null) {
				connection.close();
			}
			connection = null;
		} catch(Exception ex) {
			logTopicProcucer(
				MessageFormat.format("产线:[{0}],JmsTopicProducer,DestinationName:{1},connection关闭异常:{2}", lineCode, 
					producerTopicConfig.getDestinationName(), ex.getMessage()));
		}
		logTopicProcucer(
			MessageFormat.format("产线:[{0}],JmsTopicProducer,DestinationName:{1},停止完毕", lineCode, 
				producerTopicConfig.getDestinationName()));
	}
	
	/**
     * 发送数据
     * @param data 数据
     * @return true-成功,false-失败
     */
	public boolean send(Serializable data) throws Exception {
		// Returns false when start() has not run or stop() has cleared the session or publisher,
		// and when creating or sending the message throws. It returns true only after
		// publisher.send returns.
		boolean status = false;
		try {
			if(session != null) {
				ObjectMessage message = session.createObjectMessage(data);
				if(publisher != null) {
					publisher.send(message);
					status = true;
				}
			}
		} catch(Exception ex) {
			// The exception is logged and turned into a false result rather than propagated, so
			// callers must check the return value.
			status = false;
			logTopicProcucer(
				MessageFormat.format("产线:[{0}],JmsTopicProducer,DestinationName:{1},发送数据异常:{2}", lineCode, 
					producerTopicConfig.getDestinationName(), ex.getMessage()));
        }
		return status;
	}
	
	/**
	 * 发送日志
	 * @param message 消息
	 */
	private void logTopicProcucer(String message) {
		// With lineCode "A1" the logger name is com.veldazo.mqservice.JmsTopicProducerLineA1; a
		// null or empty code falls back to the class name alone.
		if(lineCode != null && !lineCode.isEmpty()) {
			TraceLog.logMessage(MessageFormat.format("{0}Line{1}", JmsTopicProducer.class.getName(), lineCode), message);
		} else {
			TraceLog.logMessage(JmsTopicProducer.class.getName(), message);
		}
	}
	
}
