/*
 * Carries the column layout of one tag source: for a tag type code and a fact table code, it names
 * the table and the columns that hold the retained key, tag id, tag name and tag description.
 * Every field is a mutable string, set either through the full constructor or through the no-arg
 * constructor plus setters, and the class is Serializable so instances can be serialized as a
 * unit.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

public class TagSourceMetadataItem implements Serializable{
	private static final long serialVersionUID = 16448L;
	
	private String tagTypeCode;
	private String factTableCode;
	private String tableName;
	private String retainedKeyColumn;
	private String tagIdColumn;
	private String tagNameColumn;
	private String tagDescriptionColumn;
	
	/**
	 * Leaves every field null until the setters run.
	 */
	public TagSourceMetadataItem() {
		
	}
	
	/**
	 * Arguments follow the field order and are all strings, so swapping two of them still compiles
	 * and silently mislabels columns.
	 */
	public TagSourceMetadataItem(String tagTypeCode,
								 String factTableCode,
								 String tableName,
								 String retainedKeyColumn,
								 String tagIdColumn,
								 String tagNameColumn,
								 String tagDescriptionColumn) {
		this.tagTypeCode = tagTypeCode;
		this.factTableCode = factTableCode;
		this.tableName = tableName;
		this.retainedKeyColumn = retainedKeyColumn;
		this.tagIdColumn = tagIdColumn;
		this.tagNameColumn = tagNameColumn;
		this.tagDescriptionColumn = tagDescriptionColumn;
	}

	public String getTagTypeCode() {
		return tagTypeCode;
	}

	public void setTagTypeCode(String tagTypeCode) {
		this.tagTypeCode = tagTypeCode;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getRetainedKeyColumn() {
		return retainedKeyColumn;
	}

	public void setRetainedKeyColumn(String retainedKeyColumn) {
		this.retainedKeyColumn = retainedKeyColumn;
	}

	public String getTagIdColumn() {
		return tagIdColumn;
	}

	/**
	 * The argument is stored as the tag id column, whatever its parameter name says.
	 */
	public void setTagIdColumn(String tagNameColumn) {
		this.tagIdColumn = tagNameColumn;
	}

	public String getTagNameColumn() {
		return tagNameColumn;
	}

	public void setTagNameColumn(String tagNameColumn) {
		this.tagNameColumn = tagNameColumn;
	}

	public String getTagDescriptionColumn() {
		return tagDescriptionColumn;
	}

	public void setTagDescriptionColumn(String tagDescriptionColumn) {
		this.tagDescriptionColumn = tagDescriptionColumn;
	}

	public String getFactTableCode() {
		return factTableCode;
	}

	public void setFactTableCode(String factTableCode) {
		this.factTableCode = factTableCode;
	}
}
