/*
 * Holds one line's message-queue settings as four lists: producer and customer entries, each split
 * into topic and queue configs. LineMQConfigHelper fills it from XML through XStream, and it is
 * Serializable so it can be passed on whole.
 */
package com.veldazo.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LineMQConfig  implements Serializable {

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * On the first call with no list set, creates an empty list and stores it, so callers can add
	 * entries straight away. The other three getters return null until their setter runs or the
	 * XML supplies the list.
	 */
	public List<ProducerTopicConfig> getProducerTopicConfigs() {
		if(producerTopicConfigs==null)
		{
			producerTopicConfigs=new ArrayList<ProducerTopicConfig>();
		}
		return producerTopicConfigs;
	}

	public void setProducerTopicConfigs(
			List<ProducerTopicConfig> producerTopicConfigs) {
		this.producerTopicConfigs = producerTopicConfigs;
	}

	public List<ProducerQueueConfig> getProducerQueueConfigs() {
		return producerQueueConfigs;
	}

	public void setProducerQueueConfigs(
			List<ProducerQueueConfig> producerQueueConfigs) {
		this.producerQueueConfigs = producerQueueConfigs;
	}

	public List<CustomerTopicConfig> getCustomerTopicConfigs() {
		return customerTopicConfigs;
	}

	public void setCustomerTopicConfigs(List<CustomerTopicConfig> customerTopicConfigs) {
		this.customerTopicConfigs = customerTopicConfigs;
	}

	public List<CustomerQueueConfig> getCustomerQueueConfigs() {
		return customerQueueConfigs;
	}

	public void setCustomerQueueConfigs(List<CustomerQueueConfig> customerQueueConfigs) {
		this.customerQueueConfigs = customerQueueConfigs;
	}

	private List<ProducerTopicConfig> producerTopicConfigs;
	private List<ProducerQueueConfig> producerQueueConfigs;
	private List<CustomerTopicConfig> customerTopicConfigs;
	private List<CustomerQueueConfig> customerQueueConfigs;
}
