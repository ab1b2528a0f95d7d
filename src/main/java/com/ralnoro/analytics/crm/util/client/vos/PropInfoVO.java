/*
 * Copies the nine descriptive attributes of a PropInfo into a serializable value object with
 * public fields.
 */
package com.ralnoro.analytics.crm.util.client.vos;

import com.ralnoro.analytics.crm.client.PropInfo;

import java.io.Serializable;

public class PropInfoVO implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public String name;
	public String label;
	public String description;
	public int type;
	public String propClassName;
	public String dataObjClassName;
	public String defaultExportColumnName;
	public String substitutionTag;
	public String substitutionSuffix;
	
	/**
	 * Leaves the strings null and type at zero, for callers that fill the fields directly.
	 */
	public PropInfoVO() {}
	
	/**
	 * Copies each getter result as is, with no null handling; a null propInfo throws
	 * NullPointerException at the first getter.
	 */
	public PropInfoVO(PropInfo propInfo) {
		
		this.name = propInfo.getName();
		this.label = propInfo.getLabel();
		this.description = propInfo.getDescription();
		this.type = propInfo.getType();
		this.propClassName = propInfo.getPropClassName();
		this.dataObjClassName = propInfo.getDataObjClassName();
		this.defaultExportColumnName = propInfo.getDefaultExportColumnName();
		this.substitutionTag = propInfo.getSubstitutionTag();
		this.substitutionSuffix = propInfo.getSubstitutionSuffix();
	}
}
