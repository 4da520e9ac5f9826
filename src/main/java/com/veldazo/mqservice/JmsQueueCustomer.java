/*
 * Consumes an ActiveMQ queue and hands each received message to MQCustomerThreadPool for the
 * production line named by lineCode. start builds a connection, a non-transacted auto-acknowledge
 * session and a consumer on the configured queue, registers this object as its listener, then
 * starts the connection. onMessage wraps ObjectMessage or TextMessage payloads with the configured
 * logical address in a JmsQueueReadData and posts them tagged
 * LineMQHandler.receiveQueueDataComplete. stop closes consumer, session and connection in that
 * order, each on its own. Progress and errors go to TraceLog under a per-line log name.
 */
package com.veldazo.mqservice;

import com.veldazo.config.CustomerQueueConfig;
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
 * Jms队列客户端(消费者模式)
 *
 */
public class JmsQueueCustomer implements MessageListener {

    /**
     * Supplies user name, password, provider URL, queue name and logical address.
     */
    private CustomerQueueConfig customerQueueConfig;
    /**
     * Tags every posted message and selects the log name.
     */
    private String lineCode;
    private Connection connection = null;
    private Session session = null;
    private MessageConsumer customer = null;

    public JmsQueueCustomer(CustomerQueueConfig customerQueueConfig, String lineCode){
        this.customerQueueConfig = customerQueueConfig;
        this.lineCode = lineCode;
    }

    /**
     * 启动客户端
     * @throws Exception
     */
    public void start() throws Exception {
        //使用JMS队列异常拦截处理
        try{
            logJmsQueueCustomer(MessageFormat.format("产线:[{0}],JmsQueueCustomer,DestinationName:{1},申请启动",this.lineCode,this.customerQueueConfig.getDestinationName()));
            //创建一个连接工厂
            ConnectionFactory connectFactory = new ActiveMQConnectionFactory(
                    this.customerQueueConfig.getUserName(),
                    this.customerQueueConfig.getPassWord(),
                    this.customerQueueConfig.getProviderURL());
            //从connectFactory获得连接
            this.connection = connectFactory.createConnection();
            //打开连接之后，从connection中获取一个会话
            this.session = this.connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            // The destination is a queue, not a topic.
            Destination destination = this.session.createQueue(this.customerQueueConfig.getDestinationName());
            this.customer = session.createConsumer(destination);
            // The listener is set before the connection is started, so deliveries only begin once
            // onMessage is in place.
            this.customer.setMessageListener(this);
            //开启连接
            this.connection.start();
            logJmsQueueCustomer(MessageFormat.format("产线:[{0}],JmsQueueCustomer,DestinationName:{1},启动完毕",this.lineCode,this.customerQueueConfig.getDestinationName()));
        }
        catch (Exception ex){
            logJmsQueueCustomer(MessageFormat.format("产线:[{0}],JmsQueueCustomer,DestinationName:{1},启动异常:{2}",
                    this.lineCode,this.customerQueueConfig.getDestinationName(),ex.getMessage()));
            // Rethrown after logging; resources created before the failure stay in their fields,
            // and stop closes whichever are non-null.
            throw ex;
        }
    }

    /**
     * 停止客户端
     */
    public void stop(){
        logJmsQueueCustomer(MessageFormat.format("产线:[{0}],JmsQueueCustomer,DestinationName:{1},申请关闭",this.lineCode,this.customerQueueConfig.getDestinationName()));
        try {
            // Each close has its own try so one failure does not skip the rest; the field stays
            // set if its close threw.
            if(this.customer != null){
                this.customer.close();
            }
            this.customer = null;
        } catch (Exception ex) {
            logJmsQueueCustomer(MessageFormat.format("产线:[{0}],JmsQueueCustomer,DestinationName:{1},customer关闭异常:{2}",
                    this.lineCode,this.customerQueueConfig.getDestinationName(),ex.getMessage()));
        }
        try {
            if(this.session != null){
                this.session.close();
            }
            this.session = null;
        } catch (Exception ex) {
            logJmsQueueCustomer(MessageFormat.format("产线:[{0}],JmsQueueCustomer,DestinationName:{1},session关闭异常:{2}",
                    this.lineCode,this.customerQueueConfig.getDestinationName(),ex.getMessage()));
        }
        try {
            if(this.connection != null){
                this.connection.close();
            }
            this.connection = null;
        } catch (Exception ex) {
            logJmsQueueCustomer(MessageFormat.format("产线:[{0}],JmsQueueCustomer,DestinationName:{1},connection关闭异常:{2}",
                    this.lineCode,this.customerQueueConfig.getDestinationName(),ex.getMessage()));
        }
        logJmsQueueCustomer(MessageFormat.format("产线:[{0}],JmsQueueCustomer,DestinationName:{1},关闭完毕",this.lineCode,this.customerQueueConfig.getDestinationName()));
    }

    public void onMessage(Message message) {
        // Exceptions are caught and logged, so under auto-acknowledge a message whose forwarding
        // failed is not redelivered.
        try {
            // Only ObjectMessage and TextMessage are forwarded; any other message type is ignored
            // without a log line.
            if (message instanceof ObjectMessage) {
                ObjectMessage objectMessage = (ObjectMessage)message;
                // The configured logical address travels with the payload so the handler knows
                // which queue it came from.
                String logicalAddress = this.customerQueueConfig.getLogicalAddress();
                Serializable data = objectMessage.getObject();
                JmsQueueReadData jmsQueueReadData = new JmsQueueReadData(logicalAddress, data);
                //将接收到的数据的发送出去，通知线体处理数据
                MessageData messageData = new MessageData(jmsQueueReadData, LineMQHandler.receiveQueueDataComplete, this.lineCode);
                // The line code routes the message to this line's handling.
                MQCustomerThreadPool.postData(messageData);
            }
            else if (message instanceof TextMessage) {
                TextMessage textMessage = (TextMessage)message;
                String logicalAddress = this.customerQueueConfig.getLogicalAddress();
                String data = textMessage.getText();
                JmsQueueReadData jmsQueueReadData = new JmsQueueReadData(logicalAddress, data);
                //将接收到的数据的发送出去，通知线体处理数据
                MessageData messageData = new MessageData(jmsQueueReadData, LineMQHandler.receiveQueueDataComplete, this.lineCode);
                MQCustomerThreadPool.postData(messageData);
            }
        } catch (Exception ex) {
            logJmsQueueCustomer(MessageFormat.format("产线:[{0}],JmsQueueCustomer,DestinationName:{1},接收数据异常:{2}",
                    this.lineCode,this.customerQueueConfig.getDestinationName(),ex.getMessage()));
        }
    }

    private void logJmsQueueCustomer(String message){
        // With lineCode "01" the log name is "com.veldazo.mqservice.JmsQueueCustomerLine01"; null
        // or empty falls back to the bare class name.
        if(lineCode != null && !lineCode.isEmpty()){
            TraceLog.logMessage(MessageFormat.format("{0}Line{1}", JmsQueueCustomer.class.getName(),lineCode), message);
        }
        else{
            TraceLog.logMessage(JmsQueueCustomer.class.getName(), message);
        }
    }
}
