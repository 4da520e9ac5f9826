/*
 * Queue sending-side MQ entry; its fields all come from BaseMQConfig.
 */
package com.veldazo.config;

/**
 * 队列写入端配置
 */
public class ProducerQueueConfig extends BaseMQConfig {

	private static final long serialVersionUID = 1L;
}
