package com.ralnoro.analytics.ets.tsx.impllocal.analysis;

import com.ralnoro.analytics.ets.tsx.analysis.AnalysisException;

/**
 * Persistence form of a PanelSeriesAnalysisImpl. Every value is held as a String, and any field
 * the source leaves null stays null.
 */
public class PanelSeriesAnalysisImplPersistenceBean {

	/**
	 * Persistence base output File Name
	 */
	public static final String FILE_NAME = "INDIVIDUAL_ANALYSIS.XML";
	private String name = null;
	private String byvectorplot = null;
	private String varName = null;

	/**
	 * default constructor
	 */
	public PanelSeriesAnalysisImplPersistenceBean() {
	};

	/**
	 * PanelSeriesAnalysisImpl Constructor
	 * 
	 * @param individualAnalysisImpl
	 * @throws AnalysisException
	 */
	public PanelSeriesAnalysisImplPersistenceBean(PanelSeriesAnalysisImpl individualAnalysisImpl) throws AnalysisException {
		// The name is copied even when it is null. The later guards leave their fields at the null
		// default when the source has no value.
		this.name = individualAnalysisImpl.getName();
		if (individualAnalysisImpl.getBYVECTORPLOT_ODS() != null) {
			// Only the toString() text of the BYVECTORPLOT value is kept, not the object.
			byvectorplot = individualAnalysisImpl.getBYVECTORPLOT_ODS().toString();
		}
		if (individualAnalysisImpl.getVARName() != null) {
			this.varName = individualAnalysisImpl.getVARName();
		}
	}

	/**
	 * get name
	 * 
	 * @return
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * set the name
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * get the BYVECTORPLOT
	 * 
	 * @return
	 */
	public String getByvectorplot() {
		return byvectorplot;
	}

	/**
	 * set the BYVECTORPLOT
	 * 
	 * @param byvectorplot
	 */
	public void setByvectorplot(String byvectorplot) {
		this.byvectorplot = byvectorplot;
	}

	/**
	 * get VARNAME
	 * 
	 * @return
	 */
	public String getVarName() {
		return this.varName;
	}

	/**
	 * set the VARNAME
	 * 
	 * @param varName
	 */
	public void setVarName(String varName) {
		this.varName = varName;
	}
}
