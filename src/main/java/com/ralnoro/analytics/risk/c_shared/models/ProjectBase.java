/*
 * Holds the settings shared by single projects and project sequences: cross classification,
 * currency, options dataset, report names, run date and output option. Both Project and
 * ProjectSequence extend it, and it also extends OutputOptions and RiskObject.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.util.Date;

public
interface ProjectBase extends OutputOptions, RiskObject
{
 	String	getCrossClassificationName();
	void	setCrossClassificationName(String value);
 
    String  getCurrencyCode();
    void    setCurrencyCode(String currencyCode);
    
    String  getOptionsDatasetName();
    void    setOptionsDatasetName(String optionsDatasetName);
 
 	String[] 	getReportNames();
	void 	   	addReportName(String value);
	/**
	 * Declared between add and remove, and returns a boxed Boolean.
	 */
	Boolean		containsReportName(String value);
	void 		removeReportName(String value);

	Date 	getRunDate();
	void	setRunDate(Date value);

	/**
	 * The int output option is separate from getOutputOptions below, which returns an
	 * OutputOptions object, even though this interface itself extends OutputOptions.
	 */
	void 	setOutputOption(int value);
	int		getOutputOption();
	OutputOptions getOutputOptions();
}
