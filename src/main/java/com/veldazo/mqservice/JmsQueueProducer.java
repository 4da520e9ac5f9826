/*
 * Sends Serializable objects as JMS ObjectMessages to one ActiveMQ queue for a production line.
 * start builds a connection, a non-transacted auto-acknowledge session and a producer on the
 * configured queue and starts the connection; send needs both session and producer in place. stop
 * closes producer, session and connection in that order, each on its own. Progress and errors go
 * to TraceLog under a per-line log name.
 */
package com.veldazo.mqservice;

import com.veldazo.config.ProducerQueueConfig;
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
 * Jms队列写入端(生成者模式)
 *
 */
public class JmsQueueProducer {

    /**
     * Supplies user name, password, provider URL and queue name.
     */
    private ProducerQueueConfig producerQueueConfig;
    private Connection connection = null;
    private Session session = null;
    private MessageProducer publisher = null;
    /**
     * Only used to tag log lines and pick the log name.
     */
    private String lineCode = null;

    public JmsQueueProducer(ProducerQueueConfig producerQueueConfig, String lineCode){
        this.producerQueueConfig = producerQueueConfig;
        this.lineCode = lineCode;
    }

    /**
     * 启动producer
     * @throws Exception
     */
    public void start() throws Exception{
        //使用JMS队列异常拦截处理
        try{
            logJmsQueueProducer(MessageFormat.format("产线:[{0}],JmsQueueProducer,DestinationName:{1},申请启动",this.lineCode,this.producerQueueConfig.getDestinationName()));
            //创建一个连接工厂
            ConnectionFactory connectFactory = new ActiveMQConnectionFactory(
                    this.producerQueueConfig.getUserName(),
                    this.producerQueueConfig.getPassWord(),
                    this.producerQueueConfig.getProviderURL());
            //从connectFactory获得连接
            this.connection = connectFactory.createConnection();
            //打开连接之后，从connection中获取一个会话
            this.session = this.connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            Destination destination = this.session.createQueue(this.producerQueueConfig.getDestinationName());
            // Stored in publisher, which send checks before sending.
            this.publisher = session.createProducer(destination);
            //开启连接
            this.connection.start();
            logJmsQueueProducer(MessageFormat.format("产线:[{0}],JmsQueueProducer,DestinationName:{1},启动完毕",this.lineCode,this.producerQueueConfig.getDestinationName()));
        }
        catch (Exception ex){
            logJmsQueueProducer(MessageFormat.format("产线:[{0}],JmsQueueProducer,DestinationName:{1},启动异常:{2}",
                    this.lineCode,this.producerQueueConfig.getDestinationName(),ex.getMessage()));
            // Rethrown after logging; resources created before the failure stay set, and stop
            // closes whichever are non-null.
            throw ex;
        }
    }

    /**
     * 停止producer
     */
    public void stop() {
        logJmsQueueProducer(MessageFormat.format("产线:[{0}],JmsQueueProducer,DestinationName:{1},申请关闭",this.lineCode,this.producerQueueConfig.getDestinationName()));
        try {
            // Each close has its own try so one failure does not skip the rest; the field stays
            // set if its close threw.
            if(this.publisher != null){
                this.publisher.close();
            }
            this.publisher = null;
        } catch (Exception ex) {
            logJmsQueueProducer(MessageFormat.format("产线:[{0}],JmsQueueProducer,DestinationName:{1},publisher关闭异常:{2}",
                    this.lineCode,this.producerQueueConfig.getDestinationName(),ex.getMessage()));
        }
        try {
            if(this.session != null){
                this.session.close();
            }
            this.session = null;
        } catch (Exception ex) {
            logJmsQueueProducer(MessageFormat.format("产线:[{0}],JmsQueueProducer,DestinationName:{1},session关闭异常:{2}",
                    this.lineCode,this.producerQueueConfig.getDestinationName(),ex.getMessage()));
        }
        try {
            if(this.connection != null){
                this.connection.close();
            }
            this.connection = null;
        } catch (Exception ex) {
            logJmsQueueProducer(MessageFormat.format("产线:[{0}],JmsQueueProducer,DestinationName:{1},connection关闭异常:{2}",
                    this.lineCode,this.producerQueueConfig.getDestinationName(),ex.getMessage()));
        }
        logJmsQueueProducer(MessageFormat.format("产线:[{0}],JmsQueueProducer,DestinationName:{1},关闭完毕",this.lineCode,this.producerQueueConfig.getDestinationName()));
    }

    /**
     * 数据发送
     * @param data
     * @throws Exception
     */
    public boolean send(Serializable data) throws Exception{
        // True only when session and publisher both exist and send did not throw.
        boolean status = false;
        try{
            // Before start or after stop the session is null, so send returns false without
            // logging.
            if(this.session != null){
                // Sent as an ObjectMessage, which is the type JmsQueueCustomer forwards through
                // getObject.
                ObjectMessage message = session.createObjectMessage(data);
                if(this.publisher != null){
                    this.publisher.send(message);
                    status = true;
                }
            }
        }
        catch (Exception ex){
            // Failures are logged and reported through the return value, not thrown.
            status = false;
            logJmsQueueProducer(MessageFormat.format("产线:[{0}],JmsQueueProducer,DestinationName:{1},发送数据异常:{2}",
                    this.lineCode,this.producerQueueConfig.getDestinationName(),ex.getMessage()));
        }
        return status;
    }

    private void logJmsQueueProducer(String message){
        // With lineCode "01" the log name is "com.veldazo.mqservice.JmsQueueProducerLine01"; null
        // or empty falls back to the bare class name.
        if(lineCode != null && !lineCode.isEmpty()){
            TraceLog.logMessage(MessageFormat.format("{0}Line{1}", JmsQueueProducer.class.getName(),lineCode), message);
        }
        else{
            TraceLog.logMessage(JmsQueueProducer.class.getName(), message);
        }
    }
}
