/*
 * Public-field data holder for one export: its definition, output type and destination, file and
 * header options, and chosen fields and seeds.
 */
package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

public class ExportVO extends BaseVO {
	/**
	 * Starts as a fixed placeholder string, so it is never null by default.
	 */
	public String subjectId = "sAsSubjectNotDefined";
	public String exportDefinitionId;
	public String exportDefinitionName;
	public String exportDefinitionFolderPathName;
	public int outputType;	
	public String outputTypeLabel;
	public String outputPath;
	public boolean outputPathEditable;
	public Object outputName; //BroadcastVO for broadcast exports
	public boolean appendToFile;
	public boolean useHeaderRow;
	public boolean useHeaderRowEnabled;
	public boolean removeDups;
	public boolean includeHoldOuts;	
	public boolean useVariableLabels;
	public boolean useVariableLabelsEnabled;
	public boolean positionColumnVisible;
	public List<ExportFieldVO> exportFields;
	public SeedsVO seeds;
	public boolean newlyAdded;
}
