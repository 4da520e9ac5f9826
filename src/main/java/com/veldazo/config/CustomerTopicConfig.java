/*
 * Topic receiving-side MQ entry; its fields all come from BaseMQConfig.
 */
package com.veldazo.config;

/**
 * 主题接收端配置
 */
public class CustomerTopicConfig extends BaseMQConfig {

	private static final long serialVersionUID = 1L;
}
