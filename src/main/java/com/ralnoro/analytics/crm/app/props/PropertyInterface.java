/*
 * One viewer row: label, text value, and nesting level for indentation.
 */
package com.ralnoro.analytics.crm.app.props;

public interface PropertyInterface {

	String getLabel();
	String getValue();
	int getLevel();
	
}
