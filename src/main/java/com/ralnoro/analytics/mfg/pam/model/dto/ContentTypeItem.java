/*
 * Serializable holder of a page number, a content source type code and a label. The three-argument
 * constructor stores its contentTypeCode argument in contentSourceTypeCode, and each setter
 * replaces one field on its own.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

/**
 * An item representing a type of content page
 */
public class ContentTypeItem implements Serializable {

	private static final long serialVersionUID = 16448;
	private int pageNumber;
	private String contentSourceTypeCode;
	private String label;
	
	public ContentTypeItem() {
		
	}
	
	public ContentTypeItem(int pageNumber, String contentTypeCode,
			String label) {
		super();
		this.pageNumber = pageNumber;
		this.contentSourceTypeCode = contentTypeCode;
		this.label = label;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public String getContentSourceTypeCode() {
		return contentSourceTypeCode;
	}

	public void setContentSourceTypeCode(String contentTypeCode) {
		this.contentSourceTypeCode = contentTypeCode;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
}
