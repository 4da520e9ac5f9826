/*
 * Queue receiving-side MQ entry; its fields all come from BaseMQConfig.
 */
package com.veldazo.config;

/**
 * 队列接收端配置
 */
public class CustomerQueueConfig extends BaseMQConfig {

	private static final long serialVersionUID = 1L;
}
