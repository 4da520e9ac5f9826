/*
 * Holds a payload read from a queue together with that queue's logical address and the time this
 * object was created; JmsQueueCustomer builds one per forwarded message.
 */
package com.veldazo.mqservice;

import java.io.Serializable;
import java.util.Date;

/**
 * Jms队列读取的数据
 *
 */
public class JmsQueueReadData {

    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 队列逻辑地址
     */
    private String logicalAddress;

    /**
     * 数据
     */
    private Serializable data;

    /**
     * 构造方法
     * @param logicalAddress
     * @param data
     */
    public JmsQueueReadData(String logicalAddress, Serializable data){
        this.logicalAddress = logicalAddress;
        this.data = data;
        // Stamped at construction, which marks when the consumer wrapped the message, not when the
        // broker sent it.
        this.createTime = new Date();
    }

    /**
     * 获取队列逻辑地址
     * @return
     */
    public String getLogicalAddress(){
        return this.logicalAddress;
    }

    /**
     * 获取数据
     * @return
     */
    public Serializable getData(){
        return this.data;
    }

    /**
     * 获取创建时间
     * @return
     */
    public Date getCreateTime() {
        return createTime;
    }
}
