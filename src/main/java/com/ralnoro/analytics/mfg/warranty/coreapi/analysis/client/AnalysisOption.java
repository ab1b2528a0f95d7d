/*
 * Input field specialised for analysis options. It adds the warranty type and analysis type the
 * option belongs to, plus flags for default values and templates, and it narrows the required
 * check to enabled fields. Static helpers sort option names into user title, subtitle and footnote
 * options versus reporting variables, and use that to decide which options take their possible
 * values from the !CREATEAOXML macro.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValueMacro;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.LookupTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.RangeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.VisibilityType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;

import java.util.List;

public final class AnalysisOption extends InputField {

	private static final long serialVersionUID = 0x4040;
	
	/**
	 * Names of the user title options, matched case-insensitively by isUserTitleAnalysisOption.
	 */
	public static final String AO_USER_TITLE   = "usertitle";
	public static final String AO_USER_SUBTITLE   = "usersubtitle";
	public static final String AO_USER_FOOTNOTE   = "userfootnote";
	public static final String AO_DATA_TYPE_LABELS   = "dataTypeLabels";
	public static final String AO_CUSTOM_TEXT_TOKEN   = "CUSTOMTEXT";

	/**
	 * Names of the reporting variable options, matched case-insensitively by isReportingOption and
	 * therefore also by getsValuesFromCREATEAOXMLMacro.
	 */
	public static final String AO_REPORT_VARID = "reportVarID";
	public static final String AO_ANALYSIS_VAR_ID = "analysisVarID";
	public static final String AO_BY_VARID = "byVarID";
	
	private WarrantyType _wrtyType;
	private AnalysisType _analType;
	private	boolean _allowDefaultValues;
	
	private boolean _allowsTemplates;
	
	/**
	 * Passes every argument straight to InputField. The four fields added here start as null or
	 * false and are set afterwards through their setters.
	 */
	public AnalysisOption (
			ID 	ifid, 
			ID		groupId,  
			int 	seqNo,
			InputFieldType type, 
			String name,
			String label,
			List possibleValues,
			InputFieldValidator validator,
			boolean hasDependents,
			int minCurrentValues,
			int maxCurrentValues,
			boolean fieldRequired, 
			RangeType rangeType,
			LookupTableMetadata lookupTable,
			InputFieldValueMacro macro,
			boolean allowTextEntry) {

		super(ifid, groupId, seqNo, type, name, label, possibleValues,
				validator, hasDependents, minCurrentValues, maxCurrentValues,
				fieldRequired, rangeType, lookupTable, macro, allowTextEntry);
	}

	/**
	 * A field is considered required only while its visibility is ENABLED.
	 */
	public boolean isFieldRequired() {
		return super.isFieldRequired() && VisibilityType.ENABLED.equals(super.getVisibility());
	}
	
	public void setWarrantyType(WarrantyType wrtyType) {
		_wrtyType = wrtyType;
	}

	public WarrantyType getWarrantyType() {
		return _wrtyType;
	}
	
	public void setAnalysisType(AnalysisType analType) {
		_analType = analType;
	}

	public AnalysisType getAnalysisType() {
		return _analType;
	}

	public boolean isAllowDefaultValues() {
		return _allowDefaultValues;
	}

	public void setAllowDefaultValues(boolean allowDefaultValues) {
		this._allowDefaultValues = allowDefaultValues;
	}

	/** 
	 * Returns <code>true</code> if the given analysis option is one of the user title
	 * analysis options (title, subtitle or footnote).
	 */
	public static boolean isUserTitleAnalysisOption(String analysisOptionName) {
		// Comparison ignores case, so "UserTitle" matches. A null name matches none of the three
		// and gives false.
		return 	AO_USER_TITLE.equalsIgnoreCase(analysisOptionName) ||
				AO_USER_SUBTITLE.equalsIgnoreCase(analysisOptionName) || 
				AO_USER_FOOTNOTE.equalsIgnoreCase(analysisOptionName);
	}

	/**
	 * Determines whether the supplied analysis option represents a reporting variable.
	 */
	public static boolean isReportingOption(String analysisOptionName) {
		// Also case-insensitive: "REPORTVARID" and "byvarid" both give true, and null gives false.
		return 
			AO_REPORT_VARID.equalsIgnoreCase(analysisOptionName) || 
			AO_ANALYSIS_VAR_ID.equalsIgnoreCase(analysisOptionName) || 
			AO_BY_VARID.equalsIgnoreCase(analysisOptionName);
	}
	
	/**
	 * Determines whether the possible values for this AO should be included in the <i>!CREATEAOXML</i> macro.
	 */
	public static boolean getsValuesFromCREATEAOXMLMacro(String analysisOptionName) {
		// Reporting names match in any case, but dataTypeLabels must match exactly. So
		// "dataTypeLabels" gives true, "DATATYPELABELS" gives false, and "ANALYSISVARID" still
		// gives true.
		return isReportingOption(analysisOptionName) || AO_DATA_TYPE_LABELS.equals(analysisOptionName);
	}
	
	public void setAllowsTemplates(boolean allowsTemplates) {
		this._allowsTemplates = allowsTemplates;
	}
	
	public boolean allowsTemplates() {
		return _allowsTemplates;
	}
}
