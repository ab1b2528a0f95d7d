/*
 * Plain data holder that adds output settings, chosen export fields and seeds to the inherited
 * concise definition.
 */
package com.ralnoro.analytics.crm.export.client;

import java.util.List;

public class ExportDefinitionVO extends ExportDefinitionConciseVO {
	public String outputPath;
	public String delimiter;
	public String quoteOption;
	public boolean useHeaderRow;
	public boolean removeDups;
	public boolean useVariableLabels;
	public List<String> sdmLibraries;
	public String sdmLibname;
	/**
	 * Raw list with no element type, unlike exportFields.
	 */
	public List availableFields;
	public List<ExportFieldVO> exportFields;
	public SeedsVO seeds;
}
