/*
 * Stand-in for the MES host's application table manager, which the host provides and no registry
 * serves. It creates new, unsaved rows of its table.
 */
package com.datasweep.compatibility.manager;

import com.datasweep.compatibility.client.ATDefinition;
import com.datasweep.compatibility.client.ATRow;

public class ATManager {

	private final ATDefinition aTDefinition;

	public ATManager(ATDefinition aTDefinition) {
		this.aTDefinition = aTDefinition;
	}

	public ATRow createATRow(Object parent) {
		return new ATRow(aTDefinition.getServerImpl().getFunctions(), aTDefinition.getName());
	}
}
