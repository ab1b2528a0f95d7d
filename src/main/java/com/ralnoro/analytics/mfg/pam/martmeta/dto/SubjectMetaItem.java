/*
 * Holds the serializable metadata of one subject table: metadata ID, subject code, label, table
 * name, measure value and measure date-time column names, and the latest data date-time.
 * FetchAllMartRefreshDatesCommand turns the metadata ID into an output variable name, matches
 * FactItems by subject code, and sets the latest date-time from the server's answer.
 */
package com.ralnoro.analytics.mfg.pam.martmeta.dto;

import java.io.Serializable;
import java.util.Date;

public class SubjectMetaItem implements Serializable
{

	/**
	 * This class is serializable.  Change the serialVersionUID if other attributes are added to the class
	 */
	private static final long serialVersionUID = 16448L;
	
	/**
	 * The tableNameLabel argument is stored as label. The reference date may be null, and it stays
	 * null until a later set.
	 */
	public SubjectMetaItem(int id, String subjectCode, String tableName, 
		String measureValueColumnName, String measureDateTimeColumnName, String tableNameLabel,
		Date referenceLatestDataDateTime)
	{
		this.metadataId = id;
		this.subjectCode = subjectCode;
		this.label = tableNameLabel;
		this.tableName = tableName;
		this.measureValueColumnName = measureValueColumnName;
		this.measureDateTimeColumnName = measureDateTimeColumnName;
		this.latestDataDateTime = referenceLatestDataDateTime;
	}

	
	/**
	 * Copies field by field. The Date object is shared, so changing it through one item shows in
	 * the other.
	 */
	public SubjectMetaItem(SubjectMetaItem ref)
	{
		this.metadataId = ref.metadataId;
		this.subjectCode = ref.subjectCode;
		this.label = ref.label;
		this.tableName = ref.tableName;
		this.measureValueColumnName = ref.measureValueColumnName;
		this.measureDateTimeColumnName = ref.measureDateTimeColumnName;
		this.latestDataDateTime = ref.latestDataDateTime;
	}
	
	public int getMetadataId()
	{
		return metadataId;
	}

	public void setMetadataId(int metadataId)
	{
		this.metadataId = metadataId;
	}

	public String getSubjectCode()
	{
		return subjectCode;
	}

	/**
	 * The factTypeCode parameter sets subjectCode.
	 */
	public void setSubjectCode(String factTypeCode)
	{
		this.subjectCode = factTypeCode;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getTableName()
	{
		return tableName;
	}

	public String getMeasureDateTimeColumnName()
	{
		return measureDateTimeColumnName;
	}

	public String getMeasureValueColumnName()
	{
		return measureValueColumnName;
	}

	public Date getLatestDataDateTime()
	{
		return latestDataDateTime;
	}

	public void setLatestDataDateTime(Date latestDataDateTime)
	{
		this.latestDataDateTime = latestDataDateTime;
	} 
	
	/**
	 * Leaves the ID at 0 and every string and the date null.
	 */
	public SubjectMetaItem()
	{
	}

	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}

	public void setMeasureValueColumnName(String measureValueColumnName)
	{
		this.measureValueColumnName = measureValueColumnName;
	}

	public void setMeasureDateTimeColumnName(String measureDateTimeColumnName)
	{
		this.measureDateTimeColumnName = measureDateTimeColumnName;
	}

	private int metadataId;
	private String subjectCode;
	private String label;
	private String tableName;
	private String measureValueColumnName;
	private String measureDateTimeColumnName;
	/**
	 * Null unless given at construction; FetchAllMartRefreshDatesCommand replaces it with the
	 * parsed server value.
	 */
	private Date latestDataDateTime;
}
