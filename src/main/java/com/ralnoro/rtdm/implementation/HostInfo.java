/*
 * Captures the local host's canonical name and address once, at construction.
 */
package com.ralnoro.rtdm.implementation;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

public class HostInfo {
	
	private static final String UNKNOWN = "Unknown";
	private static final Logger _logger = Logger.getLogger(HostInfo.class);
	
	private final String _hostName;
	private final String _hostAddress;
	
	/**
	 * If the local host cannot be resolved, both values become "Unknown"; the early return keeps
	 * the final fields from being assigned a second time below.
	 */
	public HostInfo() {
		InetAddress address = null;
		
		try {
			address = InetAddress.getLocalHost();
		}
		catch (UnknownHostException e) {
			_hostName = UNKNOWN;
			_hostAddress = UNKNOWN;
			return;
		}

		_hostName = address.getCanonicalHostName();
		_hostAddress = address.getHostAddress();
	}
	
	public String getHostName() {
		return _hostName;
	}
	
	public String getHostAddress() {
		return _hostAddress;
	}
}
