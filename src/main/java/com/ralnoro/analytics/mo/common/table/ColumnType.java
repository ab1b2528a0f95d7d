/*
 * Defines a closed set of eight table column kinds as shared constants, each carrying an int code.
 * Callers get one of these constants and ask its is-predicates which kind it is. Each predicate
 * compares the stored code with one private code.
 */
package com.ralnoro.analytics.mo.common.table;

public class ColumnType
{
	/**
	 * These codes must stay distinct, since a duplicate would make two constants answer the same
	 * predicates.
	 */
	private static final int TEXT_CODE = 0;
	private static final int HYPERLINK_CODE = 1;
	private static final int CONDITIONAL_HYPERLINK_CODE = 2;
	private static final int NUMBER_CODE = 3;
	private static final int IMAGE_CODE = 4;
	private static final int IMAGE_TEXT_CODE = 5;
	private static final int IMAGE_CONDITIONAL_HYPERLINK_CODE = 6;
	private static final int CHECKBOX_CODE = 7;
	
	public static final ColumnType TEXT = new ColumnType(TEXT_CODE);
	public static final ColumnType HYPERLINK = new ColumnType(HYPERLINK_CODE);
	public static final ColumnType CONDITIONAL_HYPERLINK = new ColumnType(CONDITIONAL_HYPERLINK_CODE);
	public static final ColumnType NUMBER = new ColumnType(NUMBER_CODE);
	public static final ColumnType IMAGE = new ColumnType(IMAGE_CODE);
	public static final ColumnType IMAGE_TEXT = new ColumnType(IMAGE_TEXT_CODE);
	public static final ColumnType IMAGE_CONDITIONAL_HYPERLINK = new ColumnType(IMAGE_CONDITIONAL_HYPERLINK_CODE);
	public static final ColumnType CHECKBOX = new ColumnType(CHECKBOX_CODE);
	
	/**
	 * Every predicate reads this value and nothing else.
	 */
	public int code;
	
	/**
	 * Private, so the eight constants above are the only instances that can exist.
	 */
	private ColumnType(int code) 
	{
		super();
		this.code = code;
	}

	public boolean isText()
	{
		return this.code == TEXT_CODE;
	}

	public boolean isHyperlink() 
	{
		return this.code == HYPERLINK_CODE;
	}
	
	public boolean isConditionalHyperlink() 
	{
		return this.code == CONDITIONAL_HYPERLINK_CODE;
	}
	
	public boolean isNumber() 
	{
		return this.code == NUMBER_CODE;
	}

	public boolean isImage() 
	{
		return this.code == IMAGE_CODE;
	}
	
	public boolean isImageText()
	{
		return this.code == IMAGE_TEXT_CODE;
	}
	
	public boolean isCheckbox()
	{
		return this.code == CHECKBOX_CODE;
	}
	
	public boolean isImageConditionalHyperlink() 
	{
		return this.code == IMAGE_CONDITIONAL_HYPERLINK_CODE;
	}
}
