/*
 * Stand-in for the MES host's server object, which the host provides and no registry serves. It
 * hands out the manager of an application table.
 */
package com.datasweep.compatibility.client;

import com.datasweep.compatibility.manager.ATManager;
import com.datasweep.compatibility.pnuts.Functions;

public class Server {

	private final Functions functions;

	public Server(Functions functions) {
		this.functions = functions;
	}

	public Functions getFunctions() {
		return functions;
	}

	public ATManager getATManager(ATDefinition aTDefinition) {
		return new ATManager(aTDefinition);
	}
}
