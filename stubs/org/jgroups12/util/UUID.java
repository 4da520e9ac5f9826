/*
 * Stand-in for the host's org.jgroups12.util.UUID (a host library no registry serves): a random
 * UUID whose toString is its text form.
 */
package org.jgroups12.util;

public class UUID {

	private final java.util.UUID uuid;

	private UUID(java.util.UUID uuid) {
		this.uuid = uuid;
	}

	public static UUID randomUUID() {
		return new UUID(java.util.UUID.randomUUID());
	}

	@Override
	public String toString() {
		return uuid.toString();
	}
}
