/*
 * Management operations that MidtierStatus exposes; under the JMX standard MBean convention, this
 * name is the implementing class name plus MBean.
 */
package com.ralnoro.analytics.ets.tsx.midtier.jmx;

public interface MidtierStatusMBean {

	boolean reloadConfiguration();
	
	boolean isInitialized();
	
	String[] getSessions();
	
	void killSession(String key);

	void refreshServer(String serverName);

	void refreshAllServers();
	
	String[] getServerStatus();
	
	String removeProcessMarker(String id);
}
