/*
 * Extends VarInfoBriefVO with a parentFolder field, and can build itself from an existing
 * VarInfoBriefVO.
 */
package com.ralnoro.analytics.crm.util.client.vos;

import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;

public class VarInfoDataVO extends VarInfoBriefVO {

	private static final long serialVersionUID = 1L;

	public String parentFolder;
	
	public VarInfoDataVO() {}
	
	/**
	 * Copies only the inherited fields listed here, and parentFolder stays null. These are plain
	 * assignments, so any object-typed field, such as validSubjects or supportedRules, is shared
	 * with the source rather than copied, and changes to it show in both. A field not named here
	 * is not carried over.
	 */
	public VarInfoDataVO(VarInfoBriefVO vibVO) {
		
		this.id = vibVO.id;
		this.name = vibVO.name;
		this.description = vibVO.description;
		this.varType = vibVO.varType;
		this.varSubType = vibVO.varSubType;
		this.parentVarType = vibVO.parentVarType;
		this.level = vibVO.level;
		this.sasFormat = vibVO.sasFormat;
		this.precision = vibVO.precision;
		this.validSubjects = vibVO.validSubjects;
		this.supportedRules = vibVO.supportedRules;
		this.noMetadata = vibVO.noMetadata;
		this.calculatedItem = vibVO.calculatedItem;
		this.array = vibVO.array;
		this.aggregate = vibVO.aggregate;
		this.filterItem = vibVO.filterItem;
		this.treatmentSelfLearning = vibVO.treatmentSelfLearning;
		this.customDetailItem = vibVO.customDetailItem;
		this.customDetailPageName = vibVO.customDetailPageName;
		this.source = vibVO.source;
		this.sourceValue = vibVO.sourceValue;
		this.customDetailLinkType = vibVO.customDetailLinkType;
		this.nameWithSourceContext = vibVO.nameWithSourceContext;
		this.customValue = vibVO.customValue;
		this.campaignAttribItem = vibVO.campaignAttribItem;
	}
}
