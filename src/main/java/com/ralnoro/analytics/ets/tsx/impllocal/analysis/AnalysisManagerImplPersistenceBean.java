package com.ralnoro.analytics.ets.tsx.impllocal.analysis;

/** Implementation of AnalysisManager persistence bean.
 */
public class AnalysisManagerImplPersistenceBean
{
	/** The name of the persistence bean file.
	 */
	public static final String FILE_NAME = "ANALYSIS_MANAGER.XML";
} // of class
