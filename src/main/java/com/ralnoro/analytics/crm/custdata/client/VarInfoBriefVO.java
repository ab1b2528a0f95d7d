/*
 * Public-field transfer form of a variable's description, mirroring VarInfoBriefDO field for
 * field. VarInfoBriefDO's constructor reads it and toVarInfoBriefVO fills it; the fields are read
 * and written directly, with no accessors.
 */
package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueVO;

import java.util.List;

public class VarInfoBriefVO extends BaseVO {
	/**
	 * Package-private and read and written by neither conversion in VarInfoBriefDO.
	 */
	boolean generateDynamicClass;
	public  String id;
	public  String name;
	public  String description;
	public  String varType;
	public  String varSubType;
	public  String parentVarType;
	public  String level;
	public  String sasFormat;
	public  double precision;
	public  List validSubjects;
	public  List supportedRules;
	public  boolean noMetadata;
	public  boolean calculatedItem;
	public  boolean array;
	public  boolean aggregate;
	public  boolean filterItem;
	public  boolean customDetailItem;
	public  String  customDetailPageName;
	public  String source;
	public IBVariableValueVO sourceValue;
	public  String  customDetailLinkType;
	public String nameWithSourceContext;
	public Object customValue;
	/**
	 * Neither flag is read or set by the VarInfoBriefDO conversions, so each keeps its false
	 * default across them.
	 */
	public boolean campaignAttribItem;
	public boolean treatmentSelfLearning;
 }
