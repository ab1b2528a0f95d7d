/*
 * Builds a plain data holder from a ReportTemplate by copying each getter's result into a public
 * field once, at construction. Later changes to the template do not reach these scalar fields. The
 * no-argument constructor leaves every field null so values can be assigned directly afterwards.
 */
package com.ralnoro.modelmanager.manager.dto;

import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * JSON-serializable version of a {@link com.ralnoro.analytics.modelmanager.core.template.ReportTemplate ReportTemplate}.
 */
public class ReportTemplateDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;

	public String displayName;

	public String description;

	public String expectedModelType;

	public Integer requiredNumberOfModels;

	/**
	 * Filled from areMoreModelsAllowed, not from a getter named after this field.
	 */
	public Boolean requiredNumberOfModelsOrMore;

	public String level;

	public String type;

	public String outputFileFormat;

	public String outputFilename;

	public String descriptionForWeb;

	public String displayNameForWeb;

	public List<ReportTemplate.ReportProperty> properties;

	public ReportTemplateDTO() {
	}

	/**
	 * Constructor.
	 *
	 * @param reportTemplate ReportTemplate object to map from
	 */
	public ReportTemplateDTO( ReportTemplate reportTemplate ) {
		// A null reportTemplate throws NullPointerException here, before any field is assigned.
		description = reportTemplate.getDescription();
		descriptionForWeb = reportTemplate.getDescriptionForWeb();
		displayName = reportTemplate.getDisplayName();
		displayNameForWeb = reportTemplate.getDisplayNameForWeb();
		name = reportTemplate.getName();
		type = reportTemplate.getType();
		expectedModelType = reportTemplate.getExpectedModelType();
		level = reportTemplate.getLevel();
		outputFileFormat = reportTemplate.getOutputFileFormat();
		outputFilename = reportTemplate.getOutputFilename();
		requiredNumberOfModels = reportTemplate.getRequiredNumberOfModels();
		requiredNumberOfModelsOrMore = reportTemplate.areMoreModelsAllowed();
		// Arrays.asList wraps the template's array in a fixed-size list backed by that array, so
		// add or remove throws and element changes show in both; a null array throws
		// NullPointerException.
		properties = Arrays.asList( reportTemplate.getProperties() );
	}
}
