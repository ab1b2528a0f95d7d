/*
 * Carries one repository column's name and id (kept by the base DTO) together with its SAS type,
 * length, description and the column interface it was read from. The copy constructor duplicates
 * the strings but shares the same interface object. getProperties adds this column's values to
 * whatever map the base class returns.
 */
package com.ralnoro.analytics.modelmanager.dto;

import com.ralnoro.services.information.metadata.ColumnInterface;

import java.util.Map;

/**
 * The ColumnDTO represents an actual Column within the Information Service repository.
 *
 */
public final class ColumnDTO extends BaseMMDTO {

	private static final long serialVersionUID = 310L;
	private String sasColumnType = null;
	private String desc = null;
	/**
	 * Stays 0 when either of the shorter constructors is used, so getProperties then reports "0"
	 * as the length.
	 */
	private int sasColumnLen = 0;
	private ColumnInterface theInterface = null;
	
	public ColumnDTO() {
		super();
	}
	
	public ColumnDTO(String name, String id) {
		super(name, id);
	}
	
	public ColumnDTO(String name, String id, String type, int len, String desc, ColumnInterface theInterface) {
		super(name, id);
		this.sasColumnType = type;
		this.desc = desc;
		this.sasColumnLen = len;
		this.theInterface = theInterface;
	}
	
	public ColumnDTO(ColumnDTO dto) {
		super(dto);
		// The interface reference is shared, not copied, so the copy and the original point at the
		// same repository object.
		this.theInterface = dto.getTheInterface();
		this.sasColumnLen = dto.sasColumnLen;
		// A null type stays null; otherwise the text is copied into a new String.
		this.sasColumnType = dto.getSasColumnType() == null ? null : new String(dto.getSasColumnType());
		this.desc = dto.getDesc() == null ? null : new String(dto.getDesc());
	}
	
	/**
	 * Puts three display-labelled entries into the map returned by the base class; type and
	 * description may go in as null values, and the length is rendered in decimal (a length of 8
	 * becomes "8").
	 */
	public Map<String, String> getProperties() {
		Map<String, String> rtnVal = super.getProperties();
		rtnVal.put("SAS Column Type", this.sasColumnType);
		rtnVal.put("Column Description", this.desc);
		rtnVal.put("SAS Column Length", Integer.toString(this.sasColumnLen));
		return rtnVal;
	}

	public final int getSasColumnLen() {
		return sasColumnLen;
	}

	public final String getSasColumnType() {
		return sasColumnType;
	}

	public final String getDesc() {
		return desc;
	}

	public final ColumnInterface getTheInterface() {
		return theInterface;
	}

	public final void setSasColumnLen(int sasColumnLen) {
		this.sasColumnLen = sasColumnLen;
	}

	public final void setSasColumnType(String sasColumnType) {
		this.sasColumnType = sasColumnType;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}

	public final void setTheInterface(ColumnInterface theInterface) {
		this.theInterface = theInterface;
	}

}
