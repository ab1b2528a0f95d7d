/*
 * Public fields for a plug-in's localized name, id, product numbers and license check type.
 */
package com.ralnoro.ci.services.common.plugins;

public class PluginInformationVO {
	public String localizedName;
	public String id;
	public java.util.List productNums;
	public String licenseCheckType;

}
