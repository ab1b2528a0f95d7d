package com.ralnoro.analytics.mfg.pam.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * AutoNameGenerator supports automated naming strategy  
 * based on initial name and suffix.
 * 
 *  For example, for initial name = 'foo' and suffix = 'Bar', 
 *  generated names for consequentive copies will be:
 *  
 *  state		generation method
 *  ------		------------------
 *  foo - Bar			- initial copy (using suffix)
 *  foo - Bar (1)		- copy of copy (using number appended to initial copy name)
 *  foo - Bar (2)		- copy of copy (using number appended to prev copy name)
 *  foo - Bar (3)		- copy of copy (using number appended to prev copy name)
 * 
 * For specifics on configuring, see setter methods in this class.
 */

public class AutoNameGenerator {
	//----------------------------------------------------------//
	//--------------------- MEMBER VARIABLES --------------------
	//----------------------------------------------------------//
	private static final String BEGIN_PARAN = " (";
	private static final String END_PARAN = ")";
	private String nameGeneratorPrefixRegex;
	private String firstGeneratedNameRegex;
	private String secondAndSubsequentGeneratedNameRegex;
	
	
	// upper bound to limit generated name
	private int generatedNameMaxLength = 120;
	/**
	 * Rewritten on every truncation, so concurrent calls on one instance interfere.
	 */
	private int generatedNameLengthCutoff;
	private String suffix;
	
	//----------------------------------------------------------//
	//----------------- PUBLIC METHODS----------------------------
	//----------------------------------------------------------//
	/** Get upper bound for generated name
	 * @return Upper Bound of generated name
	 */
	public int getGeneratedNameMaxLength() {
		return generatedNameMaxLength;
	}
	
	/** Set upper bound for generated name
	 * 
	 *  Note: This method assumes that method client has a way of reading configured upper bound 
	 * 		(either from properties or by whatever other means)
	 * @param generatedNameMaxLength Maximum length for generated name
	 */
	public void setGeneratedNameMaxLength(int generatedNameMaxLength) {
		this.generatedNameMaxLength = generatedNameMaxLength;
	}
	//----------------------------------------------------------//
	//----------------- CONSTRUCTORS ----------------------------
	//----------------------------------------------------------//
	/** Constructor */
	public AutoNameGenerator(){
	}

	/** Constructor, sets which default suffix for the first copy 
	 * @param suffix - Default suffix for first copy (refer to table above)
	 */
	public AutoNameGenerator(String suffix){
		this.suffix=suffix;
		this.nameGeneratorPrefixRegex = "\\s[-]\\s"+suffix;
		this.firstGeneratedNameRegex = "("+nameGeneratorPrefixRegex+")$";
		// Group 3 holds the copy number, for example "2" in "foo - Bar (2)".
		this.secondAndSubsequentGeneratedNameRegex = "("+nameGeneratorPrefixRegex+"(\\s\\()(\\d+)(\\))"+")$";
	}
	
	//----------------------------------------------------------//
	//----------------- SUFFIX METHODS ----------------------------
	//----------------------------------------------------------//
	/** Set suffix for series of auto-named copies
	 * @param suffix
	 */
	public void setSufix(String suffix) {
		this.suffix = suffix;
		this.nameGeneratorPrefixRegex = "\\s[-]\\s"+suffix;
		this.firstGeneratedNameRegex = "("+nameGeneratorPrefixRegex+")$";
		this.secondAndSubsequentGeneratedNameRegex = "("+nameGeneratorPrefixRegex+"(\\s\\()(\\d+)(\\))"+")$";
	}
	
	/** Get suffix for series of auto-named copies
	 * @return String suffix
	 */
	public String getSufix() {
		return this.suffix;
	}
	
	//----------------------------------------------------------//
	//------------------------ NAME GENERATOR METHODS -----------
	//----------------------------------------------------------//
	/** 
	 * This method is to generate name for an object with increment suffix            
	 * ex. 
	 *      when it is first copy of data selection name with suffix (default suffix), 
	 *      it will generate name *<data selection> - default_suffix* 
	 *      then ex: "Sales Plan - Region Central" 
	 *  When the orignal copy is also a copy ( "Sales Plan - Costa West" ),
	 *        sequencial copics will be named 
	 *        1st copy -> "Sales Plan - Costa West (1)"  
	 *        2nd copy -> "Sales Plan - Costa West (2)"  
	 *        
	 * @param inputName
	 * @return
	 * @throws Exception
	 */
	public String generateUniqueNameUsingRegularExpression(String inputName) throws Exception {
		String generatedName = "";
		int  nextNo = 0;

		Pattern firstCopy = Pattern.compile(firstGeneratedNameRegex);
		Pattern otherCopies = Pattern.compile(secondAndSubsequentGeneratedNameRegex);
		Matcher firstCopyMarcher = firstCopy.matcher(inputName);
		Matcher otherCopiesMarcher = otherCopies.matcher(inputName);
		
		// Checked first. "foo - Bar" becomes "foo - Bar (1)", with the part before the suffix
		// truncated as the base.
		if(firstCopyMarcher.find()) {
			generatedName = truncateDataSelectionName(inputName.substring(0,firstCopyMarcher.start()),1) 
					+ " - " + suffix + BEGIN_PARAN+ String.valueOf(1) + END_PARAN;

		} else if(otherCopiesMarcher.find()) {
			// A number too large for an int throws NumberFormatException.
			nextNo = Integer.valueOf(otherCopiesMarcher.group(3));
			// The base is cut before " - Bar (n)", so "foo - Bar (2)" becomes "foo" and then "foo
			// - Bar (3)".
			inputName = inputName.substring(0,otherCopiesMarcher.start());
			generatedName = truncateDataSelectionName(inputName,String.valueOf(nextNo + 1).length()) +
					" - " + suffix + BEGIN_PARAN + String.valueOf(++nextNo) + END_PARAN;

		} else {
			// A name without the suffix gets it appended once: "foo" becomes "foo - Bar".
			generatedName = truncateDataSelectionName(inputName,0) 
					+ " - " + suffix;
		}

		return generatedName;
	}


	
	//----------------------------------------------------------//
	//------------------------ UTILITY METHODS ------------------
	//----------------------------------------------------------//
	/**
	 * This method will truncated name based on configured max name length
	 * @param dsdName - Data selection definition name 
	 * @param padForSubsequentCopy
	 * @return
	 */
	private String truncateDataSelectionName(String dsdName, int padForSubsequentCopy) {
		String truncatedName = dsdName;
		// With the default max of 120 and suffix "Bar", the cutoff is 120 - 6 = 114. A pad of 1
		// lowers it to 114 - 1 - 3 = 110.
		generatedNameLengthCutoff = generatedNameMaxLength - (suffix.length()+" - ".length());
		if(padForSubsequentCopy>0) {
			generatedNameLengthCutoff = generatedNameLengthCutoff 
					- padForSubsequentCopy - "( )".length();
		}
		// If the suffix and pad exceed the maximum, the cutoff goes negative and substring throws
		// StringIndexOutOfBoundsException.
		if(dsdName.length()>generatedNameLengthCutoff) {
			truncatedName = dsdName.substring(0,generatedNameLengthCutoff);
		}
		return truncatedName;	
	}
}
