/*
 * Holds the descriptive metadata of one variable as plain fields with no methods, on top of
 * whatever BaseVO adds: identity, type, format, precision, flags, lists and source details.
 */
package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueVO;

import java.util.List;

/** 
 * Brief description of a variable.
 */
public class VarInfoBriefVO extends BaseVO {

	/**
	 * This field is package-private, unlike the public fields below, so only code in this package
	 * can read or set it directly. Like any unset boolean field, it starts as false.
	 */
	boolean generateDynamicClass; 

	public String id;
	public String name;
	public String description;
	public String varType;
	public String varSubType;
	public String parentVarType;
	public String level;
	public String sasFormat;
	public double precision;
	public List validSubjects;
	public List supportedRules;
	public boolean noMetadata;
	public boolean calculatedItem;
	public boolean array;
	public boolean aggregate;
	public boolean filterItem;
	public String source;
	public IBVariableValueVO sourceValue;
	public String customDetailLinkType; 
	public String nameWithSourceContext; 
}
