/*
 * Names the table and columns that back one navigation function: the code and name columns, the
 * valid-from and valid-to datetime columns, and a display label, all kept as strings with getters
 * and setters.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

public class ReportNavigationMetadataItem implements Serializable{
	private static final long serialVersionUID = 16448L;

private String functionCode;
private String tableName;
private String codeColumnName;
private String nameColumnName;
private String validFromDateTimeColumnName;
private String validToDateTimeColumnName;
private String functionLabel;


/**
 * Takes seven Strings in a fixed order, with functionLabel last after the two validity column
 * names; since every parameter is a String, a misordered call still compiles and fills the wrong
 * fields.
 */
public  ReportNavigationMetadataItem(String functionCode,String tableName,String codeColumnName,String nameColumnName,String validFromDateTimeColumnName,String validToDateTimeColumnName, String functionLabel) 
{
	this.functionCode=functionCode;
	this.tableName=tableName;
	this.codeColumnName=codeColumnName;
	this.nameColumnName=nameColumnName;
	// The assignment order here differs from the parameter order but has no effect, since each
	// field takes only its own parameter.
	this.functionLabel=functionLabel;
	this.validFromDateTimeColumnName=validFromDateTimeColumnName;
	this.validToDateTimeColumnName=validToDateTimeColumnName;
}


/**
 * No value is checked anywhere in this class, so null or empty names pass through exactly as
 * given.
 */
public String getFunctionCode() {
	return functionCode;
}
public void setFunctionCode(String functionCode) {
	this.functionCode = functionCode;
}
public String getTableName() {
	return tableName;
}
public void setTableName(String tableName) {
	this.tableName = tableName;
}
public String getCodeColumnName() {
	return codeColumnName;
}
public void setCodeColumnName(String codeColumnName) {
	this.codeColumnName = codeColumnName;
}
public String getNameColumnName() {
	return nameColumnName;
}
public void setNameColumnName(String nameColumnName) {
	this.nameColumnName = nameColumnName;
}
public String getFunctionLabel() {
	return functionLabel;
}
public void setFunctionLabel(String functionLabel) {
	this.functionLabel = functionLabel;
}


public String getValidFromDateTimeColumnName() {
	return validFromDateTimeColumnName;
}


public void setValidFromDateTimeColumnName(String validFromDateTimeColumnName) {
	this.validFromDateTimeColumnName = validFromDateTimeColumnName;
}


public String getValidToDateTimeColumnName() {
	return validToDateTimeColumnName;
}


public void setValidToDateTimeColumnName(String validToDateTimeColumnName) {
	this.validToDateTimeColumnName = validToDateTimeColumnName;
}
}
