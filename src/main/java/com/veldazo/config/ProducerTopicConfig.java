/*
 * Topic sending-side MQ entry; its fields all come from BaseMQConfig.
 */
package com.veldazo.config;

/**
 * 主题写入端配置
 */
public class ProducerTopicConfig extends BaseMQConfig {

	private static final long serialVersionUID = 1L;
}
