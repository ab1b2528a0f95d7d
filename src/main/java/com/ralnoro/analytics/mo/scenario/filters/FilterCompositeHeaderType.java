/*
 * Defines the two header kinds as shared constants, told apart by the isLabelHeader and
 * isCheckboxHeader checks.
 */
package com.ralnoro.analytics.mo.scenario.filters;

/**
 * The composite header type can be a label or a checkbox.
 *
 */
public class FilterCompositeHeaderType
{
	
	public static final int LABEL_HEADER_CODE = 0;
	public static final int CHECKBOX_HEADER_CODE = 1;
	
	public static final FilterCompositeHeaderType LABEL_HEADER = new FilterCompositeHeaderType(LABEL_HEADER_CODE);
	public static final FilterCompositeHeaderType CHECKBOX_HEADER = new FilterCompositeHeaderType(CHECKBOX_HEADER_CODE);
	
	private int code;
	
	/**
	 * Being private, this limits instances to LABEL_HEADER and CHECKBOX_HEADER, so each code
	 * matches exactly one check.
	 */
	private FilterCompositeHeaderType(int code)
	{
		this.code = code;
	}
	
	public boolean isLabelHeader()
	{
		return this.code == LABEL_HEADER_CODE;
	}

	public boolean isCheckboxHeader()
	{
		return this.code == CHECKBOX_HEADER_CODE;
	}
}
