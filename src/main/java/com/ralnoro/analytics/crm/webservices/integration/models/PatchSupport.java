/*
 * Holds the patterns that Patch.validate accepts; its single entry allows replace on one path with
 * the values "true" or "false".
 */
package com.ralnoro.analytics.crm.webservices.integration.models;

public class PatchSupport {
	
	public static final Patch[] SUPPORTEDPATTERN = {new Patch("replace", "/campaign/flow/cellsDynamicWhenRefdByLink", new String[] { "true", "false" })};

}
