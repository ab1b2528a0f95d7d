/*
 * Serializable description of one selectable fact. It holds a fact table code, a label, a
 * selection flag and the date-time of the latest data as text.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

/**
 * an item representing a fact in data selection
 */
public class FactItem implements Serializable {

	private static final long serialVersionUID = 16448;
	private String factTableCode;
	private String label;
	private boolean selected;
	private String latestDataDateTimeStr;

	public FactItem() {
		
	}
	
	/**
	 * A fact with no date of latest data yet.
	 */
	public FactItem(String factTableCode, String label) {
		this(factTableCode, label, null);
	}

	public FactItem(String factTableCode, String label, String date) {
		super();
		this.factTableCode = factTableCode;
		this.label = label;
		this.latestDataDateTimeStr = date;
	}

	/**
	 * Copies the code, label and date string but not the selection flag, so a copy always starts
	 * unselected.
	 */
	public FactItem (FactItem ref) {
		
		this.factTableCode = ref.factTableCode;
		this.label = ref.label;
		this.latestDataDateTimeStr = ref.latestDataDateTimeStr;
	}
	
	public String getFactTableCode() {
		return factTableCode;
	}

	public void setFactTableCode(String factTypeCode) {
		this.factTableCode = factTypeCode;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * getSelected and isSelected return the same flag.
	 */
	public boolean getSelected() {
		return selected;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getLatestDataDateTimeStr() {
		return latestDataDateTimeStr;
	}

	public void setLatestDataDateTimeStr(String date) {
		this.latestDataDateTimeStr = date;
	}
	
	
}
