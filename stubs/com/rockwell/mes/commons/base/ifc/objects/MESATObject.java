/*
 * Stand-in for the MES host's base of application table objects, which the host provides and no
 * registry serves: an object kept in one application table row.
 */
package com.rockwell.mes.commons.base.ifc.objects;

import com.datasweep.compatibility.client.ATRow;

public class MESATObject {

	private final ATRow aTRow;

	public MESATObject(ATRow aTRow) {
		this.aTRow = aTRow;
	}

	public ATRow getATRow() {
		return aTRow;
	}
}
