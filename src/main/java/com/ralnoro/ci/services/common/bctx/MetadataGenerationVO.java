/*
 * Holds the settings of metadata generation in public fields: the library chosen, the libraries
 * available (an untyped list), and, for character, numeric, histogram and date histogram metadata,
 * whether to generate each and whether to use SQL for it.
 */
package com.ralnoro.ci.services.common.bctx;

public class MetadataGenerationVO {
	public String selectedMetadataLibrary;
	public boolean useSQLForCharacter;
	public boolean useSQLForNumeric;
	public boolean useSQLForHistogram;
	public boolean useSQLForDateHistogram;
	public boolean generateCharacter;
	public boolean generateDateHistogram;
	public boolean generateHistogram;
	public boolean generateNumeric;
	public java.util.List availableMetadataLibraries;

}
