/*
 * Specifies a SAS code generator for output delivery settings. Callers pass in graphics options
 * such as image format, size, anti-aliasing limits and a reset list. They register destination
 * generators through addDESTINATION and append further generators through appendCodeGenerator,
 * then read the snippet through the inherited getCode. Every method here is declared to throw
 * CodeGeneratorException, so a value can be rejected as soon as it is set, not only when the code
 * is built.
 */
package com.ralnoro.analytics.ets.tsx.code;

public interface ODSCodeGenerator extends CodeGenerator {
	
	/**
	 * Choices for setIMAGEFMT; the generator is handed an enum constant, so an unlisted format
	 * cannot be requested by type.
	 */
	public enum IMAGEFMT {BMP, DIB, EMF, EPSI, GIF, JFIF, JPEG, PBM, PCD, PDF, PICT, PNG, PS, TIFF, WMF, XBM, XPM, STATIC, GRAPHDEF}
	
	/**
	 * Settings that setRESET can name; ALL sits beside the individual items.
	 */
	public enum RESET {ALL, ANTIALIAS, ANTIALIASMAX, BORDER, INDEX, HEIGHT, IMAGEMAP, LABELMAX, SCALE, TIPMAX, WIDTH}

	/**
	 * Each destination carries its own options in a separate ODSDestinationCodeGenerator, so one
	 * ODS generator can hold several destinations.
	 */
	public void addDESTINATION(ODSDestinationCodeGenerator ODSDestination) throws CodeGeneratorException;
	
	public void setExclude(String[] exclude) throws CodeGeneratorException;
	
	public void setANTIALIAS(boolean antialias) throws CodeGeneratorException;
	
	public void setANTIALIASMAX(int antialiasmax) throws CodeGeneratorException; 

	public void setBORDER(boolean border) throws CodeGeneratorException;

	/**
	 * Height and width are taken as text rather than numbers, unlike the integer limits; the
	 * interface puts no format on that text.
	 */
	public void setHEIGHT(String height) throws CodeGeneratorException;

	public void setIMAGEFMT(IMAGEFMT image_fmt) throws CodeGeneratorException;

	public void setIMAGEMAP(boolean image_map) throws CodeGeneratorException;

	public void setIMAGENAME(String image_name) throws CodeGeneratorException;

	public void setLABELMAX(int label_max) throws CodeGeneratorException; 

	public void setMAXLEGENDAREA(int maxleg_area) throws CodeGeneratorException; 

	/**
	 * Takes an array, so several RESET constants can be named in one call.
	 */
	public void setRESET(RESET[] reset) throws CodeGeneratorException;

	public void setSCALE(boolean scale) throws CodeGeneratorException;

	public void setTIPMAX(int tipmax) throws CodeGeneratorException;

	public void setWIDTH(String width) throws CodeGeneratorException;

	public void setLISTINGCLOSE(boolean listing_close) throws CodeGeneratorException;

	/**
	 * Accepts any CodeGenerator, not only ODS ones, so other SAS steps can be appended to these
	 * settings.
	 */
	public void appendCodeGenerator(CodeGenerator gen) throws CodeGeneratorException;

}
