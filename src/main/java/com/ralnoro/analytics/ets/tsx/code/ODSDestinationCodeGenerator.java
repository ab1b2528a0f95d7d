/*
 * Specifies a generator for one output destination. The destination is chosen from a fixed enum.
 * File targets are set as plain strings, the style from a fixed list, and resolution, editability
 * and trace as separate values.
 */
package com.ralnoro.analytics.ets.tsx.code;

public interface ODSDestinationCodeGenerator extends CodeGenerator {

	public enum DESTINATION {DOCUMENT, HTML, LATEX, PCL, PDF, PS, RTF, TAGSET_ODSAPP}
	/**
	 * Fixed style choices for setODSSTYLE; a style outside this list cannot be passed by type.
	 */
	public enum DEFAULT_STYLES {DEFAULT, STATISTICAL, ANALYSIS, JOURNAL, RTF, LISTING}
	
	public void setDESTINATION(DESTINATION dest) throws CodeGeneratorException;
	
	public void setBODY(String body) throws CodeGeneratorException;
	
	public void setDATA(String data) throws CodeGeneratorException;
	
	/**
	 * Body, data, contents, frame and gpath are all plain strings; the interface leaves their
	 * format and validation to the implementation.
	 */
	public void setCONTENTS(String contents) throws CodeGeneratorException;

	public void setFRAME(String frame) throws CodeGeneratorException;

	public void setGPATH(String gpath) throws CodeGeneratorException;
	
	public void setODSSTYLE(DEFAULT_STYLES odsyle) throws CodeGeneratorException;

	public void setRESOLUTION(int resolution) throws CodeGeneratorException;

	public void setEDITABLE(boolean editable) throws CodeGeneratorException;
	
	public void setTRACEON(boolean traceon) throws CodeGeneratorException;
}
