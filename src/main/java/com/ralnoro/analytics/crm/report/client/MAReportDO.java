/*
 * Holds one generated report as a lockable object: its owner, target, report type, data format,
 * generation date, free-form properties, URL and business context id. Both constructors set the
 * object type to "document", and the no-argument one also generates the id.
 */
package com.ralnoro.analytics.crm.report.client;

import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.UUID;

import java.util.Date;
import java.util.Properties;

public class MAReportDO extends LockableDO {
	private static final long serialVersionUID = 1L;
	public static final String FILTER_ALL = "CannedFilter1";
	public static final String FILTER_IOWN = "CannedFilter2";
	public static final String FILTER_ICANEDIT = "CannedFilter3";
	public static final String FILTER_ICANNOTEDIT = "CannedFilter4";
	public static final String FILTER_OPEN = "CannedFilter5";
	
	private String _owner = "";
	private CIReferenceDO _target;
	/**
	 * Defaults are report type "cellSizing", data type "html", and an empty owner and URL, while
	 * target, date and business context id start null.
	 */
	private String _reportType = "cellSizing";
	private String _dataType = "html";
	private Date _dateGenerated;
	/**
	 * Starts empty, so getProperty and setProperty work before setProperties is called; after
	 * setProperties(null) both would throw NullPointerException.
	 */
	private Properties _properties = new Properties();
	private String _reportUrl = "";
	private String _businessContextId;
	
	public MAReportDO() {
		// Each report built this way gets a newly generated UUID as its id.
		this(new UUID().getUUID());
	}
	
	public MAReportDO(String id) {
		setId(id);
		
		// override the default object type
		setObjectType("document");
	}

	/**
	 * The report name is the inherited name, so setReportName and setName change the same value.
	 */
	public String getReportName() {
		return getName();
	}
	public void setReportName(String name) {
		setName(name);
	}
	
	public CIReferenceDO getTarget() {
		return _target;
	}
	public void setTarget(CIReferenceDO target) {
		_target = target;
	}
	
	public String getOwner() {
		return _owner;
	}
	public void setOwner(String owner) {
		_owner = owner;
	}
	
	public String getReportType() {
		return _reportType;
	}
	public void setReportType(String type) {
		_reportType = type;
	}
	
	public String getDataType() {
		return _dataType;
	}
	public void setDataType(String type) {
		_dataType = type;
	}
	
	public Date getDateGenerated() {
		return _dateGenerated;
	}
	public void setDateGenerated(Date date) {
		_dateGenerated = date;
	}
	
	/**
	 * Returns the live Properties object, not a copy, so changes made through it show in
	 * getProperty.
	 */
	public Properties getProperties() {
		return _properties;
	}
	public void setProperties(Properties props) {
		_properties = props;
	}
	public String getProperty(String propName) {
		return _properties.getProperty(propName);
	}
	public void setProperty(String propName, String value) {
		_properties.setProperty(propName, value);
	}
	
	public String getReportUrl() {
		return _reportUrl;
	}
	public void setReportUrl(String url) {
		_reportUrl = url;
	}
	
	public String getBusinessContextId() {
		return _businessContextId;
	}
	public void setBusinessContextId(String businessContextId) {
		this._businessContextId = businessContextId;
	}	
}
