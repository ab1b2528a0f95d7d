/*
 * Mutable holder of the catalog lookup attributes for one EI alert. The EI type is fixed at
 * construction and every other field has a setter. FetchEIAnalyticAlertResultsListTask builds meta
 * XML entry names from the unique defined entity, the attribute type and the baseline flag.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;

public class EICatalogAttributes {
	private EIType _eiType;
	private String _alertKey;
	private String _reportId;
	private String _uniqueDefinedEntity;
	private String _attributeType;
	private boolean _getBaseline;
	
	/**
	 * Leaves every string null and the baseline flag false, so the attribute type must be set
	 * before getCatalogEntryName. That method calls equalsIgnoreCase on it when baseline is false.
	 */
	public EICatalogAttributes(EIType eiType) {
		_eiType = eiType;
	}
	
	public EICatalogAttributes(EIType eiType,String alertKey,String reportId,
			String uniqueDefinedEntity, String attributeType, boolean getBaseline) {
		_eiType = eiType;
		_alertKey = alertKey;
		_reportId = reportId;
		_uniqueDefinedEntity = uniqueDefinedEntity;
		_attributeType = attributeType;
		_getBaseline = getBaseline;
	}
	
	public EIType getEIType() {
		return _eiType;
	}
	
	public void setAlertKey(String alertKey) {
		_alertKey = alertKey;
	}
	
	public String getAlertKey() {
		return _alertKey;
	}
	
	public void setReportId(String reportId) {
		_reportId = reportId;
	}
	
	public String getReportId() {
		return _reportId;
	}
	
	public void setUniqueDefinedEntity(String uniqueDefinedEntity) {
		_uniqueDefinedEntity = uniqueDefinedEntity;
	}
	
	public String getUniqueDefinedEntity() {
		return _uniqueDefinedEntity;
	}
	
	public void setAttributeType(String attributeType) {
		_attributeType = attributeType;
	}
	
	public String getAttributeType() {
		return _attributeType;
	}
	
	public void setGetBaseline(boolean getBaseline) {
		_getBaseline = getBaseline;
	}
	
	/**
	 * Reads the flag set by setGetBaseline or by the full constructor.
	 */
	public boolean getBaseline() {
		return _getBaseline;
	}

}
