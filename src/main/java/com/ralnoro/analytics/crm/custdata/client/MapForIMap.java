/*
 * A HashMap tagged with an info map URL, fixed at construction and returned unchanged.
 */
package com.ralnoro.analytics.crm.custdata.client;

public class MapForIMap<K,V> extends java.util.HashMap<K,V> {
	
	private final String _infoMapURL;
	
	private static final long serialVersionUID = 1L;
	
	public MapForIMap(String infoMapURL) {
		super();
		_infoMapURL = infoMapURL;
	}
	
	public String getInfoMapURL() {
		return _infoMapURL;
	}

}
