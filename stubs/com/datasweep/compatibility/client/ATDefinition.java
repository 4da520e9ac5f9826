/*
 * Stand-in for the MES host's application table definition, which the host provides and no
 * registry serves: the name of a table in the host's database.
 */
package com.datasweep.compatibility.client;

public class ATDefinition {

	private final String name;

	private final Server server;

	public ATDefinition(String name, Server server) {
		this.name = name;
		this.server = server;
	}

	public String getName() {
		return name;
	}

	public Server getServerImpl() {
		return server;
	}
}
