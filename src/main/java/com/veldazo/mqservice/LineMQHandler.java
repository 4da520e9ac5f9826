/*
 * Owns the JMS queue and topic producers and consumers of one production line, kept in four maps
 * keyed by logical address and filled from the enabled entries of a LineMQConfig when create runs.
 * start starts every entry and then registers the handler with MQProducerThreadPool. stop
 * unregisters it and stops every entry. Sends come in two ways: directly through sendQueue and
 * sendTopic, or through asyncCallBack, which checks the line code before routing by payload type.
 * One lock guards every map access, while the startStatus flag is read without it.
 */
package com.veldazo.mqservice;

import com.veldazo.config.CustomerQueueConfig;
import com.veldazo.config.CustomerTopicConfig;
import com.veldazo.config.LineMQConfig;
import com.veldazo.config.ProducerQueueConfig;
import com.veldazo.config.ProducerTopicConfig;
import com.veldazo.logservice.TraceLog;
import com.veldazo.threadpool.BaseThreadMessageCallBack;
import com.veldazo.threadpool.MessageData;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/// <summary>
/// 产线消息队列处理类
/// </summary>
public class LineMQHandler extends BaseThreadMessageCallBack {
    /**
     * Set true only at the end of start() and cleared at the entry of start() and stop(); volatile
     * so getStartRunStatus sees the latest value on any thread without taking syncLock.
     */
    private volatile boolean startStatus = false;

    public boolean getStartRunStatus() {
        return startStatus;
    }

    /**
     * Guards all four maps: InitConfig insertions, the start and stop iterations and the send
     * lookups each take it, so a lookup never runs while start or stop is walking a map.
     */
    private Lock syncLock = new ReentrantLock();

    /// <summary>
    /// 消息队列生产者列表
    /// key:逻辑地址,value:JMSMessagingProducerQueue
    /// </summary>
    private Map<String, JmsQueueProducer> jmsMessagingProducerQueueMap;
    /// <summary>
    /// 消息队列消费者列表
    /// key:逻辑地址,value:JMSMessagingCustomerQueue
    /// </summary>
    private Map<String, JmsQueueCustomer> jmsMessagingCustomerQueueMap;

    /// <summary>
    /// 消息订阅生产者列表
    /// key:逻辑地址,value:JMSMessagingProducerTopic
    /// </summary>
    private Map<String, JmsTopicProducer> jmsMessagingProducerTopicMap;
    /// <summary>
    /// 消息订阅消费者列表
    /// key:逻辑地址,value:JMSMessagingCustomerTopic
    /// </summary>
    private Map<String, JmsTopicCustomer> jmsMessagingCustomerTopicMap;


    /**
     * Only allocates the four empty maps and records the line code; filling them is left to
     * InitConfig, and since this constructor is private, instances come only from create.
     */
    private LineMQHandler(LineMQConfig lineMQConfig, String lineCode) {
        jmsMessagingProducerQueueMap = new HashMap<String, JmsQueueProducer>();
        jmsMessagingCustomerQueueMap = new HashMap<String, JmsQueueCustomer>();

        jmsMessagingProducerTopicMap = new HashMap<String, JmsTopicProducer>();
        jmsMessagingCustomerTopicMap = new HashMap<String, JmsTopicCustomer>();
        this.setLineCode(lineCode);
    }

    /**
     * The line code is set in the constructor before InitConfig runs because every producer and
     * consumer is constructed with getLineCode().
     */
    public static LineMQHandler create(LineMQConfig lineMQConfig, String lineCode) {
        LineMQHandler lineJMSHandler = new LineMQHandler(lineMQConfig, lineCode);
        lineJMSHandler.InitConfig(lineMQConfig);
        return lineJMSHandler;
    }


    /**
     * A null config leaves all four maps empty, so start() then starts nothing but still registers
     * with the producer pool and sets startStatus. Each of the four lists is handled alike: a null
     * or empty list is skipped, entries whose getEnabled() is false are skipped, and each
     * remaining entry becomes one producer or consumer stored under its logical address.
     */
    private void InitConfig(LineMQConfig lineMQConfig) {
        if (lineMQConfig == null) {
            return;
        }

        //生产端队列处理
        List<ProducerQueueConfig> producerQueueConfigList = lineMQConfig.getProducerQueueConfigs();
        if (producerQueueConfigList != null && producerQueueConfigList.size() > 0) {
            for (int i = 0; i < producerQueueConfigList.size(); i++) {
                ProducerQueueConfig producerQueueConfig = producerQueueConfigList.get(i);
                if (!producerQueueConfig.getEnabled()) {
                    continue;
                }
                // The producer is constructed outside the lock; only the map insertion is guarded.
                JmsQueueProducer jmsProducer = new JmsQueueProducer(producerQueueConfig, this.getLineCode());
                try {
                    syncLock.lock();
                    // put replaces on a duplicate key: with two enabled producer queue configs
                    // both at address "A", only the second one's producer is kept and later
                    // started, and the first is dropped without ever being started. The other
                    // three maps follow the same last-one-wins rule.
                    this.jmsMessagingProducerQueueMap.put(producerQueueConfig.getLogicalAddress(), jmsProducer);
                } catch (Exception ex) {

                } finally {
                    syncLock.unlock();
                }
            }
        }


        //消费端队列处理
        List<CustomerQueueConfig> customerQueueConfigList = lineMQConfig.getCustomerQueueConfigs();
        if (customerQueueConfigList != null && customerQueueConfigList.size() > 0) {
            for (int i = 0; i < customerQueueConfigList.size(); i++) {
                CustomerQueueConfig customerQueueConfig = customerQueueConfigList.get(i);
                if (!customerQueueConfig.getEnabled()) {
                    continue;
                }
                JmsQueueCustomer jmsCustomer = new JmsQueueCustomer(customerQueueConfig, this.getLineCode());
                try {
                    syncLock.lock();
                    this.jmsMessagingCustomerQueueMap.put(customerQueueConfig.getLogicalAddress(), jmsCustomer);
                } catch (Exception ex) {

                } finally {
                    syncLock.unlock();
                }
            }
        }


        //生产端订阅的处理
        List<ProducerTopicConfig> producerTopicConfigList = lineMQConfig.getProducerTopicConfigs();
        if (producerTopicConfigList != null && producerTopicConfigList.size() > 0) {
            for (int i = 0; i < producerTopicConfigList.size(); i++) {
                ProducerTopicConfig producerTopicConfig = producerTopicConfigList.get(i);
                if (!producerTopicConfig.getEnabled()) {
                    continue;
                }
                // Queue and topic entries live in separate maps, so the same logical address may
                // name both a queue producer and a topic producer without either overwriting the
                // other.
                JmsTopicProducer jmsProducer = new JmsTopicProducer(producerTopicConfig, this.getLineCode());
                try {
                    syncLock.lock();
                    this.jmsMessagingProducerTopicMap.put(producerTopicConfig.getLogicalAddress(), jmsProducer);
                } catch (Exception ex) {

                } finally {
                    syncLock.unlock();
                }
            }
        }


        //消费端订阅的处理
        List<CustomerTopicConfig> customerTopicConfigList = lineMQConfig.getCustomerTopicConfigs();
        if (customerTopicConfigList != null && customerTopicConfigList.size() > 0) {
            for (int i = 0; i < customerTopicConfigList.size(); i++) {
                CustomerTopicConfig customerTopicConfig = customerTopicConfigList.get(i);
                if (!customerTopicConfig.getEnabled()) {
                    continue;
                }
                JmsTopicCustomer jmsCustomer = new JmsTopicCustomer(customerTopicConfig, this.getLineCode());
                try {
                    syncLock.lock();
                    this.jmsMessagingCustomerTopicMap.put(customerTopicConfig.getLogicalAddress(), jmsCustomer);
                } catch (Exception ex) {

                } finally {
                    syncLock.unlock();
                }
            }
        }
    }

    /// <summary>
    /// 启动全部生产者与消费者
    /// </summary>
    public void start() throws Exception {
        // Cleared first so callers polling getStartRunStatus see false for the whole of start,
        // including a repeated start on a handler that is already running.
        startStatus = false;
        try {
            // Held across all four groups, so send lookups and stop wait until every start call
            // has returned.
            syncLock.lock();
            //启动生产者队列
            if (jmsMessagingProducerQueueMap != null && jmsMessagingProducerQueueMap.size() > 0) {
                for (Map.Entry<String, JmsQueueProducer> item : jmsMessagingProducerQueueMap.entrySet()) {
                    String logicalAddress = null;
                    try {
                        logicalAddress = item.getKey();
                        logLineMQHandler(MessageFormat.format("MessagingProducerQueue:{0},\u7533\u8bf7\u542f\u52a8", logicalAddress));
                        JmsQueueProducer jmsProducer = item.getValue();
                        jmsProducer.start();
                        logLineMQHandler(MessageFormat.format("MessagingProducerQueue:{0},\u542f\u52a8\u5b8c\u6bd5", logicalAddress));
                    } catch (Exception ex) {
                        logLineMQHandler(MessageFormat.format("MessagingProducerQueue:{0},\u542f\u52a8\u5f02\u5e38,\u5f02\u5e38\u539f\u56e0:{1}", logicalAddress, ex.getMessage()));
                    }
                }
            }

            //启动消费者队列
            if (jmsMessagingCustomerQueueMap != null && jmsMessagingCustomerQueueMap.size() > 0) {
                for (Map.Entry<String, JmsQueueCustomer> item : jmsMessagingCustomerQueueMap.entrySet()) {
                    String logicalAddress = null;
                    try {
                        logicalAddress = item.getKey();
                        logLineMQHandler(MessageFormat.format("MessagingCustomerQueue:{0},\u7533\u8bf7\u76d1\u542c\u542f\u52a8", logicalAddress));
                        JmsQueueCustomer jmsCustomer = item.getValue();
                        jmsCustomer.start();
                        logLineMQHandler(MessageFormat.format("MessagingCustomerQueue:{0},\u76d1\u542c\u542f\u52a8\u5b8c\u6bd5", logicalAddress));
                    } catch (Exception ex) {
                        logLineMQHandler(MessageFormat.format("MessagingCustomerQueue:{0},\u76d1\u542c\u542f\u52a8\u5f02\u5e38,\u5f02\u5e38\u539f\u56e0:{1}", logicalAddress, ex.getMessage()));
                    }
                }
            }


            //启动生产者订阅
            if (jmsMessagingProducerTopicMap != null && jmsMessagingProducerTopicMap.size() > 0) {
                for (Map.Entry<String, JmsTopicProducer> item : jmsMessagingProducerTopicMap.entrySet()) {
                    String logicalAddress = null;
                    try {
                        logicalAddress = item.getKey();
                        logLineMQHandler(MessageFormat.format("MessagingProducerTopic:{0},\u7533\u8bf7\u542f\u52a8", logicalAddress));
                        JmsTopicProducer jmsProducer = item.getValue();
                        jmsProducer.start();
                        logLineMQHandler(MessageFormat.format("MessagingProducerTopic:{0},\u542f\u52a8\u5b8c\u6bd5", logicalAddress));
                    } catch (Exception ex) {
                        logLineMQHandler(MessageFormat.format("MessagingProducerTopic:{0},\u542f\u52a8\u5f02\u5e38,\u5f02\u5e38\u539f\u56e0:{1}", logicalAddress, ex.getMessage()));
                    }
                }
            }


            //启动消费者订阅
            if (jmsMessagingCustomerTopicMap != null && jmsMessagingCustomerTopicMap.size() > 0) {
                for (Map.Entry<String, JmsTopicCustomer> item : jmsMessagingCustomerTopicMap.entrySet()) {
                    String logicalAddress = null;
                    try {
                        logicalAddress = item.getKey();
                        logLineMQHandler(MessageFormat.format("MessagingCustomerTopic:{0},\u7533\u8bf7\u76d1\u542c\u542f\u52a8", logicalAddress));
                        JmsTopicCustomer jmsCustomer = item.getValue();
                        jmsCustomer.start();
                        logLineMQHandler(MessageFormat.format("MessagingCustomerTopic:{0},\u76d1\u542c\u542f\u52a8\u5b8c\u6bd5", logicalAddress));
                    } catch (Exception ex) {
                        logLineMQHandler(MessageFormat.format("MessagingCustomerTopic:{0},\u76d1\u542c\u542f\u52a8\u5f02\u5e38,\u5f02\u5e38\u539f\u56e0:{1}", logicalAddress, ex.getMessage()));
                    }
                }
            }
        } catch (Exception ex) {

        } finally {
            syncLock.unlock();
        }
        // Registered with the producer pool so aSync sends posted for this line reach sendQueue and
        // sendTopic through asyncCallBack.
        MQProducerThreadPool.registerCallback(this);
        // Set even when some or all entries failed to start, because those failures were only
        // logged.
        startStatus = true;
    }

    /// <summary>
    /// 停止全部生产者与消费者
    /// </summary>
    public void stop() {
        // The flag is cleared and the handler unregistered before anything stops, so
        // getStartRunStatus reports false and the producer pool drops this callback while the
        // producers are still open.
        startStatus = false;
        MQProducerThreadPool.cancelRegisterCallBack(this);
        try {
            // Stops in the same group order as start(); a failing stop is logged with its address
            // and the loop continues.
            syncLock.lock();
            //停止生产者队列
            if (jmsMessagingProducerQueueMap != null && jmsMessagingProducerQueueMap.size() > 0) {
                // Entries stay in the maps after stop, so a later start() calls start again on
                // these same instances.
                for (Map.Entry<String, JmsQueueProducer> item : jmsMessagingProducerQueueMap.entrySet()) {
                    String logicalAddress = null;
                    try {
                        logicalAddress = item.getKey();

                        JmsQueueProducer jmsProducer = item.getValue();
                        jmsProducer.stop();

                    } catch (Exception ex) {
                        logLineMQHandler(MessageFormat.format("MessagingProducerQueue:{0}\u505c\u6b62\u5f02\u5e38,\u5f02\u5e38\u539f\u56e0:{1}", logicalAddress, ex.getMessage()));
                    }
                }
            }

            //停止消费者队列
            if (jmsMessagingCustomerQueueMap != null && jmsMessagingCustomerQueueMap.size() > 0) {
                for (Map.Entry<String, JmsQueueCustomer> item : jmsMessagingCustomerQueueMap.entrySet()) {
                    String logicalAddress = null;
                    try {
                        logicalAddress = item.getKey();

                        JmsQueueCustomer jmsCustomer = item.getValue();
                        jmsCustomer.stop();
                    } catch (Exception ex) {
                        logLineMQHandler(MessageFormat.format("MessagingCustomerQueue:{0}\u505c\u6b62\u5f02\u5e38,\u5f02\u5e38\u539f\u56e0:{1}", logicalAddress, ex.getMessage()));
                    }
                }
            }

            //停止生产者订阅
            if (jmsMessagingProducerTopicMap != null && jmsMessagingProducerTopicMap.size() > 0) {
                for (Map.Entry<String, JmsTopicProducer> item : jmsMessagingProducerTopicMap.entrySet()) {
                    String logicalAddress = null;
                    try {
                        logicalAddress = item.getKey();
                        JmsTopicProducer jmsProducer = item.getValue();
                        jmsProducer.stop();
                    } catch (Exception ex) {
                        logLineMQHandler(MessageFormat.format("MessagingProducerTopic:{0}\u505c\u6b62\u5f02\u5e38,\u5f02\u5e38\u539f\u56e0:{1}", logicalAddress, ex.getMessage()));
                    }
                }
            }


            //停止消费者订阅
            if (jmsMessagingCustomerTopicMap != null && jmsMessagingCustomerTopicMap.size() > 0) {
                for (Map.Entry<String, JmsTopicCustomer> item : jmsMessagingCustomerTopicMap.entrySet()) {
                    String logicalAddress = null;
                    try {
                        logicalAddress = item.getKey();
                        JmsTopicCustomer jmsCustomer = item.getValue();
                        jmsCustomer.stop();
                    } catch (Exception ex) {
                        logLineMQHandler(MessageFormat.format("MessagingCustomerTopic:{0}\u505c\u6b62\u5f02\u5e38,\u5f02\u5e38\u539f\u56e0:{1}", logicalAddress, ex.getMessage()));
                    }
                }
            }
        } catch (Exception ex) {

        } finally {
            syncLock.unlock();
        }
    }


    /// <summary>
    /// 发送指定内容
    /// </summary>
    public boolean sendQueue(JmsQueueWriteData queueWriteData) throws Exception {
        // Looks up the producer under syncLock and sends only after releasing it, so a slow send
        // does not hold up start, stop or other lookups.
        try {
            JmsQueueProducer existJmsProducer = null;
            try {
                syncLock.lock();
                if (jmsMessagingProducerQueueMap != null && jmsMessagingProducerQueueMap.size() > 0) {
                    for (Map.Entry<String, JmsQueueProducer> item : jmsMessagingProducerQueueMap.entrySet()) {
                        String key = item.getKey();
                        // The match is an exact, case-sensitive equals on the logical address.
                        if (key.equals(queueWriteData.getLogicalAddress())) {
                            existJmsProducer = item.getValue();
                            break;
                        }
                    }
                }
            } catch (Exception ex) {

            } finally {
                // The unlock in finally runs even if the lookup throws; such an exception leaves
                // existJmsProducer null, so the method returns false without a log line.
                syncLock.unlock();
            }

            // No producer for the address, including the case of no enabled producer queues at
            // all, gives false without logging.
            if (existJmsProducer == null)
                return false;
            // The result is the producer's own send result. An exception from send is caught
            // below, logged with the address and turned into false, so callers see every failure
            // only as false.
            return existJmsProducer.send(queueWriteData.getData());
        } catch (Exception ex) {
            logLineMQHandler(MessageFormat.format("MessagingProducerQueue:{0}\u53d1\u9001\u5f02\u5e38,\u5f02\u5e38\u539f\u56e0:{1}", queueWriteData.getLogicalAddress(), ex.getMessage()));
            return false;
        }
    }


    /// <summary>
    /// 发送指定内容
    /// </summary>
    public boolean sendTopic(JmsTopicWriteData topicWriteData) throws Exception {
        // Mirrors sendQueue but searches the topic producer map, so write data whose address is
        // configured only as a queue producer returns false here.
        try {
            JmsTopicProducer existJmsProducer = null;
            try {
                syncLock.lock();
                if (jmsMessagingProducerTopicMap != null && jmsMessagingProducerTopicMap.size() > 0) {
                    for (Map.Entry<String, JmsTopicProducer> item : jmsMessagingProducerTopicMap.entrySet()) {
                        String key = item.getKey();
                        if (key.equals(topicWriteData.getLogicalAddress())) {
                            existJmsProducer = item.getValue();
                            break;
                        }
                    }
                }
            } catch (Exception ex) {

            } finally {
                syncLock.unlock();
            }

            if (existJmsProducer == null)
                return false;
            return existJmsProducer.send(topicWriteData.getData());
        } catch (Exception ex) {
            logLineMQHandler(MessageFormat.format("MessagingProducerTopic:{0}\u53d1\u9001\u5f02\u5e38,\u5f02\u5e38\u539f\u56e0:{1}", topicWriteData.getLogicalAddress(), ex.getMessage()));
            return false;
        }
    }

    @Override
    public void asyncCallBack(MessageData data) {
        try {
            // Only messages tagged with this handler's own line code are handled, so handlers of
            // several lines can register with the one shared producer pool. A message whose line
            // code is null throws here and is only logged.
            if (!data.getLineCode().equals(this.getLineCode()))
                return;
            Object objectData = data.getData();
            if (objectData == null) {
                return;
            }
            // Routing goes by the payload's runtime type rather than by the writeQueueData or
            // writeTopicData tag, and any other payload type is ignored silently. The boolean send
            // result is dropped, so a missing producer on this path leaves no trace in the log.
            if (objectData instanceof JmsQueueWriteData) {
                JmsQueueWriteData queueWriteData = (JmsQueueWriteData) objectData;
                sendQueue(queueWriteData);
            } else if (objectData instanceof JmsTopicWriteData) {
                JmsTopicWriteData topicWriteData = (JmsTopicWriteData) objectData;
                sendTopic(topicWriteData);
            }
        } catch (Exception ex) {
            logLineMQHandler(MessageFormat.format("MessagingProducer,\u53d1\u9001\u5f02\u5e38,\u5f02\u5e38\u539f\u56e0:{0}", ex.getMessage()));
        }
    }

    /// <summary>
    /// 接收到消息队列的消息完毕
    /// </summary>
    public static String receiveQueueDataComplete = "receiveQueueDataComplete";

    /// <summary>
    /// 接收到消息订阅的消息完毕
    /// </summary>
    public static String receiveTopicDataComplete = "receiveTopicDataComplete";

    /// <summary>
    /// 用消息通道，需要写消息通道使用
    /// </summary>
    public static String writeQueueData = "writeQueueData";

    /// <summary>
    /// 用消息通道，需要写消息订阅使用
    /// </summary>
    public static String writeTopicData = "writeTopicData";

    /**
     * The logger name carries the line code when there is one. For example, line code "L1" logs
     * under "com.veldazo.mqservice.LineMQHandlerLine_L1"; a null or empty code logs under the
     * bare class name.
     */
    private void logLineMQHandler(String message) {
        if (getLineCode() == null || getLineCode().isEmpty())
            TraceLog.logMessage(LineMQHandler.class.getName(), message);
        else
            TraceLog.logMessage(MessageFormat.format("{0}Line_{1}", LineMQHandler.class.getName(), getLineCode()), message);
    }
}
