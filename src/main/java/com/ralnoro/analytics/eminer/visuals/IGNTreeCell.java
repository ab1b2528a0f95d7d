/*
 * Tree cell subtype whose only behavior is reporting its fixed class identifier.
 */
package com.ralnoro.analytics.eminer.visuals;

public class IGNTreeCell extends InteractiveTreeCell {
	
	
	private static final String CLSID = "6C7AC0BD-1270-427D-A329-59C2CE14F498";

	@Override
	public String getCLSID() {

		return CLSID;
	}


}
