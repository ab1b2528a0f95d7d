/*
 * Holds four text descriptors of a data set, each an empty string until set, and fills them from
 * parsed element text through processValue; processAttributes ignores attributes entirely.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml;

import org.xml.sax.Attributes;

public class DataSetInfo {
	private String	libraryReference	= "";
	private String	memberName			= "";
	private String	displayName			= "";
	private String	label				= "";

	public String getDisplayName() {
		return displayName;
	}

	public String getLabel() {
		return label;
	}

	public String getLibraryReference() {
		return libraryReference;
	}

	public String getMemberName() {
		return memberName;
	}
	
	public void setDisplayName(String value) {
		displayName = value;
	}

	public void setLabel(String value) {
		label = value;
	}

	public void setLibraryReference(String value) {
		libraryReference = value;
	}

	public void setMemberName(String value) {
		memberName = value;
	}

	protected void processAttributes(Attributes atts) {
	}

	protected void processValue(String key, String value) {
		// Keys are matched exactly and case-sensitively; any other key leaves all four fields
		// unchanged.
		if (key.equals("LibraryReference")) {
			setLibraryReference(value);
		} else if (key.equals("MemberName")) {
			setMemberName(value);
		} else if (key.equals("DisplayName")) {
			setDisplayName(value);
		} else if (key.equals("Label")) {
			setLabel(value);
		}

	}
}
