/*
 * Stand-in for the MES host's application table manager, which the host provides and no registry
 * serves. It creates new, unsaved rows of its table.
 */
package com.datasweep.compatibility.manager;

import com.datasweep.compatibility.client.ATDefinition;
import com.datasweep.compatibility.client.ATRow;

import java.util.Map;
import java.util.TreeMap;

public class ATManager {

	private final ATDefinition aTDefinition;

	public ATManager(ATDefinition aTDefinition) {
		this.aTDefinition = aTDefinition;
	}

	public ATRow createATRow(Object parent) {
		Map<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
		return new ATRow(aTDefinition.getServerImpl().getFunctions(), aTDefinition.getName(), values);
	}
}
