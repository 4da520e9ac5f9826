/*
 * Serializable holder for one line's TCP client and server settings, filled from XML by
 * LineSocketConfigHelper.
 */
package com.veldazo.config;

import java.io.Serializable;
import java.util.List;

public class LineSocketConfig implements Serializable {

	private static final long serialVersionUID = 1L;
	

	public List<TCPClientConfig> getTCPClietConfigList() {
		return tCPClietConfigList;
	}

	public void setTCPClietConfigList(List<TCPClientConfig> tCPClientConfigList) {
		tCPClietConfigList = tCPClientConfigList;
	}

	public List<TCPServerConfig> getTCPServerConfigList() {
		return tCPServerConfigList;
	}

	public void setTCPServerConfigList(List<TCPServerConfig> tcpServerConfigList) {
		tCPServerConfigList = tcpServerConfigList;
	}

    /**
     * Neither list has a default, so both getters return null until a setter runs or the XML
     * supplies the list.
     */
    private List<TCPClientConfig> tCPClietConfigList;
    private List<TCPServerConfig> tCPServerConfigList;
}
